/*
 * Holds one page of items: its page index plus a map and a list, both returned live so callers
 * fill them directly.
 */
package com.selnolia.ui.appinfo;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Silences Android lint's suggestion to replace the HashMap with a SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class SoftGroup implements Serializable {

    private int pageIndex = 0;
    private HashMap itemMap = new HashMap();
    private ArrayList itemList = new ArrayList();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public HashMap getItemMap() {
        return itemMap;
    }

    public ArrayList getItemList() {
        return itemList;
    }

}
