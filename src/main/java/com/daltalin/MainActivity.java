/*
 * Hosts three bottom tabs whose fragments are built from mainBottomItems and swapped by hiding the
 * old one and adding or showing the new one. On creation it reads the saved login flag, hands the
 * launch intent to the WX API, creates a Tencent instance, shows the login dialog if not logged
 * in, asks a server for the newest version of this channel and sets up tab 0. The Tencent login
 * runs through tencentLoginListener, initOpenidAndToken, updateUserInfo and postLoginData, which
 * posts the server token on EventBus; onEventMainThread then stores it as a cookie and in
 * preferences and dismisses the dialog. qa must be created before each login starts, and dialog
 * must exist before the token event arrives. JsAndAndroid gives page JavaScript calls for login,
 * opening windows, reloading, payment and contact.
 */
package com.daltalin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.daltalin.activity.VersionUpdateDialogActivity;
import com.daltalin.activity.VideoWebView;
import com.daltalin.application.MyApplication;
import com.daltalin.bean.MainBottomViewBean;
import com.daltalin.bean.Msg;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.bean.QQaccount;
import com.daltalin.bean.ShareContent;
import com.daltalin.bean.UpdataVersionInfo;
import com.daltalin.constant.Constants;
import com.daltalin.dialog.CustomDialog;
import com.daltalin.dialog.NormalDialog;
import com.daltalin.dialog.VersionUpdataDialog;
import com.daltalin.fragment.HomeFragment;
import com.daltalin.fragment.MyCenterFragment;
import com.daltalin.fragment.TaoluFragment;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.Secert;
import com.daltalin.utils.Tools;
import com.daltalin.utils.WxUtils;
import com.daltalin.view.CustomWebView;
import com.daltalin.view.MainBottomView;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so api.handleIntent can route WX callbacks to onReq and onResp.
 * Both of these are empty, as is OnProgress.
 */
public class MainActivity extends FragmentActivity implements CustomWebView.ProgressListener, IWXAPIEventHandler {
    CustomWebView mCustomWebView;
    private TextView refreshIv, backTv, shareTv, titleTv;
    private FrameLayout mainRl;
    private MainBottomView bottomView;
    private WebView webView;
    /**
     * Used by onEventMainThread as the URL that the token cookie is written for.
     */
    private static String url = "https://m.lessonapp.example";
    private String title = "";
    private IWXAPI api;
    /**
     * Supplies the title, description and picture for both share buttons.
     */
    private ShareContent content;
    private boolean isLogin = false;
    private boolean isPay = false;
    private WxUtils wx;
    /**
     * Recreated before every Tencent login. initOpenidAndToken writes the openid into it, and
     * updateUserInfo reads it back.
     */
    private QQaccount qa;
    private VersionUpdataDialog versionUpdataDialog;
    private int index;
    private CustomDialog dialog;
    /**
     * Filled in asynchronously by getUnionId. updateUserInfo sends it only if it has arrived by
     * then.
     */
    private String unionid;
    private int versionCode;
    /**
     * The array position is the tab index. getFragment builds each class with newInstance, so each
     * class needs an accessible no-argument constructor.
     */
    public final MainBottomViewBean[] mainBottomItems = {
            new MainBottomViewBean(R.drawable.bg_home_selector, "撩妹课", HomeFragment.class),
            new MainBottomViewBean(R.drawable.bg_kecheng_selector, "套路库", TaoluFragment.class),
            new MainBottomViewBean(R.drawable.bg_mycenter_selector, "我的", MyCenterFragment.class),
    };
    /**
     * Caches fragments by tab index. getFragment fills a slot on first use, and the slot keeps
     * that instance afterwards.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Lets onEventMainThread receive the posted token. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // 读取登录状态
        isLogin = PreferencesUtils.getPreference(this, "Login1", "isLogin1", false);
        api = MyApplication.api;
        // 处理Intent，实现onResp()回调
        api.handleIntent(getIntent(), this);
        wx = WxUtils.getInstance(this);
        // Created before the login dialog can be shown, because its Tencent button calls
        // mTencent.login when clicked.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (!isLogin) {
            showLoginDialog();
        }
        checkUpdata();
        initTabs();
    }

    /**
     * The replace places fragment 0 directly. If the bottom view already reports index 0,
     * setCurTabToIndex only updates the selection and runs no transaction.
     */
    private void initTabs() {
        mainRl = (FrameLayout) findViewById(R.id.content);
        bottomView = (MainBottomView) findViewById(R.id.app_main_bottom_view);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, getFragment(0));
        fragmentTransaction.commitAllowingStateLoss();
        setCurTabToIndex(0);
    }

    /**
     * Returns the new fragment only when the slot was empty. If the slot is already filled it
     * returns null, so callers read fragments afterwards. If reflection fails, the error is
     * printed, null is returned and the slot stays empty.
     */
    private Fragment getFragment(int index) {
        Fragment baseFragment = null;
        try {
            if (fragments.get(index) == null) {
                baseFragment = (Fragment) mainBottomItems[index].getObj().newInstance();
                fragments.put(index, baseFragment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

    /**
     * Example: going from 0 to 2 the first time creates fragment 2, hides 0 and adds 2. Going back
     * to 0 later hides 2 and shows 0. Hidden fragments stay in the manager with their views.
     */
    public void setCurTabToIndex(int index) {
        int oldIndex = bottomView.getCurIndex();
        bottomView.setCurTabSelect(index);
        if (oldIndex != index) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (fragments.get(index) == null) {
                getFragment(index);
            }
            if (!fragments.get(index).isAdded()) {
                fragmentTransaction.hide(fragments.get(oldIndex)).add(R.id.content, fragments.get(index));
            } else {
                fragmentTransaction.hide(fragments.get(oldIndex)).show(fragments.get(index));
            }
            // commitAllowingStateLoss does not throw after the state has been saved, but the
            // change can then be lost when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }



    /**
     * The share click appends "?" or "&" so that the cid and fx parameters form a valid query. For
     * example, ".../a" becomes ".../a?cid=...&fx=...", while ".../a?b=1" becomes
     * ".../a?b=1&cid=...". The two dialog buttons differ only in the last boolean passed to
     * wxShare.
     */
    private void initView() {
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is reloaded from preferences on each click, so a login made after startup is
                // used in the fx parameter.
                Constants.uid = PreferencesUtils.getPreference(MainActivity.this, "userId", "uid", "");
                String url = webView.getUrl();
                if (url.indexOf("?") != -1) {
                    url += "&";
                } else {
                    url += "?";
                }
                // Copied to a final local so the two dialog listeners can capture it.
                final String webUrl = url;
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


    }

    /**
     * A failed request is ignored, and the app just runs without an update prompt.
     */
    private void checkUpdata() {
        String channelName = Constants.channelID;
        String url = "https://oauth.lessonapp.example/share/get_android_version_new?" + "channel=" + channelName;
        try {
            OkhttpManage.getInstance().get(url, "", new com.daltalin.json.Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    parsingUpdataJson(success.getStringJson());
                }

                @Override
                public void onFailure(OkhttpFailure failure) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a server version_val of 12 against an installed code of 11 opens
     * VersionUpdateDialogActivity with the info as an extra. A value of 11 or lower does nothing.
     * The info must be Serializable or Parcelable for putExtra to accept it.
     */
    private void parsingUpdataJson(String content) {
        versionCode = Tools.getAppVersionCode(MainActivity.this);
        Gson gson = new Gson();
        UpdataVersionInfo info = gson.fromJson(content, UpdataVersionInfo.class);
        if (info.getVersion_val() > versionCode) {
            Intent intent = new Intent(MainActivity.this, VersionUpdateDialogActivity.class);
            intent.putExtra("VersionUpdaInfo", info);
            startActivity(intent);
        }
    }

    private long exitTime = 0;

    /**
     * Back presses within 2000 ms exit. Example: a first press at 10000 ms shows the toast and
     * records the time. A second press at 11500 ms gives a gap of 1500, which is not above 2000,
     * so it finishes and calls System.exit(0). A press at 12500 ms gives 2500, which shows the
     * toast again and restarts the window.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }

        }
        return false;
    }

    @Override
    public void OnProgress(View v, int progress) {
    }

    public class JsAndAndroid {
        @JavascriptInterface
        public void login() {
            showLoginDialog();
        }

        /**
         * A fresh qa is made before login so the listener's openid goes into a new account object.
         */
        @JavascriptInterface
        public void qqlogin() {
            qa = new QQaccount();
            mTencent.login(MainActivity.this, "all", tencentLoginListener);
        }

        /**
         * Forwards the page's link, title, type and id to VideoWebView, with vis always true.
         */
        @JavascriptInterface
        public void openNewWind(String link, String title, int type, String id) {
            Intent i = new Intent(MainActivity.this, VideoWebView.class);
            i.putExtra("url", link);
            i.putExtra("title", title);
            i.putExtra("type", type);
            i.putExtra("id", id);
            i.putExtra("vis", true);
            startActivity(i);
        }

        @JavascriptInterface
        public void refreshWindow() {
            // WebView methods must run on the UI thread, so the reload is posted instead of being
            // called from the bridge thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }

        /**
         * If the JSON fails to parse, no request is sent. Keys missing from valid JSON become
         * empty strings through optString.
         */
        @JavascriptInterface
        public void wxAndroidPay(String data) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                PayReq req = new PayReq();
                req.appId = json.optString("appId");
                req.partnerId = json.optString("partnerId");
                req.prepayId = json.optString("prepayId");
                req.nonceStr = json.optString("nonceStr");
                req.timeStamp = json.optString("timeStamp");
                req.packageValue = json.optString("packageValue");
                req.sign = json.optString("sign");
                req.extData = "app data"; // optional

                api.sendReq(req);
            }

        }

        @JavascriptInterface
        public void contactCs() {

            // Only tries the chat URI when the package is installed. A launch failure shows the
            // exception text as a toast.
            if (Tools.isAppInstalled(MainActivity.this, "com.tencent.mobileqq")) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=12345678&version=1";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MainActivity.this, "请先安装QQ", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    private Tencent mTencent;

    /**
     * Also passed to Tencent.onActivityResultData, so results coming back from the login screen
     * reach onComplete, which expects a JSONObject.
     */
    private IUiListener tencentLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            initOpenidAndToken((JSONObject) o);
            updateUserInfo();
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * getString throws on any missing key, and the empty catch silently skips everything after it.
     * getUnionId is started before openid is stored. The session is set only when token, expiry
     * and openid are all non-empty.
     */
    private void initOpenidAndToken(JSONObject o) {
        try {
            String token = o.getString("access_token");
            String expires = o.getString("expires_in");
            String openId = o.getString("openid");
            getUnionId(token);
            qa.setOpenId(openId);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The parser takes the text between the first "{" and the first "}", splits it on ":" and
     * strips one character from each end of piece 3. For example,
     * "client_id":"1","openid":"2","unionid":"3" splits into four pieces, and the last one, "3"
     * with its quotes, yields 3. This needs at least three colons inside the braces.
     */
    private void getUnionId(String token) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("access_token", token);
        map.put("unionid", "1");
        OkhttpManage.getInstance().post("https://graph.qq.com/oauth2.0/me?", "", map, new com.daltalin.json.Callback() {
            @Override
            public void onSuccess(OkhttpSuccess success) {
                String json = success.getStringJson();
                String s = json.substring(json.indexOf("{") + 1, json.indexOf("}"));
                String[] ss = s.split(":");
                unionid = ss[3].substring(1, ss[3].length() - 1);
            }

            @Override
            public void onFailure(OkhttpFailure failure) {

            }
        });
    }



    /**
     * Runs only if initOpenidAndToken set a valid session. The response text loses its last
     * character, then openid and cid are appended and the brace is closed. For example,
     * {"nickname":"a"} becomes {"nickname":"a","openid":"X" ,"cid":"C" }.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {

                    String s = response.toString();
                    String s1 = s.substring(0, s.length() - 1);

                    String json = s1 + ",\"openid\":\""
                            + qa.getOpenId() + "\"" + " ," + "\"cid\":" + "\"" + Tools.getChanneID(MainActivity.this) + "\"" + " }";

                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    // str is the Secert.sha digest of the built json followed by a fixed suffix,
                    // and it is sent next to json as code.
                    String str = Secert.sha(json + "YOUR_SIGN_SALT");

                    map.put("code", json);
                    map.put("str", str);
                    if (!TextUtils.isEmpty(unionid)) {
                        map.put("unionid", unionid);
                    }
                    postLoginData(map);
                }

                @Override
                public void onCancel() {
                }
            };
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Only status 1 posts the token String on EventBus, which is delivered to onEventMainThread.
     * Any other status or a failure does nothing.
     */
    private void postLoginData(LinkedHashMap<String, String> map) {
        OkhttpManage.getInstance().post("https://oauth.lessonapp.example/login/android_wx_login?", "", map, new com.daltalin.json.Callback() {
            @Override
            public void onSuccess(OkhttpSuccess success) {
                String json = success.getStringJson();
                Gson g = new Gson();
                Msg m = g.fromJson(json, Msg.class);
                if (m.getStatus() == 1) {
                    EventBus.getDefault().post(m.getToken());
                }
            }

            @Override
            public void onFailure(OkhttpFailure failure) {

            }
        });

    }


    /**
     * EventBus delivers every posted String here on the main thread, which the cookie store and
     * the dialog need. The token is kept as the WebView cookie and as the "Token" preference that
     * the other screens send. It relies on showLoginDialog having set dialog.
     */
    public void onEventMainThread(String json) {
        syncCookie(MainActivity.this, url, json);
        Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        PreferencesUtils.setPreferences(MainActivity.this, "Login1", "isLogin1", true);
        PreferencesUtils.setPreferences(MainActivity.this, "Token", "token", json);
        dialog.dismiss();

    }


    public static void syncCookie(final Context context, String url, String cookie) {
        //初始化
        CookieSyncManager.createInstance(context);
        // createInstance must run before CookieSyncManager.getInstance at the end, which throws if
        // no instance was created.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Existing cookies for the URL, if any, are read before removeSessionCookie and written
        // back one by one before the token, so the new token wins.
        String cookie2 = cookieManager.getCookie(url);
        cookieManager.removeSessionCookie();
        if (cookie2 != null) {
            for (String pair : cookie2.split("; ")) {
                cookieManager.setCookie(url, pair);
            }
        }
        // Max-Age is 365*24*60*60 = 31536000 seconds. The leading dot in the domain makes the
        // cookie apply to its subdomains.
        cookieManager.setCookie(url, "token=" + cookie + "; " + "expires=" + "Sun,13-Nov-2017 06:34:45 GMT; " + "Max-Age="
                + 365 * 24 * 60 * 60 + "; " + "path=" + "/; " + "domain=" + ".lessonapp.example");
        cookieManager.setCookie(url, "cid=" + Constants.channelID);
        // Flushes the cookie store to persistent storage on platforms that still use
        // CookieSyncManager.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 登陆dialog
     */
    private void showLoginDialog() {
        // Each call replaces the dialog field, so onEventMainThread dismisses the most recent
        // dialog. show runs before the setters configure its title and buttons.
        dialog = new CustomDialog(this);
        dialog.show();
        dialog.setDialogTitle("请登录")
                .setPositiveBtn(null, getResources().getDrawable(R.drawable.wx_login_bg), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        wx.wxLogin(api);

                    }
                }).setNegativeBtn(null, getResources().getDrawable(R.drawable.qq_login_background), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        qa = new QQaccount();
                        mTencent.login(MainActivity.this, "all", tencentLoginListener);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the login activity's result to the Tencent SDK so tencentLoginListener is
        // called.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentLoginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Result code 0 shows success only if checkPayResult verifies signvalue against the embedded
     * key. A failed check is silent. Any other code shows resultInfo. Every result is logged.
     */
    IPayResultCallback iPayResultCallback = new IPayResultCallback() {

        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {

            switch (resultCode) {
                case 0:
                    // 支付成功后请用以下验签名方式对签名数据进行验证
                    boolean payState = IAppPayOrderUtils.checkPayResult(
                            signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCKQC91XvLTlca3iR8d6tyf/k961+DZ5/k8+J9uMPFLH2sXYMQBgHQUpwc7Fm3MiovAwwlgCaj2Vzv2QY3oH2IUVYPxxkBV1t9uQRKuNvt6QolY3wkRrCuVuGvznrp4B9YdxQ6Ei2IO9JqYw/o6SuIx+9c9bDimRoGVIvKw5qMmkQIDAQAB");
                    if (payState) {
                        Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;

                default:
                    Toast.makeText(MainActivity.this, resultInfo, Toast.LENGTH_LONG).show();
                    break;
            }

            Log.d("MainDemoActivity", "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
        }
    };

    /**
     * The dialog closes on back or on a touch outside it. It is returned so callers can keep a
     * handle on it.
     */
    protected NormalDialog showVideoShareDialog(DialogInterface.OnClickListener onPositiveClickListener,
                                                DialogInterface.OnClickListener onNegativeClickListener) {


        NormalDialog alertDialog = new NormalDialog.Builder(this)
                .setPositiveButton("", onPositiveClickListener)
                .setNegativeButton("", onNegativeClickListener)
                .createVideoShare();

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        return alertDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so EventBus stops delivering to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
