/*
 * Runs a cocos2d tutorial screen. `init` lays out a backdrop, up to six help pictures with 80x80
 * touch rectangles, a confirm button and a hidden text box. Touching a picture's rectangle, or
 * clicking its invisible menu item with the keyboard cursor, fades the box in with that topic's
 * texts; the next touch or key fades it out. `isBoxActive` and `isTouchEnabled` are shared by the
 * touch, key and fade-callback methods to block input while a fade runs. `confirm` schedules
 * `update`, which scrolls the scene in fixed time steps toward `dest` and then replaces it with
 * `AchievementScene`; the back keys return to `MenuMainScene` instead.
 */
package com.hg.shark.scenes;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.shark.Main;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.extra.CCMenu;
import com.hg.shark.extra.CCMenuItemImage;
import com.hg.shark.extra.Cursor;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.ui.TextBox;

/**
 * Implements the targeted touch delegate so `ccTouchBegan` receives touches directly. `init`
 * registers it with priority 0 and swallowing on, and `onExit` removes it.
 */
public class TutorialScene extends CCScene implements
		CCTouchDelegateProtocol.CCTargetedTouchDelegate {
	
	/**
	 * A single text box, reused for every topic and drawn above the cursor at z 101.
	 */
	TextBox box;
	CCMenu menu;
	/**
	 * `mis1` to `mis6` are invisible menu items centred on the help pictures. They exist only
	 * under `KEY_CONTROL`, so that the cursor can select topics; `mis6` is not positioned when
	 * `help[5]` is null.
	 */
	CCMenuItem.CCMenuItemSprite mis1;
	CCMenuItem.CCMenuItemSprite mis2;
	CCMenuItem.CCMenuItemSprite mis3;
	CCMenuItem.CCMenuItemSprite mis4;
	CCMenuItem.CCMenuItemSprite mis5;
	CCMenuItem.CCMenuItemSprite mis6;
	/**
	 * Index 5 is filled only when the meat pack is unlocked, so every loop over this array checks
	 * for null.
	 */
	CCSprite []help = new CCSprite[6];
	
	Cursor cursor;
	
	/**
	 * `dest` is the scroll target on x, which `confirm` sets.
	 */
	float dest, speed, time;
	/**
	 * Set once the scroll reaches `dest`; `update` then switches scenes on its next call.
	 */
	boolean finished;
	/**
	 * True from `showBoxWithHeader` until the touch or key that starts hiding the box.
	 */
	boolean isBoxActive;
	boolean isNextScene;
	/**
	 * Cleared during box fades, so touches are ignored until the fade callback sets it again.
	 */
	boolean isTouchEnabled;
	CCSprite background;
	CCSprite fg;
	CCSprite decor;
	CCSprite helpBG;
	CCLabel msg;
	
	/**
	 * Scene offset used while scrolling. It is first assigned in `confirm`, and `update` is only
	 * scheduled there, so it is set before use.
	 */
	CGGeometry.CGPoint move;
	int tick;
	/**
	 * Hit boxes of 80x80 centred on the help pictures, in GL coordinates.
	 */
	CGGeometry.CGRect rect0, rect1, rect2, rect3, rect4, rect5, rect6;
	
	/**
	 * Static, so these values are shared across instances; `init` resets both, replacing the 1/30
	 * initial step with 1/60.
	 */
	static float timeStep = 1.0f / 30.0f;
	static float timeAccumulator = 0;
	
	public  TutorialScene() {
		isTouchEnabled = true;
	}
	
	/**
	 * Factory method; `init` must run after construction because it builds every child node.
	 */
	public static CCScene scene() {
		TutorialScene scene = new TutorialScene();
		scene.init();
		return scene;
	}

	@Override
	public void init()
	{
		super.init();
		// Swallowing touches means a touch this scene claims in `ccTouchBegan` is not passed to
		// lower-priority delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		
		// The background sits behind everything at z -1. `move()` offsets it against the scene
		// position, so it stays centred on screen while the scene scrolls.
		background = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_bg_01.png"));
		background.setPosition(Config.MIDDLE_POS);
		background.setScaleX(ResHandler.aspectScaleX);
		background.setScaleY(ResHandler.aspectScaleY);
		addChild(background, -1);
		
		timeStep = 1.0f/60.0f;
		timeAccumulator = 0;
		isBoxActive = false;
		finished = false;
		isNextScene = false;
		isTouchEnabled = true;
		
		// Anchored at its bottom-right corner at `CANVAS_W`, so any width beyond the canvas lies
		// at negative x. `confirm` uses that hidden width as the scroll distance.
		fg = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_mg_01.png"));
		fg.setAnchorPoint(CGPointExtension.ccp(1, 0));
		fg.setPosition(Config.CANVAS_W, 0);
		addChild(fg);
		// On small devices the three panel pieces are scaled to 0.8, and the middle and right
		// pieces move 40 units left to stay joined.
		float smallMenuScale = 0.8f;
		helpBG = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_mg_02_lft.png"));
		helpBG.setAnchorPoint(CGPointExtension.ccp(0,0));
		if(Globals.SMALL_VERSION) {
			helpBG.setScale(smallMenuScale);
			helpBG.setPosition(0, 27);
		} else {
			helpBG.setPosition(0, 27);
		}
		addChild(helpBG);
		// Reusing `helpBG` leaves only the right piece reachable through the field; all three stay
		// attached as children.
		helpBG = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_mg_02_mid.png"));
		helpBG.setAnchorPoint(CGPointExtension.ccp(0,0));
		if(Globals.SMALL_VERSION) {
			helpBG.setScale(smallMenuScale);
			helpBG.setPosition(152.5f, 22.5f);
		} else {
			helpBG.setPosition(192.5f, 22.5f);
		}
		addChild(helpBG);
		helpBG = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_mg_02_rt.png"));
		helpBG.setAnchorPoint(CGPointExtension.ccp(0,0));
		if(Globals.SMALL_VERSION) {
			helpBG.setScale(smallMenuScale);
			helpBG.setPosition(340, 30);
		} else {
			helpBG.setPosition(380, 30);
		}
		addChild(helpBG);
		
		// `nextInt(6)+1` picks one of six gag pictures, numbered 1 to 6. Anchored right at x =
		// -10, the picture lies off screen to the left and comes into view as the scroll moves the
		// scene right.
		int rnd = Globals.rand.nextInt(6)+1;
		CCSprite gag = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_gag_0"+rnd+".png"));
		gag.setAnchorPoint(CGPointExtension.ccp(1, 0));
		gag.setPosition(-10, 0);
		if(Globals.SMALL_VERSION) {
			gag.setScale(smallMenuScale);
		}
		addChild(gag);
		
		// Pictures 2 to 5 sit 40 units further left in the small version, matching the shifted
		// panel pieces.
		help[0] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_movement.png"));
		help[0].setPosition(84, 264);
		help[0].setRotation(20);
		if(Globals.SMALL_VERSION) {
			help[0].setScale(smallMenuScale);
		}
		addChild(help[0]);
		
		help[1] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_hunger.png"));
		help[1].setPosition(69, 125);
		help[1].setRotation(-15);
		if(Globals.SMALL_VERSION) {
			help[1].setPosition(CGPointExtension.ccp(58, 125));
			help[1].setScale(smallMenuScale);
		}
		addChild(help[1]);
		
		help[2] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_alarmed.png"));
		help[2].setRotation(0);
		if(Globals.SMALL_VERSION) {
			help[2].setScale(smallMenuScale);
			help[2].setPosition(224, 254);
		} else {
			help[2].setPosition(264, 254);
		}
		addChild(help[2]);
		
		help[3] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_prey.png"));
		help[3].setRotation(15);
		if(Globals.SMALL_VERSION) {
			help[3].setScale(smallMenuScale);
			help[3].setPosition(204, 105);
		} else {
			help[3].setPosition(244, 105);
		}
		addChild(help[3]);
		
		help[4] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_escaping.png"));
		help[4].setRotation(5);
		if(Globals.SMALL_VERSION) {
			help[4].setScale(smallMenuScale);
			help[4].setPosition(357, 236);
		} else {
			help[4].setPosition(397, 236);
		}
		addChild(help[4]);
		
		if(Globals.isUnlockedPackMeat)
		{
			help[5] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_meatpack.png"));
			help[5].setRotation(-5);
			if(Globals.SMALL_VERSION) {
				help [5].setPosition(CGPointExtension.ccp(334, 115));
				help[5].setScale(smallMenuScale);
			} else {
				help [5].setPosition(374, 97);
			}
			addChild(help[5]);
		}
		
		// The same sprite serves as the normal and selected image; the menu calls `confirm` by its
		// selector name.
		CCSprite img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		CCMenuItemImage confirm = CCMenuItemImage.itemFromNormalSprite(img, img, this, "confirm");
		confirm.setPosition(Config.CANVAS_W-45,  43.5f);
		CCSprite iconconfirm = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_confirm.png"));
		iconconfirm.setPosition(31, 31);
		confirm.addChild(iconconfirm);
		
		// Rectangles are built after the positions are final and are not scaled. For example,
		// `help[0]` at (84,264) gives x from 44 to 124 and y from 224 to 304.
		rect0 = CGGeometry.CGRectMake(help[0].position.x-40, help[0].position.y-40, 80, 80);
		rect1 = CGGeometry.CGRectMake(help[1].position.x-40, help[1].position.y-40, 80, 80);
		rect2 = CGGeometry.CGRectMake(help[2].position.x-40, help[2].position.y-40, 80, 80);
		rect3 = CGGeometry.CGRectMake(help[3].position.x-40, help[3].position.y-40, 80, 80);
		rect4 = CGGeometry.CGRectMake(help[4].position.x-40, help[4].position.y-40, 80, 80);
		
		if(Config.KEY_CONTROL) {
			// One transparent 40x40 dummy sprite serves as the image of all six items.
			CCSprite dummy = CCSprite.node(CCSprite.class);
			dummy.setTextureRect(CGGeometry.CGRectMake(0, 0, 40, 40));
			dummy.setOpacity(0);
			mis1 = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showTut01");
			mis1.setPosition(help[0].position.x, help[0].position.y);
			mis2 = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showTut02");
			mis2.setPosition(help[1].position.x, help[1].position.y);
			mis3 = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showTut03");
			mis3.setPosition(help[2].position.x, help[2].position.y);
			mis4 = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showTut04");
			mis4.setPosition(help[3].position.x, help[3].position.y);
			mis5 = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showTut05");
			mis5.setPosition(help[4].position.x, help[4].position.y);
			mis6 = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showTut06");
			// the sixth help sprite only exists with the meat pack
			if(help[5] != null) {
				mis6.setPosition(help[5].position.x, help[5].position.y);
			}
			
			// Confirm is item 0, so `cursor.selectMenuElement(0)` starts the cursor on it.
			menu = CCMenu.menuWithItems(confirm, mis1, mis2, mis3, mis4, mis5, mis6);
			menu.setPosition(CGGeometry.CGPointZero);
			addChild(menu);
		} else {
			menu = CCMenu.menuWithItems(confirm, null);
			menu.setPosition(CGGeometry.CGPointZero);
			addChild(menu);
		}
		
		if(Globals.isUnlockedPackMeat) {
			rect5 = CGGeometry.CGRectMake(help[5].position.x-40, help[5].position.y-40, 80, 80);
		} else {
			// A zero-size rectangle far off screen, so no touch can open topic six without the
			// pack.
			rect5 = CGGeometry.CGRectMake(-1000, -1000, 0, 0);
		}
		
		// The box panel loads as RGBA8888. Afterwards the default format goes back to RGBA4444 on
		// low-performance devices and stays RGBA8888 otherwise.
		CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		box = new TextBox();
		box.init();
		box.setPanel("images/textbox.png");
		if (Config.LOW_PERFORMANCE) {
			CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
		} else {
			CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		}
		box.setVisible(false);
		box.setPosition(Config.MIDDLE_POS);
		box.setHeaderPosition(0, 70);
		box.setBodyPosition(0, -30);
		box.setBorderMargin(55);
		box.setFontSizeHeader(18);
		box.setFontSizeBody(18);
		addChild(box, 101);
		
		// The cursor shows only if a navigation device or hardware keyboard exists and is not
		// hidden. The stored flags let `update` detect later changes.
		if(Config.KEY_CONTROL) {
			cursor = new Cursor();
			cursor = cursor.spriteWithFile("images/cursor.png");
			cursor.setScale(-1);
			cursor.setOffset(0, 0);
			cursor.setMenu(menu);
			cursor.selectMenuElement(0);
			addChild(cursor, 100);
			
			lastKeyBoardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
			lastNavigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;
			int keyboard = Main.instance.getResources().getConfiguration().keyboard;
			int navigation = Main.instance.getResources().getConfiguration().navigation;
			if((navigation != Configuration.NAVIGATION_NONAV && navigation != Configuration.NAVIGATION_UNDEFINED && lastNavigationFlag == Configuration.NAVIGATIONHIDDEN_NO) || (keyboard != Configuration.KEYBOARD_NOKEYS && keyboard != Configuration.KEYBOARD_UNDEFINED && lastKeyBoardFlag == Configuration.HARDKEYBOARDHIDDEN_NO)) {
				cursor.setVisible(true);
			} else {
				cursor.setVisible(false);
			}
		}
	}
	
	/**
	 * Created here rather than in `init`, so the hint's timing starts after the enter transition.
	 * It waits 1 s, fades in over 0.4 s, stays 2.5 s and fades out over 1.5 s.
	 */
	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
		
		msg = CCLabel.labelWithString(ResHandler.getString(R.string.T_IPHONE_TUTORIAL_TOUCHME), Typeface.DEFAULT_BOLD, 18);
		msg.setColor(CCTypes.ccc3(255,255,255));
		msg.setPosition(Config.CANVAS_W_2, ResHandler.getScaledValue(20));
		msg.setOpacity(0);
		addChild(msg);
		msg.runAction(CCActionInterval.CCSequence.actions(CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 1.0f),
										CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 0.4f)),
										CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2.5f),
										CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 1.5f)),
										null));
		
		float atime, scale0, stime0, scale1, stime1, scale2;
		// Both branches differ only in `scale2`, the final rest scale. It equals each picture's
		// base scale: 0.8 when small, 1.0 otherwise.
		if(Globals.SMALL_VERSION) {
			atime = 0.3f;
			scale0 = 1.1f;
			stime0 = 0.1f;
			scale1 = 0.9f;
			stime1 = 0.1f;
			scale2 = 0.8f;

		} else {
			atime = 0.3f;
			scale0 = 1.1f;
			stime0 = 0.1f;
			scale1 = 0.9f;
			stime1 = 0.1f;
			scale2 = 1.0f;
		}
		
		// Each picture pops after a delay that grows with x: 0.1 s at x=0 and 0.6 s at `CANVAS_W`,
		// so the pictures pop in from left to right. After the pop, a 5-degree rock of 2.5 s each
		// way repeats 100 times, about 500 s.
		for(int i=0; i < 6; i++) {
			if(help[i] != null)
				help[i].runAction(CCActionInterval.CCSequence.actions(CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.1f+0.5f*(help[i].position.x/Config.CANVAS_W)),
													 					  		CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, atime, scale0)),
													 					  		CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, stime0, scale1)),
													 					  		CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, stime1, scale2)),
													 					  		CCActionInterval.CCRepeat.actionWithAction(CCActionInterval.CCRepeat.class, CCActionInterval.CCSequence.actions(CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 2.5f, 5)),
													 					  																	CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class, 2.5f, -5)),
													 					  																	null), 100),
													 					  		null));
		}
	}
	
	/**
	 * Stops the pop and rocking animations and restores the base scales, so no picture freezes
	 * mid-animation. It removes the hint and menu and hides the cursor, then starts the scroll. If
	 * the fg texture is 960 wide and `CANVAS_W` is 480, `dest` is 480.
	 */
	public void confirm() {
		Globals.audiobundle.playSound(R.raw.navigation_confirm);
		move = position;
		dest = fg.textureRect().size.width - Config.CANVAS_W;
		speed = 0.1f;
		finished = false;
		for(int i=0; i < 6; i++) {
			if(help[i] != null) {
				help[i].stopAllActions();
				if(Globals.SMALL_VERSION) {
					help[i].setScale(0.8f);
				} else {
					help[i].setScale(1.0f);
				}
			}
		}
		removeChild(msg, true);
		removeChild(menu, true);
		if(Config.KEY_CONTROL)
			cursor.setVisible(false);
		this.scheduleUpdateWithPriority(1);
	}
	
	/**
	 * Disables the menu and blocks touches until the 0.5 s fade-in ends and `showBoxFinished`
	 * enables touches again.
	 */
	public void showBoxWithHeader(String header, String body) {
		menu.setIsTouchEnabled(false);
		isBoxActive = true;
		isTouchEnabled  = false;
		
		box.setHeader(header);
		box.setBody(body);
		box.setVisible(true);
		box.setOpacity(0);
		
		CCActionInstant.CCCallFunc fadeInFinished = CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "showBoxFinished");
		box.runAction(CCActionInterval.CCSequence.actions(CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 0.5f), fadeInFinished, null));
		
	}
	
	/**
	 * Callers clear `isBoxActive` before calling. Touches stay blocked until `hideBoxFinished`
	 * hides the box and re-enables the menu.
	 */
	public void hideBox() {
		isTouchEnabled = false;
		CCActionInstant.CCCallFunc fadeOutFinished = CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "hideBoxFinished");
		box.runAction(CCActionInterval.CCSequence.actions(CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.5f), fadeOutFinished, null));
	}
	
	public void showBoxFinished() {
		isTouchEnabled = true;
	}
	
	public void hideBoxFinished() {
		box.setVisible(false);
		menu.setIsTouchEnabled(true);
		isTouchEnabled  = true;
	}
	
	/**
	 * Moves the scene by `move` and the background by the opposite amount, so the scene's other
	 * children scroll while the background stays put.
	 */
	public void move() {
		setPosition(move);
		background.setPosition(-move.x+Config.CANVAS_W_2, -move.y+Config.CANVAS_H_2);
	}
	
	@Override
	public void update(float dt) {
		if(!isNextScene) {
			// The scene switch is tested before this frame's steps and fires 100 aspect-scaled
			// units before dest, or once the scroll has reached dest. isNextScene guards against
			// queuing a second replaceScene.
			if(finished || move.x > (dest-100)*ResHandler.aspectScaleX) {
				isNextScene = true;
				finished  = true;
				// Nächste Szene
				Globals.setGameState(Globals.eGameState.stateChooseInstinct);
				CCDirector.sharedDirector().replaceScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 1.0f, AchievementScene.scene()));
			} else {
				
				// The stored flags change only when a keyboard or navigation device becomes shown
				// or hidden. Any other change leaves them unchanged, so the comparison repeats on
				// later frames.
				if(Config.KEY_CONTROL) {
					int keyboardFlag =  Main.instance.getResources().getConfiguration().hardKeyboardHidden;
					int navigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;
					if(keyboardFlag != lastKeyBoardFlag || navigationFlag != lastNavigationFlag) {
						if(keyboardFlag != lastKeyBoardFlag && keyboardFlag ==  Configuration.HARDKEYBOARDHIDDEN_NO || navigationFlag != lastNavigationFlag && navigationFlag == Configuration.NAVIGATIONHIDDEN_NO) {
							cursor.setVisible(true);
							lastKeyBoardFlag = keyboardFlag;
							lastNavigationFlag = navigationFlag;
						} else if(keyboardFlag != lastKeyBoardFlag && keyboardFlag ==  Configuration.HARDKEYBOARDHIDDEN_YES || navigationFlag != lastNavigationFlag && navigationFlag == Configuration.NAVIGATIONHIDDEN_YES) {
							cursor.setVisible(false);
							lastKeyBoardFlag = keyboardFlag;
							lastNavigationFlag = navigationFlag;
						}
					}
				}
				
				// scroll in fixed time steps, keeping the remainder for the next frame
				float t = dt + timeAccumulator;
				int ticks = 0;
				while (t >= timeStep)
				{
					ticks ++;
					if(move.x < dest)
						move = CGGeometry.CGPointMake(move.x+2, move.y);
					else {
						// On reaching dest, finished is set and the position is pinned to dest;
						// the next update switches the scene. The leftover time is not stored,
						// because no further steps will run.
						finished = true;
						move = CGGeometry.CGPointMake(dest, move.y);
						move();
						return;
					}
					t -= timeStep;
				}
				
				// Leftover time below one step is kept, so the scroll speed follows real time and
				// not the frame rate.
				timeAccumulator = t;
				move();
			}
		}
	}
	
	/**
	 * While the box is shown, a touch only starts hiding it and returns false. Otherwise every
	 * touch returns true and is swallowed, whether or not it hits a rectangle.
	 */
	@Override
	public boolean ccTouchBegan(UITouch touch)
	{	
		if(!isTouchEnabled)
			return false;
		
		if(isBoxActive) {
			isBoxActive = false;
			hideBox();
			return false;
		}
		
		// The view location is converted to GL coordinates to match the space of the rectangles.
		CGGeometry.CGPoint location = touch.locationInView();
	    location = CCDirector.sharedDirector().convertToGL(location);
	    
	    // The rectangles are tested in order, so where two overlap the earlier topic wins.
	    if (CGGeometry.CGRectContainsPoint(rect0, location)) {
	        showTut01();
	    } else if (CGGeometry.CGRectContainsPoint(rect1, location)) {
	        showTut02();
	    } else if (CGGeometry.CGRectContainsPoint(rect2, location)) {
	        showTut03();
	    } else if (CGGeometry.CGRectContainsPoint(rect3, location)) {
	        showTut04();
	    } else if (CGGeometry.CGRectContainsPoint(rect4, location)) {
	        showTut05();
	    } else if (CGGeometry.CGRectContainsPoint(rect5, location)) {
	        showTut06();
	    }
	    return true;
	}

	public void ccTouchMoved(UITouch touch) {
		
	}

	public void ccTouchEnded(UITouch touch) {
		
	}
	
	@Override
	public void cleanup()
	{
		super.cleanup();
	}

	public void ccTouchCancelled(UITouch touch) {
		
	}
	
	/**
	 * Removes the hint and menu, then fades to the main menu over 1 s.
	 */
	public void onBackKey() {
		removeChild(msg, true);
		removeChild(menu, true);
		CCDirector.sharedDirector().replaceScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 1.0f, MenuMainScene.scene()));
	}
	
	/**
	 * While the box is shown, any key only starts hiding it. The method returns false on every
	 * path.
	 */
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		if(isBoxActive) {
			isBoxActive = false;
			hideBox();
			return false;
		}
		if(Config.KEY_CONTROL) {
			switch (keyCode) 
			{
				// ENTER, SPACE and the d-pad centre activate the selected menu item.
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_DPAD_CENTER: 
				{
					if(isBoxActive) {
						isBoxActive = false;
						hideBox();
					} else {
						cursor.klickSelected();
					}
					break;
				}
				// The d-pad directions and the W, A, S and D letter keys all move the cursor. The
				// key code is passed on so the cursor can pick a direction.
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_A: 
				case KeyEvent.KEYCODE_W: 
				case KeyEvent.KEYCODE_D:  
				case KeyEvent.KEYCODE_DPAD_DOWN: 
				case KeyEvent.KEYCODE_S: 
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					cursor.nextDistanceMenuElement(keyCode);
					break;
				}
				// The back, delete and Z gamepad keys leave for the main menu, with or without key
				// control.
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_DEL:
				case KeyEvent.KEYCODE_BUTTON_Z:
					onBackKey();
					break;
			}
		} else {
			switch (keyCode) 
			{
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_DEL:
				case KeyEvent.KEYCODE_BUTTON_Z:
					onBackKey();
					break;
			}
		}
		return false;
	}
	
	public void ccKeyUp(KeyEvent event, int keyCode) {
		
	}
	
	/**
	 * Unregisters the touch delegate before the base exit, so the dispatcher stops delivering
	 * touches to this scene.
	 */
	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
	
	/**
	 * Stays -1 unless `init` reads the device configuration under `KEY_CONTROL`.
	 */
	private int lastKeyBoardFlag = -1;
	private int lastNavigationFlag = -1;
	
	/**
	 * Each `showTut` method pairs a header string with its body text and opens the box. The menu
	 * items and the touch rectangles call them in the same order as the `help` pictures.
	 */
	public void showTut01() {
		String titleText = ResHandler.getString(R.string.T_TUTORIAL_MOVEMENT);
		String descText = ResHandler.getString(R.string.T_TUTORIAL_MOVEMENT_TEXT);
		showBoxWithHeader(titleText, descText);
	}
	public void showTut02() {
		String titleText = ResHandler.getString(R.string.T_TUTORIAL_HUNGER);
		String descText = ResHandler.getString(R.string.T_TUTORIAL_HUNGER_TEXT);
		showBoxWithHeader(titleText, descText);
	}
	public void showTut03() {
		String titleText = ResHandler.getString(R.string.T_TUTORIAL_ALARMED);
		String descText = ResHandler.getString(R.string.T_TUTORIAL_ALARMED_TEXT);
		showBoxWithHeader(titleText, descText);
	}
	public void showTut04() {
		String titleText = ResHandler.getString(R.string.T_TUTORIAL_PREY);
		String descText = ResHandler.getString(R.string.T_TUTORIAL_PREY_TEXT);
		showBoxWithHeader(titleText, descText);
	}
	public void showTut05() {
		String titleText = ResHandler.getString(R.string.T_TUTORIAL_ESCAPING);
		String descText = ResHandler.getString(R.string.T_TUTORIAL_ESCAPING_TEXT);
		showBoxWithHeader(titleText, descText);
	}
	/**
	 * Does nothing when the pack is locked, so clicking `mis6` then has no effect.
	 */
	public void showTut06() {
		if(Globals.isUnlockedPackMeat)
		{
			String titleText = ResHandler.getString(R.string.T_TUTORIAL_PREY_2);
			String descText = ResHandler.getString(R.string.T_TUTORIAL_PREY_2_TEXT);
			showBoxWithHeader(titleText, descText);
		}
	}
}
