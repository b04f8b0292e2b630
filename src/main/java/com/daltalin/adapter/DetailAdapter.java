/*
 * Shows income records in a RecyclerView, each row with its time, description and an amount in
 * yuan. Amounts above zero are shown in red with a plus sign, and all others in black as written.
 * setDetailList swaps the backing list without telling the view.
 */
package com.daltalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltalin.R;
import com.daltalin.bean.IncomeItemBean;

import java.util.ArrayList;

public class DetailAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context mContext;
    private ArrayList<IncomeItemBean> detailList;

    public DetailAdapter(Context mContext, ArrayList<IncomeItemBean> detailList) {
        this.mContext = mContext;
        this.detailList = detailList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout attributes from the XML are not applied.
        View itemView = View.inflate(parent.getContext(), R.layout.income_item, null);
        return new VPVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IncomeItemBean income = detailList.get(position);

        VPVH headHolder = (VPVH) holder;
        headHolder.timeTv.setText(income.getCtime());
        headHolder.descTv.setText(income.getDescription());
        // The amount is parsed only to test its sign, while the text itself is what gets shown;
        // e.g. 5.50 shows a red +5.50元. A null or non-numeric amount throws here.
        if (Float.parseFloat(income.getMoney())> 0) {
            headHolder.moneyTv.setTextColor(Color.parseColor("#FF302F"));
            headHolder.moneyTv.setText("+" + income.getMoney() + "元");
        }else {
            headHolder.moneyTv.setTextColor(Color.parseColor("#000000"));
            // Zero or negative amounts show in black as they are, since the text carries its own
            // sign: "-3" shows "-3元" and "0" shows "0元".
            headHolder.moneyTv.setText(income.getMoney() + "元");
        }


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return detailList != null && detailList.size() > 0 ? detailList.size() : 0;
    }

    @Override
    public void onClick(View view) {
    }

    public static class VPVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView timeTv;
        @BindView(R.id.tv_desc)
        TextView descTv;
        @BindView(R.id.tv_money)
        TextView moneyTv;

        public VPVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setDetailList(ArrayList<IncomeItemBean> detailList) {
        // Only the reference changes; call a notify method afterwards for the rows to update.
        this.detailList = detailList;
    }

}
