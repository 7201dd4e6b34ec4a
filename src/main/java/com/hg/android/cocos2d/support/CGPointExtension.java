package com.hg.android.cocos2d.support;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

/**
 * Point math of cocos2d. Every function that returns a point returns a new one.
 */
public class CGPointExtension {

    public static final float kCGPointEpsilon = 0.00000012f;

    public static CGPoint ccp( float x, float y ) {
        return CGGeometry.CGPointMake( x, y );
    }

    public static CGPoint ccpAdd( CGPoint v1, CGPoint v2 ) {
        return ccp( v1.x + v2.x, v1.y + v2.y );
    }

    public static CGPoint ccpSub( CGPoint v1, CGPoint v2 ) {
        return ccp( v1.x - v2.x, v1.y - v2.y );
    }

    public static CGPoint ccpMult( CGPoint v, float s ) {
        return ccp( v.x * s, v.y * s );
    }

    public static CGPoint ccpCompMult( CGPoint a, CGPoint b ) {
        return ccp( a.x * b.x, a.y * b.y );
    }

    public static float ccpDot( CGPoint v1, CGPoint v2 ) {
        return v1.x * v2.x + v1.y * v2.y;
    }

    public static float ccpCross( CGPoint v1, CGPoint v2 ) {
        return v1.x * v2.y - v1.y * v2.x;
    }

    public static float ccpLength( CGPoint v ) {
        return (float) Math.sqrt( ccpDot( v, v ) );
    }

    public static float ccpDistance( CGPoint v1, CGPoint v2 ) {
        return ccpLength( ccpSub( v1, v2 ) );
    }

    /**
     * The zero vector has no direction and comes back as zero.
     */
    public static CGPoint ccpNormalize( CGPoint v ) {
        CGPoint n = ccp( v.x, v.y );
        n.normalize();
        return n;
    }

    /**
     * Angle of the vector in radians, counter-clockwise from the x axis, in -PI..PI.
     */
    public static float ccpToAngle( CGPoint v ) {
        return (float) Math.atan2( v.y, v.x );
    }

    /**
     * Signed angle in radians that turns a onto b; positive is counter-clockwise.
     */
    public static float ccpAngleSigned( CGPoint a, CGPoint b ) {
        CGPoint a2 = ccpNormalize( a );
        CGPoint b2 = ccpNormalize( b );
        float angle = (float) Math.atan2( ccpCross( a2, b2 ), ccpDot( a2, b2 ) );
        if( Math.abs( angle ) < kCGPointEpsilon ) {
            return 0.f;
        }
        return angle;
    }

    /**
     * True when both coordinates differ by at most variance.
     */
    public static boolean ccpFuzzyEqual( CGPoint a, CGPoint b, float variance ) {
        return a.x - variance <= b.x && b.x <= a.x + variance
                && a.y - variance <= b.y && b.y <= a.y + variance;
    }
}
