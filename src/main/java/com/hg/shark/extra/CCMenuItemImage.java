/*
 * Image menu item that grows to 1.2 times its base scale while selected and ignores selection and
 * activation for the first half second, unless a factory presets startDelayPassed. With
 * automaticStart set it keeps firing while held. onEnter stores the base scale on the normal
 * image's user data as an Integer of scale times 1000, and selected, unselected, activate and
 * setIsEnabled read it back. A scheduled run callback advances lifetime and the hold timer. The
 * constructor and onEnter schedule it, and onExit removes it; without automaticStart it also stops
 * once the start delay passes.
 */
package com.hg.shark.extra;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;

/**
 * <p>
 * see CCMenuItem. Scales the button up while selected and can activate it automatically while it is held.
 * </p>
 */
public class CCMenuItemImage extends CCMenuItem.CCMenuItemImage {

	/**
	 * Seconds added up by run; startDelayPassed becomes true when this reaches 0.5.
	 */
	public float lifetime = 0;
	/**
	 * Hold timer: 0 when the item is not held, and set to 1 by selected. With automaticStart, run
	 * advances it from 1 upward.
	 */
	public float startTouchTime = 0;
	/**
	 * Gate for selected, unselected and activate.
	 */
	public boolean startDelayPassed = false;
	/**
	 * The item's own selection flag, so selected and unselected each take effect once per press.
	 */
	public boolean selected = false;

	/**
	 * When true, run stays scheduled after the start delay and repeats activation while the item
	 * is held.
	 */
	public boolean automaticStart = false;

	public static com.hg.shark.extra.CCMenuItemImage itemFromNormalImage(String normalImage, String selectedImage) {
		com.hg.shark.extra.CCMenuItemImage item = new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalImage(normalImage, selectedImage, null, null, null);
		return item;
	}

	public static com.hg.shark.extra.CCMenuItemImage itemFromNormalImage(String normalImage, String selectedImage, Object target, String selector) {
		com.hg.shark.extra.CCMenuItemImage item = new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalImage(normalImage, selectedImage, null, target, selector);
		return item;
	}

	public static com.hg.shark.extra.CCMenuItemImage itemFromNormalImage(String normalImage, String selectedImage, String disabledImage) {
		com.hg.shark.extra.CCMenuItemImage item = new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalImage(normalImage, selectedImage, disabledImage, null, null);
		return item;
	}

	public static com.hg.shark.extra.CCMenuItemImage itemFromNormalImage(String normalImage, String selectedImage, String disabledImage, Object target,
			String selector) {
		com.hg.shark.extra.CCMenuItemImage item = new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalImage(normalImage, selectedImage, disabledImage, target, selector);
		return item;
	}

	public static <T extends CCNode & CCProtocols.CCRGBAProtocol> com.hg.shark.extra.CCMenuItemImage itemFromNormalSprite(T normalSprite,
			T selectedSprite) {
		com.hg.shark.extra.CCMenuItemImage item = new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalSprite(normalSprite, selectedSprite, null, null, null);
		return item;
	}

	public static <T extends CCNode & CCProtocols.CCRGBAProtocol> com.hg.shark.extra.CCMenuItemImage itemFromNormalSprite(T normalSprite,
			T selectedSprite, Object target, String selector) {
		com.hg.shark.extra.CCMenuItemImage item = new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalSprite(normalSprite, selectedSprite, null, target, selector);
		return item;
	}

	public static <T extends CCNode & CCProtocols.CCRGBAProtocol> com.hg.shark.extra.CCMenuItemImage itemFromNormalSprite(T normalSprite,
			T selectedSprite, T disabledSprite, Object target, String selector) {
		com.hg.shark.extra.CCMenuItemImage item = new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalSprite(normalSprite, selectedSprite, disabledSprite, target, selector);
		return item;
	}

	public static <T extends com.hg.shark.extra.CCMenuItemImage> T itemFromNormalSprite(CCSprite normalSprite, CCSprite selectedSprite,
			CCSprite disabledSprite, Object target, String selector, boolean startDelayPassed,
			boolean automaticStart) {
		// T is unchecked and must match the caller's expected type.
		T item = (T) new com.hg.shark.extra.CCMenuItemImage();
		item.initFromNormalSprite(normalSprite, selectedSprite, disabledSprite, target, selector);
		item.startDelayPassed = startDelayPassed;
		item.automaticStart = automaticStart;
		return item;
	}

	public CCMenuItemImage() {
		// Starts the per-frame callback right away, so lifetime counts from creation.
		schedule("run");
	}

	public void run(float timeElapsed) {
		lifetime += timeElapsed;
		// After half a second the item accepts input; without automaticStart nothing else uses the
		// timer, so it is removed.
		if (lifetime >= 0.5f) {
			startDelayPassed = true;
			if (!automaticStart)
				unschedule("run");
		}
		// Example: selected sets the timer to 1. After about 0.6 s of holding it reaches 1.6, the
		// base activate fires and the timer drops back to 1.5, so later activations follow roughly
		// every 0.1 s. This calls super.activate directly, which skips this class's enabled check,
		// delay check and scale reset.
		if (startTouchTime >= 1 && automaticStart) {
			startTouchTime += timeElapsed;
			if (startTouchTime >= 1.5)
				if (startTouchTime >= 1.6) {
					startTouchTime = 1.5f;
					super.activate();
				}

		}
	}

	@Override
	public void activate() {
		// Stops any running scale action and snaps back to the stored base scale before firing, so
		// the item does not stay enlarged. Calls made while disabled or before the start delay do
		// nothing.
		if (isEnabled_ && startDelayPassed) {
			stopAllActions();
			if (normalImage().userData() != null)
				setScale((Integer)normalImage().userData() / 1000f);
			super.activate();
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// onExit stops the timer, so an item added again gets it back.
		schedule("run");
		// Stores the current scale as an Integer of scale times 1000: a scale of 0.75 stores 750
		// and reads back as 0.75, and the int cast drops digits past the third decimal. selected
		// and unselected unbox this value without a null check.
		normalImage().setUserData(
				new Integer((int) (scale() * 1000)));
	}

	@Override
	public void selected() {
		if (isEnabled_ && !selected && startDelayPassed) {
			super.selected();
			// The shared tag lets each new scale action replace the one left by an earlier
			// selected or unselected call, rather than run alongside it.
			stopActionByTag(-1061138430);

			// Scales to 1.2 times the base over 0.1 s; a stored 1000 gives a target of 1.2.
			CCAction selectAction = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,
					0.1f, (Integer)normalImage().userData() / 1000f * 1.2f);
			selectAction.setTag(-1061138430);
			runAction(selectAction);

			selected = true;
			// Arms the hold timer that run advances.
			startTouchTime = 1;
		}
	}

	@Override
	public void unselected() {
		// Acts only when this item is selected: it shrinks back to the base scale over 0.1 s and
		// clears the hold timer.
		if (isEnabled_ && selected && startDelayPassed) {
			super.unselected();
			stopActionByTag(-1061138430);

			CCAction selectAction = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,
					0.1f, (Integer)normalImage().userData() / 1000f);
			selectAction.setTag(-1061138430);
			runAction(selectAction);

			selected = false;
			startTouchTime = 0;
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		// Stops run while the item is off-screen; onEnter schedules it again.
		unschedule("run");
	}

	@Override
	public void setIsEnabled(boolean bEnabled) {
		// Clears the selection and hold timer and snaps straight to the base scale. Once the item
		// is disabled, unselected no longer does anything, so this is where an enlarged item is
		// restored.
		if (!bEnabled) {
			selected = false;
			startTouchTime = 0;
			if (normalImage().userData() != null)
				setScale((Integer)normalImage().userData() / 1000f);
		}
		super.setIsEnabled(bEnabled);
	}

}
