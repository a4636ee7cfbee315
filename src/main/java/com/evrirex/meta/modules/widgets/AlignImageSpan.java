package com.evrirex.meta.modules.widgets;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字底部对齐的图片 span
 */
public class AlignImageSpan extends ImageSpan {

    public AlignImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
