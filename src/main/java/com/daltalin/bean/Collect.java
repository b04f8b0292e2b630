/*
 * Holds a list of CollectBean entries, exposed through a getter and setter.
 */
package com.daltalin.bean;

import java.util.ArrayList;

public class Collect {
    private ArrayList<CollectBean> list;

    public ArrayList<CollectBean> getList() {
        return list;
    }

    public void setList(ArrayList<CollectBean> list) {
        this.list = list;
    }
}
