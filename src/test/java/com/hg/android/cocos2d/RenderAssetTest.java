/*
 * Loads real app assets under Robolectric and checks how textures and bitmap-font labels are built
 * from them. It covers a PNG sprite's pixel size and the load flags set before its load, texture
 * caching, and upload counting through a proxy GL10. It also checks BMFont labels whose expected
 * width and height are computed independently from the .fnt text. setUp points ResHandler at the
 * test application so asset paths resolve.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hg.android.CoreGraphics.ResHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures and bitmap-font labels from the app's real assets.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderAssetTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ResHandler.setup( app, app.getPackageName() );
    }

    /**
     * Reads a whole asset as one string. The \A delimiter matches only at the start of input, so
     * next() returns everything.
     */
    private static String asset( String path ) throws IOException {
        InputStream in = ResHandler.getContext().getAssets().open( path );
        try( Scanner s = new Scanner( in, "UTF-8" ) ) {
            return s.useDelimiter( "\\A" ).next();
        }
    }

    @Test
    public void imageKeepsItsPixelSizeAndTheLoadFlagsSetForIt() throws IOException {
        DataInputStream png = new DataInputStream( ResHandler.getContext().getAssets().open( "images/bg_00.png" ) );
        png.skipBytes( 16 ); // signature, IHDR length and type
        // The IHDR data begins with the big-endian width, then the height, which readInt reads in
        // that order.
        int width = png.readInt();
        int height = png.readInt();
        png.close();

        // The flags apply to textures loaded while they are set, so they go back to the defaults
        // right after the load. The fire sprite below shows the defaults are in force again.
        CCTexture2D.setLoadWithPreMultipliedAlpha( CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedFalse );
        CCTexture2D.setDefaultAlphaPixelFormat( CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444 );
        CCSprite bg = CCSprite.spriteWithFile( "images/bg_00.png" );
        CCTexture2D.setLoadWithPreMultipliedAlpha( CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedDefault );
        CCTexture2D.setDefaultAlphaPixelFormat( CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888 );

        assertEquals( width, bg.contentSize().width, 0 );
        assertEquals( height, bg.contentSize().height, 0 );
        assertFalse( bg.texture().hasPremultipliedAlpha() );
        assertEquals( CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444, bg.texture().pixelFormat() );
        // A texture without premultiplied alpha blends from GL_SRC_ALPHA. The premultiplied fire
        // texture uses CC_BLEND_SRC instead.
        assertEquals( GL10.GL_SRC_ALPHA, bg.blendFunc()[0] );
        // For a path already loaded, the cache hands back the same texture object.
        assertSame( bg.texture(), CCTextureCache.sharedTextureCache().addImage( "images/bg_00.png" ) );

        CCSprite fire = CCSprite.spriteWithFile( "images/fire.png" );
        assertTrue( fire.texture().hasPremultipliedAlpha() );
        assertEquals( CCDirector.CC_BLEND_SRC, fire.blendFunc()[0] );
    }

    @Test
    public void textureUploadsOnceAndAgainAfterTheContextWasLost() {
        final int[] uploads = new int[1];
        // A dynamic proxy stands in for GL10. Every call returns null, and only glTexImage2D calls
        // are counted.
        GL10 gl = (GL10) Proxy.newProxyInstance( GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, ( proxy, m, args ) -> {
            if( m.getName().equals( "glTexImage2D" ) ) {
                uploads[0]++;
            }
            return null;
        } );
        CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage( "images/fire.png" );

        // Two binds upload once. After reloadTextures the next bind uploads again, so the count
        // goes from 1 to 2.
        tex.bind( gl );
        tex.bind( gl );
        assertEquals( 1, uploads[0] );
        CCDirector.sharedDirector().reloadTextures();
        tex.bind( gl );
        assertEquals( 2, uploads[0] );
    }

    @Test
    public void bmFontLabelHasATaggedSpritePerCharacterAndTheTextsSize() throws IOException {
        // Builds the expected advances from the .fnt text itself: each "char id=N ... xadvance=M"
        // line maps code point N to M, and M may be negative.
        String fnt = asset( "images/font_01.fnt" );
        HashMap<Integer, Integer> advance = new HashMap<Integer, Integer>();
        Matcher m = Pattern.compile( "char id=(\\d+) .*xadvance=(-?\\d+)" ).matcher( fnt );
        while( m.find() ) {
            advance.put( Integer.valueOf( m.group( 1 ) ), Integer.valueOf( m.group( 2 ) ) );
        }
        // The first lineHeight in the file is the expected height of one line.
        Matcher lh = Pattern.compile( "lineHeight=(\\d+)" ).matcher( fnt );
        lh.find();
        int lineHeight = Integer.parseInt( lh.group( 1 ) );

        // a space and a character the font lacks get (empty) sprites too
        String text = "Help me \u4e2d!";
        CCLabelBMFont label = CCLabelBMFont.bitmapFontAtlasWithString( text, "images/font_01.fnt" );
        // One child per character, including the space and the glyph the font lacks, each tagged
        // with its index.
        assertEquals( text.length(), label.children().size() );
        int width = 0;
        for( int i = 0; i < text.length(); i++ ) {
            assertTrue( label.getChildByTag( i ) instanceof CCSprite );
            Integer a = advance.get( (int) text.charAt( i ) );
            // A character with no entry in the font adds 0 to the expected width.
            width += a == null ? 0 : a;
        }
        assertEquals( width, label.contentSize().width, 0 );
        assertEquals( lineHeight, label.contentSize().height, 0 );

        label.setString( "Hi\nH" );
        // In "Hi\nH", tag 3 is the second H. Tag 4 is a sprite left over from the longer earlier
        // string and must be hidden. Width is the widest line (H + i) and height is two lines.
        assertTrue( label.getChildByTag( 3 ).visible() );
        assertFalse( label.getChildByTag( 4 ).visible() );
        assertEquals( advance.get( (int) 'H' ) + advance.get( (int) 'i' ), label.contentSize().width, 0 );
        assertEquals( 2 * lineHeight, label.contentSize().height, 0 );
    }

    @Test
    public void bmFontGivenItsPageImageReadsTheFontBesideIt() {
        // Given the page image instead of the .fnt path, the label still finds its font. Two
        // characters give two children and a non-zero width.
        CCLabelBMFont label = CCLabelBMFont.bitmapFontAtlasWithString( "AB", "images/menu_font.png" );
        assertEquals( 2, label.children().size() );
        assertTrue( label.contentSize().width > 0 );
    }
}
