/*
 * Menu subclass that replaces touch handling and hit-tests each item in its own node space. A
 * touch begin is accepted only while the menu is waiting and visible, and only if it lands on an
 * enabled item. That item is then selected and the menu moves to the tracking state. While
 * tracking, each move gives the selection to whichever enabled item is under the finger, or to
 * none.
 */
package com.hg.shark.extra;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;

/**
 * @see com.hg.android.cocos2d.CCMenu
 */
public class CCMenu extends com.hg.android.cocos2d.CCMenu {

	public static CCMenu menuWithItems(CCMenuItem... item) {
		CCMenu menu = new CCMenu();
		menu.initWithItems(item);
		return menu;
	}

	// --------------------------------------------------------------------------
	// Touch Events
	// --------------------------------------------------------------------------

	public boolean ccTouchBegan(MotionEvent touch) {
		// Returning false declines the touch, so a touch that starts while the menu is hidden or
		// busy is not tracked.
		if (state_ != MenuState.kMenuStateWaiting || !visible())
			return false;

		selectedItem_ = replacedItemForTouch(touch);
		if (selectedItem_ != null)
			selectedItem_.selected();

		// A touch that misses every enabled item returns false and leaves the state waiting.
		if (selectedItem_ != null) {
			state_ = MenuState.kMenuStateTrackingTouch;
			return true;
		}
		return false;
	}

	public void ccTouchMoved(MotionEvent touch) {
		assert (state_ == MenuState.kMenuStateTrackingTouch) : "[Menu ccTouchMoved] -- invalid state";

		CCMenuItem currentItem = replacedItemForTouch(touch);
		// selected and unselected run only when the item changes, so movement within one item does
		// not repeat them; moving off every item leaves selectedItem_ null.
		if (currentItem != selectedItem_) {
			if (selectedItem_ != null)
				selectedItem_.unselected();
			selectedItem_ = currentItem;
			if (selectedItem_ != null)
				selectedItem_.selected();
		}
	}

	// Returns the first enabled item whose bounds contain the touch, or null.
	public CCMenuItem replacedItemForTouch(MotionEvent touch) {
		CGGeometry.CGPoint touchLocation = CGGeometry.CGPointMake(touch.getX(), touch.getY());
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);

		for (CCNode n : children_) {
			CCMenuItem item = (CCMenuItem) n;
			// Every child is cast to CCMenuItem, so each child of this menu must be a menu item.
			// The touch is converted from view to GL coordinates and then into the item's local
			// space, where the hit box runs from the origin to the item's rect size. Children are
			// checked in list order, and the first enabled hit is returned.
			CGGeometry.CGPoint local = item.convertToNodeSpace(touchLocation);
			CGGeometry.CGRect r = item.rect();
			if (CGGeometry.CGRectContainsPoint(CGGeometry.CGRectMake(CGGeometry.CGPointZero, r.size), local)
					&& item.isEnabled()) {
				return item;
			}
		}
		return null;
	}
}
