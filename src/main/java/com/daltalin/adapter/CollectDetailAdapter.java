/*
 * Shows a list of CollectBean entries in a RecyclerView, each row with its title and ctime. Rows
 * use VPVH, whose views ButterKnife attaches. Tapping a row opens DetailActivity with that entry's
 * id and share fields and flag 1. setCollectDetailList swaps the list without telling the view.
 */
package com.daltalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltalin.R;
import com.daltalin.activity.DetailActivity;
import com.daltalin.bean.CollectBean;

import java.util.ArrayList;

public class CollectDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context mContext;
    private ArrayList<CollectBean> collectList;

    public CollectDetailAdapter(Context mContext, ArrayList<CollectBean> collectList) {
        this.mContext = mContext;
        this.collectList = collectList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout attributes from the XML are not applied.
        View itemView = View.inflate(parent.getContext(), R.layout.collect_item, null);
        return new VPVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CollectBean bean = collectList.get(position);

        VPVH headHolder = (VPVH) holder;
        headHolder.titleTv.setText(bean.getTitle());
        headHolder.timeTv.setText(bean.getCtime());
        // A new listener is set on each bind, replacing the one from the row's earlier position.
        headHolder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, DetailActivity.class);
                // Reads the list again at tap time with the position captured at bind, so it uses
                // whatever list is current then.
                i.putExtra("pid",collectList.get(position).getId());
                i.putExtra("desc",collectList.get(position).getShare_desc());
                i.putExtra("icon",collectList.get(position).getShare_icon());
                i.putExtra("shareTitle",collectList.get(position).getShare_title());
                i.putExtra("shareUrl",collectList.get(position).getShare_url());
                i.putExtra("flag",1);
                mContext.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return collectList != null && collectList.size() > 0 ? collectList.size() : 0;
    }

    @Override
    public void onClick(View view) {
    }

    public static class VPVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView titleTv;
        @BindView(R.id.tv_time)
        TextView timeTv;
        @BindView(R.id.rl_collect_item)
        RelativeLayout itemRl;


        public VPVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setCollectDetailList(ArrayList<CollectBean> collectList) {
        // Replaces the reference only; the caller must notify the adapter for the rows to update.
        this.collectList = collectList;
    }

}
