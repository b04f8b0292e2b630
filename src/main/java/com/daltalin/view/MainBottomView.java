package com.daltalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalin.MainActivity;
import com.daltalin.bean.MainBottomBean;
import com.daltalin.bean.MainBottomViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar of MainActivity: one tab for each of its mainBottomItems, the icon selector above
 * the label. A tap on a tab asks MainActivity to show that tab.
 */
public class MainBottomView extends LinearLayout {
    private List<MainBottomBean> tabs = new ArrayList<>();
    private int curIndex = 0;

    public MainBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be MainActivity itself; inflating this view under any other context
        // throws ClassCastException.
        final MainActivity activity = (MainActivity) context;
        // Tabs follow the order of mainBottomItems, and a tab's position there is the index passed
        // back on tap.
        for (int i = 0; i < activity.mainBottomItems.length; i++) {
            MainBottomViewBean item = activity.mainBottomItems[i];
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            MainBottomBean bean = new MainBottomBean();
            bean.setImageView(new ImageView(context));
            bean.getImageView().setImageResource(item.getIconSelector());
            bean.setTextView(new TextView(context));
            bean.getTextView().setText(item.getLabel());
            tab.addView(bean.getImageView());
            tab.addView(bean.getTextView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener changes no selection itself; selection is left to
                    // MainActivity.
                    activity.setCurTabToIndex(index);
                }
            });
            // Width 0 with weight 1 shares the bar equally, so four tabs take a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(bean);
        }
        // Starts with tab 0 selected so one tab is highlighted from the first draw.
        setCurTabSelect(curIndex);
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Marks the tab at index selected and the others not, so their selectors show which is current.
     */
    public void setCurTabSelect(int index) {
        // An index outside the range deselects every tab but is still stored as current.
        curIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).getImageView().setSelected(i == index);
            tabs.get(i).getTextView().setSelected(i == index);
        }
    }
}
