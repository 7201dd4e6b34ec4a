/*
 * Draws the on-screen trail of waypoints for the hunter sharks, using one fixed pool of track
 * sprites created in init and placed on the game scene's surface. Each draw pass reads a shark's
 * circular waypoint buffer. Up to nine entries before wpStart are shown fading out over 1.5
 * seconds, and the entries from wpStart up to wpEnd are shown at full opacity. The pool is shared
 * by all hunters and every pass starts by hiding it, so what stays visible after draw comes from
 * the last shark in Globals.hunters.
 */
package com.hg.shark.game;

import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.scenes.GameScene;

public class WaypointsLayer extends CCLayer {
	
	/**
	 * Has one slot more than the waypoint buffer so it can be indexed by any WPPath index. The
	 * ring walks in draw only reach indices below WP_MAX_LENGTH.
	 */
	CCSprite[] tracks = new CCSprite[WPPath.WP_MAX_LENGTH+1];
	
	@Override
	public void init() {
		super.init();
	
		GameScene scene = Globals.gameScene;

		for (int i=0; i< WPPath.WP_MAX_LENGTH+1 ; i++) {
			// All sprites start hidden at INVALID_POS, and draw decides which ones become visible.
			tracks[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_track.png"));
			tracks[i].setPosition(Globals.INVALID_POS);
			tracks[i].setVisible(false);
			tracks[i].setRotation(90);
			scene.addChildToSurface(tracks[i], 4);
		}
	}

	@Override
	public void draw() {
		
        for (Shark shark : Globals.hunters) {

        	WPPath sharkpath = shark.path;
            
        	int wpMaxDisappearing = 9;
        	
        	int i = 0;
			// hide all tracks
			for (i=0; i<WPPath.WP_MAX_LENGTH+1; i++) {
				tracks[i].setVisible(false);
				tracks[i].setOpacity(255);
				// Each sprite takes the stored heading of the waypoint with the same index.
				tracks[i].setRotation(sharkpath.wpAngle[i]);
			}
			
			float opacity, opacitysec;
			float wpPaddingTime = 1.5f;
			
			int index = sharkpath.wpStart;
			int opacityindex = index;
						
			// cover all [9] disappearing tracks
			for (i=0; i<wpMaxDisappearing; i++) {

				// Walks backwards from wpStart, wrapping from 0 to WP_MAX_LENGTH-1, so older
				// waypoints are covered even across the ring's end.
				if (--opacityindex < 0)
					opacityindex = WPPath.WP_MAX_LENGTH-1;

				// Age is clamped to 1.5 s and mapped to 1..0. For example, an age of 0.75 s gives
				// 1 - 0.75/1.5 = 0.5, so the opacity is 127, and anything 1.5 s or older is fully
				// transparent.
				opacitysec = Globals.gameTime - sharkpath.wpTimestamp[opacityindex];
				opacity = (opacitysec > wpPaddingTime )?wpPaddingTime:opacitysec;
				opacity = 1 - (opacity / wpPaddingTime);
	
				tracks[opacityindex].setVisible(true);
				tracks[opacityindex].setOpacity( (int)(255*opacity) );
				tracks[opacityindex].setPosition(WPPath.waypoints[opacityindex][0]);
			}
			
			// cover all [wp_count] current tracks
			for (;index!=sharkpath.wpEnd;) {
				tracks[index].setVisible(true);
				tracks[index].setPosition(WPPath.waypoints[index][0]);
									
				index++;
				if (index>=WPPath.WP_MAX_LENGTH) {index=0;}
			}
         }		
	}

	@Override
	public void dealloc() {
		
		// Detaches every pooled sprite from the parent scene's surface sheet, which is where init
		// added them.
		for (int i=0; i< WPPath.WP_MAX_LENGTH+1 ; i++) {
			((GameScene)parent_).surfaceSheet().removeChild(tracks[i], true);
			tracks[i] = null;
		}
		super.dealloc();
	}
}
