/*
 * Shows an evaluation web page in a full-width alert dialog. The constructor stores the URL and
 * plan id, then builds the layout, which configures the web view, sets cookies and loads the page.
 * The page can call xesApp.exitUnityLive() from JavaScript to trigger the listener set by
 * setDialogOKListener. Cancelling the dialog tears the web view down first.
 */
package com.evrirex.meta.modules.plugin.backroom;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.module.videobrower.business.BrowserBll;
import com.evrirex.parentsmeeting.module.videobrower.business.XesWebViewCookieUtils;
import com.evrirex.parentsmeeting.module.videobrower.provider.WebFunctionProvider;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 直播评价对话框
 */
public class LiveEvaluateDialog extends BaseAlertDialog {
    private XesWebView webView;
    private String url;
    private String planId;

    /**
     * 确定按钮事件监听
     */
    private OnUnDoubleClickListener mOnClickListener = null;

    public LiveEvaluateDialog(Context context, Application application, String url, String planId) {
        super(context, application, false, 0);
        this.mDialogWidth = 1f;
        this.url = url;
        this.planId = planId;
        // url and planId must be assigned before this call, since initDialogLayout loads url and
        // initWebView puts planId into a cookie.
        super.createDialog(initDialogLayout(0), false);
    }

    @Override
    protected void createDialog(View view, boolean isBack) {
    }

    @Override
    protected View initDialogLayout(int dialogTag) {
        View view = mInflater.inflate(R.layout.layout_live_evaluate, null);
        webView = view.findViewById(R.id.webView);
        initWebView();
        // Loads only after initWebView, so settings, cookies and the JavaScript bridge are in
        // place for the first request.
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void cancelDialog() {
        // The web view is destroyed before the base class cancels the dialog.
        destroyWebView();
        super.cancelDialog();
    }

    public void setDialogOKListener(OnUnDoubleClickListener onClickListener) {
        // Without a listener, exitUnityLive from the page does nothing.
        mOnClickListener = onClickListener;
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setUseWideViewPort(true);          // 	是否支持viewport属性，默认值 true  页面通过`<meta name="viewport" ... />`自适应手机屏幕
        settings.setLoadWithOverviewMode(true);  // 是否使用overview mode加载页面，默认值 false 当页面宽度大于WebView宽度时，缩小使页面宽度等于WebView宽度
        settings.setSupportZoom(false);           // 设置是否支持变焦 ,默认true
        settings.setBuiltInZoomControls(false);   //缩放按钮是否需要显示
        settings.setDisplayZoomControls(false);   //是否不显示缩放按钮，只使用手势缩放
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setTextZoom(100);
        // Scripts in file-URL pages are denied access to other file URLs and to other origins,
        // though file access itself stays on above.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        CookieManager mCookieManager = CookieManager.getInstance();
        // The plan_id cookie is scoped to the page URL.
        mCookieManager.setCookie(url, "plan_id=" + planId);
        mCookieManager.setCookie("tal_token", UserBll.getInstance().getMyUserInfoEntity().getTalToken());
        mCookieManager.setAcceptThirdPartyCookies(webView, true);
        // flush writes the cookies out before the page loads.
        mCookieManager.flush();
        settings.setMixedContentMode(2);
        // The app's web UA suffix is appended to the default agent string rather than replacing
        // it.
        settings.setUserAgentString(settings.getUserAgentString() + AppBaseInfo.getWebUa(true));
        webView.setWebChromeClient(new XesWebChromeClient());
        webView.setWebViewClient(new XesWebViewClient());
        WebFunctionProvider webFunctionProvider = new WebFunctionProvider(webView) {
            @JavascriptInterface
            public void exitUnityLive() {
                // The bridge call is posted through AppMainHandler with a 100 ms delay instead of
                // running the listener inside the bridge call.
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnClickListener != null) {
                            // The listener receives a null view.
                            mOnClickListener.onClick(null);
                        }
                    }
                }, 100);
            }
        };
        // The page reaches the bridge as window.xesApp.exitUnityLive().
        webView.addJavascriptInterface(webFunctionProvider, "xesApp");
        String autoLogin = BrowserBll.isAutoLogin(url);
        // Login cookies for the URL are synced according to BrowserBll's auto-login value for it.
        XesWebViewCookieUtils.syncWebLogin(url, autoLogin);
    }

    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        if (webView != null) {
            try {
                // The web view is detached from its parent first; then loading is stopped and the
                // clients are cleared before destroy.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.removeAllViews();
                webView.setOnLongClickListener(null);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                final CookieSyncManager manager = CookieSyncManager.getInstance();
                manager.stopSync();
                webView.destroy();
                // Nulling the field makes a second cancelDialog skip teardown.
                webView = null;
            } catch (Exception e) {
                // Any teardown error is printed and swallowed, so cancelDialog still reaches
                // super.cancelDialog.
                e.printStackTrace();
            }
        }
    }
}
