package com.evnozo.carousel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.TextureInfo;

/**
 * A text label. The text is drawn into a bitmap the size of the widget (sizeX by sizeY
 * pixels), placed inside the padding by gravity, and shown as a texture on a board over the body.
 * The bitmap is redrawn on the next update after a change, or at once by layout(). Built with
 * needBackground true it also has a background board drawn under the text.
 */
public class ExpandBase extends Actor {
	/**
	 * Drawn between the body and the text; null unless built with needBackground true.
	 */
	protected Board background = null;
	/**
	 * How subclasses fit layer textures: 1 fits them inside the widget keeping their aspect, 0
	 * leaves their scale alone.
	 */
	protected int fillMode = 0;

	// Pixels a running marquee moves per frame, and the gap, in text sizes, before it repeats.
	private static final float MARQUEE_STEP = 2.0f;
	private static final float MARQUEE_GAP = 2.0f;

	private Board textBoard;
	private TextureInfo textTexture = null;
	// Set by renderTexture: the caller owns that texture, so the next layout must not delete it.
	private boolean textureHandedOut = false;
	private boolean textDirty = true;

	private String text = "";
	private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private int gravity = Gravity.TOP | Gravity.LEFT;
	private int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
	private int maxLines = Integer.MAX_VALUE;
	private boolean wrapText = true;
	private boolean marquee = false;
	private boolean expanded = false;

	// A marquee line wider than the box scrolls while the widget is selected. marqueeWidth is the
	// line width plus the gap when it overflows, and 0 when it fits.
	private float marqueeWidth = 0;
	private float marqueeOffset = 0;

	public ExpandBase() {
		this(false);
	}

	public ExpandBase(boolean needBackground) {
		super();
		if (needBackground) {
			background = new Board(0);
			addChild(background);
		}
		textBoard = new Board(0);
		addChild(textBoard);
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		markTextDirty();
	}

	/**
	 * Sets the text from a string resource.
	 */
	public void setText(int resId) {
		setText(Engine.getInstance().getContext().getString(resId));
	}

	/**
	 * size is in pixels of the widget's bitmap.
	 */
	public void setTextSize(int size) {
		paint.setTextSize(size);
		markTextDirty();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		markTextDirty();
	}

	/**
	 * android.view.Gravity flags. FILL (as in -1) places the text at the top left.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
		markTextDirty();
	}

	/**
	 * Centres the text both ways, or puts it back at the top left.
	 */
	public void setCentered(boolean centered) {
		setGravity(centered ? Gravity.CENTER : Gravity.TOP | Gravity.LEFT);
	}

	/**
	 * Space in pixels between the widget's edges and the text, which is cut off at it.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
		markTextDirty();
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		markTextDirty();
	}

	/**
	 * Lines after the first maxLines are not drawn, unless the text is expanded.
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		markTextDirty();
	}

	/**
	 * Expanded text shows all its lines whatever setMaxLines says.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		markTextDirty();
	}

	/**
	 * Keeps the text on one line, cut off at the padding.
	 */
	public void setSingleLine(boolean singleLine) {
		setWrapText(!singleLine);
	}

	/**
	 * Whether text wider than the box breaks into lines (the default) or stays on one line.
	 */
	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
		markTextDirty();
	}

	/**
	 * Keeps the text on one line; a line wider than the box scrolls round while the widget is
	 * selected.
	 */
	public void setMarquee(boolean marquee) {
		this.marquee = marquee;
		markTextDirty();
	}

	/**
	 * A shadow behind the glyphs, as Paint.setShadowLayer; radius 0 removes it.
	 */
	public void setShadow(float radius, float dx, float dy, int color) {
		paint.setShadowLayer(radius, dx, dy, color);
		markTextDirty();
	}

	/**
	 * A glow round the glyphs in color (its alpha replaced by alpha, 0 to 255).
	 */
	public void setTextShadow(int color, int alpha) {
		setShadow(6.0f, 0.0f, 0.0f, (alpha << 24) | (color & 0x00FFFFFF));
	}

	/**
	 * Shows or hides the text board; the text is still laid out and rendered.
	 */
	public void setTextVisible(boolean visible) {
		textBoard.setVisible(visible);
		invalidate();
	}

	/**
	 * Moves the widget to z = depth pixels, keeping x and y.
	 */
	public void setDepth(int depth) {
		animatePositionAxes(0, 0, depth, false, false, true);
	}

	/**
	 * A new width changes the bitmap, so the text is laid out again.
	 */
	@Override
	public void setScaleX(float x) {
		super.setScaleX(x);
		this.textDirty = true;
	}

	@Override
	public void setScaleY(float y) {
		super.setScaleY(y);
		this.textDirty = true;
	}

	/**
	 * Draws the text into a new bitmap and uploads it as the text texture, now. The previous
	 * texture is deleted unless renderTexture handed it out. Needs the GL context, like any upload.
	 */
	public void layout() {
		this.textDirty = false;
		TextureInfo old = this.textTexture;
		this.textTexture = null;
		this.marqueeWidth = 0;
		if (this.text.length() > 0) {
			int width = Math.round(this.sizeX);
			int height = Math.round(this.sizeY);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawText(new Canvas(bitmap), width, height);
			this.textTexture = Engine.textureFactory.createTexture(bitmap);
		}
		if (old != null && !this.textureHandedOut) {
			Engine.textureFactory.deleteTexture(old);
		}
		this.textureHandedOut = false;
		this.textBoard.setTexture(this.textTexture);
		invalidate();
	}

	/**
	 * Returns the texture the last layout made, null for empty text. It now belongs to the
	 * caller: this widget never deletes it, so one widget can render many labels.
	 */
	public TextureInfo renderTexture() {
		this.textureHandedOut = true;
		return this.textTexture;
	}

	/**
	 * Advances a running marquee and redraws changed text before drawing.
	 */
	@Override
	public void update() {
		if (this.marqueeWidth > 0) {
			float offset = isSelected() ? (this.marqueeOffset + MARQUEE_STEP) % this.marqueeWidth : 0;
			if (offset != this.marqueeOffset) {
				this.marqueeOffset = offset;
				this.textDirty = true;
			}
		}
		if (this.visible && this.textDirty) {
			layout();
		}
		super.update();
	}

	private void markTextDirty() {
		this.textDirty = true;
		invalidate();
	}

	/**
	 * Lays the text out inside the padding box: one line, or wrapped to the box width with
	 * at most maxLines lines, aligned and placed by gravity, and cut off at the box.
	 */
	private void drawText(Canvas canvas, int width, int height) {
		Rect box = new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
		boolean oneLine = marquee || !wrapText;
		String shown = oneLine ? text.replace('\n', ' ') : text;
		int lineWidth = (int) Math.ceil(paint.measureText(shown));

		Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
		int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		if (horizontal == Gravity.CENTER_HORIZONTAL) {
			alignment = Layout.Alignment.ALIGN_CENTER;
		} else if (horizontal == Gravity.RIGHT) {
			alignment = Layout.Alignment.ALIGN_OPPOSITE;
		}
		int blockWidth = oneLine ? lineWidth : box.width();
		StaticLayout layout = new StaticLayout(shown, paint, blockWidth, alignment, 1.0f, 0.0f, false);
		int lines = expanded ? layout.getLineCount() : Math.min(layout.getLineCount(), maxLines);
		int blockHeight = layout.getLineBottom(lines - 1);

		Rect place = new Rect();
		Gravity.apply(gravity, blockWidth, blockHeight, box, place);
		int x = place.left;
		if (marquee && lineWidth > box.width()) {
			this.marqueeWidth = lineWidth + MARQUEE_GAP * paint.getTextSize();
			if (this.marqueeOffset > 0) {
				x = box.left - Math.round(this.marqueeOffset);
			}
		} else {
			this.marqueeOffset = 0;
		}

		canvas.save();
		canvas.clipRect(box);
		canvas.clipRect(0, place.top, width, place.top + blockHeight);
		canvas.translate(x, place.top);
		layout.draw(canvas);
		if (this.marqueeWidth > 0 && this.marqueeOffset > 0) {
			canvas.translate(this.marqueeWidth, 0);
			layout.draw(canvas);
		}
		canvas.restore();
	}
}
