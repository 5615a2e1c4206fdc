/*
 * Produces the grid icon bitmap for an AppInfo. loadIcon tries a bundled drawable for the item's
 * subtitle, then a cached focus image for an enabled item with an action, and otherwise draws the
 * app's icon or the generic app_icon scaled onto a new w x h bitmap. It marks the result with
 * setOrder, 0 for a bitmap used as is and 1 for a composed one, which AppListAdapter.bindItemView
 * reads to pick a tile layout.
 */
package com.selnolia.ui.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.selnolia.ui.R;
import com.selnolia.ui.tool.AppIconLoader;
import com.selnolia.ui.tool.AppManager;

public class IconRenderer {
    public static void loadIcon(Context context, AppInfo item, int w, int h){
        // a bundled drawable for this package, or -1
        int iconID = AppIconLoader.getIconResId(item.getSubtitle());
        if(iconID!=-1){
            item.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconID));
            item.setOrder(0);
        }else {
            boolean useGenericIcon = false;
            if (item.isEnabled() && item.getAction() != null) {
                Bitmap bigIcon = AppIconLoader.loadCachedBitmap(item.getAction().getFocusIcon(), context, "/zidoopic/");
                if (bigIcon != null) {
                    item.setLargeIcon(bigIcon);
                    item.setOrder(0);
                    return;
                }
                // An enabled item with an action but no cached image falls back to the generic
                // drawable, not to the installed app's icon.
                useGenericIcon = true;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Bitmap icon = null;
            if (useGenericIcon) {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            } else {
                icon = AppManager.getAppIcon(item.getSubtitle());
                if (icon == null) {
                    icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                }
            }
            // scale the icon around its centre to fill w x h
            Matrix m = new Matrix();
            Canvas g = new Canvas(bitmap);
            g.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            // Centre to origin, stretch, then back to the target centre: for a 100x50 icon with
            // w=200 and h=100, the corner (0,0) goes to (-50,-25), then (-100,-50), then (0,0),
            // and (100,50) ends at (200,100). Each axis is scaled on its own, so the aspect ratio
            // is not kept.
            m.setTranslate(-icon.getWidth() / 2, -icon.getHeight() / 2);
            m.postScale(w * 1.0f / icon.getWidth(), h * 1.0f / icon.getHeight());
            m.postTranslate(w / 2, h / 2);
            g.drawBitmap(icon, m, p);
            // The source is recycled once drawn; only the composed bitmap is kept on the item.
            icon.recycle();
            item.setLargeIcon(bitmap);
            item.setOrder(1);
        }
    }

    /**
     * Same composition as the fallback path of loadIcon, but always from the app icon or the
     * generic drawable, stored with setBigIcon and leaving the order untouched.
     */
    public static void renderIcon(Context context, AppInfo item, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Bitmap icon = AppManager.getAppIcon(item.getSubtitle());
        if (icon == null) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        }
        Matrix m = new Matrix();
        Canvas g = new Canvas(bitmap);
        g.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        m.setTranslate(-icon.getWidth() / 2, -icon.getHeight() / 2);
        m.postScale(w * 1.0f / icon.getWidth(), h * 1.0f / icon.getHeight());
        m.postTranslate(w / 2, h / 2);
        g.drawBitmap(icon, m, p);
        icon.recycle();
        item.setBigIcon(bitmap);
    }

}
