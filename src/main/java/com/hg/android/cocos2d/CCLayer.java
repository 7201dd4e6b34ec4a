/*
 * Provides full-window layers. The base layer takes the window's size and turns its touch flag
 * into registration with the shared CCTouchDispatcher. Registration happens at once on a running
 * layer or waits for onEnter, and is undone by setIsTouchEnabled(false) or onExit. The base
 * ccTouchBegan declines every touch; subclasses override the callbacks, and may override
 * registerWithTouchDispatcher to pick another priority, as CCMenu does. CCLayerColor adds a flat
 * fill of the content size, whose colour and opacity are fields read at draw time.
 */
package com.hg.android.cocos2d;

import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.support.UITouch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A window-sized node that can receive touches. While touch is enabled, the layer registers with
 * the CCTouchDispatcher when it enters the running scene and unregisters when it leaves it.
 */
public class CCLayer extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

    protected boolean isTouchEnabled_ = false;

    public CCLayer() {
        // With the relative anchor off, the origin stays at the position while rotation and scale
        // pivot on the window's centre; a 480×320 window gives an anchor of (240,160).
        isRelativeAnchorPoint_ = false;
        anchorPoint_ = CGGeometry.CGPointMake( 0.5f, 0.5f );
        contentSize_ = CCDirector.sharedDirector().winSize();
        anchorPointInPixels_ = CGGeometry.CGPointMake( contentSize_.width * 0.5f, contentSize_.height * 0.5f );
    }

    /**
     * Registers this layer as targeted delegate, priority 0, swallowing.
     */
    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate( this, 0, true );
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    /**
     * On a running layer this registers or unregisters at once.
     */
    public void setIsTouchEnabled( boolean enabled ) {
        // Acting only on a change keeps the layer from being added twice; on a layer that is not
        // running only the flag changes and onEnter registers it later.
        if( isTouchEnabled_ != enabled ) {
            isTouchEnabled_ = enabled;
            if( isRunning_ ) {
                if( enabled ) {
                    registerWithTouchDispatcher();
                } else {
                    CCTouchDispatcher.sharedDispatcher().removeDelegate( this );
                }
            }
        }
    }

    @Override
    public void onEnter() {
        if( isTouchEnabled_ ) {
            registerWithTouchDispatcher();
        }
        super.onEnter();
    }

    @Override
    public void onExit() {
        if( isTouchEnabled_ ) {
            CCTouchDispatcher.sharedDispatcher().removeDelegate( this );
        }
        super.onExit();
    }

    /**
     * The base layer returns false for every touch; subclasses such as CCMenu return true for a
     * touch they take.
     */
    public boolean ccTouchBegan( UITouch touch ) {
        return false;
    }

    public void ccTouchMoved( UITouch touch ) {
    }

    public void ccTouchEnded( UITouch touch ) {
    }

    public void ccTouchCancelled( UITouch touch ) {
    }

    /**
     * A layer filled with one color (window-sized).
     */
    public static class CCLayerColor extends CCLayer implements CCProtocols.CCRGBAProtocol {

        protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B();
        protected int opacity_ = 255;

        /**
         * Instantiates clazz, calls its init() and then sets the color and opacity.
         */
        public static <T extends CCLayerColor> T layerWithColor( Class<T> clazz, CCTypes.ccColor4B color ) {
            T layer;
            try {
                // Needs a no-argument constructor that reflection can call; any reflective failure
                // is rethrown unchecked.
                layer = clazz.getDeclaredConstructor().newInstance();
            } catch( ReflectiveOperationException e ) {
                throw new RuntimeException( e );
            }
            layer.initWithColor( color );
            return layer;
        }

        public void initWithColor( CCTypes.ccColor4B color ) {
            init();
            // Copies the components, so later changes to the caller's colour do not reach the
            // layer.
            color_ = new CCTypes.ccColor3B( color.r, color.g, color.b );
            opacity_ = color.a;
        }

        public void setColor( CCTypes.ccColor3B color ) {
            color_ = new CCTypes.ccColor3B( color );
        }

        public CCTypes.ccColor3B color() {
            return color_;
        }

        public void setOpacity( int opacity ) {
            opacity_ = opacity;
        }

        public int opacity() {
            return opacity_;
        }

        /**
         * Has no effect: draw() applies the opacity as the alpha of the fill colour.
         */
        public void setOpacityModifyRGB( boolean modify ) {
        }

        @Override
        public void draw() {
            float w = contentSize_.width;
            float h = contentSize_.height;
            // Eight floats of four bytes each, direct and in native order for the GL pointer call;
            // (0,0),(w,0),(0,h),(w,h) as a triangle strip make two triangles covering the content
            // size.
            FloatBuffer vertices = ByteBuffer.allocateDirect( 8 * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
            vertices.put( new float[] { 0, 0, w, 0, 0, h, w, h } );
            vertices.position( 0 );

            // With texturing and the texture-coordinate and colour arrays off, the one colour from
            // glColor4f fills the quad; opacity 128 gives alpha 128/255 ≈ 0.5.
            GLES10.glDisable( GL10.GL_TEXTURE_2D );
            GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
            GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );
            GLES10.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
            GLES10.glColor4f( color_.r / 255f, color_.g / 255f, color_.b / 255f, opacity_ / 255f );

            GLES10.glVertexPointer( 2, GL10.GL_FLOAT, 0, vertices );
            GLES10.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );

            // Turns back on the states disabled above and resets colour and blend function, so
            // later draws are not left untextured or tinted.
            GLES10.glColor4f( 1, 1, 1, 1 );
            GLES10.glBlendFunc( CCDirector.CC_BLEND_SRC, CCDirector.CC_BLEND_DST );
            GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
            GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
            GLES10.glEnable( GL10.GL_TEXTURE_2D );
        }
    }
}
