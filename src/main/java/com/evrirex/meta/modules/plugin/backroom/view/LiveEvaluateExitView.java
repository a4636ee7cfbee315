/*
 * Shows a web page in an overlay inside a live-room plugin view and lets that page call back into
 * the app. show() stores the request values, then either builds and configures an XesWebView on
 * first use or only refreshes cookies when one already exists, and then loads the URL.
 * refreshCookie() writes the user token, plan id, teacher sex and caller-supplied cookies before
 * each load. The page reaches the app through the "xesApp" JavaScript object, whose two methods
 * move to the main thread to either fire the caller's listener or tear the web view down.
 */
package com.evrirex.meta.modules.plugin.backroom.view;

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
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.videobrower.business.BrowserBll;
import com.evrirex.parentsmeeting.module.videobrower.business.XesWebViewCookieUtils;
import com.evrirex.parentsmeeting.module.videobrower.provider.WebFunctionProvider;

import java.util.Set;

public class LiveEvaluateExitView extends BaseLivePluginView {
    private static final String TAG = LiveEvaluateExitView.class.getSimpleName();

    private View closeIV;

    protected void logd(String msg, String logI) {

    }

    public LiveEvaluateExitView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_evaluate_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        closeIV = findViewById(R.id.close_iv);
    }

    /**
     * These values live in fields because refreshCookie() reads them on every later show(), not
     * only on the first one.
     */
    private String url;
    private String planId;
    private String mTeacherSex;
    private Set<String> mCookiesSet;
    /**
     * Null until the first show() and again after any destroy; this null check decides between
     * building a new web view and reusing the current one.
     */
    private XesWebView webView;
    private OnUnDoubleClickListener mOnClickListener = null;

    /**
     * Must run after initViews(), since the close-button branch uses closeIV. Calling it again
     * while a web view exists updates its cookies and reloads the new URL in the same view.
     */
    public void show(String url, String planId, String teacherSex, Set<String> cookiesSet, OnUnDoubleClickListener mOnClickListener) {
        this.url = url;
        this.planId = planId;
        this.mTeacherSex = teacherSex;
        this.mCookiesSet = cookiesSet;
        this.mOnClickListener = mOnClickListener;

        if (webView == null) {
            webView = new XesWebView(mContext);
            addView(webView);

            // webView must already be assigned here, because refreshCookie() inside initWebView()
            // passes it to setAcceptThirdPartyCookies.
            initWebView(url);
            // Clearing the color, then the background alpha, then the background itself lets the
            // page draw over whatever sits behind this view.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            webView.setBackground(null);
            Loger.d(TAG, "Webview 已显示");
        } else {
            refreshCookie();
        }
        webView.loadUrl(url);

        // 关闭按钮
        if (!AppConfig.isPulish) {
            closeIV.setVisibility(View.VISIBLE);
            // Raised above the web view that was just added, which would otherwise cover it.
            closeIV.bringToFront();
            closeIV.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    hideWithDestory();
                    closeIV.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * After this the field is null, so the next show() builds and configures a new web view from
     * scratch.
     */
    public void hideWithDestory() {
        removeView(webView);
        destroyWebView();

    }


    private void initWebView(String url) {
        WebSettings settings = webView.getSettings();
        //设置js可用
        settings.setJavaScriptEnabled(true);
        //设置DOM可用
        settings.setDomStorageEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //使用宽视口
        settings.setUseWideViewPort(true);
        //设置默认加载的可视范围是大视野范围
        settings.setUseWideViewPort(true);
        //缩小内容以适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
        //缩放操作
        settings.setSupportZoom(false); //不支持缩放
        settings.setBuiltInZoomControls(false); //关闭内置的缩放控件
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        //设置编码格式为"UTF-8"
        settings.setDefaultTextEncodingName("UTF-8");
        //指定应用字体缩放倍数   默认为100，相对于正常字体尺寸的百分比，取值区间为[1, 500]；
        settings.setTextZoom(100);
        //设置是否允许WebView从文件系统上运行的文件
        settings.setAllowFileAccessFromFileURLs(false);
        //  设置WebView是否应允许文件系统中的URL加载来自其他来源的内容。
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setMixedContentMode(2);
        // Appends the app's web user-agent suffix instead of replacing the string, so pages still
        // see the engine's own identification.
        settings.setUserAgentString(settings.getUserAgentString() + AppBaseInfo.getWebUa(true));

        //加载js交互回调
        webView.setWebChromeClient(new XesWebChromeClient());
        webView.setWebViewClient(new XesWebViewClient());

        // Bridge methods are invoked from page script and can arrive off the main thread, so both
        // post their work to AppMainHandler before touching the listener or the views.
        WebFunctionProvider functionProvider = new WebFunctionProvider(webView) {
            @JavascriptInterface
            public void exitUnityLive() {

                // Fires the caller's listener with a null view after 100 ms; with no listener set
                // the call does nothing.
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mOnClickListener)
                            mOnClickListener.onClick(null);
                    }
                }, 100L);

            }

            @JavascriptInterface
            public void closeWebView() {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Tears the web view down without calling the listener, so a page can
                        // close itself without running the exit action.
                        destroyWebView();
                        if (closeIV != null) {
                            closeIV.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        // Page script sees this object as window.xesApp, so exitUnityLive() and closeWebView() are
        // the names pages must call.
        webView.addJavascriptInterface(functionProvider, "xesApp");
        refreshCookie();
        // Runs after refreshCookie(), so the login sync for this URL happens with the token
        // cookies already written.
        XesWebViewCookieUtils.syncWebLogin(url, BrowserBll.isAutoLogin(url));
    }


    /**
     * Writes into the shared CookieManager rather than into this web view alone. The token, plan
     * id and extra cookies go to the fixed portal domain, the plan id and token also go to the
     * page URL itself, and flush() persists them before the caller loads the page.
     */
    private void refreshCookie() {
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.setAcceptThirdPartyCookies(webView, true);
        instance.setCookie(".learn-portal.example", "tal_token=" + UserBll.getInstance().getTalToken());
        instance.setCookie(".learn-portal.example", "tal_token_r=" + UserBll.getInstance().getTalToken());
        instance.setCookie(".learn-portal.example", "plan_id=" + planId);
        instance.setCookie(".learn-portal.example", "teacher_sex=" + mTeacherSex);
        // Each entry is passed through unchanged, so callers must supply complete cookie strings
        // such as "name=value".
        if (null != mCookiesSet) {
            for (String ck : mCookiesSet) {
                instance.setCookie(".learn-portal.example", ck);
            }
        }
        instance.setCookie(url, "plan_id=" + planId);
        instance.setCookie(url, "tal_token=" + UserBll.getInstance().getTalToken());
        instance.setCookie(url, "tal_token_r=" + UserBll.getInstance().getTalToken());
        instance.flush();
    }

    /**
     * Any exception is only printed; the reference is cleared only when every step before it
     * succeeded.
     */
    private void destroyWebView() {
        if (null != webView) {
            try {
                // Detaching here matters for closeWebView(), which calls this method directly
                // without removing the view first.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }

                webView.stopLoading();
                webView.removeAllViews();
                webView.setOnLongClickListener(null);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                //noinspection deprecation
                CookieSyncManager.getInstance().stopSync();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
