package com.hg.android.CoreGraphics;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

/**
 * CoreGraphics affine transform: a point (x, y) maps to (a*x + c*y + tx, b*x + d*y + ty).
 * The functions return new transforms and points.
 */
public class CGAffineTransform {

    public float a, b, c, d;
    public float tx, ty;

    public CGAffineTransform( float a, float b, float c, float d, float tx, float ty ) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.tx = tx;
        this.ty = ty;
    }

    public static CGAffineTransform CGAffineTransformMakeTranslation( float tx, float ty ) {
        return new CGAffineTransform( 1, 0, 0, 1, tx, ty );
    }

    /**
     * Counter-clockwise rotation by angle radians (y up).
     */
    public static CGAffineTransform CGAffineTransformMakeRotation( float angle ) {
        float sin = (float) Math.sin( angle );
        float cos = (float) Math.cos( angle );
        return new CGAffineTransform( cos, sin, -sin, cos, 0, 0 );
    }

    /**
     * The transform that applies t1 first, then t2.
     */
    public static CGAffineTransform CGAffineTransformConcat( CGAffineTransform t1, CGAffineTransform t2 ) {
        return new CGAffineTransform(
                t1.a * t2.a + t1.b * t2.c, t1.a * t2.b + t1.b * t2.d,
                t1.c * t2.a + t1.d * t2.c, t1.c * t2.b + t1.d * t2.d,
                t1.tx * t2.a + t1.ty * t2.c + t2.tx, t1.tx * t2.b + t1.ty * t2.d + t2.ty );
    }

    /**
     * A transform that cannot be inverted comes back unchanged (as in CoreGraphics).
     */
    public static CGAffineTransform CGAffineTransformInvert( CGAffineTransform t ) {
        float det = t.a * t.d - t.b * t.c;
        if( det == 0 ) {
            return new CGAffineTransform( t.a, t.b, t.c, t.d, t.tx, t.ty );
        }
        return new CGAffineTransform(
                t.d / det, -t.b / det,
                -t.c / det, t.a / det,
                ( t.c * t.ty - t.d * t.tx ) / det, ( t.b * t.tx - t.a * t.ty ) / det );
    }

    public static CGPoint CGPointApplyAffineTransform( CGPoint p, CGAffineTransform t ) {
        return CGGeometry.CGPointMake( t.a * p.x + t.c * p.y + t.tx, t.b * p.x + t.d * p.y + t.ty );
    }
}
