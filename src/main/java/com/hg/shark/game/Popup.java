/*
 * Shows short text messages in a pop-up box at the screen centre. The bitmap-font label is added
 * to Globals.gameScene as a separate node rather than as a child, so setPosition, setRotation,
 * show, hide and cleanup mirror each change onto it. showString resets both nodes and runs a show,
 * wait, hide sequence; showAction scales them in with an overshoot, and hideAction scales them out
 * before hiding.
 */
package com.hg.shark.game;

import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionInterval.CCTintTo;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.shark.extra.CCRepeatForever;

public class Popup extends CCSprite
{
	// string to display
	String string_;

	// the label showing the string
	CCLabelBMFont label;

	public static Popup spawn()
	{
		Popup p = new Popup();
		p.initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("spree_bg.png"));
		return p;
	}

	@Override
	public void init()
	{
		super.init();

		// This runs before label exists, which is why the setPosition override checks label for
		// null.
		this.setPosition(Config.MIDDLE_POS);

		this.setVisible(false);

		string_ = " ";

		// the label (rendered font)
		this.label = CCLabelBMFont.bitmapFontAtlasWithString(string_, "images/spree_font.fnt");
		label.setPosition(this.position);
		label.setVisible(false);
		Globals.gameScene.addChild(label, 30);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		if (label != null) label.setPosition(x, y);
	}

	public void setString(String string)
	{
		this.string_ = string;
		label.setString(string_);
	}

	// shows a string in a popup
	public void showString(String string, float time)
	{
		this.setRotation(0F);

		this.setString(string);
		// Stopping running actions cancels any pending hide from an earlier call, and hide() below
		// makes the node invisible so that showAction's visibility check lets the pop-in play
		// again.
		stopAllActions();

		label.stopAllActions();
		label.setColor(CCTypes.ccc3(255 * 1, 255 * 1, 255 * 1));

		this.setColor(CCTypes.ccc3(255, 255, 255));
		hide();

		// sequence: show, wait, hide
		CCCallFunc showFunction = CCCallFunc.actionWithTarget(CCCallFunc.class, this, "showAction");
		CCCallFunc hideFunction = CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideAction");

		CCFiniteTimeAction delay = CCDelayTime.actionWithDuration(CCDelayTime.class, time);

		CCSequence callAction = CCSequence.actions(showFunction, delay, hideFunction, null);

		this.runAction(callAction);
	}

	@Override
	public void setRotation(float rotation)
	{
		super.setRotation(rotation);
		label.setRotation(rotation);
	}

	public void showAction()
	{
		if (!visible())
		{
			this.show();

			this.setScale(0f);
			label.setScale(0f);

			float sx = contentSize().width;
			float lx = label.contentSize().width;
			// Equals 1.1 * label width / box width: a box of 200 and a label of 100 give 0.55,
			// which is below 1 and so becomes 0.825.
			float labelFactor = 1.1f / (sx / lx); // 1.1 -> how much factor of the bgrect should the label fill
			if (labelFactor < 1) labelFactor *= 1.5f;

			// Box width scales to labelFactor + 0.2 and height to 1.5 over 0.3 s, then settles at
			// labelFactor by 1.2 in 0.1 s; the label overshoots to 1.25 and settles at 1.
			this.runAction(CCSequence.actions(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, labelFactor + 0.2f,
					1.5f)), CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, labelFactor, 1.2f)), null));

			label.runAction(CCSequence.actions(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, 1.25f, 1.25f)),
					CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1f, 1f)), null));
		}
	}

	public void hideAction()
	{
		CCCallFunc hideFunction = CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hide");

		// The box shrinks to zero in 0.3 s before hide runs; the label shrinks in parallel and is
		// hidden by that same hide call.
		CCSequence callAction = CCSequence.actions(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, 0f, 0f)), hideFunction, null);

		this.runAction(callAction);
		label.runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, 0f, 0f)));
	}

	public void show()
	{
		this.setVisible(true);
		label.setVisible(true);
	}

	public void hide()
	{
		this.setRotation(0F);

		this.setVisible(false);
		label.setVisible(false);
	}

	public void blink()
	{
		// Tints to (150, 100, 100) and back to white, 0.5 s each, looping forever on both nodes.
		CCEaseSineInOut color1 = CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCTintTo.actionWithDuration(CCTintTo.class, 0.5f, 255 - 105, 255 - 155, 255 - 155));
		CCEaseSineInOut color2 = CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCTintTo.actionWithDuration(CCTintTo.class, 0.5f, 255 + 0, 255 - 0, 255 - 0));

		CCSequence colorLightOn = CCSequence.actions(color1, color2, null);
		this.label.runAction(CCRepeatForever.actionWithAction(colorLightOn));

		// Copies are needed because an action instance keeps state for a single target and cannot
		// run on the label and the box at once.
		CCSequence colorLightOn2 = CCSequence.actions((CCFiniteTimeAction) color1.copy(), (CCFiniteTimeAction) color2.copy(), null);
		this.runAction(CCRepeatForever.actionWithAction(colorLightOn2));
	}

	// cleanup, remove the label from the scene
	@Override
	public void cleanup()
	{
		Globals.gameScene.removeChild(this.label, true);
		super.cleanup();
	}
}
