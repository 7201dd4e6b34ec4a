package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.DebugLog;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;

import java.util.HashMap;

/**
 * The sprite frames by name, read from cocos2d sprite-sheet plists (Zwoptex formats 0, 1 and
 * 2: a "frames" dict of name to frame dict, and "metadata" with the format; no metadata means
 * format 0).
 */
public class CCSpriteFrameCache extends NSObject {

    private static CCSpriteFrameCache sharedSpriteFrameCache_ = null;

    protected HashMap<String, CCSpriteFrame> spriteFrames_ = new HashMap<String, CCSpriteFrame>();

    public static synchronized CCSpriteFrameCache sharedSpriteFrameCache() {
        if( sharedSpriteFrameCache_ == null ) {
            sharedSpriteFrameCache_ = new CCSpriteFrameCache();
            sharedSpriteFrameCache_.init();
        }
        return sharedSpriteFrameCache_;
    }

    /**
     * Adds every frame of the plist asset, as rects of the given texture. A frame name that is
     * already known is replaced.
     */
    public void addSpriteFramesWithFile( String plist, CCTexture2D texture ) {
        NSDictionary dict = NSDictionary.dictionaryWithAsset( ResHandler.getContext(), plist );
        if( dict == null ) {
            throw new RuntimeException( "CCSpriteFrameCache: can't read " + plist );
        }
        addSpriteFramesWithDictionary( dict, texture );
    }

    /**
     * Adds every frame of a parsed sprite-sheet plist, as rects of the given texture.
     */
    public void addSpriteFramesWithDictionary( NSDictionary dict, CCTexture2D texture ) {
        NSDictionary metadata = (NSDictionary) dict.objectForKey( "metadata" );
        int format = metadata == null ? 0 : metadata.getIntValue( "format" );
        if( format < 0 || format > 2 ) {
            throw new RuntimeException( "CCSpriteFrameCache: unsupported format " + format );
        }

        NSDictionary frames = (NSDictionary) dict.objectForKey( "frames" );
        for( String name : frames.allKeys() ) {
            NSDictionary frameDict = (NSDictionary) frames.objectForKey( name );
            CCSpriteFrame frame;
            if( format == 0 ) {
                CGGeometry.CGRect rect = CGGeometry.CGRectMake( number( frameDict, "x" ), number( frameDict, "y" ), number( frameDict, "width" ), number( frameDict, "height" ) );
                CGGeometry.CGPoint offset = CGGeometry.CGPointMake( number( frameDict, "offsetX" ), number( frameDict, "offsetY" ) );
                CGGeometry.CGSize originalSize = CGGeometry.CGSizeMake( Math.abs( number( frameDict, "originalWidth" ) ), Math.abs( number( frameDict, "originalHeight" ) ) );
                frame = CCSpriteFrame.frameWithTexture( texture, rect, false, offset, originalSize );
            } else {
                float[] r = numbers( frameDict.getStringValue( "frame" ) );
                float[] o = numbers( frameDict.getStringValue( "offset" ) );
                float[] s = numbers( frameDict.getStringValue( "sourceSize" ) );
                boolean rotated = format == 2 && Boolean.TRUE.equals( frameDict.objectForKey( "rotated" ) );
                frame = CCSpriteFrame.frameWithTexture( texture, CGGeometry.CGRectMake( r[0], r[1], r[2], r[3] ), rotated,
                        CGGeometry.CGPointMake( o[0], o[1] ), CGGeometry.CGSizeMake( s[0], s[1] ) );
            }
            spriteFrames_.put( name, frame );
        }
    }

    private static float number( NSDictionary d, String key ) {
        return ( (Number) d.objectForKey( key ) ).floatValue();
    }

    /**
     * The numbers of a plist geometry string such as "{{1,2},{3,4}}" or "{5,6}", in order.
     */
    private static float[] numbers( String s ) {
        String[] parts = s.replace( "{", "" ).replace( "}", "" ).split( "," );
        float[] values = new float[parts.length];
        for( int i = 0; i < parts.length; i++ ) {
            values[i] = Float.parseFloat( parts[i].trim() );
        }
        return values;
    }

    /**
     * The frame of that name, or null if no loaded plist has it.
     */
    public CCSpriteFrame spriteFrameByName( String name ) {
        CCSpriteFrame frame = spriteFrames_.get( name );
        if( frame == null ) {
            DebugLog.w( "cocos2d", "CCSpriteFrameCache: frame '" + name + "' not found" );
        }
        return frame;
    }

    public void removeSpriteFrames() {
        spriteFrames_.clear();
    }
}
