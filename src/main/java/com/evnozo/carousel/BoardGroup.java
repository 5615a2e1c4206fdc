package com.evnozo.carousel;

import com.evnozo.kernel.TextureInfo;

import java.util.ArrayList;
import java.util.List;

public class BoardGroup extends ExpandBase {

	private List boards = new ArrayList();
	// Board index (depth) of the layer boards made from now on.
	private int boardIndex = 1;
	
	
	public BoardGroup() {
		super();
	}

	public BoardGroup(boolean needBackground) {
		super(needBackground);
	}

	private void adjustBoardAspect(int fillMethod, TextureInfo texture,
			int index) {
		// Fill mode 1 fits the texture inside sizeX by sizeY. A wider texture shrinks Y:
		// 200x100 gives ratio 2 and scaleY 0.5. Other modes leave the scale unchanged.
		float aspectRatio = (float) texture.getWidth() / texture.getHeight();
		switch (fillMethod) {
		case 1:
			if (aspectRatio > sizeX / sizeY) {
				((Board) boards.get(index)).setScaleY(1 / aspectRatio);
			} else
				((Board) boards.get(index)).setScaleX(aspectRatio);
			break;
		default:
			break;
		}
	}

	public void setBoardTranslation(float x, float y, float z, int index) {
		((Board) boards.get(index)).setPosition(x, y, z);
	}

	public void setBoardScale(float scaleX, float scaleY, int scaleZ, int index) {
		((Board) boards.get(index)).setScale(scaleX, scaleY, scaleZ);
	}

	/**
	 * Sets the index, and so the depth, of layer boards that setBoardTexture creates later: 1
	 * puts them in front of the text, -1 behind it.
	 */
	public void setBoardIndex(int boardIndex) {
		this.boardIndex = boardIndex;
	}

	public void setBoardVisible(boolean visible, int index) {
		((Board) boards.get(index)).setVisible(visible);
	}

	/**
	 * background exists only when the group is built with needBackground true.
	 */
	public void setBackgroundTexture(TextureInfo texture) {
		if (background == null) {
			throw new RuntimeException(
					"please use the constructer fuction  public ExpandTextView(boolean flag)  and set the  flag true");
		}
		background.setTexture(texture);
	}

	public void setBoardTexture(TextureInfo texture, int index) {
		// At most one board is added per call, so index must not exceed the current count;
		// otherwise get throws.
		if(boards.size() <= index) {
			Board boardmaterial = new Board(boardIndex); 
			addChild(boardmaterial);
			boards.add(boardmaterial);
		}
		((Board) this.boards.get(index)).setTexture(texture);
		adjustBoardAspect(fillMode, texture, index);
	}

	public void setBackgroundScale(float x, float y, int z) {
		if (background == null) {
			throw new RuntimeException(
					"please use the constructer fuction  public ExpandTextView(boolean flag)  and set the  flag true");
		}
		background.setScale(x, y, z);
	}

	public void setBackgroundPosition(float x, float y, int z) {
		if (background == null) {
			throw new RuntimeException(
					"please use the constructer fuction  public ExpandTextView(boolean flag)  and set the  flag true");
		}
		background.setPosition(x, y, z);
	}

}
