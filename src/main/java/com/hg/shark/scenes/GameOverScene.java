/*
 * Shows the continue screen after a lost game, resets and saves the session right away, and lets
 * the player either retry in a new game scene or leave for the main menu. Entry runs init, onEnter
 * and onEnterTransitionDidFinish in turn; the last one saves and, after one second, builds the
 * menu, which fades in and accepts touches only once the fade ends. With key control, a cursor
 * selects menu items, and update shows or hides it as a hardware keyboard or navigation device is
 * exposed or hidden. Both buttons and the back keys stop the looping music before replacing the
 * scene.
 */
package com.hg.shark.scenes;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.opengl.GLES10;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.Main;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.extra.CCMenu;
import com.hg.shark.extra.CCMenuItemImage;
import com.hg.shark.extra.Cursor;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;

public class GameOverScene extends CCScene {
	/**
	 * These hold the last seen hardKeyboardHidden and navigationHidden values. They stay -1 until
	 * makeMenu reads the configuration, and update compares against them to spot changes.
	 */
	private int lastKeyBoardFlag = -1;
	private int lastNavigationFlag = -1;
	CCSprite bg;
	CCSprite bglight;
	CCMenu menu;
	int tick;
	Cursor cursor;

	int score1, score2;

	public static CCScene scene() {
		GameOverScene scene = new GameOverScene();
		scene.init();
		return scene;
	}

	@Override
	public void init() {
		super.init();
		// scheduleUpdate makes update run every frame until onExit unschedules it.
		this.scheduleUpdate();

		score1 = Globals.score;

		bglight = CCSprite.spriteWithFile( "images/continue_light.png" );
		bg = CCSprite.spriteWithFile( "images/continue_shark.png" );
		bg.setPosition(Config.MIDDLE_POS);
		addChild(bg);
		// Anchoring at the top centre and placing at CANVAS_W_2, CANVAS_H hangs the light from the
		// top edge of the screen.
		bglight.setAnchorPoint(CGPointExtension.ccp(0.5f, 1f));
		bglight.setPosition(Config.CANVAS_W_2, Config.CANVAS_H);
		addChild(bglight);
	}

	public void makeMenu() {

		CCSprite confirmImg = CCSprite.spriteWithSpriteFrame(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_01.png")
				);
		CCMenuItemImage confirm = CCMenuItemImage.itemFromNormalSprite(
				confirmImg,
				confirmImg,
				this,
				"confirm"
				);
		// Confirm sits 45 points from the right edge and cancel 45 from the left, both 43.5 up,
		// and each icon is placed at 31, 31 inside its button.
		confirm.setPosition(Config.CANVAS_W - 45f, 43.5f);
		CCSprite confirmIcon = CCSprite.spriteWithSpriteFrame(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_confirm.png")
				);
		confirmIcon.setPosition(31f, 31f);
		confirm.addChild(confirmIcon);

		CCSprite cancelImg = CCSprite.spriteWithSpriteFrame(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_01.png")
				);
		CCMenuItemImage cancel = CCMenuItemImage.itemFromNormalSprite(
				cancelImg,
				cancelImg,
				this,
				"cancel"
				);
		cancel.setPosition(45f, 43.5f);
		CCSprite cancelIcon = CCSprite.spriteWithSpriteFrame(
				CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_cancel.png")
				);
		cancelIcon.setPosition(31f, 31f);
		cancel.addChild(cancelIcon);

		// Confirm is added first, so it is element 0, the item the cursor selects below.
		menu = CCMenu.menuWithItems(confirm, cancel, null);

		cancelIcon.runAction(CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 1f));

		menu.setPosition(CGGeometry.CGPointZero);
		// The menu starts invisible and untouchable. The sequence below fades it in over one
		// second and only then calls activateMenu, so touches are ignored until the buttons are
		// fully shown.
		menu.setIsTouchEnabled(false);
		menu.setOpacity(0);
		addChild(menu);

		confirmIcon.runAction(CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 1f));

		menu.runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 1f),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "activateMenu"),
				null
			));

		if(Config.KEY_CONTROL) {
			// Any earlier cursor is removed before a new one is made.
			if(cursor != null) {
				cursor.removeFromParentAndCleanup(true);
			}
			cursor = new Cursor();
			cursor = Cursor.spriteWithFile("images/cursor.png");
			cursor.setOffset(cursor.contentSize().width/2, 0f);
			// A scale of -1 flips the cursor image on both axes.
			cursor.setScale(-1f);
			cursor.setMenu(menu);
			cursor.selectMenuElement(0);
			addChild(cursor, 100);

			lastKeyBoardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
			lastNavigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;
			int keyboard = Main.instance.getResources().getConfiguration().keyboard;
			int navigation = Main.instance.getResources().getConfiguration().navigation;

			// Show the cursor only if an exposed hardware navigation or keyboard is available
			cursor.setVisible(
					(navigation != Configuration.NAVIGATION_NONAV &&
							navigation != Configuration.NAVIGATION_UNDEFINED &&
							lastNavigationFlag == Configuration.NAVIGATIONHIDDEN_NO) ||
					(keyboard != Configuration.KEYBOARD_NOKEYS &&
							keyboard != Configuration.KEYBOARD_UNDEFINED &&
							lastKeyBoardFlag == Configuration.HARDKEYBOARDHIDDEN_NO)
			);
		}
	}

	@Override
	public void update(float dt) {
		// The configuration is polled every frame. When a flag changes to NO the cursor is shown,
		// and when it changes to YES the cursor is hidden; in both cases the stored flags are
		// updated. A change to any other value leaves the stored flags as they were, so the
		// comparison repeats on later frames. Example: sliding out a keyboard turns
		// hardKeyboardHidden from YES to NO, and the cursor appears.
		if(Config.KEY_CONTROL && cursor != null) {
			int keyboardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
			int navigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;
			if(keyboardFlag != lastKeyBoardFlag ||
					navigationFlag != lastNavigationFlag) {
				if( (keyboardFlag != lastKeyBoardFlag &&
						keyboardFlag == Configuration.HARDKEYBOARDHIDDEN_NO) ||
						(navigationFlag != lastNavigationFlag &&
								navigationFlag == Configuration.NAVIGATIONHIDDEN_NO)) {
					cursor.setVisible(true);
					lastKeyBoardFlag = keyboardFlag;
					lastNavigationFlag = navigationFlag;
				} else if( (keyboardFlag != lastKeyBoardFlag &&
						keyboardFlag == Configuration.HARDKEYBOARDHIDDEN_YES) ||
						(navigationFlag != lastNavigationFlag &&
								navigationFlag == Configuration.NAVIGATIONHIDDEN_YES)) {
					cursor.setVisible(false);
					lastKeyBoardFlag = keyboardFlag;
					lastNavigationFlag = navigationFlag;
				}
			}
		}
	}

	public void saveGameOver() {
		// This runs when the transition finishes, before the menu exists. Continue is disabled,
		// the escape and VIP counters and the score are zeroed, meat goes back to 500, the state
		// becomes stateMenu, and the result is saved.
		Globals.isContinuePossible = false;
		Globals.escapedCountSession = 0;
		Globals.escapedCountWave = 0;
		Globals.eatenVIPCount = 0;
		Globals.meat = 500f;

		Globals.score = 0;
		Globals.setGameState( Globals.eGameState.stateMenu );

		Globals.saveGame();
	}

	/**
	 * Called by the CCCallFunc at the end of the menu fade-in.
	 */
	public void activateMenu() {
		menu.setIsTouchEnabled(true);
	}

	@Override
	public void onEnter() {
		CCLabel continueLabel = CCLabel.labelWithString(ResHandler.getString(R.string.T_GAME_CONTINUE), Typeface.DEFAULT_BOLD, 23);
		continueLabel.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 60f);
		continueLabel.setColor( CCTypes.ccc3(165, 218, 245) );
		addChild(continueLabel);
		Globals.audiobundle.playLoop( "level_end" );

		super.onEnter();
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		runAction(
				CCActionInterval.CCSequence.actions(
						CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 1f),
						CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "makeMenu"),
						null
				));
		// saveGameOver runs at once, while makeMenu waits for the one-second delay action.
		saveGameOver();
	}

	public void confirm() {
		// Confirm starts a fresh GameScene behind a 0.8 second jaw transition.
		Globals.audiobundle.stopLoop();
		CCDirector.sharedDirector().replaceScene(JawTransition.transitionWithDuration(0.8f, GameScene.scene()));
	}

	public void cancel() {
		Globals.audiobundle.stopLoop();
		// Cancel also clears the active savegame flag and the wave, then saves through
		// saveGameUnthreaded before switching to the main menu.
		Globals.isActiveSavegame = false;
		Globals.wave = 0;
		Globals.saveGameUnthreaded();
		CCDirector.sharedDirector().replaceScene(JawTransition.transitionWithDuration(0.8f, MenuMainScene.scene()));
	}

	@Override
	public void draw() {
		// The whole canvas is filled with a dark blue-green first. The colour is then reset to
		// opaque white so the sprites drawn by super.draw are not tinted by it.
		GLES10.glColor4f(0.14f, 0.25f, 0.28f, 1f);
		Globals.fillRect(CGGeometry.CGRectMake(0, 0, Config.CANVAS_W, Config.CANVAS_H));

		GLES10.glColor4f(1f, 1f, 1f, 1f);
		super.draw();
	}

	@Override
	public boolean ccKeyDown(KeyEvent e, int code) {
		// Back, delete and the Z button act as cancel at any time, even before the menu is built
		// or made active.
		switch (code) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_DEL:
		case KeyEvent.KEYCODE_BUTTON_Z:
			onBackKey();
			break;
		default:
			break;
		}

		if(cursor != null) {
			// Every direction key, arrow or WASD, goes to nextDistanceMenuElement with its own
			// code, so the cursor tells directions apart by the code. Centre, space and enter
			// click the selected item.
			switch (code) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// don't break here
			case KeyEvent.KEYCODE_W:
				cursor.nextDistanceMenuElement(code);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// don't break here
			case KeyEvent.KEYCODE_S:
				cursor.nextDistanceMenuElement(code);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// don't break here
			case KeyEvent.KEYCODE_A:
				cursor.nextDistanceMenuElement(code);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// don't break here
			case KeyEvent.KEYCODE_D:
				cursor.nextDistanceMenuElement(code);
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
				// don't break here
			case KeyEvent.KEYCODE_SPACE:
				// don't break here
			case KeyEvent.KEYCODE_ENTER:
				cursor.klickSelected();
				break;
			default:
				break;
			}
		}
		// Returning false always reports the key as unhandled.
		return false;
	}

	@Override
	public void ccKeyUp(KeyEvent e, int code) {
	}

	public void onBackKey() {
		cancel();
	}

	@Override
	public void onExit() {
		this.unscheduleUpdate();
		// Besides stopping update, onExit also removes this scene from the touch dispatcher.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);

		super.onExit();
	}

}
