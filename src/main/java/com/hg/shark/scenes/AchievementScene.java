/*
 * Builds and runs the profile screen: the player's name, level, upgrade points, three ten-segment
 * attribute bars (speed, enrage, hunger), a five-by-five achievement grid and, with the blood
 * pack, an instinct selector. In the choose-instinct game state, init builds only the instinct
 * carousel with its descriptions. It builds a buy layout with pack sprites instead when isNoPacks
 * is set. Edits by touch, key or menu callback go only into the *Temp fields and the bar sprites'
 * visibility; nextScene copies them into Globals and leaves the scene. checkAttributes, run on
 * entering and on the back key, rebuilds the temp values so the points add up to the count of
 * unlocked achievements. The flags isBoxActive, isResetQuestion and isTextfieldActive record which
 * modal overlay is open, and the input handlers check them first.
 */
package com.hg.shark.scenes;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.DebugLog;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCMenuItem.CCMenuItemSprite;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.shark.Main;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.extra.CCMenu;
import com.hg.shark.extra.CCMenuItemImage;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.extra.Cursor;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Globals.eGameState;
import com.hg.shark.game.WaveConfig;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.PreyConfig;
import com.hg.shark.ui.TextBox;

/**
 * Menu items call back by method-name strings such as "nextScene", "achSelected" and
 * "subSpeedBar", so renaming these public methods breaks their buttons without a compile error.
 */
public class AchievementScene extends CCScene implements CCTargetedTouchDelegate {
	/**
	 * Hit area of the name panel in GL coordinates. It stays null until makeProfileBox runs, and
	 * ccTouchBegan checks for null before using it.
	 */
	CGRect profileNameRect;

	CCSprite arrowLeft;
	CCSprite arrowRight;
	CCSprite instinctBG;

	CCSprite profileNamePanel;
	CCLabel profileNameLabel;

	CCSprite attributesSpeed;
	CCSprite attributesEnrage;
	CCSprite attributesHunger;
	CGRect subSpeed;
	CGRect subHunger;
	CGRect subEnrage;
	CGRect addSpeed;
	CGRect addHunger;
	CGRect addEnrage;

	/**
	 * Ten segments per attribute, 15 px apart. The code aims to keep the first N segments visible,
	 * where N is the matching temp value; checkAttributes counts visible segments and rebuilds
	 * them when the count differs.
	 */
	CCSprite[] attributesSpeedBar = new CCSprite[10];
	CCSprite[] attributesEnrageBar = new CCSprite[10];
	CCSprite[] attributesHungerBar = new CCSprite[10];

	/**
	 * Invisible 1x1 items that give the key cursor something to land on. They are created only
	 * when Config.KEY_CONTROL is set and stay null otherwise.
	 */
	CCMenuItemSprite miSubSpeed;
	CCMenuItemSprite miAddSpeed;
	CCMenuItemSprite miSubEnrage;
	CCMenuItemSprite miAddEnrage;
	CCMenuItemSprite miSubHunger;
	CCMenuItemSprite miAddHunger;
	CCMenuItemSprite miSpeedInfo;
	CCMenuItemSprite miEnrageInfo;
	CCMenuItemSprite miHungerInfo;
	CCMenuItemSprite miSelectLeft;
	CCMenuItemSprite miSelectRight;

	CCLabel killpointStringLabel;
	CCLabel killpointsLabel;
	CCLabel levelLabel;
	CCLabel levelCountLabel;

	CCLabel instinctLabel;

	CCLabel resetQuestionText;

	CCMenu menu;
	CCMenu menuResetQuestion;

	CCAction actionBlood;

	Cursor cursor;

	TextBox box;

	/**
	 * Working copies of the Globals attributes, level and points, changed freely while the scene
	 * is open and written back only in nextScene; killpointsTemp is the number of points still
	 * unspent.
	 */
	int enrageTemp;
	int hungerTemp;
	int speedTemp;
	int killpointsTemp;
	int levelTemp;

	int tick;

	/**
	 * Set from the game state in init. It selects the carousel-only layout and changes how
	 * touches, drags and keys are read.
	 */
	boolean isChooseInstinct;
	/**
	 * Zero-based index 0..4 of the shown instinct; selectNext/PrevInstinct wrap it, and Globals
	 * stores it one-based.
	 */
	int instinctIndex;
	/**
	 * Running sum of horizontal drag in choose mode. It is reset on touch-down and after every
	 * instinct switch.
	 */
	float movedTouchDirecton;

	boolean isBoxActive;
	boolean isTextfieldActive;
	boolean isResetQuestion;

	/**
	 * One title label and one description label per instinct, filled only in choose mode; only the
	 * entry at instinctIndex is visible.
	 */
	CCLabel[] head = new CCLabel[5];
	CCLabel[] bod = new CCLabel[5];

	/**
	 * Last seen Configuration hiddenness values, -1 until init reads them under KEY_CONTROL;
	 * update compares each frame against these.
	 */
	private int lastKeyBoardFlag = -1;
	private int lastNavigationFlag = -1;

	AchievementConfig config;
	/**
	 * Number of achieved entries. checkAttributes treats it as both the level and the total of
	 * upgrade points.
	 */
	int unlockedAch;

	/**
	 * One-based instinct active when the scene opened. It is left at the field default 0 if no
	 * instinct was active, and nextScene compares the new choice against it.
	 */
	int oldActiveInstinct;

	CCSprite boxPanel;
	
	/**
	 * The 25 grid buttons and their lock overlays share an index; each button's userData holds
	 * that index for achSelected.
	 */
	CCMenuItemSprite[] ach = new CCMenuItemSprite[25];
	CCSprite[] imgLocks = new CCSprite[5 * 5];

	CCAnimation animBlood;

	// buy scene
	boolean isNoPacks;

	/**
	 * Reused: in the buy layout these are the pack tap areas, while in the skill layout
	 * ccTouchBegan overwrites them on each touch with the instinct arrow and label areas.
	 */
	CGRect rect0;
	CGRect rect1;
	CGRect rect2;
	
	CCSprite[] pack = new CCSprite[3];
	CCLabelBMFont[] labelPack = new CCLabelBMFont[3];

	CCSprite selector;
	/**
	 * Index 0..2 of the tapped pack, or -1 when a touch hit none.
	 */
	int selectedPack;

	public void dealloc() {
		super.dealloc();
	}

	// Methods
	public static CCScene scene() {
		// init must run before the scene is shown; resetConfirm also uses this factory to rebuild
		// the whole screen from fresh Globals.
		CCScene scene = new AchievementScene();
		scene.init();
		return scene;
	}

	public void init() {
		super.init();

		// Priority 0 with swallowing, so a touch this scene claims by returning true is not passed
		// to lower handlers. onExit and nextScene remove the delegate again.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);

		isTextfieldActive = false;
		isResetQuestion = false;

		// init temp attribtues to shown them
		if (Globals.isInstinctActive()) {
			// Only set when an instinct is active, so an inactive instinct leaves the default 0
			// that nextScene compares against.
			oldActiveInstinct = Globals.activeInstinct();
		}

		// Snapshot of the saved values; all later edits work on these copies until nextScene
		// commits them.
		levelTemp = Globals.level();
		killpointsTemp = Globals.killPoints;
		speedTemp = Globals.speedAttribute;
		enrageTemp = Globals.enrageAttribute;
		hungerTemp = Globals.hungerAttribute;
		unlockedAch = 0;

		isBoxActive = false;
		tick = 0;
		instinctIndex = 0;
		movedTouchDirecton = 0.0f;

		config = AchievementConfig.sharedInstance();

		// Buy layout: a tutorial background, the name box and the hidden pack buttons, with no
		// bars, grid or update schedule.
		if (isNoPacks) { // BUY SCENE

			CCSprite bg = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("tut_bg_01.png"));
			bg.setPosition(Config.MIDDLE_POS);
			bg.setScaleX(ResHandler.aspectScaleX);
			bg.setScaleY(ResHandler.aspectScaleY);
			addChild(bg);

			makeProfileBox();

			// Buttons
			makeBuyButtons();

		} else { // NORMAL MENU

			CCSprite bg = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("skills_bg.png"));
			bg.setPosition(Config.MIDDLE_POS);
			bg.setScaleX(ResHandler.aspectScaleX);
			bg.setScaleY(ResHandler.aspectScaleY);
			addChild(bg);


			isChooseInstinct = false;
			if (Globals.gameState() == eGameState.stateChooseInstinct) {
				isChooseInstinct = true;
			}

			// With the blood pack, the bars move down to make room for the instinct panel: speed
			// by 3x, enrage by 2x and hunger by 1x this offset. At 12 that is 36, 24 and 12 px.
			float barOffsetY = 0.0f;

			if (Globals.isUnlockedPackBlood) {

				// Instinct stuff
				barOffsetY = 12.0f;

				float animBloodDelay = 0.1f;
				// Eight frames at 0.1 s each give a 0.8 s loop, repeated forever on instinctBG.
				animBlood = CCAnimation.animationWithName(CCAnimation.class, "bloodanim", animBloodDelay);

				for (int i = 0; i < 8; i++) {

					animBlood.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("instincts_bg_0" + i + ".png"));
				}

				actionBlood = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animBlood, false));

				instinctBG = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("instincts_bg_00.png"));
				instinctBG.setAnchorPoint(CGPointExtension.ccp(0, 0));
				if (Globals.SMALL_VERSION) {
					instinctBG.setPosition(Config.CANVAS_W_2 - 20.0f, 0);
				} else {
					instinctBG.setPosition(Config.CANVAS_W_2, 0);
				}
				addChild(instinctBG);

				instinctBG.runAction(actionBlood);


				// Converts the stored one-based instinct to the zero-based index used for the
				// string offsets and the head/bod arrays.
				instinctIndex = Globals.activeInstinct() - 1;

				arrowLeft = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("inst_left.png"));
				arrowRight = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("inst_right.png"));
				
				if (Globals.SMALL_VERSION) {
					arrowLeft.setPosition(Config.CANVAS_W_2 - 1.0f, 230);
					arrowRight.setPosition(Config.CANVAS_W_2 + 198.0f, 230);
				} else {
					arrowLeft.setPosition(Config.CANVAS_W_2 + 19.0f, 230);
					arrowRight.setPosition(Config.CANVAS_W_2 + 218.0f, 230);
				}
				
				if (isChooseInstinct) {
					// In choose mode the arrows sit symmetrically around the screen centre,
					// overriding the side-panel positions set just above.
					arrowLeft.setPosition(CGPointExtension.ccp(Config.CANVAS_W_2 - 100.0f, 230));
					arrowRight.setPosition(CGPointExtension.ccp(Config.CANVAS_W_2 + 98.0f, 230));
				}
				addChild(arrowLeft);
				addChild(arrowRight);

				arrowLeft.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));
				arrowRight.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));

				// Opacity is zeroed so the arrows start transparent while the fade-in runs.
				arrowLeft.setOpacity(0);
				arrowRight.setOpacity(0);

				if (Config.KEY_CONTROL) {

					// init directional menu items
					CCSprite dummy = CCSprite.node(CCSprite.class);
					dummy.setTextureRect(CGGeometry.CGRectMake(0.0f, 0.0f, 1.0f, 1.0f));
					dummy.setOpacity(0);

					miSelectLeft = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "selectPrevInstinct");
					// The invisible item sits at the arrow's right edge and vertical middle, where
					// the cursor will point.
					miSelectLeft.setPosition(CGPointExtension.ccpAdd(arrowLeft.position, CGPointExtension.ccp(arrowLeft.contentSize().width, arrowLeft.contentSize().height / 2.0f)));
					
					miSelectRight = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "selectNextInstinct");
					miSelectRight.setPosition(CGPointExtension.ccpAdd(arrowRight.position, CGPointExtension.ccp(arrowRight.contentSize().width, arrowRight.contentSize().height / 2.0f)));
				}

				DebugLog.e("cc", "Arrow: " + arrowLeft.texture().hasPremultipliedAlpha() + " Blend: " + arrowLeft.blendFunc()[0] + "/" + arrowLeft.blendFunc()[1]);

				// Must run before the choose-mode block below, which fades instinctLabel and would
				// otherwise find it null.
				setInstinct();

				if (isChooseInstinct) {
					instinctBG.setAnchorPoint(CGPointExtension.ccp(0.5f, 0));
					instinctBG.setPosition(Config.CANVAS_W_2, 0);

					CCLabel chooseLabel = CCLabel.labelWithString(ResHandler.getString(R.string.T_CHOOSE_INSTINCT), Typeface.DEFAULT, 24);
					chooseLabel.setAnchorPoint(CGPointExtension.ccp(0.5f, 0.5f));
					chooseLabel.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - chooseLabel.contentSize().height * 0.75f);
					chooseLabel.setColor(CCTypes.ccc3(0, 0, 0));
					addChild(chooseLabel);

					// The panel texture is loaded as RGBA8888, then the default format is put back
					// to RGBA4444 on low-performance devices or RGBA8888 otherwise, so later
					// textures load as before.
					CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
					CCSprite panel = CCSprite.spriteWithFile("images/textbox.png");
					if (Config.LOW_PERFORMANCE) {
						CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
					} else {
						CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
					}
					panel.setAnchorPoint(0.5f, 0.0f);
					panel.setPosition(Config.CANVAS_W_2, -20.0f);
					panel.setScale(0.8f);

					addChild(panel);

					// Info text labels
					for (int i = 0; i < 10; i = i + 2) {

						String titleText = ResHandler.getString(2131034317 + i);
						String descText = ResHandler.getString(2131034317 + i + 1);

						head[i / 2] = CCLabel.labelWithString(
								titleText,
								panel.contentSize().width - 160.0f,
								Paint.Align.CENTER, Typeface.DEFAULT_BOLD, 20);
						head[i / 2].setAnchorPoint(0.5f, 0.0f);
						head[i / 2].setPosition(CGPointExtension.ccp(Config.CANVAS_W_2, panel.textureRect().size.height / 2.0f));
						head[i / 2].setColor(CCTypes.ccc3(165, 218, 245));

						bod[i / 2] = CCLabel.labelWithString(
								descText,
								panel.contentSize().width - 160.0f,
								Paint.Align.CENTER, Typeface.DEFAULT_BOLD, 18);
						bod[i / 2].setAnchorPoint(0.5f, 1.0f);
						bod[i / 2].setPosition(Config.CANVAS_W_2, panel.textureRect().size.height / 2.0f - 20.0f);
						bod[i / 2].setColor(CCTypes.ccc3(165, 218, 245));

						addChild(head[i / 2]);
						addChild(bod[i / 2]);

						head[i / 2].setVisible(false);
						bod[i / 2].setVisible(false);

					}

					// Every choose-mode element starts transparent and fades in over 1.5 s; only
					// the labels for the current instinct are made visible.
					instinctBG.setOpacity(0);
					instinctLabel.setOpacity(0);
					chooseLabel.setOpacity(0);
					panel.setOpacity(0);

					head[instinctIndex].setOpacity(0);
					bod[instinctIndex].setOpacity(0);

					head[instinctIndex].setVisible(true);
					bod[instinctIndex].setVisible(true);

					instinctBG.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));
					instinctLabel.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));
					chooseLabel.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));
					panel.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));

					head[instinctIndex].runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));
					bod[instinctIndex].runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));

				}
			}

			// The profile, level, points and bar widgets exist only outside choose mode, so in
			// choose mode the bar arrays stay null; checkAttributes and the labels code test for
			// that.
			if (!isChooseInstinct) {
				// init directional menu items
				CCSprite dummy = CCSprite.node(CCSprite.class);
				dummy.setTextureRect(CGGeometry.CGRectMake(0.0f, 0.0f, 1.0f, 1.0f));
				dummy.setOpacity(0);

				makeProfileBox();

				// Progress
				String levelText = ResHandler.getString(R.string.T_PROFILE_LVL);
				levelLabel = CCLabel.labelWithString(levelText, Typeface.DEFAULT, 22);
				levelLabel.setAnchorPoint(CGPointExtension.ccp(1, 0));
				levelLabel.setPosition(Config.CANVAS_W - 62, Config.CANVAS_H - 45);
				levelLabel.setColor(CCTypes.ccc3(0, 0, 0));
				addChild(levelLabel);

				// Shows the saved level at first; checkAttributes may overwrite it with the
				// recomputed levelTemp once the scene has entered.
				String levelCountText = "" + Globals.level();
				levelCountLabel = CCLabel.labelWithString(levelCountText, Typeface.DEFAULT, 38);
				levelCountLabel.setAnchorPoint(CGPointExtension.ccp(0, 0));
				levelCountLabel.setPosition(Config.CANVAS_W - 60, Config.CANVAS_H - 50);
				levelCountLabel.setColor(CCTypes.ccc3(0, 0, 0));
				addChild(levelCountLabel);

				CCSprite killpointtable = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("killpoint_table.png"));
				killpointtable.setPosition(0, 0);
				killpointtable.setAnchorPoint(CGPointExtension.ccp(0, 0));
				addChild(killpointtable);

				killpointStringLabel = CCLabel.labelWithString(ResHandler.getString(R.string.T_UPGRADE_POINTS), Typeface.DEFAULT_BOLD, 20, CGGeometry.CGSizeMake(135, 35));
				killpointStringLabel.setAnchorPoint(CGPointExtension.ccp(0, 0));
				killpointStringLabel.setPosition(20, 8);
				killpointStringLabel.setColor(CCTypes.ccc3(165, 218, 245));
				addChild(killpointStringLabel);

				killpointsLabel = CCLabel.labelWithString("" + killpointsTemp, Typeface.DEFAULT_BOLD, 23);
				killpointsLabel.setAnchorPoint(CGPointExtension.ccp(1, 0));
				killpointsLabel.setPosition(220, 6);
				killpointsLabel.setColor(CCTypes.ccc3(165, 218, 245));
				addChild(killpointsLabel);

				// Attributes
				float attStartY = Config.CANVAS_H_2;

				attributesSpeed = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("att_speed.png"));
				attributesSpeed.setAnchorPoint(CGPointExtension.ccp(0, 0.5f));
				// Three layouts: a small screen, a normal menu, or a resource flagged BIG_MENU
				// that spreads the three rows further apart.
				if (Globals.SMALL_VERSION) {
					attributesSpeed.setPosition(Config.CANVAS_W_2 - 10.0f, attStartY + 50 - barOffsetY * 3.0f - 25.0f);
				} else if (!ResHandler.getResources().getBoolean(R.MenuIds.BIG_MENU)) {
					attributesSpeed.setPosition(Config.CANVAS_W_2, attStartY + 50 - barOffsetY * 3.0f);
				} else {
					attributesSpeed.setPosition(Config.CANVAS_W_2, attStartY + 20 - barOffsetY * 3.0f);
				}
				addChild(attributesSpeed);

				attributesEnrage = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("att_enrage.png"));
				attributesEnrage.setAnchorPoint(CGPointExtension.ccp(0, 0.5f));
				if (Globals.SMALL_VERSION) {
					attributesEnrage.setPosition(Config.CANVAS_W_2 - 10.0f, attStartY - barOffsetY * 2.0f - 30.0f);
				} else if (!ResHandler.getResources().getBoolean(R.MenuIds.BIG_MENU)) {
					attributesEnrage.setPosition(Config.CANVAS_W_2, attStartY - barOffsetY * 2.0f);
				} else {
					attributesEnrage.setPosition(Config.CANVAS_W_2, attStartY - 35 - barOffsetY * 2.0f);
				}
				addChild(attributesEnrage);

				attributesHunger = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("att_hunger.png"));
				attributesHunger.setAnchorPoint(CGPointExtension.ccp(0, 0.5f));
				if (Globals.SMALL_VERSION) {
					attributesHunger.setPosition(Config.CANVAS_W_2 - 10.0f, attStartY - 50 - barOffsetY - 35.0f);
				} else if (!ResHandler.getResources().getBoolean(R.MenuIds.BIG_MENU)) {
					attributesHunger.setPosition(Config.CANVAS_W_2, attStartY - 50 - barOffsetY);
				} else {
					attributesHunger.setPosition(Config.CANVAS_W_2, attStartY - 90 - barOffsetY);
				}
				addChild(attributesHunger);


				if (Config.KEY_CONTROL) {
					miSpeedInfo = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showSpeedInfo");
					miSpeedInfo.setPosition(CGPointExtension.ccpAdd(attributesSpeed.position,
							CGPointExtension.ccp(attributesSpeed.contentSize().width * 0.15f, attributesSpeed.contentSize().height * 0.25f)));

					miEnrageInfo = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showEnrageInfo");
					miEnrageInfo.setPosition(CGPointExtension.ccpAdd(attributesEnrage.position,
							CGPointExtension.ccp(attributesEnrage.contentSize().width * 0.15f, attributesEnrage.contentSize().height * 0.25f)));

					miHungerInfo = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "showHungerInfo");
					miHungerInfo.setPosition(CGPointExtension.ccpAdd(attributesHunger.position,
							CGPointExtension.ccp(attributesHunger.contentSize().width * 0.15f, attributesHunger.contentSize().height * 0.25f)));
				}

				CGPoint p = attributesSpeed.position;
				CGSize s = attributesSpeed.textureRect().size;
				float margin = 15.0f;

				subSpeed = CGGeometry.CGRectMake(p.x - margin, p.y - s.height * 0.5f - margin, s.width * 0.5f + margin, s.height + margin);
				addSpeed = CGGeometry.CGRectMake(p.x + s.width * 0.5f, p.y - s.height * 0.5f - margin, s.width * 0.5f + margin, s.height + margin);

				if (Config.KEY_CONTROL) {
					miSubSpeed = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "subSpeedBar");
					miSubSpeed.setPosition(CGPointExtension.ccpAdd(attributesSpeed.position,
							CGPointExtension.ccp(attributesSpeed.contentSize().width * 0.25f, attributesSpeed.contentSize().height * 0.25f)));

					miAddSpeed = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "addSpeedBar");
					miAddSpeed.setPosition(CGPointExtension.ccpAdd(attributesSpeed.position,
							CGPointExtension.ccp(attributesSpeed.contentSize().width, attributesSpeed.contentSize().height * 0.25f)));
				}

				p = attributesEnrage.position;
				s = attributesEnrage.textureRect().size;

				subEnrage = CGGeometry.CGRectMake(p.x - margin, p.y - s.height * 0.5f - margin, margin, s.height + margin);
				addEnrage = CGGeometry.CGRectMake(p.x + s.width - margin, p.y - s.height * 0.5f - margin, margin * 2.0f, s.height + margin);

				if (Config.KEY_CONTROL) {
					miSubEnrage = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "subEnrageBar");
					miSubEnrage.setPosition(CGPointExtension.ccpAdd(attributesEnrage.position,
							CGPointExtension.ccp(attributesEnrage.contentSize().width * 0.25f, attributesEnrage.contentSize().height * 0.25f)));

					miAddEnrage = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "addEnrageBar");
					miAddEnrage.setPosition(CGPointExtension.ccpAdd(attributesEnrage.position,
							CGPointExtension.ccp(attributesEnrage.contentSize().width, attributesEnrage.contentSize().height * 0.25f)));
				}

				p = attributesHunger.position;
				s = attributesHunger.textureRect().size;

				subHunger = CGGeometry.CGRectMake(p.x - margin, p.y - s.height * 0.5f - margin, s.width * 0.5f + margin, s.height + margin);
				addHunger = CGGeometry.CGRectMake(p.x + s.width * 0.5f, p.y - s.height * 0.5f - margin, s.width * 0.5f + margin, s.height + margin);

				if (Config.KEY_CONTROL) {
					miSubHunger = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "subHungerBar");
					miSubHunger.setPosition(CGPointExtension.ccpAdd(attributesHunger.position,
							CGPointExtension.ccp(attributesHunger.contentSize().width * 0.25f, attributesHunger.contentSize().height * 0.25f)));

					miAddHunger = CCMenuItemSprite.itemFromNormalSprite(dummy, dummy, this, "addHungerBar");
					miAddHunger.setPosition(CGPointExtension.ccpAdd(attributesHunger.position,
							CGPointExtension.ccp(attributesHunger.contentSize().width, attributesHunger.contentSize().height * 0.25f)));
				}

				// Speed bars
				p = CGPointExtension.ccp(attributesSpeed.position.x + 56.0f, attributesSpeed.position.y - 1.0f);
				for (int i = 0; i < 10; i++) {
					attributesSpeedBar[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("att_fill.png"));
					attributesSpeedBar[i].setPosition(p.x + 15 * i, p.y);
					addChild(attributesSpeedBar[i]);

					// Only the first speedTemp segments stay visible; with speedTemp 3, segments
					// 0..2 show and 3..9 are hidden.
					if (i >= speedTemp) {
						attributesSpeedBar[i].setVisible(false);
					}
				}

				// Enrage bars
				p = CGPointExtension.ccp(attributesEnrage.position.x + 56.0f, attributesEnrage.position.y - 1.0f);
				for (int i = 0; i < 10; i++) {
					attributesEnrageBar[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("att_fill.png"));
					attributesEnrageBar[i].setPosition(p.x + 15 * i, p.y);
					addChild(attributesEnrageBar[i]);

					if (i >= enrageTemp) {
						attributesEnrageBar[i].setVisible(false);
					}
				}

				// Hunger bars
				p = CGPointExtension.ccp(attributesHunger.position.x + 56.0f, attributesHunger.position.y - 1.0f);
				for (int i = 0; i < 10; i++) {
					attributesHungerBar[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("att_fill.png"));
					attributesHungerBar[i].setPosition(p.x + 15 * i, p.y);
					addChild(attributesHungerBar[i]);

					if (i >= hungerTemp) {
						attributesHungerBar[i].setVisible(false);
					}
				}
			}

			// Buttons
			CCSprite img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
			// Its callback commits the edits and leaves; in choose mode its icon is the confirm
			// sign instead of back.
			CCMenuItemImage back = CCMenuItemImage.itemFromNormalSprite(img, img, this, "nextScene");
			back.setPosition(Config.CANVAS_W - 45.0f, 43.5f);

			CCSprite iconback;
			if (isChooseInstinct) {
				iconback = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_confirm.png"));
			} else {
				iconback = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_back.png"));
			}
			iconback.setPosition(CGPointExtension.ccp(31, 31));
			back.addChild(iconback);

			if (isChooseInstinct) {
				menu = CCMenu.menuWithItems(back, null);

			} else {

				// achievements!
				for (int i = 0; i < 25; i++) {

					String name = config.nameFor(i);

					CCSprite img2 = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
					ach[i] = CCMenuItemSprite.itemFromNormalSprite(img2, img2, this, "achSelected");

					// show or hide locks
					imgLocks[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("ach_locked.png"));
					ach[i].addChild(imgLocks[i], 1);
					imgLocks[i].setPosition(20, 20);

					if (Globals.SMALL_VERSION) {
						ach[i].setScale(0.9f);
						ach[i].setPosition(30 + 38 * (i % 5), Config.CANVAS_H_2 + (92 - 44 * (i / 5)));
					} else {
						ach[i].setPosition(35 + 44 * (i % 5), Config.CANVAS_H_2 + (92 - 44 * (i / 5)));
					}
					// achSelected reads this index back to pick the strings and the icon.
					ach[i].setUserData(i);

					// Counts achieved entries while hiding their locks; checkAttributes later
					// relies on this count.
					if (config.isAchieved(i)) {
						unlockedAch += 1;
						imgLocks[i].setVisible(false);
					} else {
						imgLocks[i].setVisible(true);
					}

					// Info Box
					CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
					box = new TextBox();
					box.init();
					box.setPanel("images/textbox.png");
					if (Config.LOW_PERFORMANCE) {
						CCTexture2D
								.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
					} else {
						CCTexture2D
								.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
					}

					box.setVisible(false);
					box.setPosition(Config.MIDDLE_POS);
					box.setIconPosition(0, 70.0f);
					box.setHeaderPosition(0, 20.0f);
					box.setBodyPosition(0, -50.0f);
					box.setBorderMargin(55.0f);
					box.setFontSizeHeader(18.0f);
					box.setFontSizeBody(18.0f);
					// Z-order 101 keeps the info box above the key cursor, which is added at 100.
					addChild(box, 101); // higher than tags

				}

				// RESET GAME BUTTON
				img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
						.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
				CCMenuItemImage reset = CCMenuItemImage.itemFromNormalSprite(img,
						img, this, "resetQuestion");
				reset.setPosition(28.0f, 28.5f);

				CCSprite resetIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_delete.png"));
				resetIcon.setPosition(31, 31);
				reset.addChild(resetIcon);

				reset.setVisible(true);
				reset.setIsEnabled(true);

				reset.setScale(0.9f);
				// In the skill layout the back button moves to the corner and shrinks to match
				// reset, and the points caption shifts right to clear the reset button.
				back.setPosition(Config.CANVAS_W - 28.0f, 28.5f);
				back.setScale(0.9f);

				killpointStringLabel.setPosition(60, 8);

				// Resetting the profile is offered only from the main menu state; opened from a
				// running game, the button is hidden and disabled.
				if (Globals.gameState() != eGameState.stateMenu) {
					reset.setIsEnabled(false);
					reset.setVisible(false);
				}

				// Menu
				menu = CCMenu.menuWithItems(back, reset, miSelectLeft,
						miSelectRight, miSpeedInfo, miHungerInfo, miEnrageInfo,
						miSubSpeed, miAddSpeed, miSubEnrage, miAddEnrage,
						miSubHunger, miAddHunger,
						ach[0], ach[1], ach[2], ach[3], ach[4],
						ach[5], ach[6], ach[7], ach[8], ach[9],
						ach[10], ach[11], ach[12], ach[13], ach[14],
						ach[15], ach[16], ach[17], ach[18], ach[19],
						ach[20], ach[21], ach[22], ach[23], ach[24], null);
			}

			menu.setPosition(CGGeometry.CGPointZero);
			addChild(menu);

			// Grid slots 0..19 belong to the shark pack and 20..24 to the blood pack; a locked
			// pack's slots are hidden and disabled.
			if (!Globals.isUnlockedPackShark) {
				for (int i = 0; i < 20; i++) {
					ach[i].setIsEnabled(false);
					ach[i].setVisible(false);
				}
			}

			if (!Globals.isUnlockedPackBlood) {
				for (int i = 20; i < 25; i++) {
					ach[i].setIsEnabled(false);
					ach[i].setVisible(false);
				}
			}

			if (Config.KEY_CONTROL) {
				cursor = new Cursor();
				// A scale of -1 mirrors the cursor, and the offset of half its width places it
				// beside the selected item; ccKeyDown uses the same pair for items 0 and 1.
				cursor = Cursor.spriteWithFile("images/cursor.png");
				cursor.setOffset(cursor.contentSize().width / 2, 0);
				cursor.setMenu(menu);
				cursor.selectMenuElement(0);

				addChild(cursor, 100);

				cursor.setScale(-1);

				// Stored so update can tell when the keyboard or navigation control is exposed or
				// hidden later.
				lastKeyBoardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
				lastNavigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;

				int keyboard = Main.instance.getResources().getConfiguration().keyboard;
				int navigation = Main.instance.getResources().getConfiguration().navigation;

				// The cursor starts visible only if the device reports a keyboard or navigation
				// control and it is currently exposed.
				cursor.setVisible(((navigation != Configuration.NAVIGATION_NONAV) && (navigation != Configuration.NAVIGATION_UNDEFINED) && (lastNavigationFlag == Configuration.NAVIGATIONHIDDEN_NO))
						|| ((keyboard != Configuration.KEYBOARD_NOKEYS) && (keyboard != Configuration.KEYBOARD_UNDEFINED) && (lastKeyBoardFlag == Configuration.HARDKEYBOARDHIDDEN_NO)));

			}

			// Starts the per-frame update that watches the hardware input state; onExit stops it.
			scheduleUpdate();
		}
	}

	// ---------------------------------------------//
	// BUY SCENE //
	// ---------------------------------------------//

	public void makeProfileBox() {

		// Profile Box panel
		profileNamePanel = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("highscore_button.png"));
		profileNamePanel.setAnchorPoint(CGPointExtension.ccp(0.5f, 0.5f));
		profileNamePanel.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 25.0f);
		profileNamePanel.setScale(1.2f);
		addChild(profileNamePanel);

		profileNameRect = CGGeometry.CGRectMake(profileNamePanel.position.x - profileNamePanel.textureRect().size.width / 2,
				profileNamePanel.position.y - profileNamePanel.textureRect().size.height / 2, profileNamePanel.textureRect().size.width,
				profileNamePanel.textureRect().size.height);

		profileNameLabel = CCLabel.labelWithString(Globals.profileName, Typeface.DEFAULT_BOLD,
				30, CGGeometry.CGSizeMake(150, 34));
		profileNameLabel.setAnchorPoint(CGPointExtension.ccp(0.5f, 0.5f));
		profileNameLabel.setPosition(profileNamePanel.position);
		profileNameLabel.setColor(CCTypes.ccc3(165, 218, 245));
		addChild(profileNameLabel);

		// With this control layout flag set, a button icon is drawn at the panel's right edge,
		// behind it (z -1), matching the KEYCODE_BUTTON_X case in ccKeyDown that opens the name
		// dialog.
		if (Config.XPERIA_PLAY_CONTROL) {
			CCSprite btnSquare = CCSprite.spriteWithFile("images/but_square.png");
			btnSquare.setPosition(profileNamePanel.contentSize().width, profileNamePanel.contentSize().height / 2.0f);
			btnSquare.setAnchorPoint(0.0f, 0.5f);
			btnSquare.setScale(0.8f);
			profileNamePanel.addChild(btnSquare, -1);
		}
	}

	public void openBuyScene() {
	}

	/**
	 * Buy layout: the back/confirm button, a hidden selector parked at INVALID_POS, and three pack
	 * sprites with bitmap-font labels, all created hidden.
	 */
	public void makeBuyButtons() {
		CCSprite img;

		img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		CCMenuItemImage back = CCMenuItemImage.itemFromNormalSprite(img, img, this, "nextScene");
		back.setPosition(Config.CANVAS_W - 45.0f, 43.5f);

		CCSprite iconback;
		if (isChooseInstinct || Globals.gameState() == eGameState.stateChooseName) {
			iconback = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_confirm.png"));
		}
		else {
			iconback = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_back.png"));
		}
		iconback.setPosition(31, 31);
		back.addChild(iconback);

		menu = CCMenu.menuWithItems(back, null);
		menu.setPosition(CGGeometry.CGPointZero);
		addChild(menu);

		selector = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("purch_selector.png"));
		selector.setPosition(Globals.INVALID_POS);
		selector.setVisible(false);
		addChild(selector);
		
		labelPack[0] = CCLabelBMFont.bitmapFontAtlasWithString("T_PURCHASE_SHARKPACK", "images/menu_font.png");
		labelPack[1] = CCLabelBMFont.bitmapFontAtlasWithString("T_PURCHASE_MEATPACK", "images/menu_font.png");
		labelPack[2] = CCLabelBMFont.bitmapFontAtlasWithString("T_PURCHASE_BLOODPACK", "images/menu_font.png");
		
		pack[0] =  CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("ad_shark.png"));
		pack[1] =  CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("ad_meatpack.png"));
		pack[2] =  CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("ad_bloodpack.png"));

		pack[0].setAnchorPoint( CGPointExtension.ccp( 0.5f, 0.0f ) );
		pack[1].setAnchorPoint( CGPointExtension.ccp( 0.5f, 0.0f ) );
		pack[2].setAnchorPoint( CGPointExtension.ccp( 0.5f, 0.0f ) );

		pack[0].setPosition( 80, Config.CANVAS_H - 300 );
		pack[1].setPosition( Config.CANVAS_W_2, Config.CANVAS_H - 230 );	
		pack[2].setPosition( 400, Config.CANVAS_H - 160 );

		// Each tap area is 140x75 px, centred on the pack's bottom-centre anchor; pack 0 at x 80
		// covers x 10..150 from its base upward.
		rect0 = CGGeometry.CGRectMake( pack[0].position.x - 70 , pack[0].position.y, 140, 75 );
		rect1 = CGGeometry.CGRectMake( pack[1].position.x - 70 , pack[1].position.y, 140, 75 );
		rect2 = CGGeometry.CGRectMake( pack[2].position.x - 70 , pack[2].position.y, 140, 75 );

		for( int i = 0; i < 3; i++ ) {

			pack[i].setAnchorPoint( CGPointExtension.ccp( 0.5f, 0.0f ) );			
			addChild( pack[i] );
			labelPack[i].setAnchorPoint(pack[i].anchorPoint());
			labelPack[i].setPosition( CGPointExtension.ccpAdd( pack[i].position, CGPointExtension.ccp( 0.0f, 4.5f ) ) );
			addChild(labelPack[i]);
			labelPack[i].setScale(1.0f);

			pack[i].setVisible( false );
			labelPack[i].setVisible(false);
		}

	}

	public void showBuyButtons() {
	}

	/**
	 * Runs after the transition, so the scene is fully on screen before the temp values are
	 * checked and the name dialog can open.
	 */
	public void onEnterTransitionDidFinish() {
		// init tempAttributes
		checkAttributes();

		// The loop sound plays only when the scene was opened from outside the main menu and
		// instinct choice, that is from a running game.
		if ((Globals.gameState() != eGameState.stateMenu) && (Globals.gameState() != eGameState.stateChooseInstinct)) {
			Globals.audiobundle.playLoop("level_end");
		}

		// show textfield when maybe player wants to change name
		if ((Globals.profileName.equals(ResHandler.getString(R.string.T_NAME_DEFAULT)) 
				&& Globals.gameState() != eGameState.stateChooseInstinct)) {

			// Opens for a player still using the default name; the menu stays untouchable until
			// textFieldDidEndEditing or textFieldDidCancelEditing re-enables it.
			Main.showInputDialog(this, Globals.profileName);

			menu.setIsTouchEnabled(false);
			isTextfieldActive = true;
		}


		super.onEnterTransitionDidFinish();

	}


	/**
	 * Opens a modal confirm/cancel overlay at z 50. The main menu's touches are disabled and
	 * isResetQuestion makes ccTouchBegan ignore touches until the overlay closes.
	 */
	public void resetQuestion() {
		menu.setIsTouchEnabled(false);
		isResetQuestion = true;

		// panel
		CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		boxPanel = CCSprite.spriteWithFile("images/textbox.png");
		if (Config.LOW_PERFORMANCE) {
			CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
		} else {
			CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		}
		addChild(boxPanel, 50);
		boxPanel.setPosition(Config.CANVAS_W_2, Config.CANVAS_H_2);
		boxPanel.setScale(0.9f);
		boxPanel.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.5f));

		// question text
		String descText = ResHandler.getString(R.string.T_PROFILE_DELETE_QUESTION);

		resetQuestionText = CCLabel.labelWithString(descText, boxPanel.contentSize().width - 120.0f, 
				Paint.Align.CENTER, Typeface.DEFAULT_BOLD, 22);
		addChild(resetQuestionText, 50);
		resetQuestionText.setPosition(Config.CANVAS_W_2, Config.CANVAS_H_2 + 20);
		resetQuestionText.setColor(CCTypes.ccc3(165, 218, 245));
		resetQuestionText.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.5f));

		// buttons
		CCSprite img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		CCMenuItemImage confirm = CCMenuItemImage.itemFromNormalSprite(img, img, this, "resetConfirm");
		confirm.setPosition(Config.CANVAS_W - 28.0f, 28.5f);
		CCSprite icon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_confirm.png"));
		icon.setPosition(31, 31);
		confirm.addChild(icon);

		CCMenuItemImage cancel = CCMenuItemImage.itemFromNormalSprite(img, img, this, "resetCancel");
		cancel.setPosition(28.0f, 28.5f);
		CCSprite icon2 = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_cancel.png"));
		icon2.setPosition(31, 31);
		cancel.addChild(icon2);

		confirm.setScale(0.9f);
		cancel.setScale(0.9f);

		menuResetQuestion = CCMenu.menuWithItems(confirm, cancel, null);
		menuResetQuestion.setPosition(CGGeometry.CGPointZero);
		addChild(menuResetQuestion, 50);

		if (Config.KEY_CONTROL) {
			cursor.setMenu(menuResetQuestion);
			// Items are confirm then cancel, so the key cursor starts on cancel.
			cursor.selectLastMenuElement();
		}

	}

	/**
	 * Wipes the saved progress and Globals, saves, then replaces this scene with a newly built one
	 * so every widget is rebuilt from the zeroed values.
	 */
	public void resetConfirm() {

		// CHILDREN
		CCNode child = getChildByTag(555);
		if (child != null) {
			// fade out
			child.runAction(CCSequence.actions(CCFadeTo.actionWithDuration(
					CCFadeTo.class, 1.0f, 0),
					CCCallFunc.actionWithTarget(CCCallFunc.class, child,
							"removeFromParent"), null));
		}


		// delete custom name
		Globals.profileName = ResHandler.getString(R.string.T_NAME_DEFAULT);
		// The label is rebuilt rather than updated, the same way as makeProfileLabel does it.
		removeChild(profileNameLabel, true);
		profileNameLabel = CCLabel.labelWithString(Globals.profileName, Typeface.DEFAULT_BOLD,
				30, CGGeometry.CGSizeMake(150, 34));
		profileNameLabel.setAnchorPoint(CGPointExtension.ccp(0.5f, 0.5f));
		profileNameLabel.setPosition(profileNamePanel.position);
		profileNameLabel.setColor(CCTypes.ccc3(165, 218, 245));
		addChild(profileNameLabel);

		// reset all
		// reset savegame and achievements
		config.resetAll();

		// reset global values
		config.eatenVIPNames.removeAllElements();
		Globals.wave = 0;
		Globals.score = 0;
		Globals.probabilityBuoy = 0;

		Globals.killPoints = 0;

		Globals.speedAttribute = 0;
		Globals.enrageAttribute = 0;
		Globals.hungerAttribute = 0;
		Globals.eatenVIPCount = 0;
		Globals.escapedCountSession = 0;

		WaveConfig.sharedInstance().resetSession();

		Globals.setActiveInstinct(0);

		// The zeroed state is saved before the active-savegame flag is cleared.
		Globals.saveGame();
		Globals.isActiveSavegame = false;

		menu.setVisible(true);
		menu.setIsTouchEnabled(true);
		isResetQuestion = false;
		removeChild(resetQuestionText, true);
		removeChild(boxPanel, true);
		removeChild(menuResetQuestion, true);

		if (Config.KEY_CONTROL) {
			cursor.removeFromParentAndCleanup(true);
		}

		// A fresh AchievementScene recounts achievements and bars from the reset values.
		CCDirector.sharedDirector().replaceScene(AchievementScene.scene());
	}

	/**
	 * Closes the reset overlay with no data change and hands the key cursor back to the main menu.
	 */
	public void resetCancel() {
		menu.setVisible(true);
		menu.setIsTouchEnabled(true);
		isResetQuestion = false;
		removeChild(resetQuestionText, true);
		removeChild(boxPanel, true);
		removeChild(menuResetQuestion, true);

		if (Config.KEY_CONTROL) {
			cursor.setMenu(menu);
		}
	}

	/**
	 * Replaces the instinct label on each call instead of editing it; the text is the string at
	 * base + 2*instinctIndex, the even id of each title/description pair.
	 */
	public void setInstinct() {
		if (instinctLabel != null) {
			removeChild(instinctLabel, true);
		}

		String instinctText = ResHandler.getString(2131034317
				+ (instinctIndex * 2));
		instinctLabel = CCLabel.labelWithString(instinctText,
				Typeface.DEFAULT_BOLD, 16, CGGeometry.CGSizeMake(130, 34));
		if (isChooseInstinct) {
			instinctLabel.setAnchorPoint(CGPointExtension.ccp(0.5f, 0.5f));
			instinctLabel.setPosition(Config.CANVAS_W_2, 235);
		} else {
			instinctLabel.setAnchorPoint(CGPointExtension.ccp(0.5f, 0.5f));
			if (Globals.SMALL_VERSION) {
				instinctLabel.setPosition(CGPointExtension.ccp(Config.CANVAS_W_2 + 100.0f, 235));
			} else {
				instinctLabel.setPosition(CGPointExtension.ccp(Config.CANVAS_W_2 + 120.0f, 235));
			}
		}
		instinctLabel.setColor(CCTypes.ccc3(117, 40, 50));
		addChild(instinctLabel);
	}

	/**
	 * Fades the info box out over 0.5 s; only then does hideBoxFinished hide it and re-enable menu
	 * touches, so the menu stays blocked during the fade. Callers clear isBoxActive before
	 * calling.
	 */
	public void hideBox() {
		removeChildByTag(555, true);

		// CHILDREN
		CCNode child = getChildByTag(555);
		if (child != null) {
			// fade out
			child.runAction(CCSequence.actions(CCFadeTo.actionWithDuration(
					CCFadeTo.class, 1.0f, 0),
					CCCallFunc.actionWithTarget(CCCallFunc.class, this,
							"removeFromParent"), null));
		}

		CCCallFunc callfunc = CCCallFunc.actionWithTarget(CCCallFunc.class,
				this, "hideBoxFinished");
		CCFadeOut out = CCFadeOut.actionWithDuration(CCFadeOut.class, 0.5f);
		box.runAction(CCSequence.actions(out, callfunc, null));
	}

	public void hideBoxFinished() {
		box.setVisible(false);
		menu.setIsTouchEnabled(true);
	}

	/**
	 * Two-argument form, used for the attribute and instinct info: it removes any icon and moves
	 * header and body up into the space the icon would use.
	 */
	public void showBoxWithHeader(String header, String body) {
		menu.setIsTouchEnabled(false);
		isBoxActive = true;

		box.removeIcon();
		box.setHeaderPosition(0, 55);
		box.setBodyPosition(0, -10);
		box.setHeader(header);
		box.setBody(body);
		box.setVisible(true);
		box.setOpacity(0);
		box.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.5f));
	}

	/**
	 * Icon form, used for achievements: the icon goes at the top and the header and body move down
	 * under it.
	 */
	public void showBoxWithHeader(String header, String body, String icon) {
		menu.setIsTouchEnabled(false);
		isBoxActive = true;

		box.setIconPosition(0, 75.0f);
		box.setHeaderPosition(0, 25.0f);
		box.setBodyPosition(0, -45.0f);
		box.setIcon(icon);
		box.setHeader(header);
		box.setBody(body);
		box.setVisible(true);
		box.setOpacity(0);
		box.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.5f));
	}

	/**
	 * The menu passes the tapped item; its userData is the grid index. The title is at base + 1 +
	 * 2*tag and the description at base + 2*tag, so tag 3 reads title base+7 and description
	 * base+6.
	 */
	public void achSelected(Object psender) {

		int tag = ((Integer) ((CCMenuItemSprite) psender).userData());

		String titleText = ResHandler.getString(2131034259 + 1
				+ (tag * 2));
		String descText = ResHandler.getString(2131034259 + (tag * 2));
		showBoxWithHeader(titleText, descText, config.nameFor(tag));

	}

	/**
	 * head and bod are filled only in choose mode, so the guard keeps this from touching null
	 * arrays in the skill layout.
	 */
	public void changeInfoText() {
		if (isChooseInstinct) {
			for (int i = 0; i < 5; i++) {
				head[i].setVisible(false);
				bod[i].setVisible(false);
			}

			head[instinctIndex].setVisible(true);
			bod[instinctIndex].setVisible(true);
		}
	}

	/**
	 * Commits the temp values to Globals, saves achievements and leaves by a route chosen from the
	 * game state.
	 */
	public void nextScene() {

		if (Globals.isUnlockedPackBlood) {
			// Stores the one-based instinct; when it differs from the one active on entry,
			// PreyConfig is told to reset for the old instinct.
			Globals.setActiveInstinct(instinctIndex + 1);
			if (oldActiveInstinct != instinctIndex + 1) {
				PreyConfig.sharedInstance().resetInstincts(oldActiveInstinct);
			}
		}

		if (Globals.gameScene != null) {
			Globals.gameScene.hideLevelUp();
		}

		Globals.killPoints = killpointsTemp;
		Globals.speedAttribute = speedTemp;
		Globals.enrageAttribute = enrageTemp;
		Globals.hungerAttribute = hungerTemp;

		Globals.saveAchievements();

		// Compares enum order: states from stateStartGame onward mean this scene was pushed over a
		// running game, so it is popped. Hunters get the new attributes and choose mode also
		// saves.
		if (Globals.gameState().compareTo(eGameState.stateStartGame) >= 0) {

			if (isChooseInstinct) {
				// auto save
				Globals.saveGameUnthreaded();
			}

			for (Shark s : Globals.hunters) {
				s.setAttributes();
			}

			CCDirector.sharedDirector().popScene();

		} else if (Globals.gameState().compareTo(eGameState.stateChooseName) == 0) {
			CCDirector.sharedDirector().replaceScene(
					JawTransition.transitionWithDuration(0.8f,
							GameScene.scene()));
		} else if (Globals.gameState().compareTo(eGameState.stateChooseInstinct) == 0) {
			CCDirector.sharedDirector().replaceScene(
					JawTransition.transitionWithDuration(0.8f,
							GameScene.scene()));
		} else {
			CCDirector.sharedDirector().replaceScene(
					JawTransition.transitionWithDuration(0.8f,
							MenuMainScene.scene()));
		}

		// Detaches touch handling at once, so no touch reaches this scene while the transition
		// runs.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	public void onEnter() {
		super.onEnter();
	}

	public void onExit() {
		// Also removed in nextScene; both paths detach the same delegate.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		this.unscheduleUpdate();
		super.onExit();
	}

	/**
	 * Polls the device configuration every frame. The cursor is shown when a hardware keyboard or
	 * navigation control becomes exposed and hidden when it is hidden.
	 */
	public void update(float dt) {
		// The stored flags change only when a change reaches the NO or YES state; any other value
		// leaves them as they were, so the same change is checked again next frame.
		if (Config.KEY_CONTROL) {

			int keyboardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;

			int navigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;

			if ((keyboardFlag != lastKeyBoardFlag)
					|| (navigationFlag != lastNavigationFlag)) {
				if (((keyboardFlag != lastKeyBoardFlag) && (keyboardFlag == Configuration.HARDKEYBOARDHIDDEN_NO))
						|| ((navigationFlag != lastNavigationFlag) && (navigationFlag == Configuration.NAVIGATIONHIDDEN_NO))) {
					// keyboard has changed from hidden to open
					cursor.setVisible(true);

					lastKeyBoardFlag = keyboardFlag;
					lastNavigationFlag = navigationFlag;
				} else if (((keyboardFlag != lastKeyBoardFlag)
						&& (keyboardFlag == Configuration.HARDKEYBOARDHIDDEN_YES))
						|| ((navigationFlag != lastNavigationFlag) && (navigationFlag == Configuration.NAVIGATIONHIDDEN_YES))) {
					// keyboard hidden

					cursor.setVisible(false);

					lastKeyBoardFlag = keyboardFlag;
					lastNavigationFlag = navigationFlag;
				}
			}
		}
	}

	/**
	 * No bounds check here; every caller first tests the temp value and killpointsTemp before
	 * calling.
	 */
	public void subKillpoints() {
		killpointsTemp -= 1;
		killpointsLabel.setString("" + killpointsTemp);
	}

	public void addKillpoints() {
		killpointsTemp += 1;
		killpointsLabel.setString("" + killpointsTemp);
	}

	/**
	 * Wraps 4 to 0, rebuilds the label, pulses the arrow through four 0.1 s scale steps (0.4 s),
	 * then shows the matching description in choose mode.
	 */
	public void selectNextInstinct() {
		instinctIndex += 1;
		if (instinctIndex > 4) {
			instinctIndex = 0;
		}

		setInstinct();

		arrowRight.runAction(CCSequence.actions(CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.2f), CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.0f), CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.1f), CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.0f), null));

		changeInfoText();
	}

	/**
	 * Mirror of selectNextInstinct: 0 wraps to 4.
	 */
	public void selectPrevInstinct() {
		instinctIndex -= 1;
		if (instinctIndex < 0) {
			instinctIndex = 4;
		}

		setInstinct();

		arrowLeft.runAction(CCSequence.actions(CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.2f), CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.0f), CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.1f), CCScaleTo.actionWithDuration(
				CCScaleTo.class, 0.1f, 1.0f), null));

		changeInfoText();
	}

	// TOUCH
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * Checks in a fixed order: reset overlay, info box, name panel, buy packs, instinct controls,
	 * then attribute bars. Returning true claims the touch so ccTouchMoved receives the drag;
	 * false lets it go.
	 */
	public boolean ccTouchBegan(UITouch touch) {
		if (isResetQuestion) {
			return false;
		}

		// A touch while the info box is open only closes the box; it does nothing else.
		if (isBoxActive) {
			isBoxActive = false;
			hideBox();
			return false;
		}

		CGPoint location = touch.locationInView();
		location = CCDirector.sharedDirector().convertToGL(location);

		// change name stuff
		if( profileNameRect != null && CGGeometry.CGRectContainsPoint( profileNameRect, location )  ) {
			Main.showInputDialog(this, Globals.profileName);
			isTextfieldActive = true;
			return false;
		}

		if( isNoPacks ) { // BUY SCENE ---------------------------------------

			selectedPack = -1;

			if( CGGeometry.CGRectContainsPoint( rect0, location) ) {
				selectedPack = 0;
			} else if( CGGeometry.CGRectContainsPoint( rect1, location) ) {
				selectedPack = 1;
			} else if( CGGeometry.CGRectContainsPoint( rect2, location) ) {
				selectedPack = 2;
			} 

			// A tap outside all three packs is ignored; a hit moves the selector under that pack,
			// 2.5 px lower and at its scale.
			if( selectedPack < 0 ) {

				return false;
			} else {

				selector.setVisible(true);
				selector.setAnchorPoint( pack[selectedPack].anchorPoint() );
				selector.setPosition( pack[selectedPack].position );
				selector.setPosition( selector.position.x, selector.position.y - 2.5f );
				selector.setScale( pack[selectedPack].scaleX() );

				// pulsating selector 
				CCSequence pulsate = CCSequence.actions( 
						CCDelayTime.actionWithDuration( CCDelayTime.class, 0.2f ), 
						CCCallFunc.actionWithTarget( CCCallFunc.class, this, "openBuyScene" ) );


				labelPack[selectedPack].runAction(pulsate);

				return false;
			}

		} else { // NORMAL SKILL MENU --------------------------------------

			if (Globals.isUnlockedPackBlood) {

				// instinct buttons selection
				rect0 = CGGeometry.CGRectMake(arrowLeft.position.x - 20, arrowLeft.position.y - 30, 50, 60);
				rect1 = CGGeometry.CGRectMake(arrowRight.position.x - 25, arrowRight.position.y - 30, 50, 60);
				rect2 = CGGeometry.CGRectMake(instinctLabel.position.x - 70, instinctLabel.position.y - 30, 140, 60);

				boolean isChoose = true;

				// change active instinct
				if (CGGeometry.CGRectContainsPoint(rect0, location) && isChoose) {

					selectPrevInstinct();

					// Returning isChooseInstinct lets a choose-mode arrow tap keep the touch so a
					// following drag still switches instincts.
					return isChooseInstinct;
				} else if (CGGeometry.CGRectContainsPoint(rect1, location) && isChoose) {

					selectNextInstinct();

					return isChooseInstinct;
				} else if (CGGeometry.CGRectContainsPoint(rect2, location) && !isChooseInstinct) {

					String titleText = ResHandler.getString(2131034317 + (instinctIndex * 2));
					String descText = ResHandler.getString(2131034317 + (instinctIndex * 2) + 1);

					showBoxWithHeader(titleText, descText);

					return false;
				}

			}

			// In choose mode any other touch is claimed to start a swipe, with the drag sum reset.
			if (isChooseInstinct) {
				movedTouchDirecton = 0.0f;

				return true;
			} else { // ATTRIBUTES bars control

				int pressed = -1;
				CGPoint p;

				// -------------------------- check which enrage point is clicked
				// look for first
				for (int i = 0; i < 10; i++) {
					p = attributesEnrageBar[i].position;

					if (location.x > p.x - 6 && location.x < p.x + 6 && location.y > p.y - 10 && location.y < p.y + 10) {

						pressed = i;
					}
				}

				// if blue area after last point
				if (pressed >= 0) {
					// With enrageTemp < 10, the segment at index enrageTemp is the first one not
					// lit, so tapping it adds one point to enrage.
					if (pressed == enrageTemp) {
						if (!attributesEnrageBar[enrageTemp].visible()) {
							if (enrageTemp < 10 && killpointsTemp > 0) {
								attributesEnrageBar[enrageTemp].setVisible(true);
								enrageTemp += 1;
								subKillpoints();
							}
						} else {
							if (enrageTemp > 0) {
								attributesEnrageBar[enrageTemp].setVisible(false);
								enrageTemp -= 1;
								addKillpoints();
							}

						}
					} else if (pressed < enrageTemp) {
						for (int i = enrageTemp; i > pressed; i--) {
							if (enrageTemp > 0) {
								enrageTemp -= 1;
								attributesEnrageBar[enrageTemp].setVisible(false);
								addKillpoints();
							}

						}
					} else if (pressed > enrageTemp) {
						for (int i = enrageTemp; i <= pressed; i++) {
							if (enrageTemp < 10 && killpointsTemp > 0) {
								attributesEnrageBar[enrageTemp].setVisible(true);
								enrageTemp += 1;
								subKillpoints();
							}
						}
					}
				}
				
				// check subbutton for first bar if clicked
				p = attributesEnrageBar[0].position;
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(-10, 0));

				if (location.x > p.x - 10 && location.x < p.x + 10 && location.y > p.y - 12 && location.y < p.y + 12) {

					// subtract points
					if (enrageTemp > 0) {
						enrageTemp -= 1;
						attributesEnrageBar[enrageTemp].setVisible(false);
						addKillpoints();
					}

					return false;
				}

				// check if info button is clicked
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(-30, 0));

				if (location.x > p.x - 15 && location.x < p.x + 10 && location.y > p.y - 12 && location.y < p.y + 12) {

					showEnrageInfo();
					return false;
				}

				// check if immediate after last bar clicked
				p = attributesEnrageBar[9].position;
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(20, 0));

				if (location.x > p.x - 20 && location.x < p.x + 20 && location.y > p.y - 12 && location.y < p.y + 12) {

					if (enrageTemp < 10 && killpointsTemp > 0) {
						attributesEnrageBar[enrageTemp].setVisible(true);
						enrageTemp += 1;
						subKillpoints();
					}

					return false;
				}
				
				// -------------------------- speed bar ----------------------------
				// look for first
				pressed = -1;
				for (int i = 0; i < 10; i++) {
					p = attributesSpeedBar[i].position;

					if (location.x > p.x - 6 && location.x < p.x + 6 && location.y > p.y - 10 && location.y < p.y + 10) {

						pressed = i;
					}
				}

				// if blue area after last point
				if (pressed >= 0) {
					if (pressed == speedTemp) {
						if (!attributesSpeedBar[speedTemp].visible()) {
							if (speedTemp < 10 && killpointsTemp > 0) {
								attributesSpeedBar[speedTemp].setVisible(true);
								speedTemp += 1;
								subKillpoints();
							}
						} else {
							if (speedTemp > 0) {
								attributesSpeedBar[speedTemp].setVisible(false);
								speedTemp -= 1;
								addKillpoints();
							}
						}
					} else if (pressed < speedTemp) {
						for (int i = speedTemp; i > pressed; i--) {
							if (speedTemp > 0) {
								speedTemp -= 1;
								attributesSpeedBar[speedTemp].setVisible(false);
								addKillpoints();
							}
						}
					} else if (pressed > speedTemp) {
						for (int i = speedTemp; i <= pressed; i++) {
							if (speedTemp < 10 && killpointsTemp > 0) {
								attributesSpeedBar[speedTemp].setVisible(true);
								speedTemp += 1;
								subKillpoints();
							}
						}
					}
				}

				// check subbutton for first bar if clicked
				p = attributesSpeedBar[0].position;
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(-10, 0));

				if (location.x > p.x - 10 && location.x < p.x + 10 && location.y > p.y - 12 && location.y < p.y + 12) {

					// subtract points
					if (speedTemp > 0) {
						speedTemp -= 1;
						attributesSpeedBar[speedTemp].setVisible(false);
						addKillpoints();
					}

					return false;
				}

				// check if info button is clicked
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(-30, 0));

				if (location.x > p.x - 15 && location.x < p.x + 10 && location.y > p.y - 12 && location.y < p.y + 12) {

					showSpeedInfo();
					return false;
				}

				// check if immediate after last bar clicked
				p = attributesSpeedBar[9].position;
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(20, 0));

				if (location.x > p.x - 20 && location.x < p.x + 20 && location.y > p.y - 12 && location.y < p.y + 12) {

					if (speedTemp < 10 && killpointsTemp > 0) {
						attributesSpeedBar[speedTemp].setVisible(true);
						speedTemp += 1;
						subKillpoints();
					}

					return false;
				}

				// ------------------------- hunger bar -------------------------------
				// look for first
				pressed = -1;
				for (int i = 0; i < 10; i++) {
					p = attributesHungerBar[i].position;

					if (location.x > p.x - 6 && location.x < p.x + 6 && location.y > p.y - 10 && location.y < p.y + 10) {

						pressed = i;
					}
				}

				// if blue area after last point
				if (pressed >= 0) {
					if (pressed == hungerTemp) {
						if (!attributesHungerBar[hungerTemp].visible()) {
							if (hungerTemp < 10 && killpointsTemp > 0) {
								attributesHungerBar[hungerTemp].setVisible(true);
								hungerTemp += 1;
								subKillpoints();
							}
						} else {
							if (hungerTemp > 0) {
								attributesHungerBar[hungerTemp].setVisible(false);
								hungerTemp -= 1;
								addKillpoints();
							}

						}
					} else if (pressed < hungerTemp) {
						for (int i = hungerTemp; i > pressed; i--) {
							if (hungerTemp > 0) {
								hungerTemp -= 1;
								attributesHungerBar[hungerTemp].setVisible(false);
								addKillpoints();
							}
						}
					} else if (pressed > hungerTemp) {
						for (int i = hungerTemp; i <= pressed; i++) {
							if (hungerTemp < 10 && killpointsTemp > 0) {
								attributesHungerBar[hungerTemp].setVisible(true);
								hungerTemp += 1;
								subKillpoints();
							}
						}
					}
				}

				p = attributesHungerBar[0].position;
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(-10, 0));

				if (location.x > p.x - 10 && location.x < p.x + 10 && location.y > p.y - 12 && location.y < p.y + 12) {

					if (hungerTemp > 0) {
						hungerTemp -= 1;
						attributesHungerBar[hungerTemp].setVisible(false);
						addKillpoints();
					}
					return false;
				}

				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(-30, 0));

				if (location.x > p.x - 15 && location.x < p.x + 10 && location.y > p.y - 12 && location.y < p.y + 12) {

					showHungerInfo();
					return false;
				}

				// check if immediate after last bar clicked
				p = attributesHungerBar[9].position;
				p = CGPointExtension.ccpAdd(p, CGPointExtension.ccp(20, 0));

				if (location.x > p.x - 20 && location.x < p.x + 20 && location.y > p.y - 12 && location.y < p.y + 12) {

					if (hungerTemp < 10 && killpointsTemp > 0) {
						attributesHungerBar[hungerTemp].setVisible(true);
						hungerTemp += 1;
						subKillpoints();
					}

					return false;
				}

				// A touch on none of the zones is still claimed, so dragging across the bars goes
				// to ccTouchMoved.
				return true;
			}

		}

	}

	/**
	 * The three info callbacks serve both the touch info zones and the key-control info items.
	 */
	public void showSpeedInfo() {
		String titleText = ResHandler.getString(R.string.T_UPGRADE_SPEED_TITLE);
		String descText = ResHandler.getString(R.string.T_UPGRADE_SPEED_DESC);

		showBoxWithHeader(titleText, descText);
	}

	public void showEnrageInfo() {
		String titleText = ResHandler.getString(R.string.T_UPGRADE_ENRAGE_TITLE);
		String descText = ResHandler.getString(R.string.T_UPGRADE_ENRAGE_DESC);

		showBoxWithHeader(titleText, descText);
	}

	public void showHungerInfo() {
		String titleText = ResHandler.getString(R.string.T_UPGRADE_HUNGER_TITLE);
		String descText = ResHandler.getString(R.string.T_UPGRADE_HUNGER_DESC);

		showBoxWithHeader(titleText, descText);
	}

	/**
	 * Key-control callbacks with the same guards as the touch zones: remove while above 0, add
	 * while below 10 and points remain.
	 */
	public void subSpeedBar() {
		if (speedTemp > 0) {
			speedTemp -= 1;
			attributesSpeedBar[speedTemp].setVisible(false);
			addKillpoints();
		}
	}

	public void addSpeedBar() {
		if (speedTemp < 10 && killpointsTemp > 0) {
			attributesSpeedBar[speedTemp].setVisible(true);
			speedTemp += 1;
			subKillpoints();
		}
	}

	public void subEnrageBar() {
		if (enrageTemp > 0) {
			enrageTemp -= 1;
			attributesEnrageBar[enrageTemp].setVisible(false);
			addKillpoints();
		}
	}

	public void addEnrageBar() {
		if (enrageTemp < 10 && killpointsTemp > 0) {
			attributesEnrageBar[enrageTemp].setVisible(true);
			enrageTemp += 1;
			subKillpoints();
		}
	}

	public void subHungerBar() {
		if (hungerTemp > 0) {
			hungerTemp -= 1;
			attributesHungerBar[hungerTemp].setVisible(false);
			addKillpoints();
		}
	}

	public void addHungerBar() {
		if (hungerTemp < 10 && killpointsTemp > 0) {
			attributesHungerBar[hungerTemp].setVisible(true);
			hungerTemp += 1;
			subKillpoints();
		}
	}

	/**
	 * Drag handler. In choose mode it accumulates horizontal motion; in the skill layout it lets a
	 * finger sweep across the bars.
	 */
	public void ccTouchMoved(UITouch touch) {
		CGPoint location = touch.locationInView();
		location = CCDirector.sharedDirector().convertToGL(location);

		if (isChooseInstinct) {
			CGPoint previousTouchPosition = touch.previousLocationInView();
			previousTouchPosition = CCDirector.sharedDirector().convertToGL(previousTouchPosition);
			movedTouchDirecton += (location.x - previousTouchPosition.x);

			// Switches once per 70 px of net drag: moves of 40 and 35 px reach 75 and select the
			// next instinct, then the sum restarts at 0.
			if (movedTouchDirecton > 70.0f) {
				selectNextInstinct();
				movedTouchDirecton = 0.0f;
			} else if (movedTouchDirecton < -70.0f) {
				selectPrevInstinct();
				movedTouchDirecton = 0.0f;
			}

		} else {
			int pressed = -1;
			CGPoint p = new CGPoint();

			// look for first
			for (int i = 0; i < 10; i++) {
				// After this loop p holds the tenth segment's position, which the "after the last
				// bar" test below uses.
				p = attributesEnrageBar[i].position;
				if (location.x > p.x - 6 && location.x < p.x + 6 && location.y > p.y - 10 && location.y < p.y + 10) {
					pressed = i;
				}
			}

			// if in the area right after the last bar - add new bar
			if (location.x > p.x + 6 && location.x < p.x + 18 && location.y > p.y - 10 && location.y < p.y + 10) {
				pressed = -1;

				if (enrageTemp < 10 && killpointsTemp > 0) {
					attributesEnrageBar[enrageTemp].setVisible(true);
					enrageTemp += 1;
					subKillpoints();
				}
			}

			// if area between ... fill up
			if (pressed >= 0) {
				// Unlike a tap, dragging onto segment k sets the count to exactly k: moving down
				// hides segments k and up, and moving up lights segments up to k-1. From 2 lit,
				// dragging to index 5 gives 5 lit.
				if (pressed < enrageTemp) {
					for (int i = enrageTemp; i > pressed; i--) {
						if (enrageTemp > 0) {
							enrageTemp -= 1;
							attributesEnrageBar[enrageTemp].setVisible(false);
							addKillpoints();
						}
					}
				} else if (pressed > enrageTemp) {
					for (int i = enrageTemp; i < pressed; i++) {
						if (enrageTemp < 10 && killpointsTemp > 0) {
							attributesEnrageBar[enrageTemp].setVisible(true);
							enrageTemp += 1;
							subKillpoints();
						}
					}
				}
			}

			// -------------------------------------------------------
			// look for first
			pressed = -1;
			for (int i = 0; i < 10; i++) {
				p = attributesSpeedBar[i].position;
				if (location.x > p.x - 6 && location.x < p.x + 6 && location.y > p.y - 10 && location.y < p.y + 10) {
					pressed = i;
				}
			}

			// if in the area right after the last bar - add new bar
			if (location.x > p.x + 6 && location.x < p.x + 18 && location.y > p.y - 10 && location.y < p.y + 10) {
				pressed = -1;

				if (speedTemp < 10 && killpointsTemp > 0) {
					attributesSpeedBar[speedTemp].setVisible(true);
					speedTemp += 1;
					subKillpoints();
				}
			}

			// if area between ... fill up
			if (pressed >= 0) {
				if (pressed < speedTemp) {
					for (int i = speedTemp; i > pressed; i--) {
						if (speedTemp > 0) {
							speedTemp -= 1;
							attributesSpeedBar[speedTemp].setVisible(false);
							addKillpoints();
						}
					}
				} else if (pressed > speedTemp) {
					for (int i = speedTemp; i < pressed; i++) {
						if (speedTemp < 10 && killpointsTemp > 0) {
							attributesSpeedBar[speedTemp].setVisible(true);
							speedTemp += 1;
							subKillpoints();
						}
					}
				}
			}

			// --------------------------------------------------------
			// look for first
			pressed = -1;
			for (int i = 0; i < 10; i++) {
				p = attributesHungerBar[i].position;
				if (location.x > p.x - 6 && location.x < p.x + 6 && location.y > p.y - 10 && location.y < p.y + 10) {
					pressed = i;
				}
			}

			// if in the area right after the last bar - add new bar
			if (location.x > p.x + 6 && location.x < p.x + 18 && location.y > p.y - 10 && location.y < p.y + 10) {
				pressed = -1;

				if (hungerTemp < 10 && killpointsTemp > 0) {
					attributesHungerBar[hungerTemp].setVisible(true);
					hungerTemp += 1;
					subKillpoints();
				}
			}

			// if area between ... fill up
			if (pressed >= 0) {
				if (pressed < hungerTemp) {
					for (int i = hungerTemp; i > pressed; i--) {
						if (hungerTemp > 0) {
							hungerTemp -= 1;
							attributesHungerBar[hungerTemp].setVisible(false);
							addKillpoints();
						}
					}
				} else if (pressed > hungerTemp) {
					for (int i = hungerTemp; i < pressed; i++) {
						if (hungerTemp < 10 && killpointsTemp > 0) {
							attributesHungerBar[hungerTemp].setVisible(true);
							hungerTemp += 1;
							subKillpoints();
						}
					}
				}
			}
		}
	}

	public void ccTouchCancelled(UITouch touch) {
	}

	public void ccTouchEnded(UITouch touch) {
	}

	// called when the name input is finished
	public void textFieldDidEndEditing(EditText textField) {
		isTextfieldActive = false;
		// check if user entered at least one character - change name
		textField.setText(textField.getText().toString().trim());
		if (!textField.getText()
				.equals(ResHandler.getString(R.string.T_NAME_DEFAULT))) {
			if (!Globals.profileName.equals(ResHandler
					.getString(R.string.T_NAME_DEFAULT))
					|| textField.getText().length() > 0) {
				if (textField.getText().length() > 0) {
					// change name
					Globals.setProfileName(textField.getText().toString());

					// change main label
					this.runAction(CCSequence.actions(CCDelayTime
							.actionWithDuration(CCDelayTime.class, 0.0f),
							CCCallFunc.actionWithTarget(CCCallFunc.class, this,
									"makeProfileLabel"), null));
				}
				menu.setIsTouchEnabled(true);
				isTextfieldActive = false;
			}
		}
	}

	/**
	 * Rebuilds the name label with the same font, size and colour as makeProfileBox, centred on
	 * the panel.
	 */
	public void makeProfileLabel() {
		removeChild(profileNameLabel, true);
		profileNameLabel = CCLabel.labelWithString(Globals.profileName,
				Typeface.DEFAULT_BOLD, 30, CGGeometry.CGSizeMake(150, 34));
		profileNameLabel.setAnchorPoint(CGPointExtension.ccp(0.5f, 0.5f));
		profileNameLabel.setPosition(profileNamePanel.position);
		profileNameLabel.setColor(CCTypes.ccc3(165, 218, 245));
		addChild(profileNameLabel);

	}

	/**
	 * Cancelling keeps the old name and only gives touch input back to the menu.
	 */
	public void textFieldDidCancelEditing(EditText textField) {
		menu.setIsTouchEnabled(true);
		isTextfieldActive = false;
	}

	/**
	 * Reconciles the temp values with the achievements: level and total points must equal
	 * unlockedAch. When anything disagrees, the previous spending is kept in the order speed,
	 * enrage, hunger and cut off once the total is used up. For example, 5 achievements with speed
	 * 3, enrage 2 and hunger 2 become 3, 2, 0 with 0 points left.
	 */
	public void checkAttributes() {
		// check attributes if valid
		boolean doRecalc = false;

		// check if unlockedAch counted correctly
		if (imgLocks[0] != null) {
			if (unlockedAch != config.numberAchievements()) {
				unlockedAch = 0;
				for (int i = 0; i < 5 * 5; i++) {
					if (config.isAchieved(i)) {
						unlockedAch += 1;
						imgLocks[i].setVisible(false);
					} else {
						imgLocks[i].setVisible(true);
					}
				}

				doRecalc = true;
			}
		}

		// init never counts achievements in choose-instinct mode, so they are counted here anew
		// on every call and always recalculated.
		if (isChooseInstinct) {
			// count unlockedAch
			unlockedAch = 0;
			for (int i = 0; i < 5 * 5; i++) {
				if (config.isAchieved(i)) {
					unlockedAch += 1;
				}
			}

			doRecalc = true;
		}

		if (levelTemp != unlockedAch) {
			doRecalc = true;
		}

		// The spent points plus the unspent points must equal the level; otherwise the values are
		// rebuilt.
		if ((killpointsTemp + speedTemp + enrageTemp + hungerTemp) != levelTemp) {
			doRecalc = true;
		}

		int speedVisible = 0;
		int enrageVisible = 0;
		int hungerVisible = 0;

		// check if temp attributes have valid values
		if (attributesSpeedBar[0] != null) {
			for (int i = 0; i < 10; i++) {
				if (attributesSpeedBar[i].visible()) {
					speedVisible += 1;
				}
				if (attributesEnrageBar[i].visible()) {
					enrageVisible += 1;
				}
				if (attributesHungerBar[i].visible()) {
					hungerVisible += 1;
				}
			}
			if (speedVisible != speedTemp || enrageVisible != enrageTemp
					|| hungerVisible != hungerTemp) {
				doRecalc = true;
			}
		}

		// some values have been changed, temp attribs must change as well
		if (doRecalc) {

			// reset values and recalculate
			killpointsTemp = unlockedAch;
			levelTemp = killpointsTemp;

			int speedNumber = speedTemp;
			int enrageNumber = enrageTemp;
			int hungerNumber = hungerTemp;

			speedTemp = 0;
			enrageTemp = 0;
			hungerTemp = 0;

			// fill up speed first
			while (killpointsTemp > 0 && speedNumber > 0) {
				speedTemp += 1;
				speedNumber -= 1;
				killpointsTemp -= 1;
			}
			while (killpointsTemp > 0 && enrageNumber > 0) {
				enrageTemp += 1;
				enrageNumber -= 1;
				killpointsTemp -= 1;
			}
			while (killpointsTemp > 0 && hungerNumber > 0) {
				hungerTemp += 1;
				hungerNumber -= 1;
				killpointsTemp -= 1;
			}
			
			// check if temp attributes have valid values
			if (attributesSpeedBar[0] != null) {
				for (int i = 0; i < 10; i++) {
					// visible status
					if (i < speedTemp) {
						attributesSpeedBar[i].setVisible(true);
					} else {
						attributesSpeedBar[i].setVisible(false);
					}
					if (i < enrageTemp) {
						attributesEnrageBar[i].setVisible(true);
					} else {
						attributesEnrageBar[i].setVisible(false);
					}
					if (i < hungerTemp) {
						attributesHungerBar[i].setVisible(true);
					} else {
						attributesHungerBar[i].setVisible(false);
					}
				}
			}

			// labels
			if (levelCountLabel != null) {
				levelCountLabel.setString("" + levelTemp);
			}
			if (killpointsLabel != null) {
				killpointsLabel.setString("" + killpointsTemp);
			}
		}
	}

	public void cleanup() {
		super.cleanup();
	}

	/**
	 * Reconciles first so that the values nextScene commits add up to the level.
	 */
	public void onBackKey() {
		checkAttributes();
		nextScene();
	}

	/**
	 * An open info box takes any key just to close it. In choose mode the keys switch instincts,
	 * press the cursor item, go back or move the cursor. Returns false in every case.
	 */
	public boolean ccKeyDown(KeyEvent event, int keyCode) {

		if (isBoxActive) {
			isBoxActive = false;
			hideBox();
		} else if (isChooseInstinct) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BUTTON_L1:
				selectPrevInstinct();
				break;
			case KeyEvent.KEYCODE_BUTTON_R1:
				selectNextInstinct();
				break;
			case KeyEvent.KEYCODE_A:
				selectPrevInstinct();
				break;
			case KeyEvent.KEYCODE_D:
				selectNextInstinct();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				selectPrevInstinct();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selectNextInstinct();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: // Center key should trigger also ok
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				// klickselected on cursor
				if (cursor != null) {
					// Acts only on the first press, so a held key does not trigger the item again.
					if (event.getRepeatCount() == 0) {
						cursor.klickSelected();
					}
				}
				break;
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_BUTTON_Z:
				onBackKey();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_S:
				if (cursor != null) {
					cursor.nextDistanceMenuElement(keyCode);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_W:
				if (cursor != null) {
					cursor.nextDistanceMenuElement(keyCode);
				}
				break;
			default:
				break;
			}
		} else {
			switch (keyCode) {
			// the instinct arrows exist only with the blood pack
			case KeyEvent.KEYCODE_BUTTON_R1:
				// The instinct controls exist only with the blood pack, so the shoulder keys do
				// nothing without it.
				if (Globals.isUnlockedPackBlood)
					selectNextInstinct();
				break;
			case KeyEvent.KEYCODE_BUTTON_L1:
				if (Globals.isUnlockedPackBlood)
					selectPrevInstinct();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: // Center key should trigger also ok
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				// klickselected on cursor
				if (cursor != null) {
					if (event.getRepeatCount() == 0) {

						if (isBoxActive) {
							isBoxActive = false;
							hideBox();
						} else {

							cursor.klickSelected();
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_A:
			case KeyEvent.KEYCODE_D:
			case KeyEvent.KEYCODE_S:
			case KeyEvent.KEYCODE_W:
				if (cursor != null) {

					// Indices 0 and 1 are the back and reset items, the first two in
					// menuWithItems. For those the cursor is mirrored with a half-width offset, as
					// in init; for the others it is drawn unmirrored, one width to the left.
					int curSideID = cursor.nextDistanceMenuElement(keyCode);
					if (curSideID == 0 || curSideID == 1) {
						cursor.setScale(-1);
						cursor.setOffset(cursor.contentSize().width / 2, 0);
					} else {
						cursor.setScale(1);
						cursor.setOffset(-cursor.contentSize().width, 0);
					}

					cursor.selectMenuElement(curSideID);
				}

				break;
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_BUTTON_Z:
				onBackKey();
				break;

			case KeyEvent.KEYCODE_BUTTON_X:
				// Opens the name dialog, except while the reset question is showing.
				if (!isResetQuestion) {
				// XPERIA Play btn square
					Main.showInputDialog(this, Globals.profileName);
					isTextfieldActive = true;
				}
				break;

			default:
				break;
			}
		}
		return false;
	}
	

	public void ccKeyUp(KeyEvent event, int keyCode)

	{

	}

}
