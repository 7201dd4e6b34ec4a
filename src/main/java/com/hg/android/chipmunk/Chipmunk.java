/*
 * Loads the native chipmunk library and pairs its static moment-of-inertia calls with small
 * pure-Java float helpers. The static initializer runs once, when the class is first initialized,
 * before any of its native methods are used. The two empty interfaces are marker types that user
 * enums implement for collision types and groups.
 */
package com.hg.android.chipmunk;

import com.hg.android.CoreGraphics.CGGeometry;

public class Chipmunk {

    public final float INFINITY = Float.POSITIVE_INFINITY;

    static {
        System.loadLibrary("chipmunk");
    }

    public static native void cpInitChipmunk();
    public static native float	cpMomentForBox( float m, float width, float height );
    public static native float cpMomentForCircle( float m, float r1, float r2, CGGeometry.CGPoint offset );
    public static native float cpMomentForPoly( float mass, int numVerts, CGGeometry.CGPoint[] verts, CGGeometry.CGPoint offset );
    public static native float cpMomentForSegment( float m, CGGeometry.CGPoint a, CGGeometry.CGPoint b );

    public interface cpCollisionType {
        // Abstract interface
    }

    public interface cpGroup {
        // Abstract interface
    }

    public static float cpfmax(float a, float b) {
        return a > b ? a : b;
    }

    public static float cpfmin(float a, float b) {
        return a < b ? a : b;
    }

    public static float cpfabs(float f) {
        return f < 0 ? -f : f;
    }

    /**
     * Raises f to min first, then lowers the result to max, so cpfclamp(5, 0, 3) gives 3; when min
     * is above max the result is always max.
     */
    public static float cpfclamp(float f, float min, float max) {
        return cpfmin(cpfmax(f, min), max);
    }

    /**
     * t is not clamped: t=0 gives f1, t=1 gives f2, and values outside 0..1 extrapolate.
     */
    public static float cpflerp(float f1, float f2, float t) {
        return f1 * (1 - t) + f2 * t;
    }

    /**
     * Moves from f1 toward f2 by at most d, so (0, 10, 3) gives 3 and (9, 10, 3) gives 10.
     */
    public static float cpflerpconst(float f1, float f2, float d) {
        return f1 + cpfclamp(f2 - f1, -d, d);
    }

}
