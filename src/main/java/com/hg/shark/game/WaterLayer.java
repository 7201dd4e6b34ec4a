/*
 * Animated water background that cross-fades through four full-screen sprites. update advances
 * time three units per second. draw shows sprite (int)time mod 4 fully opaque and overlays the
 * next one with alpha equal to the fractional part. For example, time 5.4 draws bgSprites[1]
 * opaque with bgSprites[2] at alpha 0.4.
 */
package com.hg.shark.game;

import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTexture2D;

import java.nio.FloatBuffer;

public class WaterLayer extends CCLayer implements CCProtocols.CCTextureProtocol{
	
	 private CCSprite bgSprites[] = new CCSprite[BG_TEXTURES_COUNT];
	 /**
	  * A compile-time constant, so it is usable in the array initializer above.
	  */
	 private static final int BG_TEXTURES_COUNT = 4;
	
	 private int[] _blendFunc = new int[2];
	 private float time;

	 FloatBuffer vertexBuffer;
	 FloatBuffer uvBuffer;
	 
	 public void init(){
		 super.init();
		 
		 _blendFunc[0] = GLES10.GL_ONE;
		 _blendFunc[1] = GLES10.GL_ONE_MINUS_SRC_ALPHA;

	//Blending direkt am Sprite vorbereiten...
	     int[] blendFunc = {GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA};

	     // Textures load without premultiplied alpha to match the SRC_ALPHA blend; the default is
	     // restored afterwards so later loads are unaffected.
	     CCTexture2D.setLoadWithPreMultipliedAlpha(CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedFalse);
	     
	     for(int i = 0; i < BG_TEXTURES_COUNT; i++)
	        {
	            // Loads bg_00.png to bg_03.png.
	            bgSprites[i] = CCSprite.spriteWithFile(String.format("images/bg_%02d.png", i));

	            bgSprites[i].setScaleX(ResHandler.aspectScaleX);
				bgSprites[i].setScaleY(ResHandler.aspectScaleY);
				bgSprites[i].setBlendFunc(blendFunc);
				bgSprites[i].setAnchorPoint(CGGeometry.CGPointZero);
	        }
          
        CCTexture2D.setLoadWithPreMultipliedAlpha(CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedDefault);

		 time = 0;
		 // Runs update every frame so time keeps advancing.
		 schedule( "update");
		 
	 }
	 public static WaterLayer waterLayer(){
		 WaterLayer w = new WaterLayer();
		 w.init();
		 return w;
	 }
	 @Override
	 public void update(float dt){
		 time += dt * 3.0f;
	 }
	 public void setBlendFunc(int[] blendFunc){
		  _blendFunc[0] = blendFunc[0];
		  _blendFunc[1] = blendFunc[1];
	 }
	 public int[] blendFunc(){
		 return _blendFunc; 
	 }
	public void setTexture(CCTexture2D texture) {
		 
	 }
	public CCTexture2D texture() {
		 return null;
	 }
	public void draw(){
		 // The color array is disabled so the glColor4f alpha applies to each sprite's visit; it
		 // is re-enabled afterwards.
		 GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
		
		 CCSprite texA = bgSprites[(int)time%BG_TEXTURES_COUNT];
		 CCSprite texB = bgSprites[((int)time+1)%BG_TEXTURES_COUNT];
		 
		 GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		 texA.visit();
		 
		 GLES10.glColor4f(1.0f, 1.0f, 1.0f, time%1.0f);
		 texB.visit();

		 GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
	 }
	 
	 public void dealloc(){
		 for(int i = 0; i < BG_TEXTURES_COUNT; i++)
		 {
		        bgSprites[i].release();
		        bgSprites[i] = null;
		 } 
		 super.dealloc();
	 }

}
