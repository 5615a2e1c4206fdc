/*
 * Supplies the home carousel with one card per entry of the shared list AppConfig.visibleItems,
 * building each BoardGroup lazily in getItem and caching it by index. The constructor preloads top
 * and bottom textures for every entry present at that time. insertCards and removeCards splice a
 * batch of extra entries into and out of that list and clear the cache, because indices shift.
 * They also clear animateFocus so CardFocusListener snaps the next focus instead of animating it.
 */
package com.selnolia.ui.home.carousel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.Container;
import com.evnozo.Engine;
import com.evnozo.carousel.BoardGroup;
import com.evnozo.carousel.Panel;
import com.evnozo.kernel.TextureInfo;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.tool.MainDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CardCarousel extends Panel{
	
	private CarouselView carouselView;
	/**
	 * Owner of the carousel; CardClickListener reaches its openItem and carousel through this
	 * field.
	 */
	LauncherView host;
	/**
	 * Set to false after insertCards or removeCards so the next focus snaps to full scale instead
	 * of animating; CardFocusListener then sets it back to true.
	 */
	boolean animateFocus=true;
	/**
	 * Built cards keyed by list index; cleared whenever the list is reshaped so no index maps to a
	 * card made for another entry.
	 */
	HashMap cache;
	private ActorStateListener focusListener;
	/**
	 * Entries added by insertCards, or null when none are in the list; this null check is what
	 * makes each call return -1 when insert and remove come out of order.
	 */
	private ArrayList extraCards;
	TextureInfo cardBack;
	private TextureInfo defaultCard;
	private TextureInfo defaultCardBottom;

	CardCarousel(LauncherView host){
		cache=new HashMap();
		focusListener=new CardFocusListener(this);
		this.host=host;
		cardBack=Engine.textureFactory.loadTexture(R.drawable.card_back);
		defaultCard=Engine.textureFactory.loadTexture(R.drawable.default_card);
		defaultCardBottom=Engine.textureFactory.loadTexture(R.drawable.default_card_bottom);
		for(int i=0;i<AppConfig.visibleItems.size();i++){
			MainTitleInfo info = (MainTitleInfo)AppConfig.visibleItems.get(i);
			loadTopImage(info);//加载前景图
			loadBottomImage(info);//加载卡片背景
		}
	}

	private void loadBottomImage(MainTitleInfo info) {
		if(info.isVisible()){//原生图片
			info.setBottomDrawable(Engine.getInstance().textureFactory.loadTexture(info.getLevel()));
		}else{
			// A null bitmap falls back to defaultCardBottom, so the entry always ends up with a
			// bottom texture.
			Bitmap cachedBitmap = MainDataLoader.loadCachedBitmap(Engine.getInstance().getContext(), info.getBottomImg());
			if(cachedBitmap!=null){
				info.setBottomDrawable(Engine.getInstance().textureFactory.createTexture(cachedBitmap));
			}else{
				info.setBottomDrawable(defaultCardBottom);
			}
		}
	}

	private void loadTopImage(MainTitleInfo info) {
		if(info.isVisible()){//原生图片
			info.setTopDrawable(Engine.getInstance().textureFactory.loadTexture(info.getPriority()));
		}else{
			// Same fallback as loadBottomImage, ending on defaultCard, so a top texture is always
			// set.
			Bitmap cachedBitmap = MainDataLoader.loadCachedBitmap(Engine.getInstance().getContext(), info.getTopImg());
			if(cachedBitmap!=null){
				info.setTopDrawable(Engine.getInstance().textureFactory.createTexture(cachedBitmap));
			}else{
				info.setTopDrawable(defaultCard);
			}
		}
	}

	@Override
	public int getCount() {
		return AppConfig.visibleItems.size();
	}


	/**
	 * Inserts newItems after the first four entries and returns where the previously focused entry
	 * now sits. With focus on index 5 and three new items the result is 8, while focus on index 2
	 * stays 2. It needs at least four entries, else addAll throws IndexOutOfBoundsException.
	 */
	public int insertCards(ArrayList newItems, int activeItemIndex) {
		if (extraCards != null) {
			return -1;
		} else {
			// Captured before the insert because activeItemIndex refers to the list as it was.
			MainTitleInfo focusedItem = (MainTitleInfo) AppConfig.visibleItems.get(activeItemIndex);
			cache.clear();
			extraCards = newItems;
			AppConfig.visibleItems.addAll(4, extraCards);
			animateFocus = false;
			return AppConfig.visibleItems.indexOf(focusedItem);
		}
	}

	@Override
	public Actor getItem(int i){
		// Keys are autoboxed indices; a hit returns the earlier card, whose click listener is
		// still bound to the entry it was built for.
		BoardGroup card=(BoardGroup)cache.get(i);
		if(card==null){
			MainTitleInfo mainTitleInfo = (MainTitleInfo) AppConfig.visibleItems.get(i); 
			card=new BoardGroup(true);
			card.setScaleX(284);
			card.setScaleY(378);
			card.setTextSize(42);
			card.setBoardIndex(-1);
			card.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			
			if(!HomeActivity.isChinese()){
				card.setTextSize(36);
			}
			
			card.setText(mainTitleInfo.getName());
			card.setInteractable(true);
			card.setShadow(6f, 0f, 4f, Color.parseColor("#33000000"));
			card.setTexture(Engine.getInstance().textureFactory.getDefaultTexture());
			card.setBackgroundPosition(0.021f, 0f, 0);
			
			TextureInfo topDrawable = mainTitleInfo.getTopDrawable();
			// A null texture means the constructor never saw this entry, for example one added by
			// insertCards; it is loaded now and kept on the entry for later builds.
			if(topDrawable!=null){
				card.setBackgroundTexture(topDrawable);
			}else{
				loadTopImage(mainTitleInfo);
				card.setBackgroundTexture(mainTitleInfo.getTopDrawable());
			}
			
			TextureInfo bottomDrawable = mainTitleInfo.getBottomDrawable();
			if(bottomDrawable!=null){
				card.setBoardTexture(bottomDrawable, 0);
			}else{
				loadBottomImage(mainTitleInfo);
				card.setBoardTexture(mainTitleInfo.getBottomDrawable(), 0);
			}
			
			
			
			card.setBoardScale(1f, 0.2f, 1, 0);
			card.setBoardTranslation(0f, -0.62f, 1f, 0);
			card.setPadding(0, 0, 0, 50);
			// Every card shares one focus listener, which reads and resets animateFocus.
			card.setStateListener(focusListener);
			card.setUpdateListener(new CardClickListener(this,mainTitleInfo));
			cache.put(i, card);
		}
		return card;
	}
	
	@Override
	public void setOwner(Container c){
		// The container must be a CarouselView, or the cast throws ClassCastException.
		carouselView =(CarouselView) c;
	} 

	/**
	 * activeItemIndex refers to the list with extras still in it. The return value is the focus
	 * index in the shortened list: with extras at 4 to 6 and focus on 8, the result is 5. It
	 * returns -1 if nothing was inserted.
	 */
	public int removeCards(int activeItemIndex) {
		if (extraCards == null)
		{
			return -1;
		}
		else
		{
			int index = -1;
			MainTitleInfo newFocusedItem = (MainTitleInfo) AppConfig.visibleItems.get(activeItemIndex);
			// removeAll drops every element equal to an extra, matched by equals.
			AppConfig.visibleItems.removeAll(extraCards);
			index = extraCards.indexOf(newFocusedItem);
			
			// a focused extra card is gone after removal, so focus falls back to the first card
			if (index >= 0) {
				index = 0;
			} else {
				index = AppConfig.visibleItems.indexOf(newFocusedItem);
			}
			
			cache.clear();
			extraCards = null;
			animateFocus = false;
			return index;
		}
	}
	
	/**
	 * No bounds check: an index outside the list throws IndexOutOfBoundsException.
	 */
	public MainTitleInfo getCard(int index) {
		return (MainTitleInfo) AppConfig.visibleItems.get(index);
	}


}
