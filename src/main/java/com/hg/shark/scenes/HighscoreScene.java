/*
 * Builds and runs the high-score screen: a background, a score list node (ViewScore), a tappable
 * profile-name panel, two tabs that switch between the VIP and local lists, and a bottom menu with
 * back, reset and sync buttons. init builds every node and registers the scene for targeted
 * touches. onEnterTransitionDidFinish then selects the local tab, and vip and local keep the
 * selection flags, tab looks, button states and list contents in step. Touching the name panel or
 * a highlighted VIP row opens a text dialog through Main.showInputDialog; its result comes back
 * through textFieldDidEndEditing or textFieldDidCancelEditing, which read the edit flags set
 * before the dialog opened. With key control on, a cursor sprite drives the menus from key
 * presses, and update shows or hides it as keyboard or navigation hardware is exposed or hidden.
 */
package com.hg.shark.scenes;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointZero;
import static com.hg.android.CoreGraphics.CGGeometry.CGRectContainsPoint;
import static com.hg.android.CoreGraphics.CGGeometry.CGRectMake;
import static com.hg.android.CoreGraphics.CGGeometry.CGSizeMake;
import static com.hg.android.cocos2d.CCTypes.ccc3;
import static com.hg.android.cocos2d.support.CGPointExtension.ccp;
import static com.hg.android.cocos2d.support.CGPointExtension.ccpAdd;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCMenuItem.CCMenuItemLabel;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTexture2D.Texture2DPixelFormat;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition.CCTransitionFade;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.shark.Main;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.extra.CCMenu;
import com.hg.shark.extra.CCMenuItemImage;
import com.hg.shark.extra.Cursor;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Score;
import com.hg.shark.ui.NodeGroup;

import java.util.ArrayList;

/**
 * Registered as a targeted touch delegate in init and removed in onExit. ccTouchBegan always
 * returns false, so the scene never claims a touch, and the empty moved, ended and cancelled
 * handlers are not called for those touches.
 */
public class HighscoreScene extends CCScene implements
		CCTargetedTouchDelegate {

	/**
	 * The score list, added at z -1, between the background (z -2) and the foreground overlay.
	 */
	ViewScore viewHS;

	CCSprite profileNamePanel;
	CCLabel profileNameLabel;
	/**
	 * Screen rectangle of the name panel, computed once in init; a touch inside it opens the
	 * profile name dialog.
	 */
	CGRect profileNameRect;

	CCMenu menu;
	CCSprite vipBG;
	CCSprite localBG;
	CCMenuItemImage back;
	CCMenuItemImage reset;
	CCMenuItemImage sync;

	/**
	 * Tab state. vip and local each set one flag and clear the other two; resetQuestion and
	 * resetConfirm use these flags to pick the question text and the list to clear.
	 */
	boolean isVIPSelected;
	boolean isLocalSelected;
	boolean isOnlineSelected;
	CCMenuItemLabel VIPItem;
	CCMenuItemLabel localItem;

	/**
	 * True while an input dialog is open; both text field callbacks clear it.
	 */
	boolean isTextfieldActive;
	/**
	 * Tells textFieldDidEndEditing whether the returned text is the profile name or a VIP name.
	 */
	boolean isProfileNameEdit;
	boolean isVIPNameEdit;
	/**
	 * VIP row being renamed, or -1 when none; ccTouchBegan sets it back to -1 on each touch while
	 * the VIP tab is shown.
	 */
	int vipListIndex;

	CCMenu menuResetQuestion;
	CCSprite boxPanel;
	CCLabel resetQuestionText;
	/**
	 * True while the reset dialog is shown; the BUTTON_X key does nothing during that time.
	 */
	boolean isQuestionBox;

	int tick;

	CCLabel msgShadow;
	CCLabel msg;

	/**
	 * The constructor does not build the scene; init must run before the scene is used.
	 */
	public static CCScene scene() {
		HighscoreScene scene = new HighscoreScene();
		scene.init();
		return scene;
	}

	Cursor cursor;
	CCSprite btn_select;
	CCSprite btn_down;
	CCSprite btn_up;
	/**
	 * Last hardKeyboardHidden value seen. It stays -1 until init reads the configuration, which
	 * only happens with key control on; update compares against it to detect changes.
	 */
	private int lastKeyBoardFlag = -1;
	private int lastNavigationFlag = -1;

	public void init() {
		super.init();
		// Priority 0 with swallowing enabled. Swallowing only takes effect for claimed touches,
		// and ccTouchBegan never claims one.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		isTextfieldActive = false;
		isQuestionBox = false;
		isLocalSelected = false;
		isOnlineSelected = false;
		isProfileNameEdit = false;
		isVIPNameEdit = false;
		vipListIndex = -1;

		// ///////////////////
		// // Elements
		// ///////////////////

		// BG
		CCSprite bg = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("tut_bg_01.png"));
		// Stretched by the aspect factors so it covers the canvas, and drawn at z -2 below
		// everything else.
		bg.setPosition(Config.MIDDLE_POS);
		bg.setScaleX(ResHandler.aspectScaleX);
		bg.setScaleY(ResHandler.aspectScaleY);
		addChild(bg, -2);

		// high score list
		viewHS = ViewScore.node(ViewScore.class);
		addChild(viewHS, -1);

		// highscore_fg.png
		CCSprite fg = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("highscore_fg.png"));
		// Anchored at bottom centre, so the foreground rests on the bottom edge, centred
		// horizontally.
		fg.setAnchorPoint(ccp(0.5f, 0.0f));
		fg.setPosition(Config.CANVAS_W_2, 0.0f);
		fg.setScaleX(ResHandler.aspectScaleX);
		fg.setScaleY(ResHandler.aspectScaleY);
		addChild(fg);

		// profile name
		profileNamePanel = CCSprite
				.spriteWithSpriteFrame(CCSpriteFrameCache
						.sharedSpriteFrameCache().spriteFrameByName(
								"highscore_playerscore.png"));
		profileNamePanel.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 30.0f);
		addChild(profileNamePanel);
		profileNameLabel = CCLabel.labelWithString(Globals.profileName,
				Typeface.DEFAULT_BOLD, 30,
				CGSizeMake(160, 34));
		addChild(profileNameLabel);
		profileNameLabel.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 30.0f);
		profileNameLabel.setColor(ccc3(224, 210, 241));
		// Origin is the panel centre minus half the texture size. Example: a panel centred at
		// (240, 290) with a 200x50 texture gives the rect origin (140, 265) and size 200x50. The
		// rect does not follow the panel if it moves later.
		profileNameRect = CGRectMake(profileNamePanel.position.x
				- profileNamePanel.textureRect().size.width / 2,
				profileNamePanel.position.y
						- profileNamePanel.textureRect().size.height / 2,
				profileNamePanel.textureRect().size.width,
				profileNamePanel.textureRect().size.height);

		if (Config.XPERIA_PLAY_CONTROL) {
			CCSprite btnSquare = CCSprite
					.spriteWithFile("images/but_square.png");
			// The hint icon sits on the panel's right edge (anchor left, vertically centred), at z
			// -1 so it is drawn behind the panel.
			btnSquare.setPosition(profileNamePanel.contentSize().width,
					profileNamePanel.contentSize().height / 2);
			btnSquare.setAnchorPoint(0, 0.5f);
			profileNamePanel.addChild(btnSquare, -1);
		}

		// vip and local button
		vipBG = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName(
						"highscore_button.png"));
		// The two tab backgrounds mirror each other, 100 units from the sides in the small layout
		// and 150 otherwise, both 80 below the top.
		if (Globals.SMALL_VERSION) {
			vipBG.setPosition(100.0f, Config.CANVAS_H - 80.0f);
		} else {
			vipBG.setPosition(150.0f, Config.CANVAS_H - 80.0f);
		}

		addChild(vipBG);
		localBG = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName(
						"highscore_button.png"));
		if (Globals.SMALL_VERSION) {
			localBG.setPosition(Config.CANVAS_W - 100.0f, Config.CANVAS_H
					- 80.0f);
		} else {
			localBG.setPosition(Config.CANVAS_W - 150.0f, Config.CANVAS_H
					- 80.0f);
		}

		addChild(localBG);

		CCLabelBMFont VIPLabel = CCLabelBMFont.bitmapFontAtlasWithString(
				ResHandler.getString(R.string.T_SCORE_VIP),
				"images/menu_font.fnt");
		// The selector string names the method that runs when the item is tapped, here vip();
		// renaming that method breaks the tab. The same applies to "local", "sync",
		// "resetQuestion" and "back".
		VIPItem = CCMenuItemLabel.itemWithLabel(VIPLabel, this, "vip");
		// The label sits 2 units below the centre of its background sprite.
		VIPItem.setPosition(ccpAdd(vipBG.position, ccp(0, -2)));
		VIPItem.setScale(0.5f);

		CCLabelBMFont localLabel = CCLabelBMFont.bitmapFontAtlasWithString(
				ResHandler.getString(R.string.T_MENU_IPHONE_SCORE),
				"images/menu_font.fnt");
		localItem = CCMenuItemLabel.itemWithLabel(localLabel, this, "local");
		localItem.setPosition(ccpAdd(localBG.position, ccp(0, -2)));
		localItem.setScale(0.5f);

		// menu

		CCSprite img;

		img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		// The same sprite is passed as the normal and selected image. The button stays hidden and
		// disabled until syncDone finds a changed highscore.
		sync = CCMenuItemImage.itemFromNormalSprite(img, img, this,
				"sync");
		sync.setPosition(45.0f, 43.5f);
		CCSprite syncIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("but_sync.png"));
		syncIcon.setPosition(31.0f, 31.0f);
		sync.addChild(syncIcon);
		sync.setVisible(false);
		sync.setIsEnabled(false);

		img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		reset = CCMenuItemImage.itemFromNormalSprite(img, img, this,
				"resetQuestion");
		reset.setPosition(45.0f, 43.5f);
		CCSprite resetIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("but_delete.png"));
		resetIcon.setPosition(31.0f, 31.0f);
		reset.addChild(resetIcon);
		reset.setVisible(true);
		reset.setIsEnabled(true);

		img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		back = CCMenuItemImage.itemFromNormalSprite(img, img, this, "back");
		back.setPosition(Config.CANVAS_W - 45.0f, 43.5f);
		CCSprite backIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("but_back.png"));
		backIcon.setPosition(31.0f, 31.0f);
		back.addChild(backIcon);

		// back is element 0, which the cursor selects at start. The trailing null ends the item
		// list. At z 2 the menu is drawn above the hint labels at z 1.
		menu = CCMenu.menuWithItems(back, localItem, VIPItem, sync, reset, null);
		menu.setPosition(CGPointZero);
		addChild(menu, 2);

		// msgShadow
		msgShadow = CCLabel.labelWithString(
				ResHandler.getString(R.string.T_EDIT_NAMES_HINT),
				Typeface.DEFAULT_BOLD, 19);
		// A black copy of the hint, 1 unit right and up, added before msg at the same z so it is
		// drawn behind it. Both start hidden at opacity 0 until vip fades them in.
		msgShadow.setColor(ccc3(0, 0, 0));
		msgShadow.setAnchorPoint(0.5f, 0.0f);
		msgShadow.setPosition(Config.CANVAS_W_2 + 1, 1);
		msgShadow.setOpacity(0);
		msgShadow.setVisible(false);
		addChild(msgShadow, 1);

		// msg
		msg = CCLabel.labelWithString(
				ResHandler.getString(R.string.T_EDIT_NAMES_HINT),
				Typeface.DEFAULT_BOLD, 19);
		msg.setColor(ccc3(255, 230, 250));
		msg.setAnchorPoint(0.5f, 0.0f);
		msg.setPosition(Config.CANVAS_W_2, 0);
		msg.setOpacity(0);
		msg.setVisible(false);
		addChild(msg, 1);
		
		//Xperia Play Controls
		if (Config.XPERIA_PLAY_CONTROL) {
			btn_select = CCSprite.spriteWithFile("images/but_select.png");
			btn_select.setVisible(false);
			btn_select.setPosition(Config.CANVAS_W_2, VIPItem.position.y);
			addChild(btn_select, 1);

			btn_up = CCSprite.spriteWithFile("images/but_l.png");
			btn_up.setVisible(true);
			btn_up.setAnchorPoint(0.5f, 1f);
			btn_up.setPosition(VIPItem.position.x - btn_up.contentSize().width, Config.CANVAS_H_2);
			addChild(btn_up, 1);
			
			btn_down = CCSprite.spriteWithFile("images/but_r.png");
			btn_down.setVisible(true);
			btn_down.setAnchorPoint(0.5f, 1f);
			btn_down.setPosition(localItem.position.x + btn_down.contentSize().width, Config.CANVAS_H_2);
			addChild(btn_down, 1);
		}

		// The starting look matches the local tab being selected. All three flags are still false
		// here, so the local call in onEnterTransitionDidFinish passes its guard and does the full
		// setup.
		VIPItem.setIsEnabled(true);
		localItem.setIsEnabled(false);
		VIPItem.setColor(ccc3(100, 100, 100));
		localItem.setColor(ccc3(255, 255, 255));
		sync.setVisible(false);
		sync.setIsEnabled(false);
		reset.setVisible(true);
		reset.setIsEnabled(true);
		msg.setVisible(false);
		msgShadow.setVisible(false);

		// Keyboard control
		if (Config.KEY_CONTROL) {
			cursor = new Cursor();
			cursor = Cursor.spriteWithFile("images/cursor.png");
			// Places the cursor one cursor width to the left of the selected item and half its
			// height up.
			cursor.setOffset(-cursor.contentSize().width,
					cursor.contentSize().height / 2);
			cursor.setMenu(menu);
			cursor.selectMenuElement(0);
			addChild(cursor, 100);

			// remember current keyboard/navigation state
			lastKeyBoardFlag = Main.instance.getResources()
					.getConfiguration().hardKeyboardHidden;
			lastNavigationFlag = Main.instance.getResources()
					.getConfiguration().navigationHidden;

			// initial check
			int keyboard = Main.instance.getResources().getConfiguration().keyboard;
			int navigation = Main.instance.getResources().getConfiguration().navigation;

			// && binds tighter than ||. The cursor is shown if a navigation device exists and is
			// not hidden, or if a hardware keyboard exists and is not hidden. Example: no
			// navigation device and a keyboard whose hardKeyboardHidden is YES gives false, so the
			// cursor starts hidden.
			boolean hasKeyboard = (navigation != Configuration.NAVIGATION_NONAV
					&& navigation != Configuration.NAVIGATION_UNDEFINED
					&& lastNavigationFlag == Configuration.NAVIGATIONHIDDEN_NO
					|| keyboard != Configuration.KEYBOARD_NOKEYS
					&& keyboard != Configuration.KEYBOARD_UNDEFINED
					&& lastKeyBoardFlag == Configuration.HARDKEYBOARDHIDDEN_NO);

			cursor.setVisible(hasKeyboard);
		}
		// update runs every frame to follow keyboard and navigation changes.
		scheduleUpdate();
	}

	@Override
	public void update(float delta) {
		// Polls the configuration every frame and acts only on a change. A flag that changes to NO
		// shows the cursor; one that changes to YES hides it; showing wins when both change. The
		// stored flags are updated only in those two branches, so a change to any other value is
		// seen again on the next frame.
		if (Config.KEY_CONTROL) {
			int keyboardHiddenFlag = Main.instance.getResources()
					.getConfiguration().hardKeyboardHidden;
			int navigationHiddenFlag = Main.instance.getResources()
					.getConfiguration().navigationHidden;
			if (keyboardHiddenFlag != lastKeyBoardFlag
					|| navigationHiddenFlag != lastNavigationFlag) {
				if (keyboardHiddenFlag != lastKeyBoardFlag
						&& keyboardHiddenFlag == Configuration.HARDKEYBOARDHIDDEN_NO
						|| navigationHiddenFlag != lastNavigationFlag
						&& navigationHiddenFlag == Configuration.NAVIGATIONHIDDEN_NO) {
					cursor.setVisible(true);
					lastKeyBoardFlag = keyboardHiddenFlag;
					lastNavigationFlag = navigationHiddenFlag;
				} else if (keyboardHiddenFlag != lastKeyBoardFlag
						&& keyboardHiddenFlag == Configuration.HARDKEYBOARDHIDDEN_YES
						|| navigationHiddenFlag != lastNavigationFlag
						&& navigationHiddenFlag == Configuration.NAVIGATIONHIDDEN_YES) {
					cursor.setVisible(false);
					lastKeyBoardFlag = keyboardHiddenFlag;
					lastNavigationFlag = navigationHiddenFlag;
				}
			}
		}
	}

	@Override
	public void onExit() {
		// Undoes the scheduling and the delegate registration made in init, so the dispatcher no
		// longer holds this scene after it leaves the stage.
		unscheduleUpdate();
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	public void onEnterTransitionDidFinish() {
		// Selects the local tab once the entering transition has finished.
		local();
		super.onEnterTransitionDidFinish();
	}

	public void vip() {
		// Selecting the tab that is already active does nothing. The active tab item is also
		// disabled, so it cannot be tapped again.
		if (!isVIPSelected) {
			isVIPSelected = true;
			isOnlineSelected = false;
			isLocalSelected = false;
			// The active tab is white and disabled; the other is grey and can be tapped.
			VIPItem.setIsEnabled(!isVIPSelected);
			localItem.setIsEnabled(!isLocalSelected);
			VIPItem.setColor(ccc3(255, 255, 255));
			localItem.setColor(ccc3(100, 100, 100));
			// Fills the list with the VIP scores and passes this scene to the list.
			viewHS.vipScores(this);
			sync.setVisible(false);
			sync.setIsEnabled(false);
			reset.setVisible(true);
			reset.setIsEnabled(true);
			if (Config.XPERIA_PLAY_CONTROL) {
				btn_select.setVisible(true);
				btn_down.setVisible(false);
				btn_up.setVisible(false);
			}

			// msg
			msgShadow.setVisible(true);
			// Opacity goes back to 0 before each run, so switching to the tab again restarts the
			// hint from invisible. Fade in 1 s, hold 1 s, fade out 2 s: 4 s in total. Afterwards
			// the label stays visible at opacity 0. The null ends the action list.
			msgShadow.setOpacity(0);
			msg.setVisible(true);
			msg.setOpacity(0);
			msg
					.runAction(CCSequence.actions(
							CCFadeIn.actionWithDuration(CCFadeIn.class, 1.0f),
							CCDelayTime
									.actionWithDuration(CCDelayTime.class, 1.0f),
							CCFadeOut
									.actionWithDuration(CCFadeOut.class, 2.0f),
							null));
			msgShadow.runAction(CCSequence.actions(CCFadeIn.actionWithDuration(
					CCFadeIn.class, 1.0f), CCDelayTime.actionWithDuration(
					CCDelayTime.class, 1.0f), CCFadeOut.actionWithDuration(
					CCFadeOut.class, 2.0f), null));
		}
	}

	public void syncDone() {
		// The sync button is shown and enabled only while Score reports a changed highscore.
		if (Score.sharedInstance().hasDirtyHighscore()) {
			sync.setVisible(true);
			sync.setIsEnabled(true);
		} else {
			sync.setVisible(false);
			sync.setIsEnabled(false);
		}
	}

	public void local() {
		if (!isLocalSelected) {
			if (Config.KEY_CONTROL) {
				// The cursor may still be on the list's menu or the dialog menu. It is moved back
				// to the main menu with the anchor used for that menu.
				if (cursor.getMenu() != menu) {
					cursor.setAnchorPoint(-0.5f, 1.25f);
					cursor.setMenu(menu);
				}
			}
			isVIPSelected = false;
			isOnlineSelected = false;
			isLocalSelected = true;
			VIPItem.setIsEnabled(!isVIPSelected);
			localItem.setIsEnabled(!isLocalSelected);
			VIPItem.setColor(ccc3(100, 100, 100));
			localItem.setColor(ccc3(255, 255, 255));
			viewHS.localScores();
			sync.setVisible(false);
			sync.setIsEnabled(false);
			reset.setVisible(true);
			reset.setIsEnabled(true);
			// The hint is hidden at once; any fade action still running on it is not stopped.
			msg.setVisible(false);
			msgShadow.setVisible(false);
			if (Config.XPERIA_PLAY_CONTROL) {
				btn_select.setVisible(false);
				btn_down.setVisible(true);
				btn_up.setVisible(true);
			}
		}
	}

	/**
	 * Confirmation dialog, opened by the reset item. The main menu stops taking
	 * touches until resetCancel runs. The dialog nodes sit at z 50, above the menu at z 2.
	 */
	public void resetQuestion() {
		// disable menu
		menu.setIsTouchEnabled(false);

		// show Box
		isQuestionBox = true;

		// box panel
		CCTexture2D.setDefaultAlphaPixelFormat(Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		// The default pixel format was set to RGBA8888 only for loading this texture. Afterwards
		// it goes back to RGBA4444 on low-performance builds and to RGBA8888 otherwise, so later
		// texture loads use the usual format.
		boxPanel = CCSprite.spriteWithFile("images/textbox.png");
		if (Config.LOW_PERFORMANCE) {
			CCTexture2D
					.setDefaultAlphaPixelFormat(Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
		} else {
			CCTexture2D
					.setDefaultAlphaPixelFormat(Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		}
		addChild(boxPanel, 50);
		boxPanel.setPosition(Config.CANVAS_W_2, Config.CANVAS_H_2);
		boxPanel.setScale(0.9f);
		boxPanel.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.5f));

		// text
		String descText;
		// VIP is checked first, then online; any other state gets the local question.
		if (isVIPSelected) {
			descText = ResHandler
					.getString(R.string.T_MENU_HIGHSCORE_RESET_VIP_QUESTION);
		} else if (isOnlineSelected) {
			descText = ResHandler.getString(R.string.T_ONLINE_QUESTION);
		} else {
			descText = ResHandler
					.getString(R.string.T_MENU_HIGHSCORE_RESET_QUESTION);
		}

		// The wrap width is the box width minus 120, which leaves 60 units of margin on each side.
		resetQuestionText = CCLabel.labelWithString(descText,
				boxPanel.contentSize().width - 120, Paint.Align.CENTER,
				Typeface.DEFAULT_BOLD, 22);
		addChild(resetQuestionText, 50);
		resetQuestionText.setPosition(Config.CANVAS_W_2, Config.CANVAS_H_2 + 20);
		resetQuestionText.setColor(ccc3(165, 218, 245));
		resetQuestionText.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class,
				0.5f));

		CCSprite img;

		// confirm Buttons
		img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		// Confirm goes where back is and cancel where reset is, so the dialog buttons cover the
		// main ones. The main menu only stops taking touches; it stays on screen.
		CCMenuItemImage confirm = CCMenuItemImage.itemFromNormalSprite(img,
				img, this, "resetConfirm");
		confirm.setPosition(Config.CANVAS_W - 45.0f, 43.5f);
		CCSprite icon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("but_confirm.png"));
		icon.setPosition(31.0f, 31.0f);
		confirm.addChild(icon);

		// cancel
		CCMenuItemImage cancel = CCMenuItemImage.itemFromNormalSprite(img, img,
				this, "resetCancel");
		cancel.setPosition(45.0f, 43.5f);
		CCSprite icon2 = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName("but_cancel.png"));
		icon2.setPosition(31.0f, 31.0f);
		cancel.addChild(icon2);

		// confirm is element 0 and cancel element 1, so selectLastMenuElement below puts the
		// cursor on cancel.
		menuResetQuestion = CCMenu.menuWithItems(confirm, cancel, null);
		menuResetQuestion.setPosition(CGPointZero);
		addChild(menuResetQuestion, 50);

		// cursor
		if (Config.KEY_CONTROL) {
			cursor.setMenu(menuResetQuestion);
			cursor.selectLastMenuElement();
		}
	}

	/**
	 * Restores touch and cursor input to the main menu and removes the three dialog nodes with
	 * cleanup. resetConfirm also ends with this method.
	 */
	public void resetCancel() {
		menu.setVisible(true);
		menu.setIsTouchEnabled(true);
		// cursor
		if (Config.KEY_CONTROL) {
			cursor.setMenu(menu);
		}
		isQuestionBox = false;
		removeChild(resetQuestionText, true);
		removeChild(boxPanel, true);
		removeChild(menuResetQuestion, true);

	}

	public void resetConfirm() {
		// Clears only the list of the active tab, stores the result through Score, and reloads the
		// list view. With neither flag set, nothing is cleared and the dialog just closes.
		if (isLocalSelected) {
			Score.sharedInstance().clearHighscoreLocal();
			viewHS.localScores();
		}
		if (isVIPSelected) {
			Score.sharedInstance().clearHighscoreVIP();
			viewHS.vipScores(this);
		}

		this.resetCancel();
	}

	/**
	 * The sync work itself is done by the list node.
	 */
	public void sync() {
		viewHS.syncThread();
	}

	/**
	 * Goes to the main menu with a 0.8 s JawTransition; the back key path in onBackKey uses a 1 s
	 * fade instead.
	 */
	public void back() {
		CCDirector.sharedDirector().replaceScene(
				JawTransition.transitionWithDuration(0.8f,
						MenuMainScene.scene()));
	}

	public boolean ccTouchBegan(UITouch e) {

		// Touch positions come in view coordinates with the origin at the top; convertToGL turns
		// them into the scene's bottom-left coordinates used by the hit tests.
		CGPoint location = e.locationInView();
		location = CCDirector.sharedDirector().convertToGL(location);
		// Rows are only hit-tested on the VIP tab, and only while the main menu takes touches,
		// that is, with no dialog or input open.
		if (isVIPSelected && menu.isTouchEnabled()) {
			vipListIndex = -1;
			int vipListTouched = -1;
			ArrayList<NodeGroup> table = viewHS.table();
			int i = 0;
			for (NodeGroup item : table) {
				// Rows that are hidden, or whose opacity is 120 or less, do not count as hits.
				if (item.visible() && item.opacity() > 120) {
					CGPoint p = item.position;
					// The hit box is 230x24, reaching 130 left and 100 right of the row position
					// and 12 above and below. Example: a row at (240, 200) is hit for x from 110
					// to 340 and y from 188 to 212.
					CGRect rect = CGRectMake(p.x - 130, p.y - 12, 230, 24);
					if (CGRectContainsPoint(rect, location)) {
						viewHS.entryVIP(i, true);
						// If the row reports itself highlighted after entryVIP, the rename dialog
						// opens for it and the method returns at once, skipping the name panel
						// test. Otherwise the touched index is remembered.
						if (viewHS.isEntryVIPHighlighted(i)) {
							Main.showInputDialog(this, Score.sharedInstance()
									.vipNameAtIndex(i));
							menu.setIsTouchEnabled(false);
							isTextfieldActive = true;
							isProfileNameEdit = false;
							isVIPNameEdit = true;
							vipListIndex = i;
							return false;
						} else {
							vipListTouched = i;
						}
					}
				}
				i++;
			}
			// A touch that hit no row calls entryVIP(0, false).
			if (vipListTouched == -1) {
				viewHS.entryVIP(0, false);
			}

		}

		// Unlike the VIP rename, opening the profile dialog here leaves the main menu taking
		// touches.
		if (CGRectContainsPoint(profileNameRect, location)) {
			Main.showInputDialog(this, Globals.profileName);
			isTextfieldActive = true;
			isProfileNameEdit = true;
		}
		return false;
	}

	public void textFieldDidEndEditing(EditText textField) {
		// The text is trimmed in the field itself, so every check below and the stored name use
		// the trimmed value.
		textField.setText(textField.getText().toString().trim());
		if (isProfileNameEdit) {
			// Entering the default name keeps the current one. This return, like the next one,
			// also skips the flag reset at the end of the method.
			if (textField.getText().toString().equals(
					ResHandler.getString(R.string.T_NAME_DEFAULT))) {
				return;
			}
			// An empty entry is ignored while the profile still has the default name.
			if (Globals.profileName.equals(ResHandler
					.getString(R.string.T_NAME_DEFAULT))
					&& textField.getText().length() <= 0) {
				return;
			}
			// The label is rebuilt through a zero-delay action sequence, so makeProfileLabel runs
			// from the action system and not inside this callback.
			if (textField.getText().length() > 0) {
				Globals.setProfileName(textField.getText().toString());
				this.runAction(CCSequence
						.actions(
								CCDelayTime
										.actionWithDuration(
												CCDelayTime.class, 0.0f),
								CCCallFunc.actionWithTarget(CCCallFunc.class,
										this, "makeProfileLabel"), null));
			}

		}
		// A VIP rename needs non-empty text and a recorded row index.
		if (isVIPNameEdit && textField.getText().length() > 0
				&& vipListIndex >= 0) {
			// indexForVIPName returns -1 or less when no VIP already has this name; a duplicate
			// name is dropped without any message.
			if (Score.sharedInstance().indexForVIPName(
					textField.getText().toString()) <= -1) {
				Score.sharedInstance().changeVIPName(
						textField.getText().toString(), vipListIndex);
				// The list is stored first, then the table is rebuilt through the same zero-delay
				// action pattern used for the profile label.
				Score.sharedInstance().storeHighscoreVIP();
				this.runAction(CCSequence
						.actions(
								CCDelayTime
										.actionWithDuration(
												CCDelayTime.class, 0.0f),
								CCCallFunc.actionWithTarget(CCCallFunc.class,
										this, "refreshVIPtable"), null));
			}
		}
		// Resets the menu and edit state for both kinds of edit.
		menu.setIsTouchEnabled(true);
		isTextfieldActive = false;
		isProfileNameEdit = false;
		isVIPNameEdit = false;
	}

	/**
	 * Rebuilds the VIP table from the current Score data.
	 */
	public void refreshVIPtable() {
		viewHS.makeVIPTable(Score.sharedInstance().highscoreVIP(), this);
	}

	/**
	 * The label is replaced, not updated: the old one is removed with cleanup and a new 150x34 one
	 * is centred on the panel.
	 */
	public void makeProfileLabel() {
		removeChild(profileNameLabel, true);
		profileNameLabel = CCLabel.labelWithString(Globals.profileName,
				Typeface.DEFAULT_BOLD, 30, CGSizeMake(
						150, 34));
		profileNameLabel.setAnchorPoint(ccp(0.5f, 0.5f));
		profileNameLabel.setPosition(profileNamePanel.position);
		profileNameLabel.setColor(ccc3(165, 218, 245));
		addChild(profileNameLabel);
	}

	/**
	 * Closes the edit without changing any name.
	 */
	public void textFieldDidCancelEditing(EditText textField) {
		menu.setIsTouchEnabled(true);
		isTextfieldActive = false;
		isProfileNameEdit = false;
		isVIPNameEdit = false;
	}

	/**
	 * changeVIP0 to changeVIP4 differ only in the fixed row index they edit. Each opens the rename
	 * dialog like the touch path, but without the highlight check.
	 */
	public void changeVIP0() {
		Main.showInputDialog(this, Score.sharedInstance().vipNameAtIndex(0));
		menu.setIsTouchEnabled(false);
		isTextfieldActive = true;
		isProfileNameEdit = false;
		isVIPNameEdit = true;
		vipListIndex = 0;
	}

	public void changeVIP1() {
		Main.showInputDialog(this, Score.sharedInstance().vipNameAtIndex(1));
		menu.setIsTouchEnabled(false);
		isTextfieldActive = true;
		isProfileNameEdit = false;
		isVIPNameEdit = true;
		vipListIndex = 1;
	}

	public void changeVIP2() {
		Main.showInputDialog(this, Score.sharedInstance().vipNameAtIndex(2));
		menu.setIsTouchEnabled(false);
		isTextfieldActive = true;
		isProfileNameEdit = false;
		isVIPNameEdit = true;
		vipListIndex = 2;
	}

	public void changeVIP3() {
		Main.showInputDialog(this, Score.sharedInstance().vipNameAtIndex(3));
		menu.setIsTouchEnabled(false);
		isTextfieldActive = true;
		isProfileNameEdit = false;
		isVIPNameEdit = true;
		vipListIndex = 3;
	}

	public void changeVIP4() {
		Main.showInputDialog(this, Score.sharedInstance().vipNameAtIndex(4));
		menu.setIsTouchEnabled(false);
		isTextfieldActive = true;
		isProfileNameEdit = false;
		isVIPNameEdit = true;
		vipListIndex = 4;
	}

	public void cleanup() {
		super.cleanup();
	}

	public void ccTouchCancelled(UITouch e) {
	}

	public void ccTouchEnded(UITouch e) {
	}

	public void ccTouchMoved(UITouch e) {
	}

	@Override
	public void ccKeyUp(KeyEvent e, int keyCode) {

	}

	@Override
	public boolean ccKeyDown(KeyEvent e, int keyCode) {

		// With key control, keys move and click the cursor; without it, only the back keys are
		// handled.
		if (Config.KEY_CONTROL) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:

				// Only the first press clicks; a held key does not click again.
				if (e.getRepeatCount() == 0)
					cursor.klickSelected();
				break;
			case KeyEvent.KEYCODE_D:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				cursor.nextDistanceMenuElement(keyCode);
				break;
			case KeyEvent.KEYCODE_A:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				cursor.nextDistanceMenuElement(keyCode);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_W:
				// In the main menu, up and down move to the nearest item in that direction. In any
				// other menu they step through items in order.
				if (cursor.getMenu() == menu)
					cursor.nextDistanceMenuElement(keyCode);
				else
					cursor.prevMenuElement();
				break;
			case KeyEvent.KEYCODE_S:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (cursor.getMenu() == menu)
					cursor.nextDistanceMenuElement(keyCode);
				else
					cursor.nextMenuElement();
				break;
			case KeyEvent.KEYCODE_BUTTON_X:
				// Opens the profile name dialog like a touch on the panel, except while the reset
				// dialog is shown.
				if (!isQuestionBox) {
					Main.showInputDialog(this, Globals.profileName);
					isTextfieldActive = true;
					isProfileNameEdit = true;
				}
				break;
			case KeyEvent.KEYCODE_BUTTON_SELECT:
				// Switches the cursor between the main menu and the list's menu. The list's menu
				// is used only on the VIP tab and only if the list has one. Each menu gets its own
				// anchor and offset.
				if (cursor.getMenu() != menu) {
					cursor.setAnchorPoint(-0.5f, 1.25f);
					cursor.setOffset(-cursor.contentSize().width, cursor
							.contentSize().height / 2);
					cursor.setMenu(menu);
					cursor.selectMenuElement(0, true);
				} else if (isVIPSelected && viewHS.getMenu() != null) {
					cursor.setAnchorPoint(-0.5f, 1.0f);
					cursor.setOffset(-cursor.contentSize().width, 0);
					cursor.setMenu(viewHS.getMenu());
					cursor.selectMenuElement(0, true);
				}
				break;
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_BUTTON_Z:
			case KeyEvent.KEYCODE_DEL:
				onBackKey();
				break;
			default:
				break;
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_BUTTON_Z:
			case KeyEvent.KEYCODE_DEL:
				onBackKey();
				break;
			default:
				break;
			}
		}

		// Always returns false.
		return false;
	}

	public void onBackKey() {
		// Returns to the main menu with a 1 s fade.
		CCDirector.sharedDirector().replaceScene(
				CCTransitionFade.transitionWithDuration(
						CCTransitionFade.class, 1.0f, MenuMainScene.scene()));
	}
}
