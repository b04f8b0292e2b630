/*
 * Shows a list of courses in a RecyclerView, one row per Course, and opens a web view screen when
 * a row is tapped. The constructor computes a banner size from the display width once, and every
 * bind reuses that width and height for the row image. Each bind fills the row's title,
 * description, price and a subscriber count whose number is coloured. The count is read from the
 * list, which may be null, and setVideoList can swap the list at any time.
 */
package com.daltalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daltalin.R;
import com.daltalin.activity.VideoWebView;
import com.daltalin.bean.Course;
import com.daltalin.utils.DisplayUtils;

import java.util.ArrayList;

public class HomeCouserAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context mContext;
    /**
     * Banner width in pixels: display width less 20 dip, fixed when the adapter is built.
     */
    private final int wid;
    /**
     * Banner height in pixels, kept at a 351:130 width-to-height ratio.
     */
    private final int height;

    public HomeCouserAdapter(Context context, ArrayList<Course> courseAllList) {
        this.mContext = context;
        this.courseAllList = courseAllList;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay().getWidth() is read once, so a later change in display width is not
        // reflected in existing rows.
        wid = wm.getDefaultDisplay().getWidth() - DisplayUtils.convertDIP2PX(context, 20);
        // Integer division rounds down; with a 1080 px display and 20 dip worth 60 px, wid is 1020
        // and height is 1020*130/351 = 377.
        height = wid * 130 / 351;
    }

    /**
     * May be null; getItemCount treats null as an empty list.
     */
    private ArrayList<Course> courseAllList;
    //点击
    @Override
    public void onClick(View view) {
    }

    /**
     * 课程viewholder
     */
    public static class VPVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_photo)
        ImageView courseIv;
        @BindView(R.id.tv_praser)
        TextView praserTv;
        @BindView(R.id.tv_course_title)
        TextView titleTv;
        @BindView(R.id.tv_course_price)
        TextView priceTv;
        @BindView(R.id.tv_course_desc)
        TextView descTv;
        @BindView(R.id.ll_course_item)
        LinearLayout courseLL;


        public VPVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 创建viewholder
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params of its root come from
        // RecyclerView defaults rather than from the layout file.
        View item = View.inflate(parent.getContext(), R.layout.course_item, null);
        return new VPVH(item);

    }

    /**
     * 绑定viewholder
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is within 0..getItemCount()-1, so the list is non-null here.
        Course course = courseAllList.get(position);
        final VPVH headHolder = (VPVH) holder;
        // New params are built on every bind so each row image gets the computed banner size with
        // 12 dip side and 13 dip top and bottom margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wid, height);
        params.setMargins(DisplayUtils.convertDIP2PX(mContext, 12), DisplayUtils.convertDIP2PX(mContext, 13), DisplayUtils.convertDIP2PX(mContext, 12), DisplayUtils.convertDIP2PX(mContext, 13));
        params.addRule(RelativeLayout.END_OF);
        headHolder.courseIv.setLayoutParams(params);
        // The same default drawable serves as the placeholder while loading and as the fallback if
        // loading fails.
        Glide.with(mContext).load(course.getBanner()).error(mContext.getResources().getDrawable(R.mipmap.default_bg)).placeholder(mContext.getResources().getDrawable(R.mipmap.default_bg)).into(headHolder.courseIv);
        headHolder.descTv.setText(course.getInfo());
        // The price string is parsed as a float and cut toward zero, so "19.9" is shown as "¥
        // 19元"; a null or non-numeric price makes parseFloat throw.
        headHolder.priceTv.setText("¥ " + (int)Float.parseFloat(course.getPrice()) + "元");
        headHolder.titleTv.setText(course.getTitle());
        headHolder.praserTv.setText(course.getCount() + "人已开通");
        Spannable span = new SpannableString(headHolder.praserTv.getText());

        // Colours everything except the last four characters, the fixed suffix appended on the
        // line above, so only the count is highlighted.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF200")), 0, headHolder.praserTv.getText().length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headHolder.praserTv.setText(span);

        // The listener is set again on every bind and reads the list at click time using the
        // position captured at bind time.
        headHolder.courseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext,VideoWebView.class);
                i.putExtra("url",courseAllList.get(position).getUrl());
                i.putExtra("id",courseAllList.get(position).getId());
                i.putExtra("title",courseAllList.get(position).getTitle());
                i.putExtra("imgUrl",courseAllList.get(position).getShare_icon());
                i.putExtra("desc",courseAllList.get(position).getShare_des());
                i.putExtra("type",2);
                i.putExtra("flag",1);
                mContext.startActivity(i);
            }
        });
    }

    /**
     * 返回itemcount
     */
    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (courseAllList == null || courseAllList.size() <= 0) {
            return 0;
        } else {
            return courseAllList.size();
        }
    }

    /**
     * Only replaces the list reference; rows are redrawn once the caller notifies the adapter of
     * the change.
     */
    public void setVideoList(ArrayList<Course> courseAllList) {
        this.courseAllList = courseAllList;
    }
}
