/*
 * Shows a scrollable high-score table on a cocos2d layer in three modes: VIP entries with a menu
 * item per row, local scores, and online scores reached through a waiting screen. The make*Table
 * methods build one NodeGroup per score record into table, and the scheduled run step places those
 * rows each tick from a damped scroll offset, fading rows past borderTop and borderBottom. Touch
 * drags and the L1/R1 keys only move scoreOffsetGoal; run clamps it and eases scoreOffset toward
 * it. The static state field tells run whether to poll for online results (STATE_WAIT) or to
 * scroll; syncScores and onlineScores enter the wait, and localScores, vipScores or an arrived
 * online list leave it.
 */
package com.hg.shark.scenes;

import android.graphics.Typeface;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.extra.CCMenu;
import com.hg.shark.extra.CCMenuItemImage;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Score;
import com.hg.shark.ui.NodeGroup;

import java.util.ArrayList;

public class ViewScore extends CCLayer implements
		CCTouchDelegateProtocol.CCTargetedTouchDelegate, CCKeyDelegate {
			/**
			 * Static, so every ViewScore shares one mode and a new layer inherits the last one; it
			 * starts at 0, STATE_VIP.
			 */
			static int state = 0;
			public static final int STATE_VIP = 0;
			public static final int STATE_LOCAL = 1;
			public static final int STATE_ONLINE = 2;
			public static final int STATE_WAIT = -1;
		// member variables

	CCMenu itemsMenu;
	/**
	 * Index i is row i, the child tag given to that group and the tag changeName takes.
	 */
	ArrayList<NodeGroup> table;
	/**
	 * scoreOffset is the scroll currently drawn and scoreOffsetGoal the scroll input asks for; run
	 * moves the first toward the second.
	 */
	float scoreOffset;
	float scoreOffsetGoal;
	/**
	 * borderTop is the y of row 0 at zero scroll; rows fade once they pass either border.
	 */
	float borderTop, borderBottom;
	
	
	Score dataHS;
	CCLabel	onlineWaiting, 
			onlineWaitingShadow;
	
	// use same timer for all the different states
	float timer;
	
	// highscore entry to focus on
	int highlightEntry;
	
	public float getBorderTop() { return borderTop; }
	public void setBorderTop(float borderTop) { this.borderTop = borderTop; }
	public float getBorderBottom() { return borderBottom; }
	public void setBorderBottom(float borderBottom) { this.borderBottom = borderBottom; }
	public int getHighlightEntry() { return highlightEntry; }
	public void setHighlightEntry(int highlightEntry) { this.highlightEntry = highlightEntry; }
		
	public CCMenu getMenu() {
		return itemsMenu;
	}

	@Override 
	public void init() {
		super.init();
		// onExit removes this delegate again, so the layer gets no keys after it leaves the scene.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, 1, true);
		this.setIsTouchEnabled(true);

		scoreOffsetGoal = 0;
		
		borderTop = Config.CANVAS_H - 128;
		borderBottom = 48;
		
		table = new ArrayList<NodeGroup>();

		// load local highscore
		dataHS = Score.sharedInstance();
		// Only loads data; no rows exist until one of the *Scores calls builds a table.
		dataHS.fetchHighscoreLocal();

		onlineWaiting = CCLabel.labelWithString(ResHandler
				.getString(R.string.T_ONLINE_WAITING), Typeface.DEFAULT_BOLD,
				20);
		onlineWaiting.setPosition(Config.MIDDLE_POS);
		onlineWaiting.setVisible(false);
		onlineWaiting.setColor(CCTypes.ccc3(0xff, 0xff, 0xff));
		onlineWaitingShadow = CCLabel.labelWithString(ResHandler
				.getString(R.string.T_ONLINE_WAITING), Typeface.DEFAULT_BOLD,
				20);
		// Shadow copy sits 2 px right and 2 px down and is drawn under the label (z 10 against
		// 11).
		onlineWaitingShadow.setPosition(CGPointExtension.ccpAdd(onlineWaiting.position, CGGeometry.CGPointMake(2f, -2f)));
		onlineWaitingShadow.setVisible(false);
		onlineWaitingShadow.setColor(CCTypes.ccc3(0x00, 0x00, 0x00));
		addChild(onlineWaitingShadow, 10);
		addChild(onlineWaiting, 11);
		
		// -1 matches no row, so makeScoreTable highlights nothing until a caller sets an index.
		highlightEntry = -1;
		
		timer = 0f;
		// Calls run(dt) on every scheduler tick.
		schedule("run");

	}

	@Override 
	public void onEnter() {
		super.onEnter();
	}

	@Override 
	public void onExit() {
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
	
	public ArrayList<NodeGroup> table() { return table; }

	//only used for scroll

	float cerp(float a, float b, float t,
			float p) {
		// Cosine ease from a to b: t is clamped to [0,p] and f = (cos(t/p*PI)+1)/2 is 1 at t=0,
		// 0.5 at t=p/2 and 0 at t=p.
		if (t < 0)
			t = 0;
		else if (t > p)
			t = p;
		float f = (float) (Math.cos(t / p * Math.PI) + 1) / 2;

		return a * f + (1 - f) * b;
	}
	/**
	 * Linear counterpart of cerp; t = 9.6 with p = 32 gives 1*(1-0.3) = 0.7.
	 */
	float lerp(float a, float b, float t,
			float p) {
		if (t < 0)
			t = 0;
		if (t > p)
			t = p;
		
		return a * (1 - (t / p)) + (t / p) * b;
	}

	public void run(float dt) {
		Globals.gameTime += dt;

		// syncScores and onlineScores reset timer, so in the wait state it counts seconds since
		// the request.
		timer += dt;
		if (state == STATE_WAIT) {
			// check if online thread completed
			if (dataHS.highscoreOnline != null) {
				// transition to online view
				if (timer > 2f) {
					makeScoreTable(dataHS.highscoreOnline);
					state = STATE_ONLINE;
					hideWaiting();
				}
			} else
				// fallback to local scores
				if (timer > 15f) {
					localScores();
				}
		} else {
			// transfer touch position to table offset
			// The lower bound last, so a list of under five rows rests at 0.
			scoreOffsetGoal = Math.min(scoreOffsetGoal, (table.size() - 5)*32);
			scoreOffsetGoal = Math.max(0, scoreOffsetGoal);
			
			// dampening
			scoreOffset = Math.round(scoreOffset * 0.9f + scoreOffsetGoal * 0.1f);
			
			// scroll highscore
				float yOffset = scoreOffset;
	
				yOffset += 0;
				
				
				float alpha;
				// row advances with the loop so it indexes the matching menu item.
				int row = 0;
				
			for (NodeGroup g : table) { 
				// Row i sits at y = borderTop + scoreOffset - 32*i, centered horizontally.
				CGGeometry.CGPoint p = CGGeometry.CGPointMake(Config.CANVAS_W_2, borderTop + yOffset);

				alpha = 1;
				if (p.y < borderBottom) {
					// Below borderBottom, t = borderBottom + 9.6 - y: a row at borderBottom gets
					// about 0.79, and one 22.4 px below it is fully transparent.
					alpha *= cerp(1, 0, borderBottom + 32*0.3f - p.y, 32);
				}
				else if (p.y > borderTop) {
					// A row less than 6 px above borderTop stays opaque; higher rows fall linearly
					// from 0.7 at borderTop to 0 at 22.4 px above it.
					if (yOffset < 6) 	alpha *= 1;
					else				alpha *= lerp(1, 0, p.y - (borderTop - 32*0.3f), 32);
				}
				g.setOpacity((int)(255*alpha));


				if (g != null) { 
					g.setPosition(p);
					// Under key control the invisible menu items are moved onto their rows each
					// tick.
					if (Config.KEY_CONTROL) { 
						if (itemsMenu != null) {
							// Menu item i must belong to row i; makeVIPTable adds them in the same
							// order.
							CCNode mi = itemsMenu.children().get(row);
							mi.setPosition(p);
						}
					}
				}

				// Next row is 32 px lower.
				yOffset -= 32;
				row++;				
					
			}
			
		}
	}
	
	/**
	 * tag is a row index; the row needs children tagged 1, 2, 10 and 20, which makeVIPTable gives
	 * every row but makeScoreTable gives only to the highlighted one.
	 */
	public void changeName(String name, int tag) {
		NodeGroup n = table.get(tag);
		CCLabel l1 = (CCLabel) n.getChildByTag(1);
		CCLabel l2 = (CCLabel) n.getChildByTag(2);
		CCLabel s1 = (CCLabel) n.getChildByTag(10);
		CCLabel s2 = (CCLabel) n.getChildByTag(20);

		l1.setString(name);
		s1.setString(name);
		l2.setString("0");
		s2.setString("0");
	}

	/**
	 * Highlights at most one row: with select true, entry gets highlight colors and visible
	 * shadows; every other row, and entry when select is false, returns to normal colors with
	 * shadows hidden, so an index outside the table clears all.
	 */
	public void entryVIP(int entry, boolean select) {
		int row = 0;
		for (NodeGroup g : table) { 
			CCLabel l1 = (CCLabel) g.getChildByTag(1);
			CCLabel l2 = (CCLabel) g.getChildByTag(2);
			CCLabel s1 = (CCLabel) g.getChildByTag(10);
			CCLabel s2 = (CCLabel) g.getChildByTag(20);
			
			if (row == entry) {
				if (select) {
					l1.setColor(CCTypes.ccc3(0xa5, 0x42, 0x50));
					l2.setColor(CCTypes.ccc3(0xa5, 0x42, 0x50));
					s1.setColor(CCTypes.ccc3(0x45, 0x16, 0x0e));
					s2.setColor(CCTypes.ccc3(0x45, 0x16, 0x0e));
					s1.setVisible(true);
					s2.setVisible(true);
				} else {
					l1.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
					l2.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
					s1.setVisible(false);
					s2.setVisible(false);
				}
			} else {
				l1.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
				l2.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
				s1.setVisible(false);
				s2.setVisible(false);
			}

			row++;				
		}

	}
	/**
	 * Shadow visibility stands for the highlight because entryVIP sets both together.
	 */
	public boolean isEntryVIPHighlighted(int entry) {
		CCLabel s1 = (CCLabel) table.get(entry).getChildByTag(10);
		return s1.visible();		
	}

	public void makeVIPTable(ArrayList<NSDictionary> scores, CCNode delegate) {

		// clearScores detaches the old groups and menu; table.clear then drops the references it
		// leaves behind.
		clearScores();
		table.clear();
		int row = 0;

		NodeGroup g;
		
		// One transparent 1x1 sprite is the normal and selected image of every menu item, so the
		// items are invisible.
		CCSprite dummy = CCSprite.node(CCSprite.class);
		dummy.setTextureRect(CGGeometry.CGRectMake(0, 0, 1, 1)); // 1x1 pixel sprite
		dummy.setOpacity(0);
		// Reset so the row-0 item starts a fresh menu.
		itemsMenu = null;
		
		for (NSDictionary d : scores) {
			g = new NodeGroup();
			g.init();
			table.add(g);
			addChild(g, 0, row);
			
			// VIP records carry "name" and "kill"; the kill count is shown next to the skull icon.
			String name = (String) d.objectForKey("name");
			int score = d.getIntValue("kill");
			
			CCLabel highscoreName = CCLabel.labelWithString(name, Typeface.DEFAULT_BOLD, 18);
			CCLabel highscoreRate = CCLabel.labelWithString("" + score,
					Typeface.DEFAULT_BOLD, 18);

			CCSprite skull = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
					.sharedSpriteFrameCache().spriteFrameByName(
							"highscore_kill.png"));
			
			highscoreName.setAnchorPoint(0.5f, 0.5f);
			highscoreRate.setAnchorPoint(1f, 0.5f);
			skull.setAnchorPoint(1f, 0.5f);
			
			// Offsets are relative to the group, which run centers at CANVAS_W_2: name centered
			// 50.5 px left, count right-aligned at 85.5, skull right-aligned at 110.5.
			highscoreName.setPosition(-50.5f, 0);
			highscoreRate.setPosition(85.5f, 0f);
			skull.setPosition(110.5f, -2.5f);
			
			highscoreName.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
			highscoreRate.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
			
			// Shadow copies stay hidden until entryVIP selects this row.
			CCLabel s1 = CCLabel.labelWithString(name, Typeface.DEFAULT_BOLD, 18);
			CCLabel s2 = CCLabel.labelWithString("" + score,
					Typeface.DEFAULT_BOLD, 17);

			s1.setColor(CCTypes.ccc3(0x45, 0x16, 0x0e));
			s2.setColor(CCTypes.ccc3(0x45, 0x16, 0x0e));

			s1.setAnchorPoint(highscoreName.anchorPoint());
			s2.setAnchorPoint(highscoreRate.anchorPoint());
			
			s1.setPosition(CGPointExtension.ccpAdd(highscoreName.position, CGGeometry.CGPointMake(2f, -1f)));
			s2.setPosition(CGPointExtension.ccpAdd(highscoreRate.position, CGGeometry.CGPointMake(1f, -1f)));
			
			g.addChild(s1, 0, 10);
			g.addChild(s2, 0, 20);
			s1.setVisible(false);
			s2.setVisible(false);

			if (Config.KEY_CONTROL) {
				// add menu item for each entry
 				CCMenuItemImage mi = CCMenuItemImage.itemFromNormalSprite(dummy, dummy, 
						delegate, "changeVIP" + row);
				// Temporary spot; run moves each item onto its row.
				mi.setPosition(skull.position.x, skull.position.y * (row + 1));
				if (row == 0) {
					itemsMenu = new CCMenu();
					itemsMenu.initWithItems(mi);
				} else
					itemsMenu.addChild(mi);

				
			}
			
			
			g.addChild(highscoreName, 0, 1);
			g.addChild(highscoreRate, 0, 2);
			g.addChild(skull, 0, 3);
			
			
			row++;
		}

		
		// An empty list makes no menu.
		if (Config.KEY_CONTROL && itemsMenu != null) {
			itemsMenu.setPosition(0, 0);
			addChild(itemsMenu);
		}
		
		
		// Starting 320 px low with goal 0 makes the rows slide up into place through the damping
		// in run.
		scoreOffset = -320;
		scoreOffsetGoal = 0;
	}
	
	public void makeScoreTable(ArrayList<NSDictionary> scores) {

		clearScores();
		table.clear();
		int row = 0;
		
		// for each entry create
		for (NSDictionary d : scores) {
			NodeGroup g = new NodeGroup();
			g.init();
			table.add(g);
			addChild(g, 0, row);
			
			// Local and online records use "name", "score" and "mapsPlayed"; the last is shown as
			// the wave number.
			String name = d.getStringValue("name");
			int score = d.getIntValue("score");
			int wave = d.getIntValue("mapsPlayed");
			
			CCLabel highscoreName = CCLabel.labelWithString(name,
					Typeface.DEFAULT_BOLD, 18);
			CCLabel highscoreRate = CCLabel.labelWithString(
					score + " ", Typeface.DEFAULT_BOLD, 17);

			CCLabel highscoreWave = CCLabel.labelWithString(
					ResHandler.getString(R.string.T_GAME_WAVE) + " " + wave + " ", 
					Typeface.DEFAULT_BOLD, 12);
			
			highscoreName.setAnchorPoint(CGGeometry.CGPointMake(0.5f, 0.5f));
			highscoreRate.setAnchorPoint(CGGeometry.CGPointMake(1f, 0.5f));
			highscoreWave.setAnchorPoint(CGGeometry.CGPointMake(1f, 0.5f));
						
			highscoreName.setPosition(-50.5f, 0);
			highscoreRate.setPosition( 102.5f, 4f);
			highscoreWave.setPosition( 102.5f, -11);
			highscoreName.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
			highscoreRate.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
			highscoreWave.setColor(CCTypes.ccc3(0xe0, 0xd2, 0xf1));
		
			// Only the row equal to highlightEntry gets highlight colors and shadow labels (tags
			// 10, 20, 30).
			if (row == highlightEntry) {

				highscoreName.setColor(CCTypes.ccc3(0xa5, 0x42, 0x50));
				highscoreRate.setColor(CCTypes.ccc3(0xa5, 0x42, 0x50));
				highscoreWave.setColor(CCTypes.ccc3(0xa5, 0x42, 0x50));
				
				CCLabel s1 = CCLabel.labelWithString(name, Typeface.DEFAULT_BOLD, 18);
				CCLabel s2 = CCLabel.labelWithString(score + " ", Typeface.DEFAULT_BOLD,17);
				CCLabel s3 = CCLabel.labelWithString(
						ResHandler.getString(R.string.T_GAME_WAVE) + " " + wave + " " , Typeface.DEFAULT_BOLD, 12);
				
				s1.setColor(CCTypes.ccc3(0x45, 0x16, 0x0e));
				s2.setColor(CCTypes.ccc3(0x45, 0x16, 0x0e));
				s3.setColor(CCTypes.ccc3(0x45, 0x16, 0x0e));
				s1.setAnchorPoint(highscoreName.anchorPoint());
				s2.setAnchorPoint(highscoreRate.anchorPoint());
				s3.setAnchorPoint(highscoreWave.anchorPoint());
				
				s1.setPosition(CGPointExtension.ccpAdd(highscoreName.position, CGGeometry.CGPointMake(2f, -1f)));
				s2.setPosition(CGPointExtension.ccpAdd(highscoreRate.position, CGGeometry.CGPointMake(1f, -1f)));
				s3.setPosition(CGPointExtension.ccpAdd(highscoreWave.position, CGGeometry.CGPointMake(1f, -1f)));
				
				g.addChild(s1, 0, 10);
				g.addChild(s2, 0, 20);
				g.addChild(s3, 0, 30);
			}
			
			g.addChild(highscoreName, 0, 1);
			g.addChild(highscoreRate, 0, 2);
			g.addChild(highscoreWave, 0, 3);
			
			row++;
		}

		scoreOffset = -320;
		scoreOffsetGoal = 0;
		
	}

	public void showWaiting() {
		// Prevents a second dim layer and a restarted blink when already waiting.
		if (onlineWaiting.visible()) return;

		// Removes the old rows so only the overlay and message show.
		clearScores();
		table.clear();
		
		// Touch stays off while waiting; hideWaiting turns it back on.
		setIsTouchEnabled(false);
		// Gray overlay fades from alpha 0 to 120 over 1 s; tag 555 lets hideWaiting remove it.
		CCLayer.CCLayerColor layer = CCLayer.CCLayerColor.layerWithColor(CCLayer.CCLayerColor.class,
				CCTypes.ccc4(0x5a, 0x5a, 0x5a, 0x00));
		layer.runAction(CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 1f, 120));
		addChild(layer, 1, 555);

		onlineWaiting.setVisible(true);
		onlineWaitingShadow.setVisible(true);
		
		onlineWaiting.setOpacity(0);
		onlineWaitingShadow.setOpacity(0);
		
		// One blink lasts 1.5 s: 0.5 s fade-in, 0.5 s hold, 0.5 s fade-out.
		CCActionInterval.CCSequence action = 
				CCActionInterval.CCSequence.actions(
						CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 0.5f)),
						CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.5f),
						CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class, CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.5f)),
						null);
		
		// After a 0.5 s delay the blink repeats 100 times, about 150.5 s, far past run's 15 s
		// fallback.
		action = CCActionInterval.CCSequence.actions(
				CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.5f), 
				CCActionInterval.CCRepeat.actionWithAction(CCActionInterval.CCRepeat.class,
						action, 100),
				null);	
					
		onlineWaiting.runAction(action);
		// A cocos2d action drives a single target, so the shadow runs its own copy and both blink
		// in step.
		onlineWaitingShadow.runAction((CCAction) action.copy());

	}
	
	public void hideWaiting() {
		// Does nothing unless the waiting screen is up, so localScores and vipScores can call it
		// in any state.
		if (onlineWaiting.visible()) {
			removeChildByTag(555, true);
			onlineWaiting.stopAllActions();
			onlineWaitingShadow.stopAllActions();
			onlineWaiting.setVisible(false);
			onlineWaitingShadow.setVisible(false);	
			setIsTouchEnabled(true);
		}
	}
	
	public void syncThread() {
		
	}
	
	public void onlineThread() {
		
	}

	public void syncScores() {
		// transition to wait state
		state = STATE_WAIT;
		timer = 0;
		
		showWaiting();
	}
	
	public void onlineScores() {
		// transition to wait state
		state = STATE_WAIT;
		timer = 0;

		showWaiting();
	}
	
	public void clearScores() {
		// Detaches groups from the layer only; table keeps them until the caller clears it.
		for (NodeGroup g: table) removeChild(g, true);
		if (Config.KEY_CONTROL && itemsMenu != null) {
			itemsMenu.removeFromParentAndCleanup(true);
			itemsMenu = null;
		}

	}
	
	/**
	 * Reached by a direct call or by run's 15 s fallback.
	 */
	public void localScores() {
		hideWaiting();
		dataHS.fetchHighscoreLocal();
		makeScoreTable(dataHS.highscoreLocal);
		state = STATE_LOCAL;
	}
		
	/**
	 * delegate receives the per-row changeVIP callbacks under key control.
	 */
	public void vipScores(CCNode delegate) {
		hideWaiting();
		dataHS.fetchHighscoreVIP();
		makeVIPTable(dataHS.highscoreVIP, delegate);
		state = STATE_VIP;
	}
	
	
	@Override
	public void registerWithTouchDispatcher() {
		// Priority 2, swallowing the touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				2, true);
		
	}
	
	@Override
	public boolean ccTouchBegan(UITouch touch) {
		// Claims every touch so its moves reach ccTouchMoved.
		return true;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		// calculate scrolling
		CGGeometry.CGPoint touchLocation = touch.locationInView();
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
		CGGeometry.CGPoint oldTouchLocation = touch.previousLocationInView();
		oldTouchLocation = CCDirector.sharedDirector().convertToGL(oldTouchLocation);
		// In GL coordinates y grows upward: dragging up 10 px gives diff -10 and raises the goal
		// by 10, moving rows up; run clamps the result.
		float diff = oldTouchLocation.y - touchLocation.y;
		scoreOffsetGoal -= diff;
		
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int key) {

		switch (key) {
		// Shoulder buttons page by a sixth of the canvas height; the method returns false for
		// every key.
		case KeyEvent.KEYCODE_BUTTON_L1: scoreOffsetGoal -= Config.CANVAS_H / 6f; break;
		case KeyEvent.KEYCODE_BUTTON_R1: scoreOffsetGoal += Config.CANVAS_H / 6f; break;
		}		
		
		return false;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int key) {
		
	}

}
