/*
 * Callback the back button view uses to report a back click.
 */
package com.evrirex.meta.modules.plugin.backroom;

import android.view.View;

interface IBackListener {

    /**
     * 返回
     */
    void onBack(View view);
}
