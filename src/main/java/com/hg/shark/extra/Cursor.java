/*
 * Sprite that marks the current item of a CCMenu for key navigation and tracks that item by its
 * index among the menu's children. Each move places the cursor at the menu's position, plus the
 * item's position, plus a quarter of the item's width and the configurable offset. An item can be
 * chosen by index, by stepping through the list with wrap-around, or by direction, as the nearest
 * enabled item within an angle sector. klickSelected presses and fires the current item.
 * Navigation does nothing until setMenu is called, except klickSelected, which reads the menu
 * unchecked.
 */
package com.hg.shark.extra;

import android.view.KeyEvent;

import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.support.CGPointExtension;

public class Cursor extends CCSprite {

	/**
	 * Extra offset added to every cursor position, set through setOffset.
	 */
	public float offsetX = 0f;
	public float offsetY = 0f;

	@Override
	public void init() {
		super.init();
		// An anchor outside the sprite's own bounds moves the image relative to its position: the
		// sprite is drawn half its width right of the position point and a quarter of its height
		// below it.
		setAnchorPoint(-.5f, 1.25f);
		curMenuEntryID = 0;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setMenu(CCMenu menu) {
		this.menu = menu;
		// Moves to the first item without making the cursor visible.
		selectMenuElement(0, false);
	}

	public CCMenu getMenu() {
		return menu;
	}

	public static Cursor spriteWithSpriteFrameName(String spriteFrameName) {
		Cursor c = new Cursor();
		c.initWithSpriteFrameName(spriteFrameName);
		return c;
	}

	public static Cursor spriteWithFile(String filename) {
		Cursor c = new Cursor();
		c.initWithFile(filename);
		return c;
	}

	// The current MenuEntry
	public int curMenuEntryID;

	// The Menu
	CCMenu menu;

	public void selectMenuElement(int id) {
		selectMenuElement(id, true);
	}

	public void selectMenuElement(int id, boolean show) {
		if (menu != null) {
			if (show) {
				setVisible(show);
			}

			// An id past the end falls back to item 0. Index 0 is still read when the menu is
			// empty, so the menu needs at least one child.
			if (menu.children().size() <= id) {
				curMenuEntryID = 0;
			} else {
				curMenuEntryID = id;
			}
			// Example: a menu at (100,200) and an item at (0,-50), 80 wide, with zero offset, put
			// the cursor at (120,150).
			setPosition(CGPointExtension.ccpAdd(
					CGPointExtension.ccpAdd(menu.position, menu.children().get(curMenuEntryID).position),
					CGPointExtension.ccp((menu.children().get(curMenuEntryID).contentSize().width / 4) + offsetX,
							offsetY)));
		}
	}

	public void selectLastMenuElement() {
		if (menu != null) {
			// Moves to the last index without showing the cursor.
			selectMenuElement(menu.children().size() - 1, false);
		}
	}

	public int nextMenuElement() {
		if (menu != null) {
			setVisible(true);
			// Steps forward and wraps from the last item to 0; with 3 children, index 2 moves to
			// 0.
			if (menu.children().size() > curMenuEntryID + 1) {
				curMenuEntryID++;
			} else {
				curMenuEntryID = 0;
			}
			setPosition(CGPointExtension.ccpAdd(
					CGPointExtension.ccpAdd(menu.position, menu.children().get(curMenuEntryID).position),
					CGPointExtension.ccp((menu.children().get(curMenuEntryID).contentSize().width / 4) + offsetX,
							offsetY)));

			// Returns the new index; with no menu it returns 0 and moves nothing.
			return curMenuEntryID;
		}
		return 0;
	}

	public int prevMenuElement() {
		if (menu != null) {
			setVisible(true);
			// Steps back and wraps from 0 to the last index.
			if (curMenuEntryID - 1 >= 0) {
				curMenuEntryID--;
			} else {
				curMenuEntryID = menu.children().size() - 1;
			}
			setPosition(CGPointExtension.ccpAdd(
					CGPointExtension.ccpAdd(menu.position, menu.children().get(curMenuEntryID).position),
					CGPointExtension.ccp((menu.children().get(curMenuEntryID).contentSize().width / 4) + offsetX,
							offsetY)));

			return curMenuEntryID;
		}
		return 0;
	}

	// Moves the cursor to the nearest enabled menu item in the direction of the given key.
	public int nextDistanceMenuElement(int keyCode) {
		// curMenuEntryID must be a valid index. If no candidate qualifies, the index and the
		// position stay unchanged.
		if (menu != null && menu.children().size() > 0) {
			CCNode oldItem = menu.children().get(curMenuEntryID);

			// Starts above any normal on-screen distance, so the nearest qualifying item is taken.
			float nearestDist = 1000000;
			CCNode nextObj = null;

			for (CCNode item : menu.children()) {

				// Signed angle in degrees between straight down (0,-1000) and the vector from the
				// candidate to the current item. An item directly above gives 0, an item to the
				// left about +90, to the right about -90, and directly below about 180 or -180.
				float rotation = (float) Math.toDegrees(CGPointExtension.ccpAngleSigned(CGPointExtension
						.ccp(0, -1000), CGPointExtension.ccp(oldItem.position.x - item.position.x, oldItem.position.y
						- item.position.y)));

				// Skips non-menu children and the current item. Among enabled matches the closest
				// wins, and the <= test lets a later item at equal distance replace an earlier
				// one.
				if (item instanceof CCMenuItem && item != oldItem) {
					switch (keyCode) {
					/* UP */
					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_W:
						// Up takes items within 75 degrees of straight up, and down those within
						// 75 degrees of straight down. Left and right span 15 to 165 degrees, so
						// an item at 45 degrees can be reached by both up and left.
						if (Math.abs(rotation) <= 75) {
							if (CGPointExtension.ccpDistance(item.position, oldItem.position) <= nearestDist) {
								if (((CCMenuItem) item).isEnabled()) {
									nearestDist = CGPointExtension.ccpDistance(item.position, oldItem.position);
									nextObj = item;
								}
							}
						}
						break;
					/* DOWN */
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_S:
						if (Math.abs(rotation) >= 105) {
							if (CGPointExtension.ccpDistance(item.position, oldItem.position) <= nearestDist) {
								if (((CCMenuItem) item).isEnabled()) {
									nearestDist = CGPointExtension.ccpDistance(item.position, oldItem.position);
									nextObj = item;
								}
							}
						}
						break;
					/* LEFT */
					case KeyEvent.KEYCODE_DPAD_LEFT:
					case KeyEvent.KEYCODE_A:
						if (rotation > 15 && rotation <= 165) {
							if (CGPointExtension.ccpDistance(item.position, oldItem.position) <= nearestDist) {
								if (((CCMenuItem) item).isEnabled()) {
									nearestDist = CGPointExtension.ccpDistance(item.position, oldItem.position);
									nextObj = item;
								}
							}
						}
						break;
					/* RIGHT */
					case KeyEvent.KEYCODE_DPAD_RIGHT:
					case KeyEvent.KEYCODE_D:
						if (rotation < -15 && rotation >= -165) {
							if (CGPointExtension.ccpDistance(item.position, oldItem.position) <= nearestDist) {
								if (((CCMenuItem) item).isEnabled()) {
									nearestDist = CGPointExtension.ccpDistance(item.position, oldItem.position);
									nextObj = item;
								}
							}
						}
						break;
					}
				}
			}

			if (nextObj != null) {
				setVisible(true);
				// indexOf gives the child's list position, so curMenuEntryID uses the same index
				// as the other navigation methods.
				curMenuEntryID = menu.children().indexOf(nextObj);
				setPosition(CGPointExtension.ccpAdd(
						CGPointExtension.ccpAdd(menu.position, nextObj.position),
						CGPointExtension.ccp((nextObj.contentSize().width / 4) + offsetX, offsetY)));
			}
		}
		// Returns the current index whether or not it changed.
		return curMenuEntryID;
	}

	public void klickSelected() {
		// Calls selected before activate, so the item goes through its pressed state before
		// firing, and unselected after it, so it does not stay pressed.
		if (menu.children().get(curMenuEntryID) instanceof CCMenuItem) {
			// The cursor is shown even for a disabled item, but only an enabled item is pressed.
			// This needs a menu and a valid curMenuEntryID.
			setVisible(true);
			if (((CCMenuItem) menu.children().get(curMenuEntryID)).isEnabled()) {
				((CCMenuItem) menu.children().get(curMenuEntryID)).selected();
				((CCMenuItem) menu.children().get(curMenuEntryID)).activate();
				((CCMenuItem) menu.children().get(curMenuEntryID)).unselected();
			}
		}
	}

}
