/*
 * Shows one entry at a time, each with a title and a summary, from a remotely served list, with
 * previous and next buttons, favouriting, sharing and a payment path. initData fetches a page and
 * stores the list, the vip flag and the price in fields, then paints the current entry. Every
 * click handler reads those fields, so most buttons do nothing useful until the first answer has
 * arrived. In the free case an index num cycling 0 to 4 picks the entry. In the paid case entry 0
 * is shown and its id becomes the cursor for the next request, and both index and cursor are kept
 * in preferences across launches.
 */
package com.daltalin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltalin.R;
import com.daltalin.activity.DetailActivity;
import com.daltalin.application.MyApplication;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.bean.TaoluDetailBean;
import com.daltalin.bean.TaoluIndexBean;
import com.daltalin.constant.Constants;
import com.daltalin.dialog.NormalDialog;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.LogUtil;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.Tools;
import com.daltalin.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the buttons and as the WeChat SDK event handler that onCreate
 * passes to handleIntent.
 */
public class TaoluFragment extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Root view inflated once and reused on later onCreateView calls, so views, listeners and the
     * first fetch are set up only on first creation.
     */
    private View layout;
    private TextView backTv, titleTv, detailTv, collectTv, shareTv;
    private TextView taoluTitleTv, taolucontentTv;
    /**
     * Entries from the latest response; starts empty so the empty-list guards hold before any data
     * arrives, and each successful fetch replaces it wholesale, possibly with null.
     */
    private List<TaoluDetailBean> indexBean=new ArrayList<>();
    /**
     * Position in indexBean for the free case; the prev and next wrap keeps it in 0..4, and it is
     * persisted under Index_num.
     */
    private int num=0;
    private TextView prebTv, nextTv, clearTv;
    private RelativeLayout detailRl, clearRl, contentRl;
    /**
     * Cursor appended to the request URL: empty after a free response, the id of entry 0 after a
     * paid one, persisted under Index_id.
     */
    private String _id="";
    private IWXAPI api;
    private WxUtils wx;
    private ImageView shareIv;
    /**
     * Copied from the shown entry on each successful fetch and read by the share dialog at tap
     * time; null until the first answer.
     */
    private String shareTitle, shareUrl,  desc, icon;

    /**
     * Mirrors the shown entry's favourite flag and decides whether a tap on the collect button
     * adds or removes.
     */
    private boolean isCollect;

    private int pid;
    /**
     * Price from the last response, turned into hundredths by WxPay.
     */
    private float price;
    /**
     * preUrl is used only by the prev button in the paid case; every other fetch uses nextUrl, and
     * both get the cursor appended directly.
     */
    private String preUrl="https://oauth.service.example/post/ajaxGetMoreTaoluPrev?his_pid=";
    private String nextUrl="https://oauth.service.example/post/index?his_pid=";
    private TaoluIndexBean taoluIndexBean;
    /**
     * initData, the detail handlers and the panel swap treat 0 as free and any other value as
     * paid, while the prev handler sends preUrl only for exactly 1.
     */
    private int isVip;
    /**
     * Step counters for the prev and next buttons; once either passes 4 the bottom panels are
     * swapped.
     */
    private int preCount=0, nextCount=0;
    //-----------------------------------------------------------生命周期-------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container there is nothing to attach to, so no view is made.
        if(container == null){
            return null;
        }

        // First creation builds views, wires listeners and starts the first fetch with the _id
        // restored in onCreate.
        if(layout == null){
            layout = inflater.inflate(R.layout.fragment_taolu, container, false);
            initView(layout);
            setListeners();
            //请求数据
            initData(nextUrl,_id);

        }else{
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，
            // 要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) layout.getParent();
            if(parent != null){
                parent.removeView(layout);
            }
        }
        return layout;
    }

    private void setListeners() {
        //设置监听
        prebTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        contentRl.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
    }

    /**
     * Fetches url+pid asynchronously and, on success, repaints title, summary, favourite state and
     * share data from the answer; failures are only logged.
     */
    private void initData(String url,String pid) {
        try {
            OkhttpManage.getInstance().get(url+pid, "", new com.daltalin.json.Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    // An answer that comes after the fragment has left its activity is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    String json = success.getStringJson();
                    JSONObject o = null;
                    try {
                        // On a JSONException o stays null and the whole response is ignored,
                        // leaving every field as it was.
                        o = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (o != null) {
                        // Parses the same text again through Gson; vip, price and the list are
                        // taken from it, in that order, before any view changes.
                        taoluIndexBean = new Gson().fromJson(o.toString(), TaoluIndexBean.class);
                        isVip=taoluIndexBean.getVip();
                        price=taoluIndexBean.getPrice();
                        indexBean=taoluIndexBean.getData();

                        // A null or empty list falls through to the retry at the end.
                        if(indexBean !=null&& indexBean.size()>0){
                            // Free case: the entry at num is shown and the cursor is cleared, so
                            // later free requests go out with no id; num must be below the list
                            // size here.
                            if(isVip==0){
                                //免费情况
                                _id="";
                                taoluTitleTv.setText(indexBean.get(num).getTitle());
                                taolucontentTv.setText(indexBean.get(num).getSummary());
                                //收藏
                                if (indexBean.get(num).getIs_fav() == 0) {
                                    collectTv.setText("收藏");
                                    isCollect = false;
                                    collectTv.setTextColor(Color.parseColor("#333333"));
                                    // Compound drawables need bounds set by hand; the minimum size
                                    // is used and the icon goes in the top slot, above the text.
                                    Drawable drawable = getResources().getDrawable(R.mipmap.collect);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectTv.setCompoundDrawables(null, drawable, null, null);
                                } else {
                                    collectTv.setText("已收藏");
                                    isCollect = true;
                                    collectTv.setTextColor(Color.parseColor("#54B03F"));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.collecty);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectTv.setCompoundDrawables(null, drawable, null, null);
                                }


                                // Kept for the share dialog, which sends these four values as they
                                // stand when it is tapped.
                                shareTitle = indexBean.get(num).getTitle();
                                shareUrl = indexBean.get(num).getShare_url();
                                desc = indexBean.get(num).getSummary();
                                icon = indexBean.get(num).getShare_pic();

                            }else{
                                //收费情况
                                _id=indexBean.get(0).get_id();
                                // Paid case: entry 0 is always shown, and its id becomes the
                                // cursor that the next prev or next request appends.
                                taoluTitleTv.setText(indexBean.get(0).getTitle());
                                taolucontentTv.setText(indexBean.get(0).getSummary());
                                //收藏
                                if (indexBean.get(0).getIs_fav() == 0) {
                                    collectTv.setText("收藏");
                                    isCollect = false;
                                    collectTv.setTextColor(Color.parseColor("#333333"));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.collect);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectTv.setCompoundDrawables(null, drawable, null, null);
                                } else {
                                    collectTv.setText("已收藏");
                                    isCollect = true;
                                    collectTv.setTextColor(Color.parseColor("#54B03F"));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.collecty);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectTv.setCompoundDrawables(null, drawable, null, null);
                                }


                                shareTitle = indexBean.get(0).getTitle();
                                shareUrl = indexBean.get(0).getShare_url();
                                desc = indexBean.get(0).getSummary();
                                icon = indexBean.get(0).getShare_pic();


                            }
                        }else{
                            // No entries: asks nextUrl again with an empty id, which drops the
                            // cursor; this repeats for as long as the answer has no entries.
                            initData(nextUrl,"");
                        }
                    }
                }

                @Override
                public void onFailure(OkhttpFailure failure) {
                    // Failure is only logged; the views keep the last shown entry.
                    LogUtil.d("onCreateView", "onFailed--------getPhotoData");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the free-case index; it defaults to 0 on first run.
        num = PreferencesUtils.getPreference(getActivity(), "Index_num", "num", 0);

        // Restored here, before onCreateView, which appends it to the first request.
        _id = PreferencesUtils.getPreference(getActivity(), "Index_id", "_id", "");
        api = MyApplication.api;
        // Passes the activity's launch intent to the shared WeChat API with this fragment as the
        // handler for any event that intent carries.
        api.handleIntent(getActivity().getIntent(), this);
        wx = WxUtils.getInstance(getActivity());
        //读取用户信息
        Constants.uid = PreferencesUtils.getPreference(getActivity(), "userId", "uid", "");

    }

    /**
     * Looks up each view once; called only from the first onCreateView, so these references belong
     * to the cached layout.
     */
    private void initView(View layout) {
        backTv = (TextView) layout.findViewById(R.id.tv_back);
        titleTv = (TextView) layout.findViewById(R.id.tv_title1);
        titleTv.setText("撩妹套路库");
        detailTv = (TextView) layout.findViewById(R.id.tv_detail);
        collectTv = (TextView) layout.findViewById(R.id.tv_collect);
        shareTv = (TextView) layout.findViewById(R.id.tv_share);
        // The detail label opens DetailActivity with the same id choice as the content area in
        // onClick.
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to open before the first line has come.
                if (indexBean == null || indexBean.isEmpty()) {
                    return;
                }
                // Sends the id of the shown entry, entry num when free and entry 0 when paid, plus
                // flag 0.
                Intent i=new Intent(getActivity(),DetailActivity.class);
                if(isVip==0){
                    //免费情况
                    i.putExtra("pid",indexBean.get(num).get_id());
                }else{
                    //收费情况
                    i.putExtra("pid",indexBean.get(0).get_id());
                }
                i.putExtra("flag",0);
                startActivity(i);
            }
        });
        taoluTitleTv = (TextView) layout.findViewById(R.id.tv_taolu_title);
        taolucontentTv = (TextView) layout.findViewById(R.id.tv_taolu_content);
        prebTv = (TextView) layout.findViewById(R.id.tv_preb);
        nextTv = (TextView) layout.findViewById(R.id.tv_next);
        detailRl = (RelativeLayout) layout.findViewById(R.id.rl_taolu_detail);
        clearRl = (RelativeLayout) layout.findViewById(R.id.rl_clear);
        clearTv = (TextView) layout.findViewById(R.id.tv_clear);
        contentRl = (RelativeLayout) layout.findViewById(R.id.rl_taolu_content);
        shareIv = (ImageView) layout.findViewById(R.id.iv_share);
    }

    @Override
    public String getLabel() {
        return null;
    }

    //-----------------------------------------------------------点击事件-------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Prev: nextCount drops by one, and if it is still positive the user had been going
        // forward, so preCount restarts at 0 before this press counts. From 0 and 0, five prev
        // presses give nextCount -5 and preCount 5, and the fifth passes 4 and swaps the panels.
        if (v.getId() == R.id.tv_preb) {
                nextCount--;
                if (nextCount > 0) {
                    preCount = 0;
                }
                preCount++;
                // Paid: asks preUrl with the current cursor and leaves num alone.
                if(isVip==1){
                    //收费情况
                    initData(preUrl,_id);
                }else{
                    //免费情况
                    num--;
                    // Free: num steps back with wrap, 0 going to 4, and nextUrl is asked again
                    // with the cursor, which is empty after a free response.
                    if (num < 0) {
                        num = 4;
                    }
                    initData(nextUrl,_id);
                }
                // Saved right after the request is sent and before its answer arrives, so the
                // stored _id is the one just used, not the one the answer will set.
                PreferencesUtils.setPreferences(getActivity(), "Index_id", "_id", _id);
                PreferencesUtils.setPreferences(getActivity(), "Index_num", "num", num);
                // In the free case the pay panel replaces the detail panel; in the paid case the
                // detail panel stays or comes back.
                if (preCount > 4) {
                    if(isVip==0){
                        //免费情况
                        detailRl.setVisibility(View.GONE);
                        clearRl.setVisibility(View.VISIBLE);
                    }else{
                        //收费情况
                        detailRl.setVisibility(View.VISIBLE);
                        clearRl.setVisibility(View.GONE);
                    }
                }
        } else if (v.getId() == R.id.tv_next) {
                // Next: num wraps from 4 to 0, so in the free case only the first five entries are
                // ever shown.
                num++;
                if (num > 4) {
                    num = 0;
                }
                // Mirror of the prev counters. After two prev presses from 0 and 0, preCount is 2
                // and nextCount -2; one next makes preCount 1, still positive, so nextCount
                // restarts at 0 and becomes 1.
                preCount--;
                if (preCount > 0) {
                    nextCount = 0;
                }
                nextCount++;

                if (nextCount > 4) {
                    if(isVip==0){
                        //免费情况
                        detailRl.setVisibility(View.GONE);
                        clearRl.setVisibility(View.VISIBLE);
                    }else{
                        //收费情况
                        detailRl.setVisibility(View.VISIBLE);
                        clearRl.setVisibility(View.GONE);
                    }
                }
                // Next always asks nextUrl with the current cursor, in both cases; the panel swap
                // above happens before the request.
                initData(nextUrl,_id);
                PreferencesUtils.setPreferences(getActivity(), "Index_id", "_id", _id);
                PreferencesUtils.setPreferences(getActivity(), "Index_num", "num", num);
        } else if (v.getId() == R.id.tv_clear) {
            //支付接口
            WxPay();
        } else if (v.getId() == R.id.rl_taolu_content) {
            //套路详情
            if (indexBean == null || indexBean.isEmpty()) {
                return;
            }
            // Same id choice as the detail label: entry num when free, entry 0 when paid.
            Intent i = new Intent(getActivity(), DetailActivity.class);
            if(isVip==0){
                //免费情况
                i.putExtra("pid", indexBean.get(num).get_id());
            }else {
                //收费情况
                i.putExtra("pid", indexBean.get(0).get_id());
            }
            i.putExtra("flag",0);
            startActivity(i);
        } else if (v.getId() == R.id.tv_collect) {
            //收藏
            if (indexBean == null || indexBean.isEmpty()) {
                return;
            }
            // The local isCollect flag, not the server, picks the call; the flag only changes when
            // the server answers status 1.
            if (!isCollect) {
                collect();
            } else {
                unCollect();
            }
        } else if (v.getId() == R.id.tv_share) {
            // Both share buttons show the same dialog; its positive button passes true and its
            // negative false as the last wxShare argument, with the channel id added to the share
            // URL as a cid parameter.
            showVideoShareDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    wx.wxShare(api, shareUrl+"&cid="+ Constants.channelID, shareTitle, desc, icon, "这是一个游戏aaa", true);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    wx.wxShare(api, shareUrl+"&cid="+ Constants.channelID, shareTitle, desc, icon, "这是一个游戏aaa", false);
                    dialog.dismiss();
                }
            });
        } else if(v.getId() == R.id.iv_share){
            // Same dialog and arguments as the share label above.
            showVideoShareDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    wx.wxShare(api, shareUrl+"&cid="+ Constants.channelID, shareTitle, desc, icon, "这是一个游戏aaa", true);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    wx.wxShare(api, shareUrl+"&cid="+ Constants.channelID, shareTitle, desc, icon, "这是一个游戏aaa", false);
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * 支付功能
     */
    private void WxPay() {
        // Builds a signed order for the payment endpoint and, on success, hands the returned
        // fields to the WeChat SDK as a PayReq.
        try {
            // Rounded, since a float price such as 9.9 is a hair under 990 fen.
            int money=Math.round(price*100);
            //参数string
            Map<String, String> map = new HashMap<>();
            map.put("course", "0");
            map.put("product", "撩妹套路库");
            map.put("detail", "购买撩妹套路库");
            // fee and the signature are built from the same money string, so the two must stay in
            // step.
            map.put("fee", money+"");
            String timestamp = System.currentTimeMillis() + "";
            map.put("timestamp", timestamp);
            // The sign is the MD5 of fee, timestamp and a fixed suffix joined with no separator;
            // fee 990 and timestamp t hash the text 990, then t, then the suffix.
            map.put("sign", Tools.getMd5Code(money+"" + timestamp + "SIGN_SALT_PLACEHOLDER"));

            OkhttpManage.getInstance().post("https://oauth.service.example/pay/wechat", "", map, new com.daltalin.json.Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    String json = success.getStringJson();
                    JSONObject o = null;
                    try {
                        o = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Fields are read with optString, so a missing key becomes an empty string
                    // rather than an error.
                    if (o != null) {
                        if (json != null) {
                            PayReq req = new PayReq();
                            req.appId = o.optString("appId");
                            req.partnerId = o.optString("partnerId");
                            req.prepayId = o.optString("prepayId");
                            req.nonceStr = o.optString("nonceStr");
                            req.timeStamp = o.optString("timeStamp");
                            req.packageValue = o.optString("packageValue");
                            req.sign = o.optString("sign");
                            req.extData = "app data";
                            // Only sends the request; nothing here marks the list as paid, which
                            // onResume does when Constants.isPay is set.
                            api.sendReq(req);
                        }
                    }
                }

                @Override
                public void onFailure(OkhttpFailure failure) {
                    // Failure is only logged; no order is sent.
                    LogUtil.d("onCreateView", "onFailed--------getPhotoData");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //微信支付回调方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Both handler callbacks do nothing; payment completion is acted on in onResume through
     * Constants.isPay.
     */
    @Override
    public void onResp(BaseResp baseResp) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs once per payment, since the flag is cleared after the reload. The paid panel layout
        // is restored and the cursor set to entry 0's id before asking nextUrl, so indexBean must
        // already hold an entry.
        if(Constants.isPay){
            clearRl.setVisibility(View.GONE);
            detailRl.setVisibility(View.VISIBLE);
            _id=indexBean.get(0).get_id();
            initData(nextUrl,_id);
            Constants.isPay=false;
        }
    }
    /**
     * 收藏功能
     */
    private void collect() {
        // Picks the entry the screen shows, so it relies on num and isVip matching the last
        // response.
        String id;
        if(isVip==0){
            //免费情况
            id = indexBean.get(num).get_id();
        }else{
            //收费情况
            id = indexBean.get(0).get_id();
        }
        try {
            OkhttpManage.getInstance().get("https://oauth.service.example/post/addFav?pid=" + id, "", new com.daltalin.json.Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    // An answer that comes after the fragment has left its activity is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    String json = success.getStringJson();
                    JSONObject o = null;
                    try {
                        o = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (o != null) {
                        int status = o.optInt("status");
                        // Only status 1 updates the button, the flag and the toast; any other
                        // answer, and any failure, leave the state as it was, so the next tap
                        // tries adding again.
                        if (status == 1) {
                            collectTv.setText("已收藏");
                            collectTv.setTextColor(Color.parseColor("#54B03F"));
                            Drawable drawable = getResources().getDrawable(R.mipmap.collecty);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collectTv.setCompoundDrawables(null, drawable, null, null);
                            isCollect = true;
                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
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
     * 取消收藏
     */
    private void unCollect() {
        // Same id choice as collect.
        String id;
        if(isVip==0){
            //免费情况
            id = indexBean.get(num).get_id();
        }else{
            //收费情况
            id = indexBean.get(0).get_id();
        }
        try {
            OkhttpManage.getInstance().get("https://oauth.service.example/post/unFav?pid=" + id, "", new com.daltalin.json.Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    // An answer that comes after the fragment has left its activity is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    String json = success.getStringJson();
                    JSONObject o = null;
                    try {
                        o = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (o != null) {
                        int status = o.optInt("status");
                        // Status 1 reverts the button to the plain look and clears the flag; any
                        // other answer changes nothing.
                        if (status == 1) {
                            collectTv.setText("收藏");
                            collectTv.setTextColor(Color.parseColor("#333333"));
                            Drawable drawable = getResources().getDrawable(R.mipmap.collect);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collectTv.setCompoundDrawables(null, drawable, null, null);
                            isCollect = false;
                            Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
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
     * Builds the share dialog with empty labels on both buttons, lets a back press or an outside
     * tap cancel it, shows it and returns it.
     */
    protected NormalDialog showVideoShareDialog(DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener) {

        NormalDialog alertDialog = new NormalDialog.Builder(getActivity())
                .setPositiveButton("", onPositiveClickListener)
                .setNegativeButton("", onNegativeClickListener)
                .createVideoShare();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        return alertDialog;
    }

}
