package com.hg.shark.game;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.support.CGPointExtension;

import java.util.ArrayList;

public class ScreamLabel extends CCNode {
	String string_;
	CCLabelBMFont         label;

	public static ScreamLabel spawnAt(CGGeometry.CGPoint pos, String text){
		ScreamLabel s = new ScreamLabel();
		s.initAt(pos, text);
		return s;
	}
	/** initializes the ScreamLabel with a string and a bitmap font file
	 *
	 * @param pos point to create the label at
	 * @param text text displayed by the ScreamLabel
	 * @return this ScreamLabel
	 */
	public ScreamLabel initAt(CGGeometry.CGPoint pos, String text) {
		super.init();

		string_ = text;

		this.label = CCLabelBMFont.bitmapFontAtlasWithString(string_, "images/font_01.fnt");		
		addChild(label);

		setScale(0.5f);

		this.setUserData(666);
 
		return this;
	}

	/** init ScreamLabel offscreen with no text
	 */
	public void init() {
		initAt(CGPointExtension.ccp(-1000, -1000), " ");
	}

	public void setString(String newString) {
		string_ = newString;
		label.setString(string_);
	}

	public void setActionString(String newString) {
		if(newString.equals(string_) == false) {
			ArrayList<CCNode> chars = label.children();
			for(CCNode node : chars) {
				node.stopAllActions();
			}

			string_ = newString;
			label.setString(string_);
			int length = string_.length();

			float invisibleDuration = 0.05f;
       
			// make each character become visible one after another and scale it up
			for(int i = 0; i < length; ++i) {
				CCSprite label_char = (CCSprite) label.getChildByTag(i);
				if (label_char == null) {
					Log.e("error string", "text: "+newString);
					continue;
				}
				label_char.setVisible(false);

				float sy = 0.9f + (1.0f/length*i);
				label_char.setScaleX(0.7f);
				label_char.setScaleY(1.0f);

				CCActionInstant.CCCallFuncN show = CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "showChar");
				CCActionInstant.CCCallFuncN hide = CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "hideChar");

				CCActionInterval.CCSequence seq = 
					CCActionInterval.CCSequence.actions(
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, i*invisibleDuration+0.1f),
					CCActionInterval.CCSpawn.actions(show,
					CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.2f, 0.95f+(0.1f * sy), sy),
					null), 
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 5.1f + i * invisibleDuration * 0.5f),
					hide, null);
					label_char.runAction(seq);
			}
		}
	}

	/**
	 * @param aNode A character
	 */
	public void showChar(CCNode aNode) {
		aNode.setVisible(true);
	}

	/**
	 * @param aNode A character
	 */
	public void hideChar(CCNode aNode) {
	}
    
	public String string() {
		return string_;
	}

	/**
	 * @return number of characters displayed
	 */
	public int length() {
		return string_.length();
	}

	public void cleanup() {
		super.cleanup();
	}
}
