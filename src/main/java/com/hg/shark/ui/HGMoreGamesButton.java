/*
 * Shows one banner sprite picked at random from a dictionary and opens the more-games screen when
 * tapped. The first build loads the banner sprite sheet into the shared frame cache and sets a
 * static flag, so later buttons reuse those frames. Each build then takes the sprite and url from
 * one entry of the banners list. Taps are tested against a fixed canvas area, not the node's own
 * position.
 */
package com.hg.shark.ui;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.DebugLog;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.mg.MoreGames;
import com.hg.shark.Main;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;

import java.util.ArrayList;

public class HGMoreGamesButton extends NodeGroup {
	
	String url;
	
	/**
	 * Shared by all instances: once true, no later dictionary's image entries are read.
	 */
	static boolean banners_cached = false;
	 
	public boolean touch(MotionEvent touch){
		
		if(parent() == null) return false;
		if(!visible()) return false;
		// A button that is not fully opaque ignores taps.
		if(opacity() < 255) return false;
		
		CGGeometry.CGPoint locatoin = CGGeometry.CGPointMake(touch.getX(), touch.getY());
		// Screen coordinates are converted to GL space, the space the hit rectangle below is given
		// in.
		locatoin = CCDirector.sharedDirector().convertToGL(locatoin);

		// The hit area spans x from Config.CANVAS_W - 150 to CANVAS_W and y from 0 to 50, the same
		// 150 by 50 size set as content size in initWithDictionary.
		if(CGGeometry.CGRectContainsPoint(CGGeometry.CGRectMake(Config.CANVAS_W-150.0f,0, 150.0f, 50.0f), locatoin)){
			DebugLog.v("HG MoreGames","touched "+(true?"YES":"NO"));			
			openMoreGames();
			return true;
		}else{
			DebugLog.v("HG MoreGames","touched "+(false?"YES":"NO")+locatoin+"/"+CGGeometry.CGRectMake(Config.CANVAS_W-150.0f,0, 150.0f, 50.0f));
			return false;		
		}
		
	}

	public void openMoreGames(){
		stopAllActions();
		MoreGames.displayMoreGames(Main.instance,null);
	}
	
	public void initWithDictionary(NSDictionary dict){
	
		super.init();		
		if(!banners_cached){
			
			String imagePlist = dict.getStringValue("image.plist");
			// Only the last extension is cut, so a.b.plist becomes a.b, and a name without a dot
			// is kept as is.
			if(imagePlist.contains("."))
				imagePlist = imagePlist.substring(0, imagePlist.lastIndexOf("."));
			
			String imageFile = dict.getStringValue("image.file");
			if(imageFile.contains("."))
				imageFile = imageFile.substring(0, imageFile.lastIndexOf("."));
			
			ResHandler.getResID(imagePlist, "raw");
			
			ResHandler.getResID(imageFile, "drawable");
			
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/"+imagePlist,CCTextureCache.sharedTextureCache().addImage(imageFile));
			
			banners_cached = true;
		}
		
		ArrayList<NSDictionary> list = (ArrayList<NSDictionary>) dict.objectForKey("banners");
		// The banners list must not be empty, since the index is drawn from 0 to size - 1.
		int rnd = Globals.rand.nextInt(list.size());		
		NSDictionary pick = list.get(rnd);		
        DebugLog.v("HG MoreGames","mg list rnd: "+rnd);
        
        String bannerName = pick.getStringValue("banner");
        
		CCSprite banner = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(bannerName));
		url= pick.getStringValue("url");
		DebugLog.v("HG MoreGames","link: "+url);
	    setContentSize(CGGeometry.CGSizeMake(150.0f, 50.0f));	
		addChild(banner);
	}
	
	public static HGMoreGamesButton hgMoreGamesButtonWithDictionary(NSDictionary dict){
		
		HGMoreGamesButton btn = new HGMoreGamesButton();
		btn.initWithDictionary(dict);
		return btn;
	}
	
	@Override
	public void dealloc() {
	super.dealloc();
	}

}
