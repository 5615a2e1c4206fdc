/*
 * Carries a string key and integer code plus optional typed arrays, a Bundle, text and a label,
 * each exposed by a getter. The no-argument constructor leaves key null and code at -1; the
 * two-argument constructor sets only key and code.
 */
package com.selnolia.ui.appinfo;

import android.os.Bundle;

import java.io.Serializable;

public class ExtraPayload implements Serializable {

    private String key = null;
    private String[] strings = null;
    private String[] names = null;
    private String[] values = null;
    private int[] ints = null;
    private Bundle bundle = null;
    private String text = null;
    private String[] labels = null;
    private boolean[] flags = null;
    private String[] items = null;
    private double[] doubles = null;
    private String[] titles = null;
    private float[] floats = null;
    private String label = null;
    /**
     * -1 marks a payload built with the no-argument constructor.
     */
    private int code = -1;

    public ExtraPayload() {
        super();
    }

    public ExtraPayload(String key, int code) {
        super();
        this.key = key;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    /**
     * Array getters hand back the stored array itself, so a caller that writes into it changes
     * this payload's contents.
     */
    public String[] getStrings() {
        return strings;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getValues() {
        return values;
    }

    public int[] getInts() {
        return ints;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getText() {
        return text;
    }

    public String[] getLabels() {
        return labels;
    }

    public boolean[] getFlags() {
        return flags;
    }

    public String[] getItems() {
        return items;
    }

    public double[] getDoubles() {
        return doubles;
    }

    public String[] getTitles() {
        return titles;
    }

    public float[] getFloats() {
        return floats;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

}
