/*
 * Loads course pages from a POST endpoint and shows them in a pull-to-refresh list whose contents
 * live in courseAllList. Every load goes through initData, and its callback reads the shared page,
 * isLoadMore and isLoadAd fields that onRefresh or onLoadMore set just before. A refresh replaces
 * the list and builds a new adapter, while a load-more appends and notifies the existing one. The
 * first refresh that returns courses also adds the slide banner as a list header. Each successful
 * response refreshes the share fields that the share button's dialog passes to WxUtils.
 * initXRecycleView must have run before any load, because every callback path uses mXRecyclerView.
 */
package com.daltalin.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltalin.R;
import com.daltalin.adapter.HomeCouserAdapter;
import com.daltalin.application.MyApplication;
import com.daltalin.bean.Course;
import com.daltalin.bean.HomeCourse;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.constant.Constants;
import com.daltalin.dialog.NormalDialog;
import com.daltalin.json.Callback;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.LogUtil;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Home tab: a paged course list in an XRecyclerView, with a banner header and a WeChat share
 * button. onResume and pull-to-refresh reload from page 1, and load-more adds the next page.
 */
public class HomeFragment extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener, IWXAPIEventHandler {

    /**
     * Page number sent to the server as "p". It starts at 1, is reset to 1 by onRefresh and
     * increased by onLoadMore, which a failed load-more takes back.
     */
    private int page=1;
    /**
     * Holds the courses of the most recent response only; it is replaced on every successful parse
     * and then copied into courseAllList.
     */
    private ArrayList<Course> courseList=new ArrayList<>();
    /**
     * Holds every course shown so far and is the list the adapter is given. It is cleared only
     * when a refresh returns at least one course, so an empty refresh leaves the old items in
     * place.
     */
    private ArrayList<Course> courseAllList=new ArrayList<>();
    private XRecyclerView mXRecyclerView;
    private HomeCouserAdapter adapter;
    /**
     * True while the pending request came from onLoadMore. It decides between append and replace
     * on success, and whether a failure rolls page back.
     */
    private boolean isLoadMore=false;
    /**
     * Set by setBanner. Once it is true, later refreshes keep the first banner header instead of
     * adding another.
     */
    private boolean isLoadAd=false;
    private IWXAPI api;
    private WxUtils wx;
    /**
     * Copied from each successful response and read only when a share dialog button is pressed, so
     * a share uses the values of the latest page loaded.
     */
    private String desc,icon,shareUrl,shareTitle;
    private TextView titleTv;
    private ImageView shareIv;
    private String[] banner;
    /**
     * Root view kept across onCreateView calls so that the list, adapter and banner survive the
     * view being requested again.
     */
    private View layout;
    private Banner mBanner;
    @Override
    public String getLabel() {
        return null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container != null) {

            // Only the first call inflates and wires the views; later calls hand back the same
            // tree.
            if (layout == null) {
                //创建View,配置View
                layout = inflater.inflate(R.layout.fragment_home, container, false);
                initXRecycleView(layout);
                initView(layout);
            } else {
                //缓存的View已经与之前的ParentantView有关联，需要先移除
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared IWXAPI from the application is given the activity's intent, with this
        // fragment as handler; onReq and onResp do nothing with what it delivers.
        api= MyApplication.api;
        api.handleIntent(getActivity().getIntent(),this);
        wx=WxUtils.getInstance(getActivity());
    }

    private void initData() {
        // Sends the current page as text, so page 3 gives p=3. The result arrives in the callback,
        // so page and isLoadMore must be set before this is called.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("p", page+"");
        OkhttpManage.getInstance().post("https://oauth.course-app.example/course/index", "", params, new
                Callback() {
                    @Override
                    public void onSuccess(OkhttpSuccess success) {
                        // An answer that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        String jsonStr = success.getStringJson();
                        JSONObject jsonObject=null;
                        try {
                            jsonObject= new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON ends the spinners as a failed request does.
                            onFailure(null);
                        }
                        if (jsonObject!=null) {
                            HomeCourse info = new Gson().fromJson(jsonObject.toString(),
                                    HomeCourse.class);
                            courseList=info.getData();
                            desc=info.getShare_desc();
                            icon=info.getShare_icon();
                            shareTitle=info.getShare_title();
                            shareUrl=info.getShare_url();
                            banner=info.getSlide();
                            // An empty page ends paging and the spinners without changing what is
                            // shown.
                            if (courseList.size() == 0) {
                                LogUtil.d("onCreateView", "photoList.size() == 0");
                                mXRecyclerView.setLoadingMoreEnabled(false);
                                stopReFresh();
                            } else {
                                // On a refresh the old items are dropped just before the new ones
                                // are added, while a load-more keeps them. For example, with 10
                                // shown and a load-more returning 10 more, the list holds 20.
                                if (!isLoadMore&&courseAllList!=null&&courseAllList.size()>0) {
                                    courseAllList.clear();

                                }
                                if (courseList!=null&&courseList.size()>0) {
                                    courseAllList.addAll(courseList);
                                }
                                LogUtil.d("onCreateView", "isLoadMore=" + isLoadMore);
                                // A load-more keeps the current adapter and redraws it. A refresh
                                // builds a new adapter over courseAllList, which replaces the
                                // empty one set in initXRecycleView.
                                if (isLoadMore) {
                                    adapter.setVideoList(courseAllList);
                                    adapter.notifyDataSetChanged();
                                    LogUtil.d("onCreateView", "isLoadMore--true");
                                } else {
                                    if (!isLoadAd) {
                                        setBanner(banner);
                                    }
                                    adapter = new HomeCouserAdapter(getActivity(), courseAllList);
                                    mXRecyclerView.setAdapter(adapter);
                                    LogUtil.d("onCreateView", "" + courseList.size());
                                }
                                // For example, with totalPages 3 and page 3, load-more is
                                // disabled; the next onRefresh turns it back on.
                                if (page>=info.getTotalPages()) {
                                    mXRecyclerView.setLoadingMoreEnabled(false);
                                }
                                stopReFresh();
                            }
                        }
                    }

                    @Override
                    public void onFailure(OkhttpFailure failure) {
                        // On failure the spinners still have to be stopped, and a failed
                        // load-more takes the page back, so the next attempt asks for it again.
                        LogUtil.d("onCreateView", "onFailed--------getPhotoData");
                        // A refresh always asks for page 1, so only a load-more has a page to
                        // undo. For example, a failed page 4 goes back to 3.
                        if (isLoadMore) {
                            page--;
                        }
                        stopReFresh();
                    }
                });

    }



    /**
     * Both calls are made because one stop path serves both a refresh and a load-more, and nothing
     * records which of them started.
     */
    private void stopReFresh() {
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
    }


    private void initView(View layout) {
        titleTv= (TextView) layout.findViewById(R.id.tv_title1);
        titleTv.setText("撩妹神器");
        shareIv= (ImageView) layout.findViewById(R.id.iv_share);
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is re-read from preferences into the shared static Constants.uid
                // before the dialog opens.
                Constants.uid=PreferencesUtils.getPreference(getActivity(),"userId","uid","");
                showVideoShareDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons share the same content and differ only in the last wxShare
                        // argument, which is true here and false for the other button. The channel
                        // id is appended to shareUrl as a further query parameter.
                        wx.wxShare(api, shareUrl+"&cid="+Constants.channelID,shareTitle,desc,icon,"这是一个游戏aaa",true);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wx.wxShare(api, shareUrl+"&cid="+Constants.channelID,shareTitle,desc,icon,"这是一个游戏aaa",false);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void initXRecycleView(View layout) {
        // The layout manager, spinner styles, item spacing and this fragment as loading listener
        // are all set before the first load reaches the list.
        mXRecyclerView = (XRecyclerView) layout.findViewById(R.id.xr_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mXRecyclerView.setLoadingListener(this);
        // Starts with a null course list, so the list has an adapter before any response arrives.
        adapter=new HomeCouserAdapter(getActivity(),null);
        mXRecyclerView.setAdapter(adapter);
    }
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }
    }
    /**
     * Copies the slide URLs into a list and inflates a banner layout as a list header. The banner
     * then auto-plays every 5000 ms, with GlideImageLoader drawing each slide.
     */
    private void setBanner(String[] images) {
        ArrayList<String> bannerList = new ArrayList<>();
        for (int i = 0; i <images.length; i++) {
            bannerList.add(images[i]);
        }
        View inflate = View.inflate(getActivity(), R.layout.banner_ad, null);
        mXRecyclerView.addHeaderView(inflate);
        mBanner= (Banner) inflate.findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerStyle(1);
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        mBanner.setImages(bannerList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(7);
        mBanner.start();
        // Marked after the header has been added, so later refreshes skip adding it.
        isLoadAd=true;
    }
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // The flags and page are reset before initData, because its callback reads them. Load-more
        // is re-enabled in case the last page had switched it off.
        isLoadMore=false;
        mXRecyclerView.setLoadingMoreEnabled(true);
        page=1;
        initData();
    }

    @Override
    public void onLoadMore() {
        isLoadMore=true;
        // The page is advanced before the request so that it asks for the next page; onFailure
        // takes it back.
        page++;
        initData();
    }
    public class GlideImageLoader extends ImageLoader {


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

                    // The banner calls this for each slide with the URL from its image list, and
                    // Glide loads it with centerCrop to fill the view.
                    Glide.with(context).load(path).centerCrop().into(imageView);
        }
    }
    /**
     * Builds the share dialog with empty button labels and lets a back press or an outside tap
     * close it. It then shows the dialog and returns it, and both callers ignore the return value.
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
    public void onResume() {
        // Runs after onCreateView in the fragment lifecycle, so the list exists when the refresh's
        // callback uses it.
        super.onResume();
        // Reloads on every resume from page 1, as a refresh does.
        onRefresh();
    }
}
