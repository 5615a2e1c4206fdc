/*
 * Describes one launcher tile: text, icon bitmaps and textures, position and ordering values, a
 * linked SoftInfo, and flags, set and read through accessors. The only logic is getDefaultIcon,
 * which lazily picks a texture from a class-wide rotation of six theme textures held in the static
 * fields, so successive items receive different default icons. The rotation list is filled on
 * first use through Engine.textureFactory, so that factory must be ready before the first
 * getDefaultIcon call. Static fields are not serialized with an instance.
 */
package com.selnolia.ui.appinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evnozo.Engine;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfo implements Serializable {

    /**
     * Shared by every instance and filled by nextThemeIcon only while themeCount is 0, so setting
     * themeCount back to 0 forces the textures to be reloaded on the next request.
     */
    public static ArrayList themeIcons = new ArrayList();// rotation theme applications icon
    public static int themeCount = 0;// rotation theme applications icon size
    /**
     * Starts at -1 so the first increment in nextThemeIcon yields index 0.
     */
    public static int themeIndex = -1;// rotation theme applications icon index

    private String name = "";
    private String subtitle = "";
    private String description = "";
    private Bitmap icon = null;
    private TextureInfo placeholderIcon = null;
    private TextureInfo focusIcon = null;
    private TextureInfo defaultIcon = null;
    private int position = 0;
    private TextureInfo pressIcon = null;
    private Drawable drawable = null;
    private int rank = -1;
    private boolean selected = false;
    /**
     * Defaults to "all", the same class type AppUsageDao writes for newly recorded packages.
     */
    private String classType = "all";
    private long clickTime = 0;
    private boolean checked = false;
    private int index = -1;
    private SoftInfo action = null;
    private boolean enabled = false;
    private Bitmap largeIcon = null;
    private Bitmap bigIcon = null;
    private int order = -1;
    private boolean hidden = false;

    public AppInfo() {
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAction(SoftInfo action) {
        this.action = action;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setFocusIcon(TextureInfo focusIcon) {
        this.focusIcon = focusIcon;
    }

    public int getOrder() {
        return order;
    }

    public void setBigIcon(Bitmap bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPressIcon(TextureInfo pressIcon) {
        this.pressIcon = pressIcon;
    }

    public String getClassType() {
        return classType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TextureInfo getFocusIcon() {
        return focusIcon;
    }

    public TextureInfo getPressIcon() {
        return pressIcon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public SoftInfo getAction() {
        return action;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Caches the rotated texture in defaultIcon, so repeated calls on the same item return the
     * same texture and do not advance the shared rotation; only the first call per item uses up a
     * slot. Example: three fresh items asking in turn get indices 0, 1 and 2.
     */
    public TextureInfo getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = nextThemeIcon();
        }
        return defaultIcon;
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getBigIcon() {
        return bigIcon;
    }

    /**
     * All instances share the one index, so the texture an item receives depends on how many items
     * asked before it; the seventh request overall lands on index 0 again.
     */
    private TextureInfo nextThemeIcon() {
        if (themeCount == 0) {
            // Clearing the list and index first keeps a reload from appending a second set of
            // textures or continuing from an old index.
            themeIcons.clear();
            themeIndex = -1;
            TextureInfo theme0 = Engine.textureFactory.loadTexture(R.drawable.app_icon_theme_0);
            TextureInfo theme1 = Engine.textureFactory.loadTexture(R.drawable.app_icon_theme_1);
            TextureInfo theme2 = Engine.textureFactory.loadTexture(R.drawable.app_icon_theme_2);
            TextureInfo theme3 = Engine.textureFactory.loadTexture(R.drawable.app_icon_theme_3);
            TextureInfo theme4 = Engine.textureFactory.loadTexture(R.drawable.app_icon_theme_4);
            TextureInfo theme5 = Engine.textureFactory.loadTexture(R.drawable.app_icon_theme_5);
            themeIcons.add(theme0);
            themeIcons.add(theme1);
            themeIcons.add(theme2);
            themeIcons.add(theme3);
            themeIcons.add(theme4);
            themeIcons.add(theme5);
            // Six textures are added, so the count is 6.
            themeCount = themeIcons.size();
        }
        // cycle through the theme icons
        themeIndex++;
        // With six entries the index runs 0 to 5 and then wraps to 0. Index 3 holds the theme_3
        // texture.
        if (themeIndex >= themeCount) {
            themeIndex = 0;
        }
        return (TextureInfo) themeIcons.get(themeIndex);
    }

}
