/*
 * Exposes one native call that takes two shapes and a contact and returns an int.
 */
package com.hg.android.chipmunk;

public class cpCollision {
    public static native int cpCollideShapes(cpShape a, cpShape b, cpArbiter.cpContact arr);
}
