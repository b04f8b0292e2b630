/*
 * Shows the signed-in user's avatar, nickname and balance, and routes taps on its rows to the
 * balance and favourites screens, a WeChat share dialog or a QQ chat. onCreate reads the stored
 * avatar URL, nickname, token and user id before onCreateView builds the views that show them.
 * initData fetches the user record with the token as a query parameter. It writes the balance into
 * moneyTv and keeps the optional share block in content, which both share entries need. It runs
 * when the view is first built and again on each hidden-state change.
 */
package com.daltalin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.daltalin.activity.MyCollectActivity;
import com.daltalin.activity.MyMoneyActivity;
import com.daltalin.application.MyApplication;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.bean.ShareContent;
import com.daltalin.bean.UserInfo;
import com.daltalin.constant.Constants;
import com.daltalin.dialog.NormalDialog;
import com.daltalin.json.Callback;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.GlideUtils;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.Tools;
import com.daltalin.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;


public class MyCenterFragment extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {

    private View layout;
    private RelativeLayout moneyRl,inventRl,collectRl,contactRl;
    private int type=3;
    private TextView moneyTv,titleTv;
    private WxUtils wx;
    /**
     * Holds the last parsed user record; only its total is read here.
     */
    private UserInfo info;
    /**
     * Holds the title, description, picture and share URL used by both share entries.
     */
    private ShareContent content;
    private IWXAPI api;
    private ImageView shareIv,headIv;
    /**
     * These are filled in onCreate, before initView shows them. The token is put into the request
     * URL as it is.
     */
    private String headUrl="";
    private String nickName="",token;
    private TextView userTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        if (container != null) {

            // As in HomeFragment the root view is cached, but here data is also requested only on
            // the first inflate.
            if (layout == null) {
                //创建View,配置View
                layout = inflater.inflate(R.layout.fragment_center, container, false);
                initView(layout);
                setListeners();//设置监听
                initData();//获取数据
            } else {
                //缓存的View已经与之前的Parent antView有关联，需要先移除
                ViewGroup viewGroup = (ViewGroup) layout.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(layout);//移除layout
                }
            }
            return layout;
        } else {
            return null;
        }
    }



    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api= MyApplication.api;
        api.handleIntent(getActivity().getIntent(),this);
        wx=WxUtils.getInstance(getActivity());
        // Each value is read with an empty default, so a missing entry shows an empty nickname or
        // sends an empty token.
        headUrl= PreferencesUtils.getPreference(getActivity(),"wxUserInfo2","headimgUrl","");
        nickName= PreferencesUtils.getPreference(getActivity(),"wxUserInfo1","nickName","");
        token=PreferencesUtils.getPreference(getActivity(),"Token","token","");
        // Constants.uid is a shared static, which HomeFragment and the share taps below also
        // rewrite.
        Constants.uid=PreferencesUtils.getPreference(getActivity(),"userId","uid","");

    }

    private void initData() {
        // The outer catch covers only exceptions thrown while starting the request. The empty
        // onFailure leaves the last shown balance in place.
        try {
            OkhttpManage.getInstance().get("https://oauth.course-app.example/user/index?token="+token, "", new
                    Callback() {
                        @Override
                        public void onSuccess(OkhttpSuccess success) {
                            String json = success.getStringJson();
                            JSONObject jsonObject = null;
                            // A body that is not JSON leaves jsonObject null, so nothing on screen
                            // changes.
                            try {
                                jsonObject = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                info = new
                                        Gson().fromJson(jsonObject.toString(),
                                        UserInfo.class);
                                // For example, a total of 12.5 shows as ¥12.5元.
                                moneyTv.setText("¥"+info.getTotal()+"元");
                                // Share content stays null until a response carries it. The
                                // invite and share clicks do nothing while it is null.
                                JSONObject share = jsonObject.optJSONObject("share");
                                if (share != null) {
                                    content = new
                                            Gson().fromJson(share.toString(), ShareContent.class);
                                }
                            }
                        }
                        @Override
                        public void onFailure(OkhttpFailure failure) {
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setListeners() {
        // All five views route to onClick, which switches on the view id.
        moneyRl.setOnClickListener(this);
        inventRl.setOnClickListener(this);
        collectRl.setOnClickListener(this);
        contactRl.setOnClickListener(this);
        shareIv.setOnClickListener(this);
    }

    private void initView(View layout) {
        moneyRl= (RelativeLayout) layout.findViewById(R.id.rl_money);
        inventRl= (RelativeLayout) layout.findViewById(R.id.rl_invent);
        collectRl= (RelativeLayout) layout.findViewById(R.id.rl_collect);
        contactRl= (RelativeLayout) layout.findViewById(R.id.rl_contact);
        moneyTv= (TextView) layout.findViewById(R.id.tv_money);
        shareIv= (ImageView) layout.findViewById(R.id.iv_share);
        titleTv= (TextView) layout.findViewById(R.id.tv_title1);
        headIv= (ImageView) layout.findViewById(R.id.iv_head);
        userTv= (TextView) layout.findViewById(R.id.tv_user);
        titleTv.setText("我的");
        GlideUtils.bitmapToIv(headUrl,headIv,20);
        userTv.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_money:
                Intent i=new Intent(getActivity(),MyMoneyActivity.class);
                startActivity(i);
                break;
            case R.id.rl_invent:
                if (content == null) {
                    break;
                }
                Constants.uid=PreferencesUtils.getPreference(getActivity(),"userId","uid","");
                String url1=content.getShare_url();
                // The channel parameter needs a separator that fits the URL. A share_url of /s?x=1
                // gets & and ends as /s?x=1&cid= plus the channel id, while /s gets ? and ends as
                // /s?cid= plus the id.
                if(url1.indexOf("?")!=-1){
                    url1+="&";
                }else{
                    url1+="?";
                }
                // Copied to a final local because the anonymous listeners can capture only
                // effectively final variables.
                final String webUrl=url1;
                showVideoShareDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive passes true and negative false as the last wxShare argument.
                        // The URL is fixed when the dialog opens, but the title, description and
                        // picture are read from content at tap time.
                        wx.wxShare(api, webUrl+"cid="+Constants.channelID,content.getTitle(),content.getDesc(),content.getPic(),"这是一个游戏aaa",true);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, webUrl+"cid="+Constants.channelID,content.getTitle(),content.getDesc(),content.getPic(),"这是一个游戏aaa",false);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_collect:
                Intent icollect=new Intent(getActivity(),MyCollectActivity.class);
                startActivity(icollect);
                break;
            case R.id.rl_contact:
                // Checks for the QQ package first. If it is installed, an ACTION_VIEW intent with
                // the mqqwpa URI opens the chat, and any exception, such as no activity handling
                // the URI, is shown in a toast.
                if (Tools.isAppInstalled(getActivity(),"com.tencent.mobileqq")) {
                    try{
                        String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    }catch(Exception e){
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"请先安装QQ",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_share:
                if (content == null) {
                    break;
                }
                Constants.uid=PreferencesUtils.getPreference(getActivity(),"userId","uid","");
                // Same flow as the rl_invent case, with its own local names because all switch
                // cases share one scope.
                String url=content.getShare_url();
                if(url.indexOf("?")!=-1){
                    url+="&";
                }else{
                    url+="?";
                }
                final String webUrl1=url;
                showVideoShareDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, webUrl1+"cid="+Constants.channelID,content.getTitle(),content.getDesc(),content.getPic(),"这是一个游戏aaa",true);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, webUrl1+"cid="+Constants.channelID,content.getTitle(),content.getDesc(),content.getPic(),"这是一个游戏aaa",false);
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
    /**
     * Same dialog set-up as in HomeFragment: empty labels, closable by a back press or an outside
     * tap, then shown and returned.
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

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires both on hiding and on showing, so each switch to or from this tab sends a new user
        // request.
        super.onHiddenChanged(hidden);
        initData();
    }
}
