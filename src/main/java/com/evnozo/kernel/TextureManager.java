/*
 * Turns images into GL textures and arrays into buffers for the renderer. loadTexture decodes a
 * resource bitmap and createTexture passes it to Engine.GlRenderer for upload; the buffer builders
 * produce native-order direct buffers rewound to position 0; deletion forwards texture ids to the
 * renderer; and getDefaultTexture caches one hidden 1x1 texture.
 */
package com.evnozo.kernel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.evnozo.Engine;
import com.evnozo.EglHolder;
import com.evnozo.TarotView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class TextureManager {

	private Handler handler = null;
	private Context context = null;
	private TarotView view = null;
	private EglHolder listener = null;

	private ExecutorService executor = Executors.newFixedThreadPool(3);

	public TextureManager(Context ctx) {
		this.context = ctx;
	}

	public TextureManager(Context ctx, TarotView view) {
		this(ctx);
		setView(view);
	}

	public Context getContext() {
		return context;
	}

	public TextureInfo loadTexture(int resId) {
		// decodeResource returns null when the resource cannot be decoded, and that null goes on
		// to uploadTexture.
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
		return createTexture(b);
	}

	public TextureInfo createTexture(Bitmap b) {
		return Engine.GlRenderer.uploadTexture(b);
	}

	public FloatBuffer createFloatBuffer(float[] array) {
		// Four bytes per float, so a 12-float array takes 48 bytes; a direct buffer lives outside
		// the Java heap where GL can read it.
		ByteBuffer vbb = ByteBuffer.allocateDirect(array.length * 4);
		// Native byte order lets GL read the values as they were written.
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = vbb.asFloatBuffer();
		buffer.put(array);
		// put leaves the position at the end, so it is rewound for readers that start at the
		// current position.
		buffer.position(0);
		return buffer;
	}

	public ShortBuffer createShortBuffer(short[] array) {
		// Two bytes per short, so 6 indices take 12 bytes.
		ByteBuffer ibb = ByteBuffer.allocateDirect(array.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		ShortBuffer buffer = ibb.asShortBuffer();
		buffer.put(array);
		buffer.position(0);
		return buffer;
	}

	public void setView(TarotView view) {
		this.view = view;
	}

	public void setListener(EglHolder listener) {
		this.listener = listener;
	}

	public void deleteTexture(TextureInfo tex) {
		// A null texture is ignored.
		if (tex != null) {
			deleteTextures(new int[] { tex.getTextureId() });
		}
	}

	public void deleteTextures(int[] ids) {
		// A null or empty array does nothing.
		if (ids != null && ids.length > 0) {
			Engine.GlRenderer.deleteTextures(ids);
		}
	}

	private TextureInfo defaultTexture;

	// Lazily creates an invisible 1x1 placeholder texture
	public TextureInfo getDefaultTexture() {
		// The texture is cached after the first call, so every caller shares one.
		if (defaultTexture == null) {
			defaultTexture = Engine.textureFactory
					.createTexture(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			defaultTexture.setVisible(false);
		}
		return defaultTexture;
	}

}
