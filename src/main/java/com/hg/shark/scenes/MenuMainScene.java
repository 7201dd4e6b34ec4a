/*
 * Builds and animates the main menu scene: a scrolling sky and cloud band, a swimmer who crosses
 * the water and is sometimes eaten by an animated jaw, bubbles rising beside the boat and the surf
 * sprite, and menu labels that bob on the same wave. init creates every sprite and the menu once.
 * After the enter transition, run is scheduled each frame and drives scrolling, bobbing, bubbles,
 * random screams and the eat sequence, which then continues through the action callbacks
 * moveUpFinished and moveDownFinished. tideAtPosX turns a screen x into a wave phase from the
 * current sky scroll offset, so all bobbing objects share one wave. Menu selections switch scenes
 * through the director or, when a saved game exists, first show a resume dialog.
 */
package com.hg.shark.scenes;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointMake;
import static com.hg.android.CoreGraphics.CGGeometry.CGPointZero;
import static com.hg.android.cocos2d.CCTypes.ccc3;
import static com.hg.android.cocos2d.CCTypes.ccc4;
import static com.hg.android.cocos2d.support.CGPointExtension.ccp;
import static com.hg.android.cocos2d.support.CGPointExtension.ccpAdd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;

import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTexture2D.Texture2DPixelFormat;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.mg.MoreGames;
import com.hg.shark.Main;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.extra.CCMenu;
import com.hg.shark.extra.CCMenuItemImage;
import com.hg.shark.extra.CCMenuItemLabel;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.extra.Cursor;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.MenuBubble;
import com.hg.shark.game.Score;
import com.hg.shark.game.WaveConfig;
import com.hg.shark.ui.HGMoreGamesButton;

import java.util.ArrayList;

/**
 * The scene acts as its own layer: it adds its children directly and receives the scheduled run
 * callback and key events through ccKeyDown.
 */
public class MenuMainScene extends CCScene {

	/**
	 * Last seen hardKeyboardHidden and navigationHidden values. They stay -1 until init reads the
	 * device configuration with KEY_CONTROL on, and run compares against them every frame to show
	 * or hide the cursor.
	 */
	private int lastKeyBoardFlag = -1;	
	private int lastNavigationFlag = -1;	
	
	/**
	 * Counts run calls; makeBubble only tries to spawn on every 20th value.
	 */
	int tick;
	/**
	 * soundTimer adds up dt between scream rolls. skyPosX and cloudPosX are the left edges of the
	 * first sky and cloud tile, and skyPosX also sets the wave phase in tideAtPosX.
	 */
	float soundTimer, skyPosX, cloudPosX;
	CCSprite[] clouds, sky;
	CCSprite[] skyLine;
	ArrayList<MenuBubble> bubbles;
	/**
	 * Origins for rising bubbles, shifted for the canvas size in init; a bubble's index into this
	 * array is stored as its user data.
	 */
	CGPoint[] bubblePos;
	/**
	 * jaw is the resting shark, jaw2 and jaw3 are shown in turn during the eat sequence, and
	 * jawTeeth is a separate sprite drawn above the water line.
	 */
	CCSprite girl, girlBubble, boat, surf, logo, jaw, jawTeeth, mgbutton, jaw2, jaw3;
	CCMenu menu;
	CCMenuItemLabel startItem, mgItem, profileItem, scoreItem;
	CCMenuItemImage faceBookItem;
	/**
	 * Rest positions around which run bobs the more-games and Facebook buttons; each stays null,
	 * like its item, when that feature is not available.
	 */
	CGPoint mgItemDefaultPos;
	CGPoint faceBookItemDefaultPos;
	CCAnimation animSwim;
	CCAction actionSwim;
	/**
	 * When true, the swimmer's next pass over the screen center starts the jaw sequence; it is
	 * rolled again each time she turns and after each eating.
	 */
	boolean isEatGirl;
	
	HGMoreGamesButton mg;
	
	/**
	 * Keyboard selection cursor, created only when Config.KEY_CONTROL is set, so every use sits
	 * behind that flag.
	 */
	Cursor cursor;



	
	
	/** returns a CCScene that contains the layer */
	public static CCScene scene() {
		// Callers must go through this factory rather than the constructor alone, because every
		// sprite is built in init.
		MenuMainScene scene = new MenuMainScene();
		scene.init();
		return scene;
	}



	/**
	 * on "init" you need to initialize your instance
	 */
	public void init() {
		// Sets the menu state first; run returns early in any other state.
		super.init();
		
		Globals.setGameState(Globals.eGameState.stateMenu);

		//load the saved game on menu load
		Globals.loadGame();	
		
		//load the highscores for Very-Important-Players
		Score.sharedInstance().fetchHighscoreVIP();
		
		// skyPosX and cloudPosX start half a pixel in and are recomputed from the tile positions
		// on the first frame.
		tick = 0;
		soundTimer = 0f;
		skyPosX = .5f;
		cloudPosX = .5f;
		isEatGirl = false;
		
		bubbles = new ArrayList<MenuBubble>();
		bubblePos = new CGPoint[23];
		// Coordinates assume a canvas center of (240, 160). Indices below 14 are added at z 10 and
		// the rest at z 30, see makeBubble.
		bubblePos[0] = ccp(25, 135);
		bubblePos[1] = ccp(35, 112);
		bubblePos[2] = ccp(35, 147);
		bubblePos[3] = ccp(45, 148);
		
		bubblePos[4] = ccp(60,155);
		bubblePos[5] = ccp(75,155);
		bubblePos[6] = ccp(90,155);
		
		bubblePos[13] = ccp(306,102);
		bubblePos[14] = ccp(336,91);
		bubblePos[15] = ccp(336,119);		
		bubblePos[16] = ccp(387,100);
		bubblePos[17] = ccp(386,150);
		bubblePos[21] = ccp(402,149);
		bubblePos[18] = ccp(440,129);
		bubblePos[19] = ccp(421,148);		
		bubblePos[20] = ccp(443,145);
		
		bubblePos[7] = ccp(100,95);
		bubblePos[8] = ccp(115,148);
		bubblePos[9] = ccp(130,144);
		bubblePos[10] = ccp(140,138);
		bubblePos[11] = ccp(150,135);
		bubblePos[12] = ccp(165,115);
		bubblePos[22] = ccp(357,141);
		
		for(int i = 0; i < bubblePos.length; i++){
			// Recenters every point horizontally on the real canvas and shifts it down by half the
			// vertical center difference. Example: with CANVAS_W_2 = 400 and CANVAS_H_2 = 240,
			// (25, 135) becomes (185, 175).
			bubblePos[i].set(ccp(bubblePos[i].x + Config.CANVAS_W_2 - 240, bubblePos[i].y + (Config.CANVAS_H_2 - 160) / 2));
		}
		
		// Scaled by the separate aspect factors rather than one uniform scale, so the background
		// fills the canvas at any ratio.
		CCSprite bg = CCSprite.spriteWithFile("images/menu_bg.png");
		bg.setPosition(Config.MIDDLE_POS);
		bg.setScaleX(ResHandler.aspectScaleX);
		bg.setScaleY(ResHandler.aspectScaleY);
		addChild(bg);
		
		clouds = new CCSprite[4];
		sky = new CCSprite[3];
		skyLine = new CCSprite[3];
		
		// Each sky tile sits one texture width further right, minus half a pixel per step, so
		// neighbours overlap slightly. The water line tiles share those positions at z 30 to 32,
		// in front of the swimmer at 20, while the sky sits at 10 to 12 behind her.
		for(int i = 0; i < 3; i++){
			sky[i] = CCSprite.spriteWithSpriteFrameName("menu_sky.png");
			sky[i].setAnchorPoint(0, 1);
			sky[i].setPosition(skyPosX + i * sky[i].textureRect().size.width - 0.5f * i, Config.CANVAS_H);			
			addChild(sky[i], 10 + i);


			skyLine[i] = CCSprite.spriteWithSpriteFrameName("menu_water.png");
			skyLine[i].setAnchorPoint(0, 1);
			skyLine[i].setPosition(sky[i].position);			
			addChild(skyLine[i], 30 + i);
		}
		
		// Four cloud tiles at z 13 to 16, above the sky and below the swimmer, spaced like the sky
		// tiles.
		for(int i = 0; i < 4; i++){
			clouds[i] = CCSprite.spriteWithSpriteFrameName("menu_clouds.png");
			clouds[i].setAnchorPoint(0, 1);
			clouds[i].setPosition(cloudPosX + i * clouds[i].textureRect().size.width - 0.5f * i, Config.CANVAS_H);
			addChild(clouds[i], 13 + i);
		}
		
		float girlY = skyLine[0].textureRect().size.height;

		girl = CCSprite.spriteWithSpriteFrameName("menu_swimmer_00.png");
		// The swimmer starts off screen on a random side with anchor 0.75. If she starts on the
		// right, run flips her on the first frame so she swims left.
		girl.setPosition(Globals.rand.nextInt(2) == 1 ? Config.CANVAS_W + 150 : -100, Config.CANVAS_H - girlY);
		girl.setAnchorPoint(ccp(0.75f, 0.5f));
		addChild(girl, 20);

		// Eight frames at 0.15 seconds each, looped forever.
		animSwim = CCAnimation.animationWithName(CCAnimation.class, "swimmerswim", 0.15f);
		
		for (int i = 0; i< 8;i++){
			animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_swimmer_0" + i + ".png"));
		}

		actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animSwim,false));		
		girl.runAction(actionSwim);
		
		// The trailing bubble animation is parked at (-1000, -1000) until run first places it
		// beside the swimmer.
		girlBubble = CCSprite.spriteWithSpriteFrameName("menu_bubbles_00.png");
		addChild(girlBubble, 20);
		CCAnimation animSwimBubbles = CCAnimation.animationWithName(CCAnimation.class, "swimmerswimbubbles", 0.1f);
		for(int i = 0; i < 4; i++){
			animSwimBubbles.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_bubbles_0" + i + ".png"));
		}
		
		girlBubble.runAction(CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animSwimBubbles,false)));
		girlBubble.setPosition(-1000, -1000);
		
		// Boat left of center at z 0 and surf right of center at z 30; init later moves both onto
		// the wave, and the profile and score labels follow them.
		boat = CCSprite.spriteWithSpriteFrameName("menu_boat.png");		
		boat.setPosition(Config.CANVAS_W_2 - boat.textureRect().size.width, Config.CANVAS_H_2 / 2 + 40);
		addChild(boat, 0);
		
		surf = CCSprite.spriteWithSpriteFrameName("menu_surf.png");		
		surf.setPosition(Config.CANVAS_W_2 - 20 + surf.textureRect().size.width, Config.CANVAS_H_2 / 2 + 40);
		addChild(surf, 30);		
		
		logo = CCSprite.spriteWithSpriteFrameName("menu_logo.png");
		logo.setAnchorPoint(.5f,1);
		logo.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 3);
		addChild(logo, 16);
		
		// All jaw sprites share one spot; only jaw shows at rest, and the teeth sit at z 32 above
		// the water line.
		jaw = CCSprite.spriteWithSpriteFrameName("menu_shark_01.png");
		jaw.setPosition(Config.CANVAS_W_2, 60);
		addChild(jaw, 17);
		
		jaw2 = CCSprite.spriteWithSpriteFrameName("menu_shark_03.png");
		jaw2.setPosition(Config.CANVAS_W_2, 60);
		addChild(jaw2, 17);
		jaw2.setVisible(false);

		jaw3 = CCSprite.spriteWithSpriteFrameName("menu_shark_04.png");
		jaw3.setPosition(Config.CANVAS_W_2, 60);
		addChild(jaw3, 17);
		jaw3.setVisible(false);		
		
		jawTeeth = CCSprite.spriteWithSpriteFrameName("menu_shark_02.png");
		jawTeeth.setPosition(Config.CANVAS_W_2, 60);
		addChild(jawTeeth, 32);		
		
		CCLabelBMFont startLabel = CCLabelBMFont.bitmapFontAtlasWithString(ResHandler.getString(R.string.T_MENU_IPHONE_START), "images/menu_font.fnt");
		startItem = CCMenuItemLabel.itemWithLabel(startLabel, this, "startGameSelected");
		startItem.setPosition(Config.CANVAS_W_2, 64);	
		
		// Fits the start label into 170 units after the 0.8 factor. Example: a label 300 wide
		// gives srcWidth 240, so the scale becomes 0.75 * 170 / 240, about 0.53; a label with
		// srcWidth up to 170 keeps 0.75.
		float srcWidth = (startLabel.contentSize().width * 0.8f);		
		float destWidth = 170f;
		if(srcWidth > destWidth){
			startItem.setScale(0.75f * (destWidth/srcWidth));		
		}
		else{
			startItem.setScale(0.75f);
		}
		
		CCLabelBMFont profileLabel = CCLabelBMFont.bitmapFontAtlasWithString(ResHandler.getString(R.string.T_MENU_IPHONE_PROFILE), "images/menu_font.fnt");
		profileItem = CCMenuItemLabel.itemWithLabel(profileLabel, this, "startProfile");
		// Profile and score labels sit on the boat and the surf, and run moves them with those
		// sprites at a smaller amplitude.
		profileItem.setPosition(boat.position);	
		profileItem.setScale(.5f);
		
		CCLabelBMFont scoreLabel = CCLabelBMFont.bitmapFontAtlasWithString(ResHandler.getString(R.string.T_MENU_IPHONE_SCORE), "images/menu_font.fnt");
		scoreItem = CCMenuItemLabel.itemWithLabel(scoreLabel, this, "startScore");
		scoreItem.setPosition(surf.position);	
		scoreItem.setScale(.5f);
				
		CCSprite banner_LT = CCSprite.spriteWithSpriteFrameName("banner_border_lft.png");
		banner_LT.setAnchorPoint(0, 0);		
		banner_LT.setPosition(0, 0);		
		addChild(banner_LT, 30);
		
		//facebook button
		if(Configuration.getFeature("facebook") != null){
			CCSprite faceBook = CCSprite.spriteWithFile("images/facebook_button.png");
			faceBookItem = CCMenuItemImage.itemFromNormalSprite(faceBook,faceBook,this, "onFacebook");
			faceBookItemDefaultPos = CGPointMake(50, 40);
			faceBookItem.setPosition(faceBookItemDefaultPos);
		}		
		
		// More-games button: a bubble sprite with a label on top, both centered on
		// mgItemDefaultPos, which run bobs.
		if (MoreGames.isMoreGamesAvailable()) {
			float bubbleScale = 0.9f;
			float fontScale = 0.4f;
			float bubbleX = Config.CANVAS_W - 5.0f;
			float bubbleY = 40.0f;
			
			mgItemDefaultPos = CGPointMake(bubbleX, bubbleY);
			
			// SMALL_VERSION lowers the bubble scale from 0.9 to 0.72.
			if (Globals.SMALL_VERSION) {
				bubbleScale *= 0.8;
				fontScale *= 0.8;
			}
			mgbutton = CCSprite.spriteWithSpriteFrameName("highscore_playerscore.png");
			mgbutton.setAnchorPoint(0.5f, 0.5f);
			mgbutton.setScale(bubbleScale);

			CGSize bubbleSize = mgbutton.textureRect().size;
			// Moves the center left by half the scaled width, so the bubble's right edge sits 5
			// units from the screen edge. Example: a 100-wide texture at 0.9 puts the center at
			// CANVAS_W - 50.
			mgItemDefaultPos.x -= bubbleSize.width * bubbleScale / 2.0f;

			mgbutton.setPosition(mgItemDefaultPos);
			addChild(mgbutton);

			String t_moregames = ResHandler
					.getString(R.string.T_MORE_GAMES_ASCII).toUpperCase();
			CCLabelBMFont label = CCLabelBMFont
					.bitmapFontAtlasWithString(t_moregames,
							"images/menu_font.fnt");
			mgItem = CCMenuItemLabel.itemWithLabel(label, this,
					"displayMoreGames");
			mgItem.setAnchorPoint(0.5f, 0.5f);
			mgItem.setPosition(mgItemDefaultPos);

			CGSize textSize = mgItem.contentSize();
			// Scales the label to fit 80 percent of the scaled bubble in both directions. Example:
			// a 100x50 bubble at 0.9 leaves 72x36, so a 120x30 label gets min(0.6, 1.2) = 0.6.
			float scale = Math.min(bubbleSize.width * bubbleScale * 0.8f
					/ textSize.width, bubbleSize.height * bubbleScale * 0.8f
					/ textSize.height);
			mgItem.setScale(scale);			

		}
		
		// create menu
		menu = CCMenu.menuWithItems(startItem, profileItem, scoreItem, mgItem,
				faceBookItem, null);
		// The menu sits at the origin, so each item's own position is in scene coordinates. At z
		// 31 the labels are above the surf and the front bubbles at 30 and below the teeth at 32.
		menu.setPosition(CGPointZero);		
		addChild(menu, 31);
		
		// set the initial positions of the floating elements on the waves
		float tideAtSurf = tideAtPosX(surf.position.x);
		// On the falling half the value is mirrored to 1 - t, which turns the triangle into a 0..1
		// phase across the tile. In the tideAtPosX example, x = 150 gives 0.25, which becomes 0.75.
		if (tideAtSurf > tideAtPosX(surf.position.x + 1)) {
			tideAtSurf = tideAtSurf + (0.5f - tideAtSurf) * 2.0f;
		}
		// With t in 0..1, sin(pi*t) runs from 0 to 1 and back, so the boat shifts up to 2 right
		// and 3 up, and its label half as far.
		boat.setPosition(
				(float) (Config.CANVAS_W_2 - boat.textureRect().size.width + 2.0 * Math.sin(Math.PI * tideAtSurf)),
				(float) (Config.CANVAS_H_2 / 2 + 40 + 3.0 * Math
						.sin(Math.PI * tideAtSurf)));
		profileItem.setPosition(
				(float) (Config.CANVAS_W_2 - boat.textureRect().size.width + 1.0 * Math.sin(Math.PI * tideAtSurf)),
				(float) (Config.CANVAS_H_2 / 2 + 40 + 1.5 * Math
						.sin(Math.PI * tideAtSurf)));
		
		// The surf uses faster phases (3pi and 2pi), so it wobbles sideways and also dips below
		// its base line, unlike the boat.
		surf.setPosition(
				(float) (Config.CANVAS_W_2 - 20 + surf.textureRect().size.width + 2.0 * Math.sin(3 * Math.PI * tideAtSurf)),
				(float) (Config.CANVAS_H_2 / 2 + 40 + 5.0 * Math.sin(2 * Math.PI * tideAtSurf)));
		scoreItem.setPosition(
				(float) (Config.CANVAS_W_2 - 20 + surf.textureRect().size.width + 1.0 * Math.sin(3 * Math.PI * tideAtSurf)),
				(float) (Config.CANVAS_H_2 / 2 + 40 + 3.0 * Math.sin(2 * Math.PI * tideAtSurf)));
		
		//Create instance of Cursor
		if (Config.KEY_CONTROL) {
			cursor = new Cursor();
			cursor = Cursor.spriteWithFile("images/cursor.png");
			// The offset keeps the cursor to the left of the selected item, 1.3 of its own width
			// away.
			cursor.setOffset(-cursor.contentSize().width * 1.3f, cursor.contentSize().height / 2f);
			cursor.setMenu(menu);
			cursor.selectMenuElement(0);
			addChild(cursor, 100);			
			
			// Stores the current hidden flags so run only reacts to later changes.
			this.lastKeyBoardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
			this.lastNavigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;
			int iKeyboard = Main.instance.getResources().getConfiguration().keyboard;
			int iNavigation = Main.instance.getResources().getConfiguration().navigation;
			//show the cursor if a hardware keyboard or navigation exists and is not hidden
			boolean bVisible = (iKeyboard != android.content.res.Configuration.KEYBOARD_NOKEYS && iKeyboard != android.content.res.Configuration.KEYBOARD_UNDEFINED && this.lastKeyBoardFlag == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO);
			bVisible |= (iNavigation != android.content.res.Configuration.NAVIGATION_NONAV && iNavigation != android.content.res.Configuration.NAVIGATION_UNDEFINED && this.lastNavigationFlag == android.content.res.Configuration.NAVIGATIONHIDDEN_NO);
			cursor.setVisible(bVisible);		
		}
		
	}
	
	/**
	 * Starts the looping menu music each time the scene enters.
	 */
	public void onEnter() {

		Globals.audiobundle.playLoop("menu");

		super.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		// Restores the menu state and allows saving. run is only scheduled once the transition is
		// over, so nothing scrolls or spawns during it.
		Globals.setGameState(Globals.eGameState.stateMenu);
		
		Globals.allowSaveGame = true;
		
		this.schedule("run");
		
		super.onEnterTransitionDidFinish();
	}
	
	public void onExit() {

		// Stops run and drops the touch delegate before the base class exits, so no frame or touch
		// callback reaches the replaced scene.
		this.unschedule("run");
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);

		super.onExit();
	}
	
	void showContinueQuestion(){
		// Disables touches on the main menu so only the dialog reacts. It is never re-enabled
		// here, because both dialog buttons leave the scene.
		menu.setIsTouchEnabled(false);
		// A grey layer starts fully transparent and fades to alpha 150 over one second, dimming
		// the menu below the dialog (z 49, tag 555).
		CCLayerColor color = CCLayerColor.layerWithColor(CCLayerColor.class, ccc4(90, 90, 90, 0));
		color.runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, 1f, 150));
		addChild(color, 49, 555);
		
		// Loads the textbox in RGBA8888, then sets the default format back to RGBA4444 on
		// low-performance devices and RGBA8888 otherwise.
		CCTexture2D.setDefaultAlphaPixelFormat(Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		CCSprite textbox = CCSprite.spriteWithFile("images/textbox.png");
		if(Config.LOW_PERFORMANCE){
			CCTexture2D.setDefaultAlphaPixelFormat(Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
		}	
		else{
			CCTexture2D.setDefaultAlphaPixelFormat(Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		}		
		addChild(textbox, 50);
		textbox.setPosition(Config.CANVAS_W_2, Config.CANVAS_H_2);		
		textbox.setScale(0.9f);
		textbox.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.5f));
		
		//add text
		String descText = ResHandler.getString(R.string.T_MENU_RESUME);
		// Text wraps at the textbox width minus 120 and is centered on the screen together with
		// the box.
		CCLabel description = CCLabel.labelWithString(descText, textbox.contentSize().width - 120, Paint.Align.CENTER, Typeface.DEFAULT, 22);
		addChild(description, 50);
		description.setPosition(Config.CANVAS_W_2, Config.CANVAS_H_2);
		description.setColor(ccc3(165, 218, 245));
		description.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.5f));

		// One button sprite serves both states of both buttons: confirm calls resumeGame and
		// cancel calls startNewGame.
		CCSprite buttonImage = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_01.png"));
		//confirm button
		CCMenuItemImage confirm = CCMenuItemImage.itemFromNormalSprite(buttonImage, buttonImage, this, "resumeGame");
		confirm.setPosition(Config.CANVAS_W - 40, 30);		
		//button image
		CCSprite yes = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_confirm.png"));
		// The icons are children of the menu items, centered at (31, 31), so they move with their
		// buttons.
		yes.setPosition(31, 31);
		confirm.addChild(yes);

		//cancel button
		CCMenuItemImage cancel = CCMenuItemImage.itemFromNormalSprite(buttonImage, buttonImage, this, "startNewGame");
		cancel.setPosition(40, 30);		
		//button image
		CCSprite no = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("but_cancel.png"));
		no.setPosition(31, 31);
		cancel.addChild(no);		

		// This local shadows the menu field, which keeps pointing to the disabled main menu.
		CCMenu menu =  CCMenu.menuWithItems(confirm, cancel, null);
		menu.setPosition(CGPointZero);
		addChild(menu, 50);
		//Set the cursor to the dialog
		if (Config.KEY_CONTROL) {
			// Scale -1 mirrors the cursor, and it moves to the dialog menu, so the keys now choose
			// between confirm and cancel.
			cursor.setOffset(cursor.contentSize().width / 2f, 0);
			cursor.setScale(-1);
			cursor.setMenu(menu);
		}
	}

	//resume the saved game
	public void resumeGame(){
		// The cursor is removed before the scene switch, since both branches below leave the menu.
		if (Config.KEY_CONTROL && cursor != null) {
			cursor.removeFromParentAndCleanup(true);
		}
		//check if an instinct is persisted, if so, replay that instinct, 
		//otherwise show instinct menu where to select one
		int instinct = Globals.activeInstinct();
		
		AchievementConfig.sharedInstance().resetTimestamps();

		// A stored instinct above 0 is made active again before the check below.
		if(instinct > 0){
			Globals.setActiveInstinct(instinct);
		}
		
		// With the blood pack unlocked but no instinct active, the player must first pick one in
		// the instinct selection; otherwise play resumes directly in the game scene.
		if(Globals.isUnlockedPackBlood && !Globals.isInstinctActive()) {
			Globals.setGameState(Globals.eGameState.stateChooseInstinct);
			CCDirector.sharedDirector().replaceScene(JawTransition.transitionWithDuration(0.8f, AchievementScene.scene()));		
		}
		else{
			CCDirector.sharedDirector().replaceScene(JawTransition.transitionWithDuration(0.8f, GameScene.scene()));
		}
		
	}	
	//start game menu-element selected
	public void startGameSelected(Object sender){
		
		// isActiveSavegame decides whether the player is asked to resume; without a save, a new
		// game starts at once.
		if(Globals.isActiveSavegame) {
			showContinueQuestion();
		} else {
			startNewGame();
		}
		
	}

	
	public void startNewGame() {
		if (Config.KEY_CONTROL && cursor != null) {
			cursor.removeFromParentAndCleanup(true);
		}
		
		// init all the things!
		Globals.wave = 0;
		AchievementConfig.sharedInstance().resetAchSession();
		WaveConfig.sharedInstance().resetSession();

		Globals.meat = 500f;
		Globals.eatenVIPCount = 0;
		Globals.escapedCountSession = 0;
		
		Globals.savedPoolWave0 = -1; 
		Globals.savedPoolWave1 = -1; 
		Globals.savedPoolWave2 = -1;

		Globals.scenarioIndex = -1;

		Globals.score = 0;
		Globals.probabilityBuoy = 0;
		
		// saveGame is called only after all reset values are in place, and before the savegame
		// flag is cleared.
		Globals.saveGame();

		Globals.isActiveSavegame = false;
		Globals.isContinuePossible = true;
		Globals.isApplicationNewStart = false;

		//check if we have to show the tutorial, if so, ignore the instinct selection
		if(!Globals.isShowTutorial){
			//show instinct menu where to select one
			Globals.setGameState(Globals.eGameState.stateChooseInstinct);
			CCDirector.sharedDirector().replaceScene(JawTransition.transitionWithDuration(0.8f, AchievementScene.scene()));
		}
		else{
			//show the tutorial only once
			Globals.isShowTutorial = false;
			CCDirector.sharedDirector().replaceScene(
					JawTransition.transitionWithDuration(0.8f, TutorialScene.scene()));
		}		
		
	}
	
	//profile menu-element selected
	public void startProfile(Object sender){
		// Opens AchievementScene without setting stateChooseInstinct, unlike the new-game path.
		CCDirector.sharedDirector().replaceScene(
			JawTransition.transitionWithDuration(0.8f, AchievementScene.scene())
		);
	}	
	
	//score menu-element selected
	public void startScore(Object sender){
		CCDirector.sharedDirector().replaceScene(
			JawTransition.transitionWithDuration(0.8f, HighscoreScene.scene())
		);
	}	

	public void displayMoreGames(final Object sender) {
		MoreGames.displayMoreGames(Main.instance, null);
	}
	
	public void onFacebook(Object sender) {
		// Opens the studio page in an external viewer. NO_HISTORY keeps it out of the back stack,
		// and NEW_TASK is required when startActivity is called on a context that is not an
		// Activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.facebook.com/examplestudio"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
		ResHandler.getContext().startActivity(intent);
}
	public void makeBubble(){
		
		// Spawns at most one bubble every 20 frames, and then only with a 60 percent chance
		// (values 0 to 59).
		if(tick % 20 == 0 && Globals.rand.nextInt(100) < 60){
			
			int r = Globals.rand.nextInt(23);
			
			MenuBubble bubble = MenuBubble.spawnAt(bubblePos[r]);
			// The origin index is kept as user data so run can pin the bubble to its origin while
			// it grows.
			bubble.setUserData(r);

			
			// Origins 0 to 13 are drawn at z 10, behind the water line tiles; the others at z 30,
			// with the surf.
			if (r < 14){
				addChild(bubble,10);
			}else{
				addChild(bubble,30);				
			}
			
			bubbles.add(bubble);
			// The bubble starts at scale 0 and grows to 0.4 over five seconds, then starts its
			// animation, rises to y 188 and removes itself.
			bubble.setScale(0);
					
			// Rise time scales with 190 over the origin height. Example: an origin at y 95 gives
			// 1.5 * 2 = 3 seconds, one at y 190 gives 1.5 seconds.
			float duration = 1.5f * (190f / bubblePos[r].y);
			bubble.runAction(CCSequence.actions
				(	CCScaleTo.actionWithDuration(CCScaleTo.class,5f, .4f)
				,	CCCallFunc.actionWithTarget(CCCallFunc.class,bubble,"animate")
				,	CCMoveTo.actionWithDuration(CCMoveTo.class,duration,ccp(bubblePos[r].x,188))
				,	CCCallFuncN.actionWithTarget(CCCallFuncN.class,this,"removeBubble")));
		}		
		
	}
	
	public void removeBubble(CCNode bubble) {
		// Called by the bubble's action sequence at its end; removes the bubble from the list run
		// iterates and from the scene.
		bubbles.remove(bubble);
		bubble.removeFromParentAndCleanup(true);
	}
	
	public void run(float dt)
	{
		// Stops animating once a selection has changed the state, for example startNewGame setting
		// stateChooseInstinct before its transition.
		if(Globals.gameState() != Globals.eGameState.stateMenu){
			return;
		}
		
		if (Config.KEY_CONTROL) {
					
			int iKeyboard 	= Main.instance.getResources().getConfiguration().hardKeyboardHidden;
			int iNavigation = Main.instance.getResources().getConfiguration().navigationHidden;
			
			// Only a change to NO (not hidden) or YES (hidden) is applied. Any other new value leaves
			// the stored flags as they were, so it is seen as a change again every frame. Showing
			// wins when one input appears and the other hides in the same frame.
			if (iKeyboard != this.lastKeyBoardFlag || iNavigation != this.lastNavigationFlag) 	{
				//Case: keyboard or navigation became available --> show the cursor
				if( (iKeyboard != this.lastKeyBoardFlag && iKeyboard == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO) 
					|| (iNavigation != this.lastNavigationFlag && iNavigation == android.content.res.Configuration.NAVIGATIONHIDDEN_NO)) {
						cursor.setVisible(true);
						this.lastKeyBoardFlag = iKeyboard;	
						this.lastNavigationFlag = iNavigation;
				}
				//Case: keyboard or navigation became hidden --> hide the cursor
				else if( (iKeyboard != this.lastKeyBoardFlag && iKeyboard == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES)
					|| (iNavigation != this.lastNavigationFlag && iNavigation == android.content.res.Configuration.NAVIGATIONHIDDEN_YES)) {
						cursor.setVisible(false);
						this.lastKeyBoardFlag = iKeyboard;	
						this.lastNavigationFlag = iNavigation;
				}
			}
		}  

		
		
		// Scrolling and swimming below move a fixed amount per call, not scaled by dt; only
		// gameTime and soundTimer use dt.
		tick++;
		
		Globals.gameTime += dt;
		soundTimer += dt;
		
		makeBubble();
		
		//play random sound
		if(soundTimer > 3.5f){
			soundTimer = 0f;
			int random = Globals.rand.nextInt(100);
			if(random > 60){
				random = Globals.rand.nextInt(7);
				
				//emit random scream
				switch (random) {
				case 0:
					Globals.audiobundle.playSound(R.raw.voices_female_scream_3);
					break;
				case 1:
					Globals.audiobundle.playSound(R.raw.voices_female_scream_4);
					break;
				case 2:
					Globals.audiobundle.playSound(R.raw.voices_female_scream_5);
					break;
				case 3:
					Globals.audiobundle.playSound(R.raw.voices_male_scream_3);
					break;
				case 4:
					Globals.audiobundle.playSound(R.raw.voices_male_scream_4);
					break;	
				case 5:
					Globals.audiobundle.playSound(R.raw.voices_male_scream_5);
					break;
				case 6:
					Globals.audiobundle.playSound(R.raw.voice_boje_1);
					break;
				}
			}
		}
		
		//move background images
		
		//first read in the texture width of the rect
		//to get the length of required background-image-span
		float cloudTexWidth = clouds[0].textureRect().size.width;
		float skyTexWidth =  sky[0].textureRect().size.width;
		
		//compute the new offset for animation and reset it
		//if the offset is out of bounds
		skyPosX = sky[0].position.x - 1.5f;
		if(skyPosX <= -skyTexWidth) skyPosX = 0;
		cloudPosX = clouds[0].position.x - .1f;
		if(cloudPosX <= -cloudTexWidth) cloudPosX = 0;
		
		//set all images new
		for(int i = 0; i < 3; i++){
			// The water line tiles follow the sky tiles exactly.
			sky[i].setPosition(skyPosX + i * skyTexWidth - 0.5f * i, Config.CANVAS_H);
			skyLine[i].setPosition(sky[i].position);
		}
		for(int i = 0; i < 4; i++){
			clouds[i].setPosition(cloudPosX + i * cloudTexWidth - 0.5f * i, Config.CANVAS_H);
		}
		
		CGPoint girlPoint  = new CGPoint(girl.position);
		
		//check if the girl left the screen and position her new by check the current
		//flip state
		if(girlPoint.x > Config.CANVAS_W + 100){
			if(!girl.flipX()){
				girl.setFlipX(true);
				girlBubble.setFlipX(true);
				girl.setAnchorPoint(0.25f, 0.5f);;
				isEatGirl = Globals.rand.nextInt(2) == 1;
			}
		}else if (girlPoint.x < -150){
			if(girl.flipX()){
				girl.setFlipX(false);
				girlBubble.setFlipX(false);
				girl.setAnchorPoint(0.75f, 0.5f);;	
				isEatGirl = Globals.rand.nextInt(2) == 1;
			}
		}
		
		//set new position for swimmer over the waves
		float tideAtPos = tideAtPosX(girlPoint.x + 0.0f);
		girl.setPosition(girlPoint.x + (girl.flipX()?-0.7f:0.7f)
						,Config.CANVAS_H - sky[0].textureRect().size.height + (-5 + 20 * tideAtPos));
		
		if(tideAtPos >  tideAtPosX(girlPoint.x + 1.0f)) tideAtPos = tideAtPos + (0.5f-tideAtPos)*2.0f;		
		float angle = (float) (((girl.flipX()?-1.0f:1.0f)*-6f) - 5.0 * Math.sin(1* 2 * Math.PI * tideAtPos));
		angle  = Math.abs(girl.rotation());
		// The bubble trail sits 115 behind her and is lowered by her absolute rotation minus 5.
		girlBubble.setPosition(girl.position.x + (girl.flipX()?115:-115) , girl.position.y - 30 - (angle-5)) ;

		
		//set new position for boat over the waves
		tideAtPos = tideAtPosX(boat.position.x);		
		
		if(tideAtPos >  tideAtPosX(boat.position.x + 1)) tideAtPos = tideAtPos + (0.5f-tideAtPos)*2.0f;		
		float boatSineX = (float) (2* Math.sin(1* Math.PI *  tideAtPos));
		float boatSineY =  (float)(3* Math.sin(1* Math.PI *  tideAtPos));		
		boat.setPosition(
			(float)(Config.CANVAS_W_2 - boat.textureRect().size.width + 2* Math.sin(1* Math.PI *  tideAtPos)),
			(float)(Config.CANVAS_H_2 / 2 + 40 + 3* Math.sin(1* Math.PI *  tideAtPos))
		);
		
		profileItem.setPosition(
				(float)(Config.CANVAS_W_2 - boat.textureRect().size.width + 1 * Math.sin(1* Math.PI *  tideAtPos)),
				(float)(Config.CANVAS_H_2 / 2 + 40 + 1.5 * Math.sin(1* Math.PI *  tideAtPos))
		);
		
	
		// The Facebook button bobs 4 by 3.5 around its rest position with a full sine period, so
		// it also dips below that position.
		if (faceBookItem != null) {
			tideAtPos = tideAtPosX(faceBookItem.position.x);
			
			if(tideAtPos >  tideAtPosX(faceBookItem.position.x + 1)) tideAtPos = tideAtPos + (0.5f-tideAtPos)*2.0f;		
			
			faceBookItem.setPosition(
	       		(float)((faceBookItemDefaultPos.x) + 4* Math.sin(2* Math.PI *  tideAtPos)),
	    		(float)((faceBookItemDefaultPos.y) + 3.5* Math.sin(2* Math.PI *  tideAtPos))
				);
		}
		
		// Bubble sprite and label move together; the rest position is fixed, so the phase comes
		// from the item's current x.
		if (mgItem != null) {
			tideAtPos = tideAtPosX(mgItem.position.x);
			
			if(tideAtPos >  tideAtPosX(mgItem.position.x + 1)) tideAtPos = tideAtPos + (0.5f-tideAtPos)*2.0f;		
			
			float x = (float)((mgItemDefaultPos.x) + 4* Math.sin(1* Math.PI *  tideAtPos));
			float y = (float)((mgItemDefaultPos.y) + 3.5* Math.sin(1* Math.PI *  tideAtPos));
			mgbutton.setPosition(x,y);
			mgItem.setPosition(x,y);
		}		
		
	
       
		// surfSineX and surfSineY (2 and 4 times sin(pi*t)) move the right-side bubbles, while the
		// surf itself uses the 3pi and 2pi phases.
		tideAtPos = tideAtPosX(surf.position.x);		

		if(tideAtPos >  tideAtPosX(surf.position.x + 1)) 
				tideAtPos = tideAtPos + (0.5f-tideAtPos)*2.0f;		
		float surfSineX = (float)(2* Math.sin(1* Math.PI *  tideAtPos));
		float surfSineY = (float)(4* Math.sin(1* Math.PI *  tideAtPos));
		surf.setPosition(
				(float)(Config.CANVAS_W_2 - 20 + surf.textureRect().size.width + 1 * Math.sin(3 * Math.PI *  tideAtPos)),
				(float)(Config.CANVAS_H_2 / 2 + 40 + 4 * Math.sin(2* Math.PI * tideAtPos))
				);
		scoreItem.setPosition(
				(float)(Config.CANVAS_W_2 - 20 + surf.textureRect().size.width + 1 * Math.sin(3 * Math.PI *  tideAtPos)),
				(float)(Config.CANVAS_H_2 / 2 + 40 + 3 * Math.sin(2* Math.PI * tideAtPos))
		);
		
		// Growing bubbles (isAnimate false) are pinned to their origin plus the boat or surf
		// offset, chosen by the half of the screen they are in; animating bubbles are left to
		// their move action.
		for (MenuBubble b : bubbles) {
			if(b.isAnimate) continue;
			
			int r = ((Integer)b.userData()).intValue();
			
			if(b.position.x < Config.CANVAS_W_2){
				b.setPosition(ccpAdd(bubblePos[r],ccp(boatSineX,boatSineY)));
			}else{
				b.setPosition(ccpAdd(bubblePos[r],ccp(surfSineX,surfSineY)));
			}
				
		}
		
		tideAtPos = tideAtPosX(jawTeeth.position.x);
		
		if(tideAtPos >  tideAtPosX(jawTeeth.position.x + 1)) 
				tideAtPos = tideAtPos + (0.5f-tideAtPos)*2.0f;		
		// The teeth bob 1.5 around y 60 while the resting jaw stays still.
		jawTeeth.setPosition(Config.CANVAS_W_2, (float)(60 + 1.5 * Math.sin(2* Math.PI * tideAtPos)));
		// Eat trigger: the flag is set and the swimmer is within 20 of the center. The flag is
		// cleared at once so only one sequence starts, and the start label, teeth and resting jaw
		// stay hidden until moveDownFinished.
		if(isEatGirl && Config.CANVAS_W_2 - 20 <= girl.position.x && girl.position.x <= Config.CANVAS_W_2 + 20) {
			isEatGirl = false;
			jawTeeth.setVisible(false);
			startItem.setVisible(false);
			jaw2.setPosition(Config.CANVAS_W_2, 24);
			jaw.setVisible(false);
			jaw2.setVisible(true);
			jaw3.setVisible(false);
			
			// jaw2 rises from y 24 to 70 below the swimmer in one second with sine easing, then
			// moveUpFinished continues the sequence.
			CCAction action = CCSequence.actions( CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 1, CGPointMake(Config.CANVAS_W_2, girl.position.y-70))),
					CCCallFunc.actionWithTarget(CCCallFunc.class, this, "moveUpFinished"), null);
			jaw2.runAction(action);
		}
	}

	public void moveUpFinished() {
		// jaw3 takes over at the top and sinks back to y 24, then moveDownFinished restores the
		// scene. The swimmer is hidden here, and the scream only plays if she was still visible.
		jaw3.setPosition(Config.CANVAS_W_2, girl.position.y - 70);
		jaw.setVisible(false);
		jaw2.setVisible(false);
		jaw3.setVisible(true);

		CCAction action = CCSequence.actions( CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCMoveTo.actionWithDuration(CCMoveTo.class, 1, CGPointMake(Config.CANVAS_W_2, 24))),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "moveDownFinished"), null);
		jaw3.runAction(action);
		
		if(girl.visible())
			Globals.audiobundle.playSound(R.raw.voices_female_scream_1);
		
		girl.setVisible(false);
		girlBubble.setVisible(false);
		// one of six consecutive raw sound resources
		Globals.audiobundle.playSound(2130968602 + Globals.rand.nextInt(6));
	}

	public void moveDownFinished() {
		jaw.setPosition(Config.CANVAS_W_2, 60);
		jaw.setVisible(true);
		jaw2.setVisible(false);
		jaw3.setVisible(false);
		jawTeeth.setVisible(true);
		startItem.setVisible(true);
		// Moves the swimmer 900 right or 400 left of her current spot, then rolls the eat flag
		// again with a one-in-three chance.
		girl.setPosition(ccpAdd(CGPointMake(Globals.rand.nextInt(2) == 1 ? 900 : -400, 0), girl.position));
		girl.setVisible(true);
		girlBubble.setVisible(true);
		isEatGirl = Globals.rand.nextInt(3) == 1;
	}
	
	/**
	 * Returns a wave phase that, for x inside one scaled sky tile, rises from 0 to 0.5 and back.
	 * Example with skyPosX 0, scale 1 and a 200-wide tile: x 150 gives pos -50 and 0.25; x 100
	 * gives 0.5; x 50 gives pos -150 and 0.75, mirrored to 0.25; x 0 gives 0. Callers compare with
	 * x + 1 to find the falling half.
	 */
	float tideAtPosX(float x){

		float pos = -(skyPosX * ResHandler.aspectScaleX) + x;		
		float skyWidth = sky[0].textureRect().size.width * ResHandler.aspectScaleX;
		if(pos > -skyWidth)
			pos -= skyWidth;
		
		if(pos > 0)
			pos = -pos;
		
		float sine = -pos / skyWidth; 
		
		if(pos < -skyWidth/2.0f)
			sine = 1.0f - sine;
		return sine;
	}
	
	//----------------------------------------------------------
	//-------------------------KEYBOARD-------------------------
	//----------------------------------------------------------	

	@Override
	public boolean ccKeyDown (KeyEvent event, int key) {
		
		// With key control, each direction key is passed to the cursor with its key code, confirm
		// keys press the selected item, and back keys close the app; without it only the back keys
		// do anything. Returns false in every case.
		if (Config.KEY_CONTROL) {
			switch (key) {
			case KeyEvent.KEYCODE_DPAD_LEFT: 
			case KeyEvent.KEYCODE_A:
				cursor.nextDistanceMenuElement(key);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_D:
				cursor.nextDistanceMenuElement(key);
				break;
			case KeyEvent.KEYCODE_DPAD_UP: 
			case KeyEvent.KEYCODE_W:
				cursor.nextDistanceMenuElement(key);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_S:
				cursor.nextDistanceMenuElement(key);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				cursor.klickSelected();
				break;
			case KeyEvent.KEYCODE_BUTTON_Z:		
			case KeyEvent.KEYCODE_DEL:		
			case KeyEvent.KEYCODE_BACK:
				onBackKey();
			}		
		} else {
				switch (key) {
				case KeyEvent.KEYCODE_BUTTON_Z:		
				case KeyEvent.KEYCODE_DEL:		
				case KeyEvent.KEYCODE_BACK:
					onBackKey();
			}			
		}
		
		return false;
	}

	public void ccKeyUp(KeyEvent event, int key) {
	}
	
	//----------------------------------------------------------

	public void dealloc()
	{
		super.dealloc();
	}

	public void onBackKey() {
		((Activity) CCDirector.sharedDirector().openGLView().app).finish();
	}	

}
