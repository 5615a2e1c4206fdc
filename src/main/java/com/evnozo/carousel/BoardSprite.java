/*
 * An actor holding one board at index 1 that shows a bitmap, either decoded from a resource id or
 * passed in directly. Each image call sets the board's texture, then fits the board to the
 * bitmap's aspect ratio according to aspectMode.
 */
package com.evnozo.carousel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnozo.Actor;
import com.evnozo.Engine;

public class BoardSprite extends Actor {

	public Board board = null;
	private int aspectMode = 0;
	
	public BoardSprite(){
		board = new Board(1);
		addChild(board);
	}
	
	/**
	 * Mode 1 fits the image inside sizeX by sizeY: a 100x200 bitmap gives ratio 0.5, which is
	 * below a square area's 1, so scaleX becomes 0.5.
	 */
	private void adjustAspect(int fillMethod, Bitmap texture) {
		float aspectRatio = (float) texture.getWidth() / texture.getHeight();
		switch (fillMethod) {
		
		case 1:
			if (aspectRatio > sizeX / sizeY) {
				board.setScaleY(1 / aspectRatio);
			} else
				board.setScaleX(aspectRatio);
			
			break;
		default:
			break;
		}
	}
	
	public void setImageResource(int resId){
		setImage(BitmapFactory.decodeResource(Engine.textureFactory.getContext().getResources(), resId));
	}
	
	public void setImageResourceAndRelease(int resId, boolean recycle){
		setImageAndRelease(BitmapFactory.decodeResource(Engine.textureFactory.getContext().getResources(), resId), recycle);
	}
	
	public void setImage(Bitmap bitmap){
		board.setTextureFromBitmap(bitmap);
		adjustAspect(this.aspectMode, bitmap);
	}

	public void setImageAndRelease(Bitmap bitmap, boolean recycle){
		board.replaceTexture(bitmap, recycle);
		adjustAspect(this.aspectMode, bitmap);
	}
}
