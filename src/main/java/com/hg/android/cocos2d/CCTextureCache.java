package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.DebugLog;
import com.hg.android.CoreTypes.NSObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * The loaded textures by asset path: loading the same path again gives the same texture, with
 * the pixel format and premultiplied-alpha flags that were set when it was loaded first.
 */
public class CCTextureCache extends NSObject {

    private static CCTextureCache sharedTextureCache_ = null;

    protected HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

    public static synchronized CCTextureCache sharedTextureCache() {
        if( sharedTextureCache_ == null ) {
            sharedTextureCache_ = new CCTextureCache();
            sharedTextureCache_.init();
        }
        return sharedTextureCache_;
    }

    /**
     * Returns the texture of the image at the given asset path, loading it on the first call,
     * or null if there is no such image.
     */
    public synchronized CCTexture2D addImage( String path ) {
        CCTexture2D tex = textures_.get( path );
        if( tex == null ) {
            tex = new CCTexture2D();
            try {
                tex.initWithAsset( path );
            } catch( IOException e ) {
                DebugLog.e( "cocos2d", "CCTextureCache: can't load " + path + ": " + e );
                return null;
            }
            textures_.put( path, tex );
        }
        return tex;
    }

    /**
     * Forgets every texture and gives their GL textures back. Sprites that still show one keep
     * it, and it uploads itself again when drawn.
     */
    public synchronized void removeAllTextures() {
        for( CCTexture2D tex : textures_.values() ) {
            tex.releaseTexture();
        }
        textures_.clear();
    }

    /**
     * After the GL context was lost: every texture, cached or not, uploads itself again when it
     * is next drawn.
     */
    public void reloadAllTextures() {
        CCTexture2D.invalidateAll();
    }
}
