package com.daltalin.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab of MainActivity.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Each tab fragment supplies its own label text.
     */
    public abstract String getLabel();
}
