/*
 * Describes one main-screen title entry: a target string, a display name, top and bottom image
 * names, and visibility, priority and level values. Each constructor fills a different subset,
 * whatever it leaves unset keeps its field default, and the two textures stay null until their
 * setters are called.
 */
package com.selnolia.ui.appinfo;

import com.evnozo.kernel.TextureInfo;

import java.io.Serializable;

public class MainTitleInfo implements Serializable {

    private String target = "";
    private String name = "";
    private String topImg = "";
    private String bottomImg = "";
    private boolean visible = false;
    private int priority = -1;
    private int level = -1;
    private TextureInfo topDrawable;
    private TextureInfo bottomDrawable;

    /**
     * Leaves priority and level at -1.
     */
    public MainTitleInfo(String target, String name, String topImg, String bottomImg, boolean visible) {
        super();
        this.target = target;
        this.name = name;
        this.topImg = topImg;
        this.bottomImg = bottomImg;
    }

    /**
     * Leaves topImg and bottomImg as empty strings, so getTopImg and getBottomImg return "" for
     * entries built this way.
     */
    public MainTitleInfo(String target, String name, boolean visible, int priority, int level) {
        super();
        this.target = target;
        this.name = name;
        this.visible = visible;
        this.priority = priority;
        this.level = level;
    }

    public String getTarget() {
        return target;
    }

    public void setTopDrawable(TextureInfo topDrawable) {
        this.topDrawable = topDrawable;
    }

    public String getName() {
        return name;
    }

    public void setBottomDrawable(TextureInfo bottomDrawable) {
        this.bottomDrawable = bottomDrawable;
    }

    public String getTopImg() {
        return topImg;
    }

    public String getBottomImg() {
        return bottomImg;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return level;
    }

    public TextureInfo getTopDrawable() {
        return topDrawable;
    }

    public TextureInfo getBottomDrawable() {
        return bottomDrawable;
    }

    /**
     * Lists only target, name and the two image names; visibility, priority, level and the
     * textures are not shown.
     */
    @Override
    public String toString() {
        return "MainTitleInfo [target=" + target + ", name=" + name + ", topImg=" + topImg + ", bottomImg=" + bottomImg + "]";
    }

}
