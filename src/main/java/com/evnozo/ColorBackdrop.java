/*
 * Builds a backdrop for the focus group. A 1×1 opaque red bitmap sits on a sprite scaled to 1080
 * by 1080 at depth 200, with white text placed at the vertical centre on the left. A unit-scale
 * Container holds the sprite and is added to this group.
 */
package com.evnozo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;

import com.evnozo.carousel.ExpandBase;

/**
 * 颜色背景设置
 */
public final class ColorBackdrop extends FocusGroup {
	private ExpandBase sprite;
	private Container layer;

	/**
	 * The layer is created empty here and is filled only when create runs.
	 */
	public ColorBackdrop() {
		layer = new Container();
	}

	@Override
	public void create() {
		int color = Color.argb(255, 255, 0, 0);

		// A single pixel is enough because eraseColor fills it and the sprite's scale sets the
		// drawn size.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);

		sprite = new ExpandBase();
		sprite.setScaleX(1080f);
		sprite.setScaleY(1080f);
		sprite.setDepth(200);

		sprite.setTextColor(Color.WHITE);
		sprite.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		sprite.setBitmap(bitmap);

		layer.setScaleX(1.0f);
		layer.setScaleY(1.0f);
		layer.addChild(sprite);

		addChild(layer);
	}

}
