/*
 * Wraps a native bounding box with left, bottom, right and top edges behind an int handle. Native
 * static calls test intersection and containment, and expand, merge, clamp and wrap.
 */
package com.hg.android.chipmunk;

import com.hg.android.CoreGraphics.CGGeometry;

public class cpBB {
    private int ptr;
    public static native cpBB cpBBNew(float l, float b, float r, float t);
    /**
     * These tests return int, not boolean, so callers compare the result with zero.
     */
    public static native int cpBBintersects(cpBB a, cpBB b);
    public static native int cpBBcontainsBB(cpBB bb, cpBB other);
    public static native int cpBBcontainsVect(cpBB bb, cpVect v);
    public static native cpBB cpBBexpand(cpBB bb, CGGeometry.CGPoint v);
    public static native cpBB cpBBmerge(cpBB a, cpBB b);
    public static native CGGeometry.CGPoint cpBBClampVect(cpBB bb, CGGeometry.CGPoint v);
    public static native CGGeometry.CGPoint cpBBWrapVect(cpBB bb, cpVect v);
    public native float l();
    public native float r();
    public native float b();
    public native float t();
}
