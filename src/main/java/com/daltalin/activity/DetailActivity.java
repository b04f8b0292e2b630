/*
 * Shows the detail of one post and lets the user favourite it or share it. onCreate binds the
 * views, reads the post id and a flag from the launching intent, wires the buttons and then
 * requests the detail. The detail response fills the text views, stores the share fields and sets
 * the favourite state. The share buttons stay inert until that response sets shareUrl. The
 * favourite button chooses between the add and remove requests from isCollect, which each
 * successful response flips. The activity also registers as the handler for the IWXAPI intent, but
 * its onReq and onResp do nothing.
 */
package com.daltalin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.daltalin.R;
import com.daltalin.application.MyApplication;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.bean.TaoluDetailBean;
import com.daltalin.constant.Constants;
import com.daltalin.dialog.NormalDialog;
import com.daltalin.json.Callback;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements IWXAPIEventHandler {
    @BindView(R.id.tv_back)
    TextView backTv;
    @BindView(R.id.tv_collect)
    TextView collectTv;
    @BindView(R.id.tv_title1)
    TextView titleTv;
    @BindView(R.id.iv_share)
    ImageView shareIv;
    @BindView(R.id.tv_detail_title)
    TextView detailTv;
    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_content)
    TextView contentTv;
    @BindView(R.id.tv_share)
    TextView shareTv;
    @BindView(R.id.tv_more)
    TextView moreTv;
    private String token;
    /**
     * This starting value is replaced in getBundleData before any request uses pid.
     */
    private String pid = "TXpZPQ==";
    /**
     * Mirrors the server's favourite state: the detail response sets it from fav_status, and it
     * changes only when an add or remove reply has status 1, so the toggle always sends the
     * opposite request.
     */
    private boolean isCollect = false;
    private TaoluDetailBean taoluDetailBean;
    /**
     * desc, icon, shareTitle and shareUrl stay null until the detail response fills them.
     */
    private String desc;
    private String icon;
    private String shareTitle;
    private String shareUrl;
    private WxUtils wx;
    private IWXAPI api;
    /**
     * A value of 1 hides the more button; any other value shows it, including 0, which getInt
     * returns when the extra is absent.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        api = MyApplication.api;
        // handleIntent passes the launching intent to the IWXAPI, with this activity as the
        // receiver of any request or response through onReq and onResp.
        api.handleIntent(getIntent(), this);
        wx = WxUtils.getInstance(this);
        // This token is appended to the add and remove favourite requests.
        token = PreferencesUtils.getPreference(this, "Token", "token", "");
        // getBundleData must run before initView and initData: initView reads flag to decide on
        // the more button, and initData builds its URL from pid.
        getBundleData();
        initView();
        initData();
    }

    /**
     * Expects extras carrying "pid" and "flag"; getString yields null for a missing pid.
     */
    private void getBundleData() {
        Bundle b = getIntent().getExtras();
        pid = b.getString("pid");
        flag = b.getInt("flag");
    }

    /**
     * Requests the post detail by pid. On success it parses the body as a JSON object and maps it
     * to TaoluDetailBean with Gson.
     */
    private void initData() {
        try {
            OkhttpManage.getInstance().get("https://api.example/post/detail?pid=" + pid, "", new Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    String json = success.getStringJson();

                    // o stays null when the body is not a JSON object, and then every UI update
                    // below is skipped.
                    JSONObject o = null;
                    try {
                        o = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (o != null) {
                        // The JSONObject parse only checks that the body is an object; Gson then
                        // maps its string form into the bean.
                        taoluDetailBean = new Gson().fromJson(o.toString(), TaoluDetailBean.class);

                        detailTv.setText(taoluDetailBean.getTitle());
                        typeTv.setText(taoluDetailBean.getTname());
                        contentTv.setText(taoluDetailBean.getSummary_d());
                        // The summary doubles as the share description, and the title as the share
                        // title.
                        desc = taoluDetailBean.getSummary_d();
                        icon = taoluDetailBean.getShare_icon();
                        shareTitle = taoluDetailBean.getTitle();
                        shareUrl = taoluDetailBean.getShare_url();

                        // A fav_status of 0 means not favourited; any other value counts as
                        // favourited.
                        if (taoluDetailBean.getFav_status() == 0) {
                            collectTv.setText("收藏");
                            isCollect = false;
                        } else {
                            collectTv.setText("已收藏");
                            isCollect = true;
                        }
                    }
                }

                // On failure the screen keeps its layout text and shareUrl stays null, so sharing
                // remains disabled.
                @Override
                public void onFailure(OkhttpFailure failure) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        backTv.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header title is fixed text and does not depend on the post.
        titleTv.setText("撩妹套路库");
        collectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCollect changes only when a reply arrives, so a second tap before then sends
                // another request in the same direction.
                if (!isCollect) {
                    collect();
                } else {
                    unCollect();
                }
            }
        });
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share before the detail has loaded.
                if (shareUrl == null) {
                    return;
                }
                showVideoShareDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The share link appends "&cid=" and "&fx=" to shareUrl, so shareUrl must
                        // already carry a query string. The positive and negative buttons differ
                        // only in the final boolean passed to wxShare.
                        wx.wxShare(api, shareUrl + "&cid=" + Constants.channelID + "&fx=" + Constants.uid, shareTitle, desc, icon, "这是一个游戏aaa", true);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, shareUrl + "&cid=" + Constants.channelID + "&fx=" + Constants.uid, shareTitle, desc, icon, "这是一个游戏aaa", false);
                        dialog.dismiss();
                    }
                });
            }
        });
        // shareTv behaves the same as shareIv: the same null check, the same dialog and the same
        // two wxShare calls.
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share before the detail has loaded.
                if (shareUrl == null) {
                    return;
                }
                showVideoShareDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, shareUrl + "&cid=" + Constants.channelID + "&fx=" + Constants.uid, shareTitle, desc, icon, "这是一个游戏aaa", true);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, shareUrl + "&cid=" + Constants.channelID + "&fx=" + Constants.uid, shareTitle, desc, icon, "这是一个游戏aaa", false);
                        dialog.dismiss();
                    }
                });
            }
        });
        // With flag 1 the more button is hidden; otherwise it is shown and, like back, simply
        // closes this screen.
        if (flag == 1) {
            moreTv.setVisibility(View.GONE);
        } else {
            moreTv.setVisibility(View.VISIBLE);
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Sends the add-favourite request with pid and token. Only a JSON reply whose status is 1
     * updates the label, shows a toast and sets isCollect; any other status, a non-JSON body or a
     * failure leaves the state unchanged.
     */
    private void collect() {
        try {
            OkhttpManage.getInstance().get("https://api.example/post/addFav?pid=" + pid + "&token=" + token, "", new Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    String json = success.getStringJson();

                    JSONObject o = null;
                    try {
                        o = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (o != null) {
                        // optInt returns 0 when status is missing, so a reply without it counts as
                        // not succeeded.
                        int status = o.optInt("status");
                        if (status == 1) {
                            collectTv.setText("已收藏");
                            Toast.makeText(DetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            isCollect = true;
                        }
                    }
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
     * Works the same as collect but against the remove endpoint; a status of 1 resets the label to
     * 收藏 and clears isCollect.
     */
    private void unCollect() {
        try {
            OkhttpManage.getInstance().get("https://api.example/post/unFav?pid=" + pid + "&token=" + token, "", new Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    String json = success.getStringJson();

                    JSONObject o = null;
                    try {
                        o = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (o != null) {
                        int status = o.optInt("status");
                        if (status == 1) {
                            collectTv.setText("收藏");
                            Toast.makeText(DetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                            isCollect = false;
                        }
                    }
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
     * Builds a NormalDialog through createVideoShare with empty button text and the given positive
     * and negative listeners, then shows it and returns it to the caller.
     */
    protected NormalDialog showVideoShareDialog(DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener) {
        NormalDialog alertDialog = new NormalDialog.Builder(this).setPositiveButton("", onPositiveClickListener).setNegativeButton("", onNegativeClickListener).createVideoShare();
        alertDialog.setCancelable(true);// 是否能够取消
        alertDialog.setCanceledOnTouchOutside(true);// 是否默认touch outside cancel
        alertDialog.show();
        return alertDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * onReq and onResp are the IWXAPIEventHandler callbacks for the handleIntent call in onCreate;
     * both ignore what they receive.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
