/*
 * Extends cpShape with native polygon creation, vertex access and point-containment queries. A
 * nested axis view carries its own handle.
 */
package com.hg.android.chipmunk;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;

public class cpPolyShape extends cpShape {


    /**
     * Implicitly runs the no-argument cpShape constructor, then stores the handle in the inherited
     * ptr field; it logs the value at error level on every construction.
     */
    public cpPolyShape(int p) {
        Log.e("cc", "Pointer: " + p);
        this.ptr = p;
    }

    /**
     * The declared return type is cpShape, not cpPolyShape, and cpPolyShapeNew below does the
     * same.
     */
    public static native cpShape cpBoxShapeNew(cpBody body, float width, float height);

    public static class cpPolyShapeAxis {
        private int ptr;
        private cpPolyShapeAxis(int p) {
            this.ptr = p;
        }
        public native CGGeometry.CGPoint n();
        public native float d();
    }

    public static native int cpPolyShapeGetNumVerts(cpShape shape);
    /**
     * Takes the output point as an argument and returns nothing.
     */
    public static native void cpPolyShapeGetVert(cpShape shape, int idx, CGGeometry.CGPoint ref);
    public static native cpShape cpPolyShapeNew(cpBody body, int numVerts, CGGeometry.CGPoint[] verts, CGGeometry.CGPoint offset);
    public static native int cpPolyValidate(CGGeometry.CGPoint[] verts, int numVerts);
    public static native int cpPolyShapeContainsVert(cpPolyShape shape, CGGeometry.CGPoint v);
    public static native int cpPolyShapeContainsVertPartial(cpPolyShape shape, CGGeometry.CGPoint v, cpVect n);
    public static native float cpPolyShapeValueOnAxis(cpPolyShape shape, CGGeometry.CGPoint n, float d);


}
