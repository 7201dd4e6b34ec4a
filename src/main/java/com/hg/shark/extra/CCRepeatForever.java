/*
 * Repeat-forever action whose changeDelay passes a new frame delay to the wrapped action, which
 * must be this package's CCAnimate or the cast throws ClassCastException.
 */
package com.hg.shark.extra;

import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;

public class CCRepeatForever extends CCAction.CCRepeatForever {
	public static com.hg.shark.extra.CCRepeatForever actionWithAction(CCActionInterval action) {
		com.hg.shark.extra.CCRepeatForever repeat = new com.hg.shark.extra.CCRepeatForever();
		repeat.initWithAction(action);
		return repeat;
	}

	public void changeDelay(float newDelay) {
		((CCAnimate) other).changeDelay(newDelay);
	}
}
