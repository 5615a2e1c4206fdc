/*
 * Serializable value holder for one piece of software: package name, display name, numeric id,
 * focus and unfocus icon strings, an action string, a page and position, a description and several
 * typed arrays. Setters store the given reference, arrays included, so later changes to a passed
 * array show through; only some fields have getters.
 */
package com.selnolia.ui.appinfo;

import java.io.Serializable;

public class SoftInfo implements Serializable{
    /**
     * Text fields such as pName, name, action and description start as empty strings, while the
     * icon strings, extra info and every array start as null.
     */
    private String pName = "";
    private String name = "";
    private String  unfocusIcon = null;
    /**
     * softId stays 0 when never set.
     */
    private int softId = 0;
    private String  focusIcon = null;
    private String action = "";
    private String[] titles = null;
    private String[] subtitles = null;
    private String[] iconPaths = null;
    private int[] intValues = null;
    private String[] keys = null;
    private boolean[] flags = null;
    private String[] labels = null;
    private double[] doubleValues = null ;
    private String[] texts = null ;
    private float[] floatValues = null;
    private String extraInfo = null ;
    private int position = 0 ;
    private int page = 0 ;
    private String description = "";
    public String getPName() {
        return pName;
    }
    public void setSoftId(int softID) {
        this.softId = softID;
    }
    public void setPName(String pName) {
        this.pName = pName;
    }
    public void setDoubleValues(double[] values) {
        this.doubleValues = values;
    }
    public void setFloatValues(float[] values) {
        this.floatValues = values;
    }
    public void setIntValues(int[] values) {
        this.intValues = values;
    }
    public void setTitles(String[] titles) {
        this.titles = titles;
    }
    public void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    public String getName() {
        return name;
    }
    public void setPosition(int position) {
        this.position = position ;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setSubtitles(String[] subtitles) {
        this.subtitles = subtitles;
    }
    public int getSoftId() {
        return softId;
    }
    public void setPage(int page) {
        this.page = page ;
    }
    public void setFocusIcon(String icon) {
        this.focusIcon = icon;
    }
    public void setIconPaths(String[] iconPaths) {
        this.iconPaths = iconPaths;
    }

    /**
     * Returns null until setFocusIcon is called.
     */
    public String getFocusIcon() {
        return focusIcon;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public void setKeys(String[] keys) {
        this.keys = keys;
    }
    public String getAction() {
        return action;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo ;
    }
    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public int getPage() {
        return page;
    }
    public void setDescription(String des) {
        this.description = des ;
    }
    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reports only pName, name, both icon strings, softId and action; the arrays, page, position,
     * extra info and description are left out.
     */
    @Override
    public String toString() {
        return "BoWebSoftInfo [pName=" + pName + ", name=" + name + ", unfocus_icon=" + unfocusIcon + ", softID=" + softId
                + ", focus_icon=" + focusIcon + ", action=" + action + "]";
    }
}
