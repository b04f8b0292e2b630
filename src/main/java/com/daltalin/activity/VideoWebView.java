/*
 * Hosts a full-screen WebView page that plays video and can share the current page through WeChat.
 * onCreate reads the intent extras into fields, builds the share content from them, wires the
 * views, sets up the WebView and loads the given url. The chrome client moves the page's
 * full-screen video into video_fullView and back again. While that is active, xCustomView holds
 * the shown view and is non-null. The back key, the back label on the first page and the page's
 * jsObj.backToIndex call each blank the page and finish the activity.
 */
package com.daltalin.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalin.R;
import com.daltalin.application.MyApplication;
import com.daltalin.bean.ShareContent;
import com.daltalin.constant.Constants;
import com.daltalin.dialog.NormalDialog;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.SystemUtil;
import com.daltalin.utils.Tools;
import com.daltalin.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class VideoWebView extends Activity implements IWXAPIEventHandler {
    private WebView webView;
    private TextView refreshTv, backTv, titleTv, shareTv;
    private FrameLayout video_fullView;// 全屏时视频加载view
    /**
     * The view currently shown in full screen, or null when none is; inCustomView and both chrome
     * callbacks test it.
     */
    private View xCustomView;
    private myWebChromeClient xwebchromeclient;
    /**
     * Saved together with xCustomView and called in onHideCustomView to tell the page that full
     * screen has ended.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private RelativeLayout titleRl;
    private String id, url, title;
    /**
     * flag 1 puts the passed title on the back label; it is -1 when the intent has no flag extra.
     */
    private int flag, type;
    private ShareContent content;

    private IWXAPI api;
    private WxUtils wx;
    /**
     * Whether tv_title is shown; false when the intent has no vis extra.
     */
    private boolean vis;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoweb);

        api = MyApplication.api;
        // Hands the launching intent to the WeChat SDK with this activity as the handler; onReq
        // and onResp have empty bodies.
        api.handleIntent(getIntent(), this);
        wx = WxUtils.getInstance(this);
        // Order matters: getShareData copies title, and initView reads vis, flag and title, so the
        // extras must be read first.
        getBundleData();
        getShareData();
        initView();
        WebSettings ws = webView.getSettings();
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);//全屏显示
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);//启用DOM存储
        ws.setSavePassword(true);
        ws.setSaveFormData(true);// 保存表单数据
        webView.setVerticalScrollBarEnabled(false);
        // Page scripts can call jsObj.backToIndex(), which relies on JavaScript being enabled
        // above.
        webView.addJavascriptInterface(new NewGameAndroid(), "jsObj");
        ws.setSupportMultipleWindows(true);
        // 设置字符编码
        ws.setDefaultTextEncodingName("utf-8");
        // Appends the app version to the default user agent, e.g. version name 1.0 and code 3 add
        // client-slsy-android{versionName:1.0}{versionCode:3}.
        ws.setUserAgentString(ws.getUserAgentString() + "client-slsy-android{versionName:"
                + Tools.getAppVersionName(this) + "}{versionCode:" + Tools.getAppVersionCode(this) + "}");
        xwebchromeclient = new myWebChromeClient();
        // When the device brand is exactly Coolpad, no chrome client is set, so the full-screen
        // callbacks never run and the back key never finds a custom view.
        if (!SystemUtil.getDeviceBrand().equals("Coolpad")) {
            webView.setWebChromeClient(xwebchromeclient);
        }
        webView.setWebViewClient(new myWebViewClient());
        webView.loadUrl(url);
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        if (vis) {
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        titleRl = (RelativeLayout) findViewById(R.id.rl_title);
        webView = (WebView) findViewById(R.id.webView);
        backTv = (TextView) findViewById(R.id.tv_back);
        refreshTv = (TextView) findViewById(R.id.tv_refresh);
        shareTv = (TextView) findViewById(R.id.tv_share);
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the uid from preferences on every tap, as an empty string when none is
                // stored.
                Constants.uid = PreferencesUtils.getPreference(VideoWebView.this, "userId", "uid", "");
                String url = webView.getUrl();
                // Picks the separator for the extra parameters: page?a=1 becomes
                // page?a=1&cid=..&fx=.., while page becomes page?cid=..&fx=...
                if (url.indexOf("?") != -1) {
                    url += "&";
                } else {
                    url += "?";
                }
                final String webUrl = url;
                // The two dialog buttons share the same link and content and differ only in the
                // final boolean passed to wxShare.
                showVideoShareDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, webUrl + "cid=" + Constants.channelID + "&fx=" + Constants.uid, content.getTitle(), content.getDesc(), content.getPic(), "这是一个游戏aaa", true);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, webUrl + "cid=" + Constants.channelID + "&fx=" + Constants.uid, content.getTitle(), content.getDesc(), content.getPic(), "这是一个游戏aaa", false);
                        dialog.dismiss();
                    }
                });
            }
        });
        // Any flag other than 1 shows the fixed label, including the -1 default for a missing
        // extra.
        if (flag == 1) {
            backTv.setText("〈 " + title);
        } else {
            backTv.setText("〈 撩妹神器");
        }
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the WebView history first; only on the first page does it
                // blank the page and close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.loadUrl("about:blank");
                    finish();
                }
            }
        });
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
    }

    private void getShareData() {
        // desc and imgUrl are null when the intent lacks them.
        content = new ShareContent();
        content.setTitle(title);
        content.setDesc(getIntent().getStringExtra("desc"));
        content.setPic(getIntent().getStringExtra("imgUrl"));
    }

    private void getBundleData() {
        // Missing string extras leave null, missing int extras give -1 and a missing vis gives
        // false; url is loaded as given.
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", -1);
        type = getIntent().getIntExtra("type", -1);
        vis = getIntent().getBooleanExtra("vis", false);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    // 视频播放全屏
    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Hides the title bar, turns to landscape and hides the page before the check below,
            // so these happen even when the request is refused.
            titleRl.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            // 如果已有全屏视图，则直接结束本次请求
            if (xCustomView != null) {
                // Refusing means telling the new callback at once that its view is hidden, while
                // the first full-screen view stays.
                callback.onCustomViewHidden();
                return;
            }
            // Keeps the view and its callback so onHideCustomView can undo this later.
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // The title bar comes back even when no full-screen view is active.
            titleRl.setVisibility(View.VISIBLE);
            if (xCustomView == null)// 不是全屏播放状态
                return;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Clears xCustomView before calling the saved callback, then shows the page again.
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Supplies no custom loading view, the same as the base class.
            return null;
        }
    }

    /**
     * True while a page video is shown in full screen.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    // 视频播放退出
    public void hideCustomView() {
        // Reuses the chrome client's exit path. Portrait is requested again here even when no
        // full-screen view was active, because that path returns early in that case.
        xwebchromeclient.onHideCustomView();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public class myWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);


        }

    }

    // 恢复时保持竖屏，横屏状态除外
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView along with the activity; onPause pauses it again.
        webView.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in this order: drop any full-screen view, blank and stop the page, detach
        // both clients, then destroy. webView is null afterwards, so nothing may use it after
        // this.
        video_fullView.removeAllViews();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full screen only leaves full screen and consumes the key. Otherwise the page is
        // blanked and the activity finished without walking the WebView history, unlike the back
        // label. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else {
                webView.loadUrl("about:blank");
                finish();
            }
        }
        return false;
    }

    protected NormalDialog showVideoShareDialog(DialogInterface.OnClickListener onPositiveClickListener,
                                                DialogInterface.OnClickListener onNegativeClickListener) {
        // Both button texts are empty; the dialog closes on back or an outside tap and is returned
        // already shown.
        NormalDialog alertDialog = new NormalDialog.Builder(this)
                .setPositiveButton("", onPositiveClickListener)
                .setNegativeButton("", onNegativeClickListener)
                .createVideoShare();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        return alertDialog;
    }

    private class NewGameAndroid {
        //返回
        @JavascriptInterface
        public void backToIndex() {
            // Methods called from page JavaScript run off the UI thread, so the WebView call and
            // finish are posted to the view's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("about:blank");
                    finish();
                }
            });
        }

    }
}
