/*
 * Shows and runs the shark's hunger bar. Each frame it drains the meat level in fixed 1/60 s steps
 * and redraws the bar by cropping the texture rect of the inner sprite. Low meat triggers
 * starvation, or adrenalin, which slows the world's actors; an enrage spree adds pulsing
 * screen-edge sprites and a countdown label. Calls must come in this order: init builds the child
 * sprites, initAt places them, setProperties(Shark) sizes the bar once maxMeat is known, and then
 * updateState runs every frame while addMeat and setIsEnrageSpree react to events. The fields
 * meat, maxMeat, modHungerCounterRect and meatPixels are shared by the drain, the refill and the
 * drawing code.
 */
package com.hg.shark.game;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointMake;
import static com.hg.android.CoreGraphics.CGGeometry.CGRectMake;
import static com.hg.android.cocos2d.support.CGPointExtension.ccpAdd;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.actors.Buoy;
import com.hg.shark.game.actors.Decor;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.scenes.GameScene;

public class HungerCounter extends CCSprite {

	/**
	 * Current meat level. init sets it to -100000 so that the first setProperties call can tell it
	 * was never set and replace it with 500.
	 */
	float meat;
	float meatPixels;	// the length of the meat bar in pixels (currently)
	/**
	 * Stays -1 until setProperties copies the shark's maximum, so meat / maxMeat means nothing
	 * before that call.
	 */
	float maxMeat;
	/**
	 * setProperties clamps this value: a negative value becomes 0.1 rather than 0, and anything
	 * above 1 becomes 1.
	 */
	float barLength;	// from 0.1 (min) to 1.0 (max) hunger bar config
	/**
	 * Multiplies the base and escape part of each step's loss. If it is left at the Java default
	 * of 0, only the wave term in updateState still drains meat.
	 */
	float meatLossModifier;
	float baseMeatLossPerSecond;
	/**
	 * Added to the per-second loss once for each escaped prey that is not offset by an eaten VIP.
	 */
	float hungerPerSecondEscape;
	int hungerPerSecondEatenVip;
	boolean isStarving;

	float meatLossMultiplicationFactor;
	/**
	 * Static, so it is shared by all instances. startAdrenalin clears it, so adrenalin cannot
	 * start again until other code sets it back to true.
	 */
	public static boolean adrenalinAllowed;

	int killSpreeCounter;
	boolean isEnrageSpree;
	float enrageMeatLossModifier;
	int enrageDuration;
	/**
	 * Countdown shown during enrage. setEnrageCounterTime only ever lowers it, and stopEnrage and
	 * setProperties reset it to enrageDuration.
	 */
	int enrageCounterTime;

	/**
	 * Seconds of unconsumed time. updateState caps it at 1 and spends it in hunger_time_step
	 * slices.
	 */
	float hungerTimer;
	/**
	 * Vertical offset added to each decor sprite's stored position when setHungerCounter moves it.
	 */
	float decorMove;				// how much the hunger deco objects are moved
	int decorMoveDirection;

	public float getEnrageMeatLossModifier() {
		return enrageMeatLossModifier;
	}

	public void setEnrageMeatLossModifier(float enrageMeatLossModifier) {
		this.enrageMeatLossModifier = enrageMeatLossModifier;
	}

	public float getRageDuration() {
		return rageDuration;
	}

	public void setRageDuration(float rageDuration) {
		this.rageDuration = rageDuration;
	}

	public float getMeatLossModifier() {
		return meatLossModifier;
	}

	public void setMeatLossModifier(float meatLossModifier) {
		this.meatLossModifier = meatLossModifier;
	}

	public float getHungerPerSecondEscape() {
		return hungerPerSecondEscape;
	}

	public void setHungerPerSecondEscape(float hungerPerSecondEscape) {
		this.hungerPerSecondEscape = hungerPerSecondEscape;
	}

	public int getHungerPerSecondEatenVip() {
		return hungerPerSecondEatenVip;
	}

	public void setHungerPerSecondEatenVip(int hungerPerSecondEatenVip) {
		this.hungerPerSecondEatenVip = hungerPerSecondEatenVip;
	}

	public boolean isStarving() {
		return isStarving;
	}

	public void setStarving(boolean isStarving) {
		this.isStarving = isStarving;
	}

	public int getKillSpreeCounter() {
		return killSpreeCounter;
	}

	public void setKillSpreeCounter(int killSpreeCounter) {
		this.killSpreeCounter = killSpreeCounter;
	}

	public boolean isEnrageSpree() {
		return isEnrageSpree;
	}

	public void setEnrageSpree(boolean isEnrageSpree) {
		this.isEnrageSpree = isEnrageSpree;
	}

	public float getMeatLossMultiplicationFactor() {
		return meatLossMultiplicationFactor;
	}

	public void setMeatLossMultiplicationFactor(float meatLossMultiplicationFactor) {
		this.meatLossMultiplicationFactor = meatLossMultiplicationFactor;
	}

	public float getMaxMeat() {
		return maxMeat;
	}

	public void setMaxMeat(float maxMeat) {
		this.maxMeat = maxMeat;
	}

	public float getMeat() {
		return meat;
	}

	public void setMeat(float meat) {
		this.meat = meat;
	}

	public int getEnrageCounterTime() {
		return enrageCounterTime;
	}

	public float getBaseMeatLossPerSecond() {
		return baseMeatLossPerSecond;
	}

	float adrenalinTimer;
	float adrenalinDuration;
	public boolean isAdrenalin;

	float rageTimer;
	/**
	 * Defaults to 10 in init and is exposed only through the getter and setter.
	 */
	float rageDuration;

	/**
	 * Rebuilt by calcCounterLength. setHungerCounter crops within it, and its width is the pixel
	 * length of a full bar.
	 */
	CGRect modHungerCounterRect;		// inner rect of the hunger bar, shortened by the bar length
	CGPoint origPos = new CGPoint();
	/**
	 * The uncropped texture rects, captured once in init, so that every recalculation crops from
	 * full size and not from an already shortened rect.
	 */
	CGRect originalInnerRect = new CGRect();
	CGRect originalOuterRect = new CGRect();
	CCSprite rageLeft;
	CCSprite rageRight;
	CCSprite rageTop;
	CCSprite rageBottom;

	GameScene mainGameScene;

	/**
	 * Seconds of starvation allowed before sharkStarved is called. It is set in init and only
	 * counted down here.
	 */
	float starvingCountdown;

	CCSprite meatInnerBar;
	CCSprite meatOuterBar;
	CCLabelAtlas scoreCounter;
	/**
	 * Optional flesh decorations on the bar. A sprite's userData holds its x offset along the bar,
	 * and 0 means it is not attached.
	 */
	CCSprite[] hungerDecor = new CCSprite[12];
	/**
	 * The resting position of each decoration, which decorMove offsets vertically.
	 */
	CGPoint[] hungerDecorPos = new CGPoint[12];
	CCSprite enrageCounter;
	CCLabelAtlas enrageCounterScore;

	/**
	 * A fixed drain step, so the loss does not depend on the frame rate.
	 */
	final float	hunger_time_step = 1f/60;

	@Override
	public void dealloc() {
		super.dealloc();
	}

	public static HungerCounter spawnAt( CGPoint pos ) {
		// Builds the counter on the hunger_03.png frame.
		HungerCounter h = new HungerCounter();
		return ( h.initAt(pos, "hunger_03.png") );
	}

	/**
	 * Uses meatInnerBar, meatOuterBar and scoreCounter, so init must already have created them. It
	 * stores origPos because setProperties later reuses its y value.
	 */
	public HungerCounter initAt( CGPoint pos, String framename ) {

		initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(framename));
		setPosition(pos);
		origPos.set(pos);

		meatInnerBar.setPosition(35, -4.5f);
		meatOuterBar.setPosition(35, -4.5f);
		scoreCounter.setPosition( Config.CANVAS_W_2 + 15, modHungerCounterRect.size.height + 25 );

		return this;
	}

	/**
	 * Keeps the right-hand barLength share of each full texture and trims from the left. Example:
	 * a width of 300 with barLength 0.5 gives origin x + 150 and width 150; barLength 0.1 keeps
	 * the rightmost 30 px.
	 */
	void calcCounterLength() {
		modHungerCounterRect = CGRectMake(
										originalInnerRect.origin.x + originalInnerRect.size.width * (1 - barLength), originalInnerRect.origin.y,
										originalInnerRect.size.width - originalInnerRect.size.width * (1 - barLength), originalInnerRect.size.height
										);

		meatInnerBar.setTextureRect(modHungerCounterRect);
		CGRect r = CGRectMake(
									originalOuterRect.origin.x + originalOuterRect.size.width * (1 - barLength), originalOuterRect.origin.y,
									originalOuterRect.size.width - originalOuterRect.size.width * (1 - barLength), originalOuterRect.size.height
								);
		meatOuterBar.setTextureRect(r);
	}

	/**
	 * Sizes the bar and the decorations for the given shark and redraws the fill. Meat already set
	 * by an earlier call is kept, clamped to the new maximum.
	 */
	public void setProperties( Shark s ) {
		maxMeat = s.getMaxMeat();

		enrageDuration = (int)s.getEnrageDuration();
		enrageCounterTime = enrageDuration;

		// This is only true for the -100000 value from init, so the first call starts the shark at
		// 500 meat.
		if ( meat < -9000 ) {
			meat = 500;
		}

		barLength = s.modifyHungerBarLength;
		if ( barLength < 0 ) {
			barLength = 0.1f;
		}
		else if ( barLength > 1 ) {
			barLength = 1;
		}

		calcCounterLength();

		// Shifts the sprite left in proportion to the bar length; at barLength 1 it sits 90 px
		// left of the canvas centre.
		setPosition( Config.CANVAS_W_2 - 90 * barLength, origPos.y );

		// First detaches every attached decoration, then attaches a random unused one every 38 px.
		// Example: with barWidth 200 it places decorations at 38, 76, 114 and 152 (190 fails the
		// check 190 < 190).
		if ( Globals.isUnlockedPackBlood ) {
			for ( int i=0; i<12; i++ ) {
				if ( (Integer)hungerDecor[i].userData() > 0 ) {
					removeChild(hungerDecor[i], false);
					hungerDecor[i].setUserData(0);
				}
				hungerDecor[i].setVisible(false);
				// Each call gives fresh point objects, which are then filled with the sprite's
				// current position.
				hungerDecorPos[i] = new CGPoint();
				hungerDecorPos[i].set(hungerDecor[i].position);
			}
			float barWidth = modHungerCounterRect.size.width;
			Globals.gameScene.setHungerBarLength(barWidth);
			for ( int i=38; i<barWidth-10; i+=38 ) {
				int rnd = Globals.rand.nextInt(12);
				// visible() marks a sprite as already used in this pass, because all were hidden
				// just above.
				while ( hungerDecor[rnd].visible() ) {
					rnd = Globals.rand.nextInt(12);
				}
				hungerDecor[rnd].setPosition( ccpAdd(meatInnerBar.position, CGPointMake(i, 20)) );
				addChild(hungerDecor[rnd], -1);
				// A non-zero userData marks the sprite as attached and records the x offset that
				// setHungerCounter compares with meatPixels.
				hungerDecor[rnd].setUserData(i);
				hungerDecor[rnd].setVisible(true);
				// Starts transparent, so setHungerCounter fades it in once the meat fill reaches
				// it.
				hungerDecor[rnd].setOpacity(0);
				hungerDecorPos[rnd].set( hungerDecor[rnd].position );
			}
		}

		// Resetting meatPixels makes the next setHungerCounter call see a change of at least 1 px
		// and redraw, unless the fill is under 1 px.
		meatPixels = 0;

		if ( meat > maxMeat ) {
			meat = maxMeat;
		}
		setHungerCounter( meat / maxMeat );
	}

	@Override
	public void init() {
		super.init();

		mainGameScene = Globals.gameScene;
		barLength = 0.1f;
		decorMove = 0;
		decorMoveDirection = 1;
		// A -1 maximum together with meat at -100000 marks the counter as not yet configured for
		// setProperties.
		maxMeat = -1;	// will be initialized by properties
		meat = -100000;
		enrageCounterTime = 6;
		hungerTimer = 0;
		// About 0.267 meat per second before modifiers.
		baseMeatLossPerSecond = 0.8f/3;
		meatLossMultiplicationFactor = 1;

		meatInnerBar = CCSprite.spriteWithSpriteFrameName("hunger_02.png");
		meatInnerBar.setAnchorPoint(0, 0);
		meatInnerBar.setPosition(35, -4.5f);
		addChild( meatInnerBar, -2 );

		meatOuterBar = CCSprite.spriteWithSpriteFrameName("hunger_01.png");
		meatOuterBar.setAnchorPoint(0, 0);
		meatOuterBar.setPosition(35, -4.5f);
		addChild( meatOuterBar, -1 );

		originalInnerRect.set( meatInnerBar.textureRect() );
		originalOuterRect.set( meatOuterBar.textureRect() );
		// barLength is 0.1 here, so the bar starts at its shortest until setProperties.
		calcCounterLength();

		// The label is added to the game scene, not to this sprite, so it uses scene coordinates
		// and has to be hidden and faded separately.
		scoreCounter = CCLabelAtlas.labelAtlasWithString( ""+Globals.score, "images/score_font.png", 20, 20, '0');
		scoreCounter.setAnchorPoint(0.5f, 0.5f);
		scoreCounter.setPosition( Config.CANVAS_W_2 + 15, modHungerCounterRect.size.height + 25 );
		mainGameScene.addChild(scoreCounter, 8);
		scoreCounter.setScale(0.8f);

		adrenalinTimer = 0;
		adrenalinDuration = Globals.adrenalinDuration;
		isAdrenalin = false;

		rageTimer = 0;
		rageDuration = 10;
		rageLeft = null;
		rageRight = null;
		rageTop = null;
		rageBottom = null;
		enrageCounter = null;

		// Everything stays hidden until fadeIn.
		setVisible(false);
		meatInnerBar.setVisible(false);
		meatOuterBar.setVisible(false);
		scoreCounter.setVisible(false);

		starvingCountdown = 5;

		if ( Globals.isUnlockedPackBlood ) {
			for ( int i=0; i<12; i++ ) {
				// Builds names with two digits: i = 8 gives hunger_flesh_09.png and i = 9 gives
				// hunger_flesh_10.png.
				String s = i > 8 ? "hunger_flesh_"+(i+1)+".png" : "hunger_flesh_0"+(i+1)+".png";
				hungerDecor[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(s));
				hungerDecor[i].setAnchorPoint(1, 0);
				hungerDecor[i].setVisible(false);
				hungerDecor[i].setUserData(0);
			}
		}

	}

	public void fadeIn() {
		setVisible(true);
		meatInnerBar.setVisible(true);
		meatOuterBar.setVisible(true);

		setOpacity(0);
		meatInnerBar.setOpacity(0);
		meatOuterBar.setOpacity(0);
		scoreCounter.setOpacity(0);

		// The score label appears only once there is a positive score; addMeat can show it later.
		if (Globals.score > 0) {
			scoreCounter.setVisible(true);
		}

		// Each node gets its own copy because a single action instance drives a single target.
		CCFiniteTimeAction a = CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCFadeIn.actionWithDuration(CCFadeIn.class, 1.5f));
		runAction(a);
		meatInnerBar.runAction((CCFiniteTimeAction) a.copy());
		meatOuterBar.runAction((CCFiniteTimeAction) a.copy());
		// The score fades in more slowly, over 3.5 s, than the bar's 1.5 s.
		scoreCounter.runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCFadeIn.actionWithDuration(CCFadeIn.class, 3.5f)));
	}

	public void fadeOut() {
		CCFiniteTimeAction a = CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCFadeOut.actionWithDuration(CCFadeOut.class, 1f));
	    CCFiniteTimeAction b = CCCallFunc.actionWithTarget(CCCallFunc.class, this, "fadeOutFinished");
	    // Only this sprite's sequence carries the fadeOutFinished callback. The child copies fade
	    // without it, and the callback then hides all of them after 1 s.
	    runAction( CCSequence.actions(a, b, null) );
		meatInnerBar.runAction((CCFiniteTimeAction) a.copy());
		meatOuterBar.runAction((CCFiniteTimeAction) a.copy());
		scoreCounter.runAction((CCFiniteTimeAction) a.copy());

		if ( Globals.isUnlockedPackBlood ) {
			for ( int i=0; i<12; i++ ) {
				// Fades only decorations that are attached and currently at least partly visible.
				if ( (Integer)hungerDecor[i].userData() > 0 ) {
					if ( hungerDecor[i].opacity() > 0 ) {
						hungerDecor[i].stopAllActions();
						hungerDecor[i].runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.4f, 0));
					}
				}
			}
		}
	}

	public void fadeOutFinished() {
		setVisible(false);
		meatInnerBar.setVisible(false);
		meatOuterBar.setVisible(false);
		scoreCounter.setVisible(false);
	}

	/**
	 * The gain is capped at maxMeat, and only the real gain earns score. Example: meat 90, max
	 * 100, aMeat 20 gives a gain of 10, multiplied by Globals.modifyScore.
	 */
	public void addMeat(float aMeat) {

		float oldmeat = meat;

		float newmeat = meat;
		newmeat += aMeat;
		newmeat = Math.min( newmeat, maxMeat );

		float addScore = (newmeat-oldmeat) * Globals.modifyScore;
		int localscore = Globals.addScore( (int)addScore );

		// The label is not shown while the counter itself is hidden, for example before fadeIn.
		if ( visible() ) {
			if ( localscore > 0 ) {
				scoreCounter.setVisible(true);
			}
		}
		scoreCounter.setString(""+localscore);

		// While starving, eating still scores but no longer raises meat, so the starving state
		// cannot be left through this method.
		if ( !isStarving() ) {
			setMeat(newmeat);
		}
	}

	public void addBonusScore( int bonusScore ) {
		scoreCounter.setString("globals" );
		// Shows the bonus in the scene's spree popup for 2.5 s before it is added to the total.
		mainGameScene.showSpreeScoreMod( ""+bonusScore, 2.5f );

		int localscore = Globals.addBonusScore( bonusScore );
		scoreCounter.setString(""+localscore);
	}

	int tick;

	/**
	 * Runs every frame. It handles starvation first, then adrenalin, then drains meat in fixed
	 * steps and redraws the bar.
	 */
	public void updateState( float dt ) {

		hungerTimer += dt;
		// The cap means that after a long frame or a pause, at most 60 steps run at once.
		if ( hungerTimer > 1 ) {
			hungerTimer = 1;
		}

		tick++;

		// Below 2 % of the maximum (for example under 20 of 1000): the first frame plays the
		// warning, stops wave changes and hides the fill. Later frames count down
		// starvingCountdown until sharkStarved. Both paths return early, so no drain happens.
		if ( meat < maxMeat*0.02f ) {
			if ( !isStarving ) {
				Globals.audiobundle.playSound(R.raw.youre_starving);
				mainGameScene.showPopup(ResHandler.getString(R.string.T_GAME_HUNGER_2), 2.5f);
				isStarving = true;
				mainGameScene.noWaveChange(true);
				if ( isAdrenalin ) {
					stopAdrenalin();
				}
				meatInnerBar.setVisible(false);
			}
			else {
				starvingCountdown -= dt;
				if ( starvingCountdown < 0 ) {
					if ( isAdrenalin ) {
						stopAdrenalin();
					}
					mainGameScene.sharkStarved();
				}
			}
			return;
		}
		else if ( meat < maxMeat*0.10f ) {
			if ( !isAdrenalin && !isEnrageSpree && adrenalinAllowed ) {
				startAdrenalin();
			}
		}

		if ( isAdrenalin ) {
			adrenalinTimer += dt;
			if ( adrenalinTimer > adrenalinDuration ) {
				stopAdrenalin();
			}
		}

		// hunger stuff
		if ( meat > 0 ) {
			while ( hungerTimer >= hunger_time_step ) {

				hungerTimer -= hunger_time_step;

				float meatloss;
				meatloss = baseMeatLossPerSecond;

				// If eaten VIPs outnumber escapes, count is negative and the loop adds nothing.
				int count = Globals.escapedCountSession - Globals.eatenVIPCount;
				for ( int i=0; i<count; i++ ) {
					meatloss += hungerPerSecondEscape;
				}

				// Worked example: base 0.267 plus two escapes at 0.1 gives 0.467; times 1/60 and
				// modifier 1 that is 0.0078, and wave 3 adds 0.025, for about 0.033 per step, or
				// 1.97 per second.
				meatloss = meatloss * hunger_time_step * meatLossModifier;

				meatloss += Globals.wave * hunger_time_step * 0.5f;

				if ( isEnrageSpree ) {
					meatloss *= enrageMeatLossModifier;
				}

				if ( isAdrenalin ) {
					meatloss *= Globals.adrenalinTimelapseModifier;
				}

				// A loss of zero or less becomes a full unit, so every step drains something.
				if ( meatloss <= 0 ) {
					meatloss = 1;
				}
				meat -= meatloss;

				// Inside the loop meat bottoms out at 1; the starvation check on the next frame
				// handles the low level.
				if ( meat < 0 ) {
					meat = 1;
				}
			}

			setHungerCounter( meat / maxMeat );
		}
	}

	/**
	 * Ignoring repeated values keeps startEnrage from adding a second set of sprites and
	 * stopEnrage from removing sprites that do not exist.
	 */
	public void setIsEnrageSpree( boolean enrageVal ) {

		if ( isEnrageSpree == enrageVal ) {
			return;
		}

		isEnrageSpree = enrageVal;
		if ( isEnrageSpree ) {
			startEnrage();
		}
		else {
			stopEnrage();
		}
	}

	/**
	 * Slows every rowboat, prey, buoy and decor object by the adrenalin timelapse and shows the
	 * popup for the whole adrenalin duration.
	 */
	void startAdrenalin() {
		AchievementConfig.sharedInstance().updateAchievement(AchievementConfig.A13_ATHLETIC_SHARK, -1);

		isAdrenalin = true;
		// Cleared here, so adrenalin fires once until the flag is set to true again.
		adrenalinAllowed = false;
		adrenalinTimer = 0;

		float timelapseFactor = Globals.adrenalinTimelapseModifier;

		for( Rowboat s : Globals.safespots )
		{
			s.setTimelapse(timelapseFactor);
		}

		for( Prey p : Globals.preys )
		{
			p.setTimelapse(timelapseFactor);
		}

		for( Buoy a : Globals.buoys)
		{
			a.setTimelapse(timelapseFactor);
		}

		for( Decor a : Globals.decor)
		{
			a.setTimelapse(timelapseFactor);
		}

		mainGameScene.showPopup(ResHandler.getString(R.string.T_GAME_HUNGER_3), adrenalinDuration);
		mainGameScene.blinkPopup(1);
	}

	/**
	 * Public, so the scene can end adrenalin as well. It restores a timelapse of 1 on the same
	 * four actor lists that startAdrenalin changed.
	 */
	public void stopAdrenalin() {
		adrenalinTimer = 0;
		isAdrenalin = false;

		float timelapseFactor = 1f;

		for( Rowboat s : Globals.safespots )
		{
			s.setTimelapse(timelapseFactor);
		}

		for( Prey p : Globals.preys )
		{
			p.setTimelapse(timelapseFactor);
		}

		for( Buoy a : Globals.buoys)
		{
			a.setTimelapse(timelapseFactor);
		}

		for( Decor a : Globals.decor)
		{
			a.setTimelapse(timelapseFactor);
		}

	}

	/**
	 * Entering enrage while adrenalin is active counts toward an achievement and ends the
	 * adrenalin.
	 */
	void startEnrage() {

		if ( isAdrenalin ) {
			AchievementConfig.sharedInstance().updateAchievement(AchievementConfig.A18_MARINE_MADNESS, 1);
			stopAdrenalin();
		}

		rageTop = CCSprite.spriteWithSpriteFrameName("rage_fx_top.png");
		rageTop.setPosition(Config.CANVAS_W_2, Config.CANVAS_H);
		rageTop.setAnchorPoint(0.5f, 1);
		rageTop.setScaleX(ResHandler.aspectScaleX);
		rageTop.setScaleY(ResHandler.aspectScaleY);
		rageTop.setOpacity(0);

		rageBottom = CCSprite.spriteWithSpriteFrameName("rage_fx_bottom.png");
		rageBottom.setPosition(Config.CANVAS_W_2, 0);
		rageBottom.setAnchorPoint(0.5f, 0);
		rageBottom.setScaleX(ResHandler.aspectScaleX);
		rageBottom.setScaleY(ResHandler.aspectScaleY);
		rageBottom.setOpacity(0);

		rageLeft = CCSprite.spriteWithSpriteFrameName("rage_fx_left.png");
		// Places the left and right sprites at the scaled edges of the top sprite: the centre x
		// minus or plus half its width (anchor 0.5) times scaleX.
		float ragePosX = rageTop.position.x - rageTop.anchorPointInPixels().x * rageTop.scaleX();
		rageLeft.setPosition(ragePosX, Config.CANVAS_H_2);
		rageLeft.setAnchorPoint(1, 0.5f);
		rageLeft.setScaleX(ResHandler.aspectScaleX);
		rageLeft.setScaleY(ResHandler.aspectScaleY);
		rageLeft.setOpacity(0);

		rageRight = CCSprite.spriteWithSpriteFrameName("rage_fx_right.png");
		ragePosX = rageTop.position.x + rageTop.anchorPointInPixels().x * rageTop.scaleX();
		rageRight.setPosition(ragePosX, Config.CANVAS_H_2);
		rageRight.setAnchorPoint(0, 0.5f);
		rageRight.setScaleX(ResHandler.aspectScaleX);
		rageRight.setScaleY(ResHandler.aspectScaleY);
		rageRight.setOpacity(0);

		// The edge sprites go to this sprite's parent at z 32, so stopEnrage must remove them from
		// the same parent.
		parent().addChild(rageLeft, 32);
		parent().addChild(rageRight, 32);
		parent().addChild(rageTop, 32);
		parent().addChild(rageBottom, 32);

		float duration = 2.5f;

		// Low-performance devices pulse twice as fast: 1.25 s for each fade in place of 2.5 s.
		if (Config.LOW_PERFORMANCE) {
			duration /= 2;
		}

		CCFiniteTimeAction a = CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCFadeIn.actionWithDuration(CCFadeIn.class, duration));
		CCFiniteTimeAction b = CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, CCFadeOut.actionWithDuration(CCFadeOut.class, duration));
		CCActionInterval pulsate = CCSequence.actions(a, b, null);

		rageLeft.runAction(CCRepeatForever.actionWithAction(pulsate));
		rageRight.runAction(CCRepeatForever.actionWithAction((CCActionInterval) pulsate.copy()));
		rageTop.runAction(CCRepeatForever.actionWithAction((CCActionInterval) pulsate.copy()));
		rageBottom.runAction(CCRepeatForever.actionWithAction((CCActionInterval) pulsate.copy()));

		// show enrage counter at the top (in the right corner while the ad is shown)
		enrageCounter = CCSprite.spriteWithSpriteFrameName("enrage_counter.png");
		if (GameScene.admobRef.isShown()) {
			enrageCounter.setPosition(Config.CANVAS_W, Config.CANVAS_H);
			enrageCounter.setAnchorPoint(1, 1);

		} else {
			enrageCounter.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - enrageCounter.textureRect().size.height + 10);
		}
		enrageCounter.setOpacity(0);
		// Reuses only the fade-in half of the pulse, so the counter fades in once and stays.
		enrageCounter.runAction((CCFiniteTimeAction) a.copy());
		parent().addChild( enrageCounter, 32 );

		enrageCounterScore = CCLabelAtlas.labelAtlasWithString( "0", "images/score_font.png", 20, 20, '0');
		enrageCounterScore.setString("" + enrageCounterTime);
		enrageCounterScore.setOpacity(0);
		enrageCounterScore.runAction((CCFiniteTimeAction) a.copy());
		if (GameScene.admobRef.isShown()) {
			enrageCounterScore.setAnchorPoint(0.5f, 1f);
			enrageCounterScore.setPosition( ccpAdd(enrageCounter.position, CGPointMake(-enrageCounter.textureRect().size.width/2f, -(enrageCounter.textureRect().size.height/2f+2f))) );

		} else {
			enrageCounterScore.setAnchorPoint(0.5f, 1f);
			enrageCounterScore.setPosition( ccpAdd(enrageCounter.position, CGPointMake(0, -2)) );
		}
		enrageCounterScore.setScale(0.8f);
		// The countdown label goes to mainGameScene rather than parent(), and stopEnrage removes
		// it from there.
		mainGameScene.addChild(enrageCounterScore, 33);

	}

	/**
	 * Only accepts lower values, so the shown countdown never goes back up during a spree. The
	 * label exists only while enrage is active.
	 */
	public void setEnrageCounterTime( int newTime ) {
		if ( newTime < enrageCounterTime ) {
			enrageCounterTime = newTime;
			enrageCounterScore.setString(""+enrageCounterTime);
		}
	}

	/**
	 * Removes every enrage sprite from the node it was added to, and resets the countdown for the
	 * next spree.
	 */
	void stopEnrage() {
		parent().removeChild(rageLeft, true);
		parent().removeChild(rageRight, true);
		parent().removeChild(rageTop, true);
		parent().removeChild(rageBottom, true);
		rageLeft = null;
		rageRight = null;
		rageTop = null;
		rageBottom = null;

		parent().removeChild(enrageCounter, true);
		enrageCounter = null;
		mainGameScene.removeChild(enrageCounterScore, true);
		enrageCounterScore = null;
		enrageCounterTime = enrageDuration;
	}

	/**
	 * Crops the inner bar to the given fill fraction from 0 to 1, anchored on the right, and fades
	 * decorations in or out by whether the fill covers them.
	 */
	void setHungerCounter( float percentage ) {

		float newMeatPixels = percentage * modHungerCounterRect.size.width;
		float pixelsdelta = meatPixels - newMeatPixels;
		// abort if the hungercounter has only been moved slightly since last update
		if ( Math.abs(pixelsdelta) < 1 ) {
			return;
		}

		CGRect rect = modHungerCounterRect;
		meatPixels = newMeatPixels;
		// Adds 15·(1−percentage) px on the left. Example: width 300 at 0.5 gives meatPixels 150, w
		// = 157.5, and ox = origin + 150 − 7.5.
		float w = meatPixels + (1-percentage) * 15;
		float ox = modHungerCounterRect.origin.x + modHungerCounterRect.size.width * (1 - percentage) - (1-percentage) * 15;
		rect = CGRectMake(ox, rect.origin.y, w, rect.size.height);

		meatInnerBar.setTextureRect(rect);

		// Decorations are only updated once the counter is fully faded in and visible.
		if ( Globals.isUnlockedPackBlood && opacity() == 255 && visible() ) {
			for ( int i=0; i<12; i++ ) {
				int posX = (Integer)hungerDecor[i].userData();
				if ( posX > 0 ) {
					hungerDecor[i].setPosition(ccpAdd(hungerDecorPos[i], CGPointMake(0, decorMove)));
					// A decoration whose offset lies within 10 px of the fill edge, or beyond it,
					// fades out; one that the fill covers again fades back in from fully
					// transparent.
					if ( posX+10 > meatPixels ) {
						if ( hungerDecor[i].opacity() == 255 ) {
							hungerDecor[i].stopAllActions();
							hungerDecor[i].runAction(CCFadeTo.actionWithDuration(CCFadeTo.class, 0.4f, 0));
						}
					}
					else if ( posX-2 < meatPixels && hungerDecor[i].opacity() == 0 ) {
						hungerDecor[i].stopAllActions();
						hungerDecor[i].runAction(CCFadeIn.actionWithDuration(CCFadeIn.class, 0.4f));
					}
				}
			}
		}
	}

	public void setBaseMeatLossPerSecond(float meatloss) {
		baseMeatLossPerSecond = meatloss;
	}

	@Override
	public void cleanup() {

		// Drops the reference to the score label, which belongs to the game scene, before the base
		// cleanup runs.
		scoreCounter = null;

		super.cleanup();
	}
}
