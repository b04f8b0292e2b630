// Stand-in for XRecyclerView's ProgressStyle (com.jcodecraeer.xrecyclerview), which no registry
// serves: the one spinner style the app names.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
