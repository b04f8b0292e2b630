package com.daltalin.bean;

/**
 * One tab of the bottom bar: its icon selector, its label and the fragment class it shows.
 */
public class MainBottomViewBean {
    private int iconSelector;
    private String label;
    /**
     * Holds the fragment's class, not an instance, so no fragment exists until something creates
     * one from it.
     */
    private Class<?> obj;

    public MainBottomViewBean(int iconSelector, String label, Class<?> fragmentClass) {
        this.iconSelector = iconSelector;
        this.label = label;
        this.obj = fragmentClass;
    }

    public int getIconSelector() {
        return iconSelector;
    }

    public String getLabel() {
        return label;
    }

    public Class<?> getObj() {
        return obj;
    }
}
