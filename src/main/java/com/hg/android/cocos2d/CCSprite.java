package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.support.GLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured rectangle: the part textureRect() of its texture (or of a sprite frame), anchored
 * at its centre. contentSize is the rect's size, or the frame's untrimmed size. Texture-less
 * sprites (CCSprite.node) have an empty rect until setTextureRect gives them one.
 *
 * The initWith* methods call the virtual init() once and then only set texture, rect and
 * contentSize, so what a subclass's init() sets (anchor, position, visibility, actions) stays.
 */
public class CCSprite extends CCNode implements CCProtocols.CCRGBAProtocol, CCProtocols.CCTextureProtocol {

    protected CCTexture2D texture_;

    protected CGRect rect_ = CGGeometry.CGRectMake( 0, 0, 0, 0 );

    protected boolean rectRotated_;

    /**
     * Where the rect's bottom-left corner lies in the sprite's own coordinates.
     */
    protected CGPoint offsetPosition_ = new CGPoint();

    /**
     * The frame's offset of the trimmed rect from the centre of the untrimmed size, before flipX.
     */
    protected CGPoint unflippedOffsetPositionFromCenter_ = new CGPoint();

    protected boolean flipX_;

    protected int opacity_ = 255;

    protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B();

    protected CCTypes.ccColor3B colorUnmodified_ = new CCTypes.ccColor3B();

    protected boolean opacityModifyRGB_ = true;

    protected int[] blendFunc_ = { CCDirector.CC_BLEND_SRC, CCDirector.CC_BLEND_DST };

    /** the quad as a triangle strip: bottom-left, bottom-right, top-left, top-right */
    private final float[] vertices_ = new float[8];

    private final float[] texCoords_ = new float[8];

    private FloatBuffer vertexBuffer_;

    private FloatBuffer texCoordBuffer_;

    private ByteBuffer colorBuffer_;

    public CCSprite() {
        anchorPoint_ = CGGeometry.CGPointMake( 0.5f, 0.5f );
    }

    public static CCSprite spriteWithFile( String filename ) {
        CCSprite sprite = new CCSprite();
        sprite.initWithFile( filename );
        return sprite;
    }

    public static CCSprite spriteWithSpriteFrame( CCSpriteFrame frame ) {
        CCSprite sprite = new CCSprite();
        sprite.initWithSpriteFrame( frame );
        return sprite;
    }

    public static CCSprite spriteWithSpriteFrameName( String name ) {
        CCSprite sprite = new CCSprite();
        sprite.initWithSpriteFrameName( name );
        return sprite;
    }

    /**
     * The whole texture; a null texture gives an empty sprite.
     */
    public void initWithTexture( CCTexture2D texture ) {
        CGSize size = texture == null ? new CGSize() : texture.contentSize();
        initWithTexture( texture, CGGeometry.CGRectMake( 0, 0, size.width, size.height ) );
    }

    public void initWithTexture( CCTexture2D texture, CGRect rect ) {
        init();
        if( texture != null ) {
            setTexture( texture );
        }
        setTextureRect( rect );
    }

    /**
     * The image at that asset path, through CCTextureCache.
     */
    public void initWithFile( String filename ) {
        initWithTexture( CCTextureCache.sharedTextureCache().addImage( filename ) );
    }

    public void initWithSpriteFrame( CCSpriteFrame frame ) {
        init();
        setDisplayFrame( frame );
    }

    public void initWithSpriteFrameName( String name ) {
        initWithSpriteFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName( name ) );
    }

    // texture and rect

    public CCTexture2D texture() {
        return texture_;
    }

    /**
     * Also picks the blend function and colour mode that fit the texture's alpha.
     */
    public void setTexture( CCTexture2D texture ) {
        texture_ = texture;
        if( texture.hasPremultipliedAlpha() ) {
            blendFunc_[0] = CCDirector.CC_BLEND_SRC;
            blendFunc_[1] = CCDirector.CC_BLEND_DST;
            opacityModifyRGB_ = true;
        } else {
            blendFunc_[0] = GL10.GL_SRC_ALPHA;
            blendFunc_[1] = GL10.GL_ONE_MINUS_SRC_ALPHA;
            opacityModifyRGB_ = false;
        }
        updateColor();
    }

    public int[] blendFunc() {
        return blendFunc_;
    }

    public void setBlendFunc( int[] blendFunc ) {
        blendFunc_[0] = blendFunc[0];
        blendFunc_[1] = blendFunc[1];
    }

    /**
     * The shown part of the texture, in texture pixels.
     */
    public CGRect textureRect() {
        return rect_;
    }

    /**
     * Shows that part of the texture, unrotated; contentSize becomes its size.
     */
    public void setTextureRect( CGRect rect ) {
        setTextureRect( rect, false, rect.size );
    }

    public void setTextureRect( CGRect rect, boolean rotated, CGSize untrimmedSize ) {
        rectRotated_ = rotated;
        setContentSize( untrimmedSize );
        rect_ = CGGeometry.CGRectMake( rect.origin, rect.size );
        updateTextureCoords();

        float relativeOffsetX = flipX_ ? -unflippedOffsetPositionFromCenter_.x : unflippedOffsetPositionFromCenter_.x;
        offsetPosition_.x = relativeOffsetX + ( contentSize_.width - rect_.size.width ) / 2;
        offsetPosition_.y = unflippedOffsetPositionFromCenter_.y + ( contentSize_.height - rect_.size.height ) / 2;

        float x1 = offsetPosition_.x;
        float y1 = offsetPosition_.y;
        float x2 = x1 + rect_.size.width;
        float y2 = y1 + rect_.size.height;
        vertices_[0] = x1;
        vertices_[1] = y1;
        vertices_[2] = x2;
        vertices_[3] = y1;
        vertices_[4] = x1;
        vertices_[5] = y2;
        vertices_[6] = x2;
        vertices_[7] = y2;
        vertexBuffer_ = null;
    }

    private void updateTextureCoords() {
        float w = texture_ == null ? 1 : texture_.pixelsWide();
        float h = texture_ == null ? 1 : texture_.pixelsHigh();
        CGRect r = rect_;
        if( rectRotated_ ) {
            // stored turned clockwise: the shown width runs down the texture
            float left = r.origin.x / w;
            float right = ( r.origin.x + r.size.height ) / w;
            float top = r.origin.y / h;
            float bottom = ( r.origin.y + r.size.width ) / h;
            if( flipX_ ) {
                float t = top;
                top = bottom;
                bottom = t;
            }
            setTexCoords( left, top, left, bottom, right, top, right, bottom );
        } else {
            float left = r.origin.x / w;
            float right = ( r.origin.x + r.size.width ) / w;
            float top = r.origin.y / h;
            float bottom = ( r.origin.y + r.size.height ) / h;
            if( flipX_ ) {
                float t = left;
                left = right;
                right = t;
            }
            setTexCoords( left, bottom, right, bottom, left, top, right, top );
        }
    }

    private void setTexCoords( float blU, float blV, float brU, float brV, float tlU, float tlV, float trU, float trV ) {
        texCoords_[0] = blU;
        texCoords_[1] = blV;
        texCoords_[2] = brU;
        texCoords_[3] = brV;
        texCoords_[4] = tlU;
        texCoords_[5] = tlV;
        texCoords_[6] = trU;
        texCoords_[7] = trV;
        texCoordBuffer_ = null;
    }

    // frames

    /**
     * Shows the frame: its texture, rect, rotation and offset; contentSize becomes its untrimmed
     * size.
     */
    public void setDisplayFrame( CCSpriteFrame frame ) {
        unflippedOffsetPositionFromCenter_.set( frame.offset() );
        if( frame.texture() != texture_ ) {
            setTexture( frame.texture() );
        }
        setTextureRect( frame.rect(), frame.rotated(), frame.originalSize() );
    }

    /**
     * A new frame of what the sprite shows now (CCAnimate restores it with setDisplayFrame).
     */
    public CCSpriteFrame displayedFrame() {
        return CCSpriteFrame.frameWithTexture( texture_, rect_, rectRotated_, unflippedOffsetPositionFromCenter_, contentSize_ );
    }

    public boolean flipX() {
        return flipX_;
    }

    /**
     * Mirrors the sprite horizontally within its contentSize.
     */
    public void setFlipX( boolean flipX ) {
        if( flipX_ != flipX ) {
            flipX_ = flipX;
            setTextureRect( rect_, rectRotated_, contentSize_ );
        }
    }

    // colour

    public CCTypes.ccColor3B color() {
        return new CCTypes.ccColor3B( colorUnmodified_ );
    }

    public void setColor( CCTypes.ccColor3B color ) {
        colorUnmodified_ = new CCTypes.ccColor3B( color );
        updateColor();
    }

    public int opacity() {
        return opacity_;
    }

    /**
     * 0 (transparent) to 255; with premultiplied alpha the colour is scaled by it too.
     */
    public void setOpacity( int opacity ) {
        opacity_ = opacity;
        updateColor();
    }

    public void setOpacityModifyRGB( boolean modify ) {
        opacityModifyRGB_ = modify;
        updateColor();
    }

    private void updateColor() {
        if( opacityModifyRGB_ ) {
            color_ = new CCTypes.ccColor3B( colorUnmodified_.r * opacity_ / 255, colorUnmodified_.g * opacity_ / 255, colorUnmodified_.b * opacity_ / 255 );
        } else {
            color_ = new CCTypes.ccColor3B( colorUnmodified_ );
        }
        colorBuffer_ = null;
    }

    // drawing

    /**
     * The GL of the director's renderer; null when there is none, and nothing is drawn then.
     */
    static GL10 gl() {
        GLRenderer view = CCDirector.sharedDirector().openGLView();
        return view == null ? null : view.gl();
    }

    static FloatBuffer floatBuffer( float[] values ) {
        FloatBuffer buffer = ByteBuffer.allocateDirect( values.length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
        buffer.put( values );
        buffer.position( 0 );
        return buffer;
    }

    /**
     * Draws the quad with the GL state the director keeps between nodes: texturing on and the
     * vertex, colour and texture-coordinate arrays enabled (a parent that disables the colour
     * array tints its sprites with glColor).
     */
    @Override
    public void draw() {
        GL10 gl = gl();
        if( gl == null ) {
            return;
        }
        if( vertexBuffer_ == null ) {
            vertexBuffer_ = floatBuffer( vertices_ );
        }
        if( texCoordBuffer_ == null ) {
            texCoordBuffer_ = floatBuffer( texCoords_ );
        }
        if( colorBuffer_ == null ) {
            colorBuffer_ = ByteBuffer.allocateDirect( 16 );
            for( int i = 0; i < 4; i++ ) {
                colorBuffer_.put( (byte) color_.r ).put( (byte) color_.g ).put( (byte) color_.b ).put( (byte) opacity_ );
            }
            colorBuffer_.position( 0 );
        }

        if( texture_ != null ) {
            texture_.bind( gl );
        } else {
            gl.glBindTexture( GL10.GL_TEXTURE_2D, 0 );
        }
        boolean newBlend = blendFunc_[0] != CCDirector.CC_BLEND_SRC || blendFunc_[1] != CCDirector.CC_BLEND_DST;
        if( newBlend ) {
            gl.glBlendFunc( blendFunc_[0], blendFunc_[1] );
        }
        gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, vertexBuffer_ );
        gl.glColorPointer( 4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer_ );
        gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, texCoordBuffer_ );
        gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
        if( newBlend ) {
            gl.glBlendFunc( CCDirector.CC_BLEND_SRC, CCDirector.CC_BLEND_DST );
        }
    }
}
