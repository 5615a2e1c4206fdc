package com.evnozo.carousel;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimatedValue;

public class InfiniteCarousel extends Widget {
	/** Implements scrolling animation. */
	protected AnimatedValue scroller;
	
	/** Adapter that provides items. */
	protected Panel adapter;
	
	/** Behaviors */
	protected int itemSpacing = 315;
	protected float minScale = 0.3f;
	
	/** The number of pages to display */
	protected int visibleCount = 7;
	
	/** Current top most item index. */
	protected int currentIndex = 0;
	
	/** The middle count. */
	protected int sideCount = visibleCount / 2;
	
	/** The time stamp of last swipe. */
	protected long lastSwipeTime;
	
	/**
	 * Constructor.
	 */
	public InfiniteCarousel() 
	{
	}
	
	/**
	 * An item has been added to parent. 
	 */
	@Override
	protected void onAttach() {
		super.onAttach();
		
		// Invalidate
		if (scroller != null) {
			// The scroller exists only after setAdapter, so attaching before an adapter is set
			// skips this.
			scroller.update(this);
		}
	}
	
	
	/** Item has changed. */
	@Override
	protected void onItemChanged(Actor item) {
	}
	
	/**
	 * Instantiate new item.
	 */
	private void slideLeft(int delta, boolean instant) {
		// Create a new item
		int position = currentIndex - sideCount - 1;
		int count = adapter.getCount();
		// An empty adapter has nothing to slide to.
		if (count == 0) {
			return;
		}
		// Wraps any signed position into 0..count-1, because Java's % keeps the dividend's sign:
		// position -4 with count 10 gives 6.
		int i = ((position % count) + count) % count;
		Actor item = adapter.getItem(i);
		
		// Save
		item.setSecondaryData(new IntRect(this, position * itemSpacing, 0, 0, position, i));
	
		item.setPosition(position * itemSpacing, 0, 0);
		
		// Add to the list.
		removeChild(getChildCount() - 1);
		// Dropping the last child before inserting at 0 keeps the child count at visibleCount, so
		// index count/2 stays the center.
		addChild(0, item);
		
		// Target position
		currentIndex--;
		snapToCurrent();
		
		// Force refresh
		Engine.getInstance().requestRender();
		// With 7 children the center is index 3. It is activated only after the shift, so the item
		// now in the middle is the one activated.
		getChild(getChildCount() / 2).activate();
	}

	/**
	 * Instantiate the next item.
	 */
	private void slideRight(int delta, boolean instant) {
		int position = currentIndex + sideCount + 1;
		
		// Create a new item
		int count = adapter.getCount();
		if (count == 0) {
			return;
		}
		int i = ((position % count) + count) % count;
		Actor item = adapter.getItem(i);
		
		// Save
		item.setSecondaryData(new IntRect(this, position * itemSpacing, 0, 0, position, i));
		
		item.setPosition(position * itemSpacing, 0, 0);
		
		// Add to the list.
		removeChild(0);
		// Mirror of slideLeft: the first child is dropped so the count stays at visibleCount.
		addChild(item);
		
		// Target position
		currentIndex++;
		snapToCurrent();
		getChild(getChildCount() / 2).activate();
	}
	
	
	/**
	 * Layout items.
	 */
	@Override
	protected void updateChildren() {
		int count = getChildCount();
		
		if (scroller.isAnimating()) {
			// Scroll and overlay
			for (int i = 0; i < count; i++) {
				Actor item = getChild(i);
				IntRect rect = (IntRect)item.getSecondaryData();
				
				float left = rect.left + scroller.getRawValue();
				item.setPosition(left, 0, 0);
			}
		}
		
		int center = getChildCount() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			if (i != center) {
				Actor item = getChild(i);
				item.update();
			}
		}
		
		// The center child is always updated last, after every other child.
		getChild(getChildCount() / 2).update();
	}
	
	
	/**
	 * Reset scroll animation.
	 */	
	protected void snapToCurrent() {
		// Start animation
		float leftLimit = -currentIndex * itemSpacing;
		// The raw value is compared with -currentIndex * itemSpacing, while the animation target
		// below is given in items. Beyond 1.5 items, 472.5 px with spacing 315, the other
		// animation settings are used.
		float distance = Math.abs(leftLimit - scroller.getRawValue());
		float multiplier = 1.5f;
		if (distance > multiplier * itemSpacing) {
			scroller.startAnimation(-currentIndex, 1, 0.50f, true, false);
		} else {
			scroller.startAnimation(-currentIndex, 1, 0.70f, true, true);
		}
		
		// Notify the listener.
		if (listener != null) {
			listener.onIndexChanged(getCurrentPosition());
		}
	}
	
	
	/**
	 * Scroll to the given index.
	 */
	public void scrollTo(int idx) {
		// Jumps of more than 50 rebuild through setAdapter, which resets currentIndex to 0, so the
		// loops below then slide idx steps from 0.
		if (Math.abs(currentIndex - idx) > 50) {
			setAdapter(adapter);
		}
		
		int delta = idx - currentIndex;
		
		if (delta > 0) {
			for (int i = 0; i < delta; ++i) {
				slideRight(1, false);
			}
		} else if (delta < 0) {
			for (int i = 0; i < Math.abs(delta); ++i) {
				slideLeft(-1, false);
			}
		}
	}
	
	
	/**
	 * Set adapter.
	 */
	public void setAdapter(Panel adapter) {
		removeAll();
		
		this.adapter = adapter;
		this.adapter.setOwner(this);
		
		currentIndex = 0;
		int count = adapter.getCount();
		if (count == 0) {
			return;
		}
		
		// Create items
		for (int i = 0; i < visibleCount; i++) {
			// Delta
			int position = i - sideCount;
			
			// Create a new item
			int idx = ((position % count) + count) % count;
			Actor item = adapter.getItem(idx);
			
			// Save
			item.setSecondaryData(new IntRect(this, position * itemSpacing, 0, 0, position, idx));
			
			item.setPosition(position * itemSpacing, 0, 0);
			
			// Add to the list.
			super.addChild(item);
		}
		
		// A new scroller is made on every setAdapter, after the children exist, so earlier
		// animation state is dropped.
		scroller = new AnimatedValue(0, itemSpacing);
		
		scroller.animateTo(-currentIndex);
		getChild(getChildCount() / 2).activate();
	}

	/**
	 * Set listener.
	 */
	protected IndexChangedListener listener;
	public void setOnIndexChangedListener(IndexChangedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Handle key events.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// Not processed.
		if ((parent != null) &&
			(getChildren().indexOf(parent.getFocusView().getTarget()) == -1)) {
			// Keys go to the parent while focus rests on an item that is not among this carousel's
			// items.
			return super.handleKeyEvent(event);
		}
		
		boolean result = true;
		boolean down = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			down = true;
		}
		
		// Whether the scroller lags far behind the current index.
		boolean instant = false;
		// A lag of three items or more, 945 px with spacing 315, sets instant.
		if (Math.abs(currentIndex * itemSpacing + scroller.getRawValue()) >= itemSpacing * 3) {
			instant = true;
		}
		
		switch (event.getKeyCode()) 
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				if (down) {
					slideLeft(-1, instant);
					return result;
				}
				break;
			}
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				if (down) {
					slideRight(1, instant);
					return result;
				}
				break;
			}
				
			default:
				break;
		}
		
		return super.handleKeyEvent(event);
	}
	
	/**
	 * Scroll to the next item.
	 */	
	public void moveToNext() {
		// Next and previous share one 200 ms window, so a second call from either side within it
		// is dropped.
		if ((System.currentTimeMillis() - lastSwipeTime) < 200) {
			return;
		}
		lastSwipeTime = System.currentTimeMillis();
		
		slideRight(1, false);
	}

	/**
	 * Scroll to the previous item.
	 */	
	public void moveToPrevious() {
		if ((System.currentTimeMillis() - lastSwipeTime) < 200) {
			return;
		}
		lastSwipeTime = System.currentTimeMillis();
		
		slideLeft(-1, false);
	}
	
	
	/**
	 * Get the current position.
	 */
	public int getCurrentPosition() {
		Actor item = getChild(getChildCount() / 2);
		IntRect rect = (IntRect)item.getSecondaryData();
		return rect.depth;
	}
}
