/*
 * Wraps a native shape behind a protected int handle that subclasses set, with native accessors
 * for e, u, layers, sensor, data, body and bounding box. Collision type and group are held
 * natively as ints and shown to Java as enum constants, matched by ordinal. Nested classes add
 * circle and segment views and a plain holder for segment query results.
 */
package com.hg.android.chipmunk;

import com.hg.android.CoreGraphics.CGGeometry;

public class cpShape {

    protected int ptr;

    public native cpBB cpShapeCacheBB(cpShape shape);
    public native float e();
    public native float u();

    private native int nativeGroup();

    private native void nativeSetGroup(int group);

    private native int nativeCollisionType();

    private native void nativeSetCollisionType(int type);

    public native int layers();
    public native boolean sensor();
    public native void setE(float e);
    public native void setU(float u);
    public native void setData(Object data);
    public native void setLayers(int layers);
    public native void setSensor(boolean sensor);
    public native Object data();
    public native cpBody body();
    public native cpBB bb();

    /**
     * Uses the native int as an index into the enum's constants: with enum {A, B, C}, a stored 2
     * returns C. A value outside the enum's range throws ArrayIndexOutOfBoundsException, so reads
     * and writes must use the same enum class.
     */
    public <T extends Enum<? extends Chipmunk.cpCollisionType>> T collision_type(Class<T> enumClass) {
        return enumClass.getEnumConstants()[this.nativeCollisionType()];
    }

    /**
     * Stores only the ordinal, so reordering the enum's constants changes which constant a stored
     * value maps to.
     */
    public <T extends Enum<? extends Chipmunk.cpCollisionType>> void setCollision_type(T type) {
        this.nativeSetCollisionType(type.ordinal());
    }

    /**
     * Same ordinal mapping as collision_type, applied to the group.
     */
    public <T extends Enum<? extends Chipmunk.cpGroup>> T group(Class<T> enumClass) {
        return enumClass.getEnumConstants()[this.nativeGroup()];
    }

    public <T extends Enum<? extends Chipmunk.cpGroup>> void setGroup(T group) {
        this.nativeSetGroup(group.ordinal());
    }

    public native CGGeometry.CGPoint surfaceV();

    /**
     * Leaves ptr at 0; cpCircleShape and cpSegmentShape declare no constructors, so they use this
     * one.
     */
    public cpShape() {

    }

    public cpShape(int p) {
        this.ptr = p;
    }

    public static class cpCircleShape extends cpShape {
        public native CGGeometry.CGPoint c();
        public native float r();
        public native CGGeometry.CGPoint tc();
    }

    public static class cpSegmentShape extends cpShape {
        public native CGGeometry.CGPoint a();
        public native CGGeometry.CGPoint b();
        public native CGGeometry.CGPoint n();
        public native float r();
        public native CGGeometry.CGPoint ta();
        public native CGGeometry.CGPoint tb();
        public native CGGeometry.CGPoint tn();
    }

    public native void cpSegmentQueryInfoPrint(cpSegmentQueryInfo info);

    /**
     * Plain Java holder with public fields and no initializers, so shape and n stay null until
     * something assigns them.
     */
    public static class cpSegmentQueryInfo {
        public cpShape shape;
        public float t;
        public CGGeometry.CGPoint n;
    }

    public static native cpShape cpCircleShapeNew(cpBody body, float radius, CGGeometry.CGPoint offset);
    public static native int cpShapePointQuery(cpShape shape, CGGeometry.CGPoint p);
    public static native cpShape cpSegmentShapeNew(cpBody body, CGGeometry.CGPoint a, CGGeometry.CGPoint b, float radius);
    public static native int cpShapeSegmentQuery(cpShape shape, CGGeometry.CGPoint a, CGGeometry.CGPoint b, cpSegmentQueryInfo info);
    public static native float cpSegmentQueryHitDist(CGGeometry.CGPoint a, CGGeometry.CGPoint b, cpSegmentQueryInfo info);
    public static native CGGeometry.CGPoint cpSegmentQueryHitPoint(CGGeometry.CGPoint a, CGGeometry.CGPoint b, cpSegmentQueryInfo info);
    public static native void cpShapeDestroy(cpShape shape);
    public static native void cpShapeFree(cpShape shape);
    public static native void cpResetShapeIdCounter();
}
