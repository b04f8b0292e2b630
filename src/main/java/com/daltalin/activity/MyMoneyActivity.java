/*
 * Shows the user's income records fetched from the server. onCreate only builds the views and an
 * adapter over an empty list. onResume follows onCreate, so initData runs on first show and again
 * on every return; its GET reply comes back on the main thread through OkhttpManage, is read as a
 * JSON array of IncomeItemBean and handed to that adapter. The token is read once at creation and
 * used by every later request.
 */
package com.daltalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltalin.R;
import com.daltalin.adapter.DetailAdapter;
import com.daltalin.bean.IncomeItemBean;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.json.Callback;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.LogUtil;
import com.daltalin.utils.PreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The user's income records, loaded on every resume.
 */
public class MyMoneyActivity extends Activity {

    private DetailAdapter adapter;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        // An absent token gives the empty default, so the request still goes out, with an empty
        // token parameter.
        token = PreferencesUtils.getPreference(this, "Token", "token", "");
        ((TextView) findViewById(R.id.tv_title1)).setText("我的收益");
        TextView backTv = (TextView) findViewById(R.id.tv_back);
        backTv.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setVisibility(View.GONE);
        XRecyclerView mXRecyclerView = (XRecyclerView) findViewById(R.id.xr_money);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both pull gestures are turned off, so the list changes only through the request made in
        // onResume.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setPullRefreshEnabled(false);
        adapter = new DetailAdapter(this, new ArrayList<IncomeItemBean>());
        mXRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        // The empty tag is only copied into the reply objects; nothing here reads it.
        OkhttpManage.getInstance().get("https://oauth.course-app.example/user/income?token=" + token, "", new Callback() {
            @Override
            public void onSuccess(OkhttpSuccess success) {
                try {
                    // Parsing into a JSONArray first means a reply that is not an array ends in
                    // the catch below and never reaches Gson.
                    JSONArray o = new JSONArray(success.getStringJson());
                    ArrayList<IncomeItemBean> list = new Gson().fromJson(o.toString(),
                            new TypeToken<ArrayList<IncomeItemBean>>() {
                            }.getType());
                    // The list is replaced and then every row is redrawn; a failed parse leaves
                    // the rows of the last success on screen.
                    adapter.setDetailList(list);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(OkhttpFailure failure) {
                // A failed request is only logged, so the earlier rows stay as they were.
                LogUtil.d("MyMoneyActivity", "onFailed--------income");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
