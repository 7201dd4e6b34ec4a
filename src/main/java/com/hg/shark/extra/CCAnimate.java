/*
 * Extends the engine's animate action so the frame delay of an animation can be changed while it
 * runs, and its factories build this subclass rather than the base class. changeDelay writes the
 * new delay into the animation, sets the duration to frame count times delay and resets elapsed
 * time. reverse builds a new animation over the same frames in reverse order.
 */
package com.hg.shark.extra;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrame;

import java.util.ArrayList;

/**
 * Same as CCAnimate, with a changeable frame delay.
 * 
 * @see CCAnimation
 */
public class CCAnimate extends CCActionInterval.CCAnimate {
	public static com.hg.shark.extra.CCAnimate actionWithAnimation(CCAnimation a) {
		com.hg.shark.extra.CCAnimate animation = new com.hg.shark.extra.CCAnimate();
		animation.initWithAnimation(a, true);
		return animation;
	}

	public static com.hg.shark.extra.CCAnimate actionWithAnimation(CCAnimation a, boolean restoreOriginalFrame) {
		com.hg.shark.extra.CCAnimate animation = new com.hg.shark.extra.CCAnimate();
		animation.initWithAnimation(a, restoreOriginalFrame);
		return animation;
	}

	public static com.hg.shark.extra.CCAnimate actionWithDuration(float d, CCAnimation a, boolean restoreOriginalFrame) {
		com.hg.shark.extra.CCAnimate animation = new com.hg.shark.extra.CCAnimate();
		animation.initWithDuration(d, a, restoreOriginalFrame);
		return animation;
	}

	public void changeDelay(float newDelay) {
		animation_.setDelay(newDelay);
		// Example: 8 frames at a new delay of 0.05 give a duration of 0.4 seconds; with elapsed_
		// set to 0, progress is counted from zero against that new duration.
		duration_ = animation_.frames().size() * newDelay;
		elapsed_ = 0;
	}

	@Override
	public CCActionInterval reverse() {
		ArrayList<CCSpriteFrame> oldArray = animation_.frames();
		ArrayList<CCSpriteFrame> newArray = new ArrayList<CCSpriteFrame>(oldArray.size());

		// Reads from the last index down to 0, so newArray holds the frames in reverse order; an
		// empty frame list gives an empty array.
		int i = oldArray.size();
		while (--i >= 0) {
			newArray.add(oldArray.get(i));
		}

		CCAnimation newAnim = CCAnimation.animationWithName(CCAnimation.class, animation_.name(), animation_.delay(), newArray);

		// Keeps the current duration and restore flag, and returns this subclass so the reversed
		// action still supports changeDelay.
		return actionWithDuration(duration_, newAnim, restoreOriginalFrame);
	}

}
