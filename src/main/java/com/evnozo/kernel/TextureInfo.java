/*
 * Carries a GL texture name with its pixel width and height and a visibility flag; isValid treats
 * name 0, OpenGL's reserved no-texture name, as no texture.
 */
package com.evnozo.kernel;

import java.io.Serializable;

//纹理类型
public class TextureInfo implements Serializable{
	private int mTextureID = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private boolean visible = true;
		
	public int getTextureId() {
		return mTextureID;
	}
	
	public void setVisible(boolean state){
		visible = state;
	}
	public void setTextureId(int textureId) {
		mTextureID = textureId;
	}

	public int getWidth() {
		return mWidth;
	}
	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}
	
	public void setHeight(int height) {
		mHeight = height;
	}
	
	/**
	 * Only the name counts here; width and height may already be set while the name is still 0.
	 */
	public boolean isValid(){
		return mTextureID != 0;
	}

	@Override
	public String toString() {
		return "width:"+mWidth+",,height:"+mHeight+",,mTextureID:"+mTextureID+",,";
	}

}
