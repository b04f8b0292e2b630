/*
 * Lists the user's favourites in an XRecyclerView. onCreate sets up the header and the list, with
 * an adapter over an empty list. Each onResume then posts the page number to the favourites
 * endpoint, maps the JSON array reply to CollectBean objects and hands the new list to the
 * adapter. Pull refresh and load more are both switched off and their listener methods are empty,
 * so coming back to the screen is what reloads it.
 */
package com.daltalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltalin.R;
import com.daltalin.adapter.CollectDetailAdapter;
import com.daltalin.bean.CollectBean;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.json.Callback;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.LogUtil;
import com.daltalin.utils.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyCollectActivity extends Activity implements XRecyclerView.LoadingListener {

    private TextView titleTV;
    private TextView backTv;
    private ImageView shareIv;
    private CollectDetailAdapter adapter;
    private ArrayList<CollectBean> collectList = new ArrayList<>();
    private XRecyclerView mXRecyclerView;
    private String token;
    /**
     * Sent as the "page" form value; nothing here changes it, so every request asks for page 1.
     */
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        token = PreferencesUtils.getPreference(this, "Token", "token", "");
        initView();
        initXRecyclerView();
    }

    /**
     * Posts page as form data. A reply that parses as a JSON array replaces collectList as a whole
     * and redraws the adapter; a body that is not an array leaves the list as it was.
     */
    private void initData() {
        Map<String, String> m = new HashMap<String, String>();
        // Appending "" turns the int into its decimal text, e.g. 1 becomes "1".
        m.put("page", page + "");
        try {
            OkhttpManage.getInstance().post("https://api.example/user/myfav", "", m, new Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    String jsonStr = success.getStringJson();

                    JSONArray o = null;
                    try {
                        o = new JSONArray(jsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (o != null) {
                        Type type = new TypeToken<ArrayList<CollectBean>>() {
                        }.getType();

                        // collectList is reassigned rather than filled, so the adapter gets the
                        // new data only through setCollectDetailList.
                        collectList = new Gson().fromJson(o.toString(), type);
                        adapter.setCollectDetailList(collectList);
                        adapter.notifyDataSetChanged();
                        stopReFresh();
                    }
                }

                @Override
                public void onFailure(OkhttpFailure failure) {
                    LogUtil.d("onCreateView", "onFailed--------getPhotoData");
                    stopReFresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopReFresh() {
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.tv_title1);
        titleTV.setText("我的收藏");
        backTv = (TextView) findViewById(R.id.tv_back);
        backTv.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareIv = (ImageView) findViewById(R.id.iv_share);
        shareIv.setVisibility(View.GONE);
    }

    private void initXRecyclerView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xr_collect);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        // Pull refresh and load more are both off, so only initData fills the list.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingListener(this);

        // The adapter starts with the empty collectList and shows no rows until the first reply.
        adapter = new CollectDetailAdapter(this, collectList);
        mXRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * initData runs on every resume, including the first one after onCreate, so returning from
     * another screen reloads the favourites.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
