/*
 * Runs a scene change in which two jaw sprites close over the screen from above and below, then
 * open again. initWithDuration builds both sprites off-screen on a layer placed over the
 * transition. onEnter hides the incoming scene and starts one action sequence per sprite, each
 * lasting duration_. The top sequence drives control: when the jaws have closed it calls
 * hideOutShowIn, and after they reopen it calls finish, while the bottom sequence only moves. A
 * nested action moves a node with constant acceleration so that it lands on a target point.
 */
package com.hg.shark.scenes;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTransition;
import com.hg.shark.game.Config;

public class JawTransition extends CCTransition.CCTransitionScene {
	
	/**
	 * Relative weights, not seconds: onEnter divides each by their sum, 12.5, and multiplies by
	 * duration_, so a 2.5 s transition gives 0.8, 0.1, 0.4, 0.4 and 0.8 s.
	 */
	static final float[] cTransitionTimes = new float[] {
		4.0f, 0.5f, 2.0f, 2.0f, 4.0f,
	};
	
	static final float cBumpWidth = 10.0f;
	
	CCSprite top;
	CCSprite bottom;
	
	CCLayer mainLayer;

	
	public static class MoveToAccelerated extends CCActionInterval {
		
		CGGeometry.CGPoint startPosition = new CGGeometry.CGPoint(); // Initially.
		CGGeometry.CGPoint endPosition = new CGGeometry.CGPoint();
		CGGeometry.CGPoint speed = new CGGeometry.CGPoint(); // Initially.
		/**
		 * Derived in startWithTarget from the distance and speed; both are in units per normalized
		 * time, not per second.
		 */
		CGGeometry.CGPoint acceleration = new CGGeometry.CGPoint();
		
		public void initWithDuration(float aDuration, CGGeometry.CGPoint position, CGGeometry.CGPoint speedVector) {
			super.initWithDuration(aDuration);
			endPosition.set(position);
			speed.set(speedVector);
		}
		
		public void startWithTarget(NSObject aTarget) {
			super.startWithTarget(aTarget);
			// The start point is read when the action starts, not when it is built, so it follows
			// wherever the node is at that moment.
			startPosition.set(((CCNode) target()).position);
			// Solve x_1 = x_0 + v*1 + 0.5*a*1^2 for a, so that the end
			// position is reached at normalized time 1.
			float dx = endPosition.x - startPosition.x;
			float dy = endPosition.y - startPosition.y;
			
			float v_x = speed.x;
			float v_y = speed.y;
			// Example: moving 100 units with speed 40 gives a = 200 - 80 = 120, and at t = 1
			// update yields 40 + 0.5*120 = 100. A speed larger than the distance makes the
			// acceleration negative, so the node slows on the way.
			acceleration.x = 2.0f * dx - 2.0f * (v_x);
			acceleration.y = 2.0f * dy - 2.0f * (v_y);
		}
		
		// Called every frame with parameter t, the time passed,
		// which always value is between 0 and 1.
		public void update(float t) {
			// At t = 0 this gives startPosition, and at t = 1 exactly endPosition, whatever speed
			// was given.
			float newx = startPosition.x + speed.x*t + 0.5f * acceleration.x*t*t;
			float newy = startPosition.y + speed.y*t + 0.5f * acceleration.y*t*t;
			((CCNode)target()).setPosition(newx, newy);
		}
		
		public static MoveToAccelerated actionWithDuration(float aDuration,
				CGGeometry.CGPoint position, CGGeometry.CGPoint speedVector) {
			MoveToAccelerated action = new MoveToAccelerated();
			action.initWithDuration(aDuration, position, speedVector);
			return action;
		}
	}


	public void initWithDuration(float aDuration, CCScene pForwardScene) {
		super.initWithDuration(aDuration, pForwardScene);
		
		top = CCSprite.spriteWithSpriteFrame(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("screenchange_top.png"));
		// Anchored at its lower-left corner and placed at the canvas top, the upper jaw starts
		// fully above the visible area.
		top.setAnchorPoint(0, 0);
		top.setPosition(0, Config.CANVAS_H);
		// These scales must match the aspectScaleY factor in onEnter's move targets, or the jaws
		// would move by a distance other than their drawn height.
		top.setScaleX(ResHandler.aspectScaleX);
		top.setScaleY(ResHandler.aspectScaleY);

		bottom = CCSprite.spriteWithSpriteFrame(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("screenchange_bottom.png"));
		// Anchored at its upper-left corner at y = 0, the lower jaw starts fully below the screen.
		bottom.setAnchorPoint(0, 1);
		bottom.setPosition(0, 0);
		bottom.setScaleX(ResHandler.aspectScaleX);
		bottom.setScaleY(ResHandler.aspectScaleY);
		
		mainLayer = node(CCLayer.class);

		// Added at z-order 2, so the jaws draw in front of the transition's children that have a
		// lower z.
		addChild(mainLayer, 2);
		
		mainLayer.addChild(top);
		mainLayer.addChild(bottom);
	 }
	
	public void onEnter() {
		super.onEnter();
		
		// Keeps the incoming scene out of sight while the jaws close over the outgoing one.
		inScene_.setVisible(false);
		
		float[] times = new float[5];
		float total = 0.0f;
		float one_over_total = 0.0f;

		for (int i = 0; i < 5; ++i) {
			total += cTransitionTimes[i];
		}
		one_over_total = 1.0f / total;
		for (int i = 0; i < 5; ++i) {
			times[i] = duration_ * cTransitionTimes[i] * one_over_total;
	    }
		
		// Closing and opening take half the duration each, so finish comes at the duration.
		CCAction.CCFiniteTimeAction[] topActions = new CCAction.CCFiniteTimeAction[5];
		// Moves the upper jaw down by its scaled height, easing in, so that its lower edge ends at
		// CANVAS_H minus that height.
		topActions[0] = CCActionEase.CCEaseSineIn.actionWithAction(
			CCActionEase.CCEaseSineIn.class,
			CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
								duration_ / 2,
								CGGeometry.CGPointMake(0, Config.CANVAS_H - top.contentSize().height * ResHandler.aspectScaleY))
		);

		// Invoked by method name through CCCallFunc between the two moves, when the upper jaw has
		// fully closed.
		topActions[1] = CCActionInstant.CCCallFunc.actionWithTarget(
				CCActionInstant.CCCallFunc.class, this, "hideOutShowIn");
		
		topActions[2] = CCActionEase.CCEaseSineOut.actionWithAction(
				CCActionEase.CCEaseSineOut.class,
				CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
									  duration_ / 2,
									  CGGeometry.CGPointMake(0, Config.CANVAS_H))
		);

		// Only the top sequence calls finish; the bottom sequence has the same total length, so
		// both jaws are open again by then.
		topActions[3] = CCActionInstant.CCCallFunc.actionWithTarget(
				CCActionInstant.CCCallFunc.class, this, "finish");
		
		topActions[4] = null;
		
		CCAction.CCFiniteTimeAction[] bottomActions = new CCAction.CCFiniteTimeAction[3];
		// The lower jaw rises by its own scaled height, mirroring the upper jaw's move, then
		// returns to y = 0.
		bottomActions[0] = CCActionEase.CCEaseSineIn.actionWithAction(
				CCActionEase.CCEaseSineIn.class,
				CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
										  duration_ / 2,
										  CGGeometry.CGPointMake(0, bottom.contentSize().height * ResHandler.aspectScaleY))
		);

		bottomActions[1] = CCActionEase.CCEaseSineOut.actionWithAction(
								  CCActionEase.CCEaseSineOut.class,
								  CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 
										  					duration_ / 2,
										  					CGGeometry.CGPointMake(0, 0))
		);

		bottomActions[2] = null;
		
		CCActionInterval.CCSequence topSeq = CCActionInterval.CCSequence.actions(topActions);
		CCActionInterval.CCSequence bottomSeq = CCActionInterval.CCSequence.actions(bottomActions);
		
		top.runAction(topSeq);
		bottom.runAction(bottomSeq);
	}
	
	public void onExit() {
		super.onExit();
	}
	
	public static JawTransition transitionWithDuration(float aTransitionTime,
			CCScene pScene) {
		// Expects both jaw frames to be in the shared sprite frame cache, since initWithDuration
		// looks them up there by name.
		JawTransition t = new JawTransition();
		t.initWithDuration(aTransitionTime, pScene);
		return t;
	}

}
