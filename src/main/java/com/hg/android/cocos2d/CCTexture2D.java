package com.hg.android.cocos2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image as a GL texture. Loading reads only the image's size; the pixels are decoded and
 * handed to GL the first time the texture is bound on the GL thread (again after the context was
 * lost). The GL texture is a power of two in each direction with the image in its top-left corner,
 * so texture coordinates are pixel / pixelsWide() and pixel / pixelsHigh().
 */
public class CCTexture2D extends NSObject {

    public enum Texture2DPixelFormat {
        kTexture2DPixelFormat_RGBA8888,
        kTexture2DPixelFormat_RGBA4444
    }

    public enum TexturePreMultiplied {
        kTexturePreMultipliedDefault,
        kTexturePreMultipliedFalse
    }

    private static Texture2DPixelFormat defaultAlphaPixelFormat_ = Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888;

    private static TexturePreMultiplied loadWithPreMultipliedAlpha_ = TexturePreMultiplied.kTexturePreMultipliedDefault;

    /**
     * Bumped when the GL context is lost: every texture uploaded in an older generation uploads
     * itself again on its next bind.
     */
    private static volatile int generation_ = 1;

    /**
     * GL names of dropped textures, deleted on the GL thread at the next bind.
     */
    private static final ArrayList<Integer> namesToDelete_ = new ArrayList<Integer>();

    /** asset path, or null for a texture made from a bitmap */
    protected String path_;

    /** the pixels of a texture made from a bitmap (there is no file to read them back from) */
    protected Bitmap bitmap_;

    protected CGGeometry.CGSize size_;

    protected int pixelsWide_;

    protected int pixelsHigh_;

    protected Texture2DPixelFormat format_;

    protected boolean hasPremultipliedAlpha_;

    protected int name_;

    protected int uploadedGeneration_;

    /**
     * The format loads use from now on. RGBA4444 halves the GL memory at the cost of colour depth.
     */
    public static void setDefaultAlphaPixelFormat( Texture2DPixelFormat format ) {
        defaultAlphaPixelFormat_ = format;
    }

    /**
     * kTexturePreMultipliedFalse makes the following loads keep straight (unmultiplied) alpha;
     * kTexturePreMultipliedDefault goes back to Android's premultiplied decoding.
     */
    public static void setLoadWithPreMultipliedAlpha( TexturePreMultiplied preMultiplied ) {
        loadWithPreMultipliedAlpha_ = preMultiplied;
    }

    /**
     * Every texture uploads its pixels again at its next bind; the old GL names died with the
     * context, so they are not deleted.
     */
    static void invalidateAll() {
        synchronized( namesToDelete_ ) {
            namesToDelete_.clear();
            generation_++;
        }
    }

    /**
     * Reads the size of the image at the given asset path. Throws IOException if the asset is
     * missing or is no image.
     */
    public void initWithAsset( String path ) throws IOException {
        super.init();
        path_ = path;
        format_ = defaultAlphaPixelFormat_;
        hasPremultipliedAlpha_ = loadWithPreMultipliedAlpha_ != TexturePreMultiplied.kTexturePreMultipliedFalse;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream in = ResHandler.getContext().getAssets().open( path );
        try {
            BitmapFactory.decodeStream( in, null, opts );
        } finally {
            in.close();
        }
        if( opts.outWidth <= 0 || opts.outHeight <= 0 ) {
            throw new IOException( "not an image: " + path );
        }
        setSize( opts.outWidth, opts.outHeight );
    }

    /**
     * A texture of the given bitmap, which the texture keeps.
     */
    public void initWithBitmap( Bitmap bitmap ) {
        super.init();
        bitmap_ = bitmap;
        format_ = Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888;
        hasPremultipliedAlpha_ = bitmap.isPremultiplied();
        setSize( bitmap.getWidth(), bitmap.getHeight() );
    }

    private void setSize( int width, int height ) {
        size_ = CGGeometry.CGSizeMake( width, height );
        pixelsWide_ = nextPOT( width );
        pixelsHigh_ = nextPOT( height );
    }

    private static int nextPOT( int x ) {
        int pot = 1;
        while( pot < x ) {
            pot <<= 1;
        }
        return pot;
    }

    /**
     * The image's size in pixels.
     */
    public CGGeometry.CGSize contentSize() {
        return size_;
    }

    public int pixelsWide() {
        return pixelsWide_;
    }

    public int pixelsHigh() {
        return pixelsHigh_;
    }

    public Texture2DPixelFormat pixelFormat() {
        return format_;
    }

    public boolean hasPremultipliedAlpha() {
        return hasPremultipliedAlpha_;
    }

    /**
     * Binds the texture to GL_TEXTURE_2D, uploading it first if this context hasn't got it.
     */
    public void bind( GL10 gl ) {
        synchronized( namesToDelete_ ) {
            if( !namesToDelete_.isEmpty() ) {
                int[] names = new int[namesToDelete_.size()];
                for( int i = 0; i < names.length; i++ ) {
                    names[i] = namesToDelete_.get( i );
                }
                gl.glDeleteTextures( names.length, names, 0 );
                namesToDelete_.clear();
            }
        }
        if( uploadedGeneration_ != generation_ ) {
            upload( gl );
        }
        gl.glBindTexture( GL10.GL_TEXTURE_2D, name_ );
    }

    private void upload( GL10 gl ) {
        Bitmap image = bitmap_;
        if( image == null ) {
            image = decode();
        }
        if( format_ == Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444 && image.getConfig() != Bitmap.Config.ARGB_4444 ) {
            Bitmap converted = image.copy( Bitmap.Config.ARGB_4444, false );
            if( image != bitmap_ ) {
                image.recycle();
            }
            image = converted;
        }

        int[] names = new int[1];
        gl.glGenTextures( 1, names, 0 );
        name_ = names[0];
        gl.glBindTexture( GL10.GL_TEXTURE_2D, name_ );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
        // An empty power-of-two texture first, then the image into its corner.
        gl.glTexImage2D( GL10.GL_TEXTURE_2D, 0, GLUtils.getInternalFormat( image ), pixelsWide_, pixelsHigh_, 0,
                GLUtils.getInternalFormat( image ), GLUtils.getType( image ), null );
        GLUtils.texSubImage2D( GL10.GL_TEXTURE_2D, 0, 0, 0, image );
        if( image != bitmap_ ) {
            image.recycle();
        }
        uploadedGeneration_ = generation_;
    }

    private Bitmap decode() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPremultiplied = hasPremultipliedAlpha_;
        try {
            InputStream in = ResHandler.getContext().getAssets().open( path_ );
            try {
                return BitmapFactory.decodeStream( in, null, opts );
            } finally {
                in.close();
            }
        } catch( IOException e ) {
            throw new RuntimeException( "can't read " + path_, e );
        }
    }

    /**
     * Gives the GL texture back; the texture uploads itself again if it is bound later.
     */
    public void releaseTexture() {
        synchronized( namesToDelete_ ) {
            if( uploadedGeneration_ == generation_ ) {
                namesToDelete_.add( name_ );
            }
            uploadedGeneration_ = 0;
        }
    }
}
