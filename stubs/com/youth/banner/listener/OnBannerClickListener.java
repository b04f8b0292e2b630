// Stand-in for the youth Banner's click listener (com.youth.banner.listener).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
