/*
 * Label menu item subclass whose factory builds this class, not the base class, and sets it up
 * with a label, a target object and a selector name.
 */
package com.hg.shark.extra;

import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;

/**
 * @see CCMenuItem.CCMenuItemLabel
 */
public class CCMenuItemLabel extends CCMenuItem.CCMenuItemLabel {

	public static <T extends CCNode & CCProtocols.CCLabelProtocol & CCProtocols.CCRGBAProtocol> com.hg.shark.extra.CCMenuItemLabel itemWithLabel(T label,
			Object target, String selector) {
		com.hg.shark.extra.CCMenuItemLabel item = new com.hg.shark.extra.CCMenuItemLabel();
		item.initWithLabel(label, target, selector);
		return item;
	}
}
