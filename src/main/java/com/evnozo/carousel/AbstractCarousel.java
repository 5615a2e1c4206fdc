package com.evnozo.carousel;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnozo.Actor;
import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.animation.AnimatedValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements a scrollable item selector.
 */
public abstract class AbstractCarousel extends Widget {
	
	/**
	 * Touch states.
	 */
	protected static int STATE_DRAGGING = 0;
	protected static int STATE_PRESSED = 1;
	protected static int STATE_IDLE = 2;
	
	/** Fling ratio. */
	public static float flingRatio = 0.45f;
	
	/** Implements scrolling animation. */
	protected AnimatedValue scroller;
	
	/** Adapter that provides items. */
	protected Panel adapter;
	
	/** The size of item. */
	protected int itemSize = 175;
	
	/** The number of pages to display */
	protected int visibleCount = 17;
	
	/** Currently selected index. */
	protected int selectedIndex = 0;
	
	/** Half of the visible count. */
	protected int centerIndex = visibleCount / 2;
	
	/**The far and middle count. */
	protected int sideCount = 3;
	
	/** Index -> child map */
	protected HashMap itemMap = new HashMap();
	
	/** Top index of the carousel. */
	protected int position = 0;

	/** All items. */
	protected ArrayList items = new ArrayList();
	
	/** Item has been changed */
	@Override
	protected void onItemChanged(Actor item) {
		setCurrentPosition(((IntRect)item.getSecondaryData()).depth);
	}
	
	/** Scroll delta received. */
	protected abstract void onScrollDelta(float deltaX, float deltaY);
	
	/** Create a new item. */
	protected abstract Actor createItem(int idx);
	
	/** Apply special transform. */
	protected abstract void applyTransform(Actor item, IntRect rect, float scroll);
	
	/**
	 * Constructor.
	 */
	public AbstractCarousel() 
	{
	}
	
	/**
	 * An item has been added to parent. 
	 */
	@Override
	protected void onAttach() {
		super.onAttach();
		
		// Invalidate
		scroller.update(this + "center");
	}
	
	/**
	 * Snap to current page.
	 */
	private void snapToPage() {
		int pageIndex = 0;
		if (snapping) {
			float target = scroller.getTargetValue();
			target = Math.round(target);
			
			pageIndex = (int)target;
			
			if (pageIndex < sideCount) {
				pageIndex = sideCount;
			} else if (((selectedIndex - pageIndex) < -sideCount)) {
				// Slide up by one.
				pageIndex = pageIndex - 1;
				if (pageIndex < sideCount) {
					pageIndex = sideCount;
				}
			} else if ((selectedIndex - pageIndex) > sideCount) {
				// Slide down by one.
				pageIndex = pageIndex + 1;
				if (pageIndex >= (adapter.getCount() - sideCount - 1)) {
					pageIndex = adapter.getCount() - sideCount - 1;
				}
			}
			
			float delta = pageIndex * itemSize - scroller.getRawValue();
			// Farther than 1.5 items, 262.5 px with itemSize 175, takes the other animation
			// settings.
			if (Math.abs(delta) > (1.5f * itemSize)) {
				scroller.startAnimation(pageIndex, 1, 0.50f, true, false);
			} else {
				scroller.startAnimation(pageIndex, 1, 0.70f, true, true);
			}
		} else {
			pageIndex = selectedIndex;
			int count = adapter.getCount();
			// Too few items to fill both sides pins the page at sideCount: with sideCount 3, any
			// count below 7 gives 3. Otherwise the page is clamped to
			// sideCount..count-sideCount-1, so 3..16 for 20 items.
			if (count < (sideCount * 2 + 1)) {
				pageIndex = sideCount;
			} else {
				if (pageIndex <= sideCount) {
					pageIndex = sideCount;
				} else if (pageIndex >= (count - sideCount - 1)) {
					pageIndex = count - sideCount - 1;
				}
			}
			
			float delta = pageIndex * itemSize - scroller.getRawValue();
			if (Math.abs(delta) > (1.5f * itemSize)) {
				scroller.startAnimation(pageIndex, 1, 0.50f, true, false);
			} else {
				scroller.startAnimation(pageIndex, 1, 0.70f, true, true);
			}
		}
		
		// Notify the listener.
		if (listener != null) {
			listener.onPositionChanged(pageIndex);
		}
	}
	
	
	private void updateItemTransforms() 
	{
		if (scroller.isAnimating()) {
			float scroll = -scroller.getRawValue();
			int count = adapter.getCount();
			
			// Scroll and overlay
			for (int i = 0; i < getChildCount(); i++) {
				Actor item = getChild(i);
				IntRect rect = (IntRect)item.getSecondaryData();
				// Hide items outside the adapter range.
				if ((rect.bottom < 0) || (rect.bottom >= count)) {
					item.setVisible(false);
				} else {
					applyTransform(item, rect, scroll);
				}
			}
		}
	}
	
	private void handleScrollState() {
		if (scroller.isAnimating()) {
			if (scroller.getState() == 4) {
				// Distance from the selected item in pixels. Past half an item, 87.5 px with
				// itemSize 175, the selection moves one step toward the scroll.
				float scroll = -scroller.getRawValue() + (itemSize * selectedIndex);
				if (scroll > ((itemSize * 1) / 2.0f)) {
					scrollPreviousBy(-1, true);									
				} else if (scroll < (-(itemSize * 1) / 2.0f)) {
					scrollNextBy(1, true);
				}
			} else if (scroller.getState() == 5) {
				if (selectedIndex <= 0) {
					// At either end the state is set to 6, so a later layout pass settles instead
					// of shifting further.
					scroller.state = 6;
				} else if (selectedIndex >= (adapter.getCount() - 1 + 0)) {
					scroller.state = 6;
				} else {
					float scroll = -scroller.getRawValue() + (itemSize * selectedIndex);
					if (scroll > ((itemSize * 1) / 2.0f)) {
						scrollPreviousBy(-1, true);									
					} else if (scroll < (-(itemSize * 1) / 2.0f)) {
						scrollNextBy(1, true);
					}
				}
			} else if (scroller.getState() == 6) {
				settle();
			}
		}		
	}
	
	/**
	 * Same clamp as snapToPage when not snapping, but with shorter durations.
	 */
	private void settle() {
		int pageIndex = selectedIndex;
		int count = adapter.getCount();
		if (count < (sideCount * 2 + 1)) {
			pageIndex = sideCount;
		} else {
			if (pageIndex <= sideCount) {
				pageIndex = sideCount;
			} else if (pageIndex >= (count - sideCount - 1)) {
				pageIndex = count - sideCount - 1;
			}
		}
		
		float delta = pageIndex * itemSize - scroller.getRawValue();
		if (Math.abs(delta) > (1.5f * itemSize)) {
			scroller.startAnimation(pageIndex, 1, 0.20f, true, false);
		} else {
			scroller.startAnimation(pageIndex, 1, 0.30f, true, true);
		}
		
		// Notify the listener.
		if (listener != null) {
			listener.onPositionChanged(pageIndex);
		}
	}

	/**
	 * Layout items.
	 */
	@Override
	protected void updateChildren() {
		// State handling runs before the transforms, so children added by a shift are transformed
		// in the same pass.
		handleScrollState();
		updateItemTransforms();
		
		super.updateChildren();
	}
	
	/** Whether scroll locks.*/
	protected boolean isScrollLocked() {
		return ((parent != null) &&
			(getChildren().indexOf(parent.getFocusView().getTarget()) == -1));
	}
	
	
	/**
	 * Scroll back by given item count.
	 */
	protected void scrollPreviousBy(int offset, boolean ignoreSelection) {
		// offset may be negative; only its magnitude counts. Nothing happens once position is 0.
		for (int i = 0; i < Math.abs(offset); ++i) {
			// Shift up.
			if (position > 0) {
				// Instantiate a new item.
				int idx = position - centerIndex - 1;
				Actor item = createItem(idx);
				item.setPostUpdateListener(this.firstListener);
				item.setAfterUpdateListener(this.secondListener);
				
				// Remove the bottom item.
				IntRect rect = (IntRect)removeChild(getChildCount() - 1).getSecondaryData();
				// Removing the opposite end keeps visibleCount children, and itemMap keyed by the
				// same indexes as the children.
				itemMap.remove(rect.bottom);
				
				// Add to the top.
				addChild(0, item);
				itemMap.put(idx, item);
				
				// Update position.
				--position;
				
				if (selectedIndex > 0) {
					--selectedIndex;
					if (!ignoreSelection) {
						// Update scroll animation.
						snapToPage();
					}
				}
				
				// Activate selection.
				Actor present = (Actor)itemMap.get(position);
				if (present != null) {
					present.activate();
				}
			}
		}
	}
	
	
	/**
	 * Scroll next by given item count.
	 */
	protected void scrollNextBy(int offset, boolean ignoreSelection) {
		int count = adapter.getCount();
		// Unlike scrollPreviousBy, a negative offset runs no steps here.
		for (int i = 0; i < offset; ++i) {
			// position never passes count-1.
			if (position < (count - 1)) {
				// Shift down.
				int idx = position + centerIndex + 1;
				Actor item = createItem(idx);
				item.setPostUpdateListener(this.firstListener);
				item.setAfterUpdateListener(this.secondListener);
				
				// Remove the top item.
				IntRect rect = (IntRect)removeChild(0).getSecondaryData();
				itemMap.remove(rect.bottom);
				
				// Add to the bottom.
				addChild(item);
				itemMap.put(idx, item);
				
				// Update position.
				++position;

				if (selectedIndex < (count - 1)) {
					++selectedIndex;
					if (!ignoreSelection) {
						// Update scroll animation.
						snapToPage();
					}
				}
				
				// Activate selection.
				Actor present = (Actor)itemMap.get(position);
				if (present != null) {
					present.activate();
				}
			}
		}
	}
	
	/**
	 * Handle scroll event.
	 */
	@Override
	public boolean onScroll(float distance) {
		// Throttle scroll throughput.
		if (isThrottled(100)) {
			return true;
		}
		
		// It is inside a top-level, so lock the scroll event.
		if (isScrollLocked()) {
			// While scroll is locked, any scroll event jumps to position 0 instead.
			setCurrentPosition(0);
		} else {
			if (distance > 0) {
				// Distance is clamped to one, so each accepted scroll moves at most one item
				// either way.
				if (distance > 1) distance = 1;
				for (int i = 0; i < distance; ++i) {
					scrollPreviousBy(-1, false);
				}
				
				return true;
			} else if (distance < 0) {
				if (distance < -1) distance = -1;
				for (int i = 0; i < -distance; ++i) {
					scrollNextBy(1, false);
				}
				
				return true;
			}
		}
		
		return super.onScroll(distance);
	}
	
	
	/**
	 * Handle key events.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		if (getChildCount() == 0) {
			return super.handleKeyEvent(event);
		}
		
		boolean result = true;
		boolean down = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			down = true;
		}
		
		switch (event.getKeyCode()) 
		{
			case KeyEvent.KEYCODE_DPAD_UP:
			{
				if (down) {
					if (position == 0) {
						return super.handleKeyEvent(event);
					} else {
						scrollPreviousBy(-1, false);
						return result;
					}
				}
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				if (down) {
					if (isScrollLocked()) {
						setCurrentPosition(0);
						return result;
					} else {
						scrollNextBy(1, false);
						return result;
					}
				}
				break;
			}
				
			default:
				break;
		}
		
		return super.handleKeyEvent(event);
	}


	/** Show the first item again. */
	public void reselect() {
		Actor item = (Actor)itemMap.get(0);
		if (item != null) {
			item.activate();
		}
	}

	
	/** Whether snapping follows the scroll target. */
	protected boolean snapping = false;
	
	/** Touch state. */
	protected int touchState = STATE_IDLE;
	
	/**
	 * Handle touch events.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			// Initialization
			touchState = STATE_PRESSED;
			deltaX = 0;
			deltaY = 0;
			lastX = event.getX();
			lastY = event.getY();
			totalDeltaX = 0;
			totalDeltaY = 0;
			moved = false;
			
			// Fast touch lock.
			if (scroller.getState() == 5) {
				// While the scroller is in state 5 or 6 the press is consumed and not passed on.
				return true;
			}
			
			if (scroller.getState() == 6) {
				return true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) 
		{
			float offsetX = event.getX() - lastX;
			float offsetY = event.getY() - lastY;
			
			if ((deltaX * offsetX) < 0) {
				// A negative product means the finger reversed direction, which restarts the drag.
				scroller.resetDrag();
			} 
			
			if ((deltaY * offsetY) < 0) {
				scroller.resetDrag();
			}
			
			deltaX = offsetX;
			deltaY = offsetY;
			totalDeltaX += deltaX;
			totalDeltaY += deltaY;
			
			// Vertical travel beyond DisplayConfig.dpiY marks the gesture as moved.
			if (Math.abs(totalDeltaY) > DisplayConfig.dpiY) {
				moved = true;
			}
			
			onScrollDelta(deltaX, deltaY);
			
			if (deltaX > 0) {
			} else if (deltaY < 0) {
			}
			
			invalidate();
		
			lastX = event.getX();
			lastY = event.getY();
			
			// Set state to drag.
			touchState = STATE_DRAGGING;
			
			if (moved) {
				return true;
			}
		}
		else
		{
			if (touchState == STATE_DRAGGING) {
				// endDrag runs only if a move came after the press.
				scroller.endDrag(0.93f);
				invalidate();
			}
			
			touchState = STATE_IDLE;
			
			lastX = event.getX();
			lastY = event.getY();
			
			// Once moved, the release is consumed rather than passed to super.
			if (moved) {
				return true;
			}
		}
		
		return super.dispatchTouchEvent(event);
	}
	
	
	/** The time stamp of last scroll. */
	protected long lastScrollTime;
	
	/**
	 * Whether the call falls within the throttle interval.
	 */
	protected boolean isThrottled(float speed) {
		// The timestamp is only updated when the call is not throttled.
		if ((System.currentTimeMillis() - lastScrollTime) < speed) {
			return true;
		}
		
		lastScrollTime = System.currentTimeMillis();
		return false;
	}

	/** Total deltaX movement. */
	protected float totalDeltaX;
	protected float totalDeltaY;
	
	/** Touch position. */
	protected float lastX;
	protected float lastY;
	
	/** Movement. */
	protected float deltaX;
	protected float deltaY;
	
	/** Moved. */
	private boolean moved;
	
	/** Position change listener. */
	protected PositionChangedListener listener;
	
	/** Set the side count. */
	public void setSideCount(int sideCount) {
		this.sideCount = sideCount;
	}

	
	/** Set adapter. */
	public void setAdapter(Panel adapter) {
		itemMap.clear();
		
		// Start.
		position = 0;
		
		// Reset all
		removeAll();
		
		// Scroll.
		scroller = new AnimatedValue(sideCount, itemSize);
		// The scroller starts at sideCount, matching the lowest page snapToPage and settle allow.
		scroller.startAnimation(sideCount, 1, 1f, true, false);
		
		this.adapter = adapter;
		this.adapter.setOwner(this);
		
		selectedIndex = 0;
		int count = adapter.getCount();
		if (count == 0) {
			return;
		}
		
		// Create items
		for (int i = 0; i < visibleCount; i++) {
			// Actual index.
			int idx = i - centerIndex;
			
			Actor item = createItem(idx);
			item.setPostUpdateListener(this.firstListener);
			item.setAfterUpdateListener(this.secondListener);
			itemMap.put(idx, item);
			
			// Add to the list.
			super.addChild(item);
		}
	}
	
	/**
	 * Set current top position.
	 */
	public void setCurrentPosition(int position) 
	{
		int count = adapter.getCount();
		// Only the upper end is clamped, to count-1.
		if (position >= (count - 1)) {
			position = count - 1;
		}
		
		if (this.position > position) {
			// The offset here is negative; scrollPreviousBy uses its magnitude.
			scrollPreviousBy(position - this.position, false);
		} else if (this.position < position) {
			scrollNextBy(position - this.position, false);
		} else {
			Actor present = (Actor)itemMap.get(this.position);
			if (present != null) {
				present.activate();
			}
		}
	}
}
