/*
 * Turns a string into textured quads: setString finds each character's cell in the cached texture
 * and fills two float buffers, 8 floats per character for corners and 8 for texture coordinates,
 * which draw hands to GL. Colour and opacity are not stored per vertex but applied at draw time
 * through glColor. initWithString must run first, since setString relies on the texture and
 * itemsPerRow_ it sets.
 */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A text from an image of equal cells, itemWidth x itemHeight each, read row by row: the first
 * cell is the character startCharMap, the next one the following character code, and so on.
 * contentSize is length × itemWidth by itemHeight.
 */
public class CCLabelAtlas extends CCNode implements CCProtocols.CCLabelProtocol, CCProtocols.CCRGBAProtocol {

    protected CCTexture2D texture_;

    protected int itemWidth_;

    protected int itemHeight_;

    protected int itemsPerRow_;

    protected char mapStartChar_;

    protected String string_;

    protected int opacity_ = 255;

    protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B();

    protected boolean opacityModifyRGB_;

    private FloatBuffer vertexBuffer_;

    private FloatBuffer texCoordBuffer_;

    public static CCLabelAtlas labelAtlasWithString( String string, String charMapFile, int itemWidth, int itemHeight, char startCharMap ) {
        CCLabelAtlas label = new CCLabelAtlas();
        label.initWithString( string, charMapFile, itemWidth, itemHeight, startCharMap );
        return label;
    }

    public void initWithString( String string, String charMapFile, int itemWidth, int itemHeight, char startCharMap ) {
        init();
        texture_ = CCTextureCache.sharedTextureCache().addImage( charMapFile );
        itemWidth_ = itemWidth;
        itemHeight_ = itemHeight;
        // Integer division, so partial columns are dropped: a 250-pixel-wide image with 16-pixel
        // cells gives 15 cells per row, and an itemWidth of 0 throws ArithmeticException.
        itemsPerRow_ = (int) texture_.contentSize().width / itemWidth;
        mapStartChar_ = startCharMap;
        // Premultiplied textures need opacity applied to RGB as well, which draw does while this
        // flag is set.
        opacityModifyRGB_ = texture_.hasPremultipliedAlpha();
        setString( string );
    }

    public String string() {
        return string_;
    }

    public void setString( String string ) {
        string_ = string;
        int n = string.length();
        float[] vertices = new float[n * 8];
        float[] texCoords = new float[n * 8];
        float w = texture_.pixelsWide();
        float h = texture_.pixelsHigh();
        for( int i = 0; i < n; i++ ) {
            // Cell index from the start character: with startCharMap '0', the character '3' gives
            // 3, which is column 3 and row 0 with 16 cells per row.
            int a = string.charAt( i ) - mapStartChar_;
            // Divided by the texture's full pixel size, not its content size, so coordinates stay
            // in the 0..1 range of the allocated texture: column 3, 16-pixel cells and 256 pixels
            // give 0.1875 to 0.25.
            float left = ( a % itemsPerRow_ ) * itemWidth_ / w;
            float right = left + itemWidth_ / w;
            float top = ( a / itemsPerRow_ ) * itemHeight_ / h;
            float bottom = top + itemHeight_ / h;
            float x1 = i * itemWidth_;
            float x2 = x1 + itemWidth_;
            float[] cellVertices = { x1, 0, x2, 0, x1, itemHeight_, x2, itemHeight_ };
            // Image rows run top-down, so the quad's lower corners take the larger v value
            // (bottom).
            float[] cellTexCoords = { left, bottom, right, bottom, left, top, right, top };
            System.arraycopy( cellVertices, 0, vertices, i * 8, 8 );
            System.arraycopy( cellTexCoords, 0, texCoords, i * 8, 8 );
        }
        vertexBuffer_ = CCSprite.floatBuffer( vertices );
        texCoordBuffer_ = CCSprite.floatBuffer( texCoords );
        setContentSize( CGGeometry.CGSizeMake( n * itemWidth_, itemHeight_ ) );
    }

    // colour

    public CCTypes.ccColor3B color() {
        return new CCTypes.ccColor3B( color_ );
    }

    public void setColor( CCTypes.ccColor3B color ) {
        color_ = new CCTypes.ccColor3B( color );
    }

    public int opacity() {
        return opacity_;
    }

    public void setOpacity( int opacity ) {
        opacity_ = opacity;
    }

    public void setOpacityModifyRGB( boolean modify ) {
        opacityModifyRGB_ = modify;
    }

    /**
     * All cells in one colour: the colour array is off and glColor carries colour and opacity.
     */
    @Override
    public void draw() {
        GL10 gl = CCSprite.gl();
        if( gl == null ) {
            return;
        }
        float alpha = opacity_ / 255f;
        // With opacity 128 and modify-RGB on, every colour channel is also scaled by about 0.5.
        float colorScale = opacityModifyRGB_ ? alpha : 1;
        gl.glDisableClientState( GL10.GL_COLOR_ARRAY );
        gl.glColor4f( color_.r / 255f * colorScale, color_.g / 255f * colorScale, color_.b / 255f * colorScale, alpha );
        texture_.bind( gl );
        // Straight-alpha textures need SRC_ALPHA blending; the director's premultiplied blend is
        // put back afterwards.
        boolean newBlend = !texture_.hasPremultipliedAlpha();
        if( newBlend ) {
            gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
        }
        gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, vertexBuffer_ );
        gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, texCoordBuffer_ );
        // One call per quad, because a single strip over all vertices would join neighbouring
        // cells with extra triangles.
        for( int i = 0; i < string_.length(); i++ ) {
            gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, i * 4, 4 );
        }
        if( newBlend ) {
            gl.glBlendFunc( CCDirector.CC_BLEND_SRC, CCDirector.CC_BLEND_DST );
        }
        // Resets the colour and re-enables the colour array that was turned off above.
        gl.glColor4f( 1, 1, 1, 1 );
        gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
    }
}
