/*
 * Loads sprite frames from a test plist onto a blank 100×64 texture. It checks how sprites take
 * their texture rect and content size from a frame, including a rotated, offset frame and
 * switching frames back and forth. It also checks that initWithSpriteFrame runs an overridden init
 * exactly once and keeps the state that init set.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderSpriteFrameTest {

    /** sets state in init(), as Cursor, HungerCounter and Popup do */
    static class Marked extends CCSprite {
        /**
         * Counts init calls so the test can tell whether initWithSpriteFrame runs init more than
         * once.
         */
        int inits;

        @Override
        public void init() {
            super.init();
            inits++;
            // An anchor of (0,1) on the 30×20 frame puts the anchor 20 pixels up, which the test
            // checks after the frame is applied.
            setAnchorPoint( 0, 1 );
            setVisible( false );
        }
    }

    private static CCSpriteFrameCache loadFrames() {
        CCTexture2D sheet = new CCTexture2D();
        // The bitmap is only a blank sheet; the frame rects come from the plist.
        sheet.initWithBitmap( Bitmap.createBitmap( 100, 64, Bitmap.Config.ARGB_8888 ) );
        CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
        cache.addSpriteFramesWithDictionary( NSDictionary.dictionaryWithInputStream( RenderSpriteFrameTest.class.getResourceAsStream( "render_frames.plist" ) ), sheet );
        return cache;
    }

    /**
     * The rect's text goes into the failure message, and a delta of 0 demands exact values.
     */
    private static void assertRect( float x, float y, float w, float h, CGGeometry.CGRect r ) {
        assertEquals( r.toString(), x, r.origin.x, 0 );
        assertEquals( r.toString(), y, r.origin.y, 0 );
        assertSize( w, h, r.size );
    }

    private static void assertSize( float w, float h, CGGeometry.CGSize s ) {
        assertEquals( s.toString(), w, s.width, 0 );
        assertEquals( s.toString(), h, s.height, 0 );
    }

    @Test
    public void spriteShowsTheFrameRectAtTheFramesSourceSize() {
        CCSpriteFrameCache cache = loadFrames();

        CCSprite plain = CCSprite.spriteWithSpriteFrameName( "plain.png" );
        // For an unrotated frame, the rect size and the source size are both 30×20.
        assertRect( 2, 4, 30, 20, plain.textureRect() );
        assertSize( 30, 20, plain.contentSize() );

        CCSprite turned = CCSprite.spriteWithSpriteFrame( cache.spriteFrameByName( "turned.png" ) );
        // The rotated frame occupies 24×10 in the sheet, but the sprite's content size is the
        // 32×16 source size. The frame's offset is (3,-2).
        assertRect( 40, 2, 24, 10, turned.textureRect() );
        assertSize( 32, 16, turned.contentSize() );
        CCSpriteFrame shown = turned.displayedFrame();
        assertTrue( shown.rotated() );
        assertEquals( 3, shown.offset().x, 0 );
        assertEquals( -2, shown.offset().y, 0 );

        // CCAnimate's way: another frame, then the remembered one back
        turned.setDisplayFrame( cache.spriteFrameByName( "plain.png" ) );
        // After the switch, size follows the plain frame. Setting the remembered rotated frame
        // again restores its rect and its source size.
        assertSize( 30, 20, turned.contentSize() );
        assertFalse( turned.displayedFrame().rotated() );
        turned.setDisplayFrame( shown );
        assertRect( 40, 2, 24, 10, turned.textureRect() );
        assertSize( 32, 16, turned.contentSize() );

        // a texture-less sprite takes its size from setTextureRect (the menus' dummy items)
        CCSprite dummy = CCNode.node( CCSprite.class );
        // With no texture, the rect alone sets the content size, here 40×40.
        dummy.setTextureRect( CGGeometry.CGRectMake( 0, 0, 40, 40 ) );
        assertSize( 40, 40, dummy.contentSize() );

        // An unknown frame name yields null.
        assertNull( cache.spriteFrameByName( "missing.png" ) );
    }

    @Test
    public void initWithSpriteFrameRunsInitOnceAndKeepsWhatItSet() {
        Marked m = new Marked();
        m.initWithSpriteFrame( loadFrames().spriteFrameByName( "plain.png" ) );

        // init ran once, and its hidden state and anchor survive the frame being applied: 1 × the
        // frame height of 20 gives an anchor y of 20 pixels.
        assertEquals( 1, m.inits );
        assertFalse( m.visible() );
        assertEquals( 0, m.anchorPoint().x, 0 );
        assertEquals( 1, m.anchorPoint().y, 0 );
        assertEquals( 20, m.anchorPointInPixels().y, 0 );
    }
}
