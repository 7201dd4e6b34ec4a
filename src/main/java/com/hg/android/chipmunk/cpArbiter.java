/*
 * Mirrors a native arbiter for a pair of shapes and their contacts, through instance accessors and
 * static entry points. The private constructor and the int handle mean Java code does not build
 * instances with new; they come from native calls such as cpArbiterInit. The static calls take the
 * arbiter as their first argument. They cover updating with new contacts, a pre-step given an
 * inverse time step, applying cached and fresh impulses, and reading impulse totals.
 */
package com.hg.android.chipmunk;

import com.hg.android.CoreGraphics.CGGeometry;

public class cpArbiter {
    /**
     * Native handle; nothing in this class reads it, so only the native side gives it meaning.
     */
    private int ptr;
    private cpArbiter() {

    }
    public static native cpArbiter cpArbiterInit(cpArbiter arbiter, cpShape a, cpShape b);
    public native CGGeometry.CGPoint surface_vr();
    public native float u();
    public native float e();
    public native cpShape private_a();
    public native cpShape private_b();
    public native cpSpace.cpCollisionHandler handler();
    public native boolean swappedColl();
    public native cpContact[] contacts();
    public native int numContacts();
    public static native void cpArbiterUpdate(cpArbiter arbiter, cpContact[] contacts, int numContacts, cpSpace.cpCollisionHandler handler, cpShape a, cpShape b);
    public static native void cpArbiterPreStep(cpArbiter arbiter,float dt_inv);
    public static native void cpArbiterApplyCachedImpulse(cpArbiter arbiter);
    public static native void cpArbiterApplyImpulse(cpArbiter arbiter, float eCoef);
    public static native CGGeometry.CGPoint cpArbiterTotalImpulse(cpArbiter arbiter);
    public static native CGGeometry.CGPoint cpArbiterTotalImpulseWithFriction(cpArbiter arbiter);
    public static native void cpArbiterIgnore(cpArbiter arbiter);
    public static native void cpArbiterGetShapes(cpArbiter arbiter, cpShape a, cpShape b);
    public static native CGGeometry.CGPoint cpArbiterGetNormal(cpArbiter arbiter, int i);
    public static native CGGeometry.CGPoint cpArbiterGetPoint(cpArbiter arbiter, int i);
    public static native int cpArbiterIsFirstContact(cpArbiter arbiter);
    /**
     * Lists the states, but state() below returns a raw char rather than this enum, so callers
     * convert it themselves.
     */
    public enum cpArbiterState {
        cpArbiterStateNormal,
        cpArbiterStateFirstColl,
        cpArbiterStateIgnore
    }
    public native char state();
    public native int stamp();
    /**
     * Declares no handle field and no constructor, so its data is reached only through the native
     * accessors.
     */
    public static class cpContact {
        public static native cpContact cpContactInit(cpContact contact, CGGeometry.CGPoint point, CGGeometry.CGPoint normal, float dist, int hash);
        public native float nMass();
        public native float tMass();
        public native float jBias();
        public native float jnAcc();
        public native float jtAcc();
        public native float bias();

        /**
         * Takes a single cpContact and a count, not an array.
         */
        public static native CGGeometry.CGPoint cpContactsSumImpulses(cpContact contacts, int numContacts);
        public static native CGGeometry.CGPoint cpContactsSumImpulsesWithFriction(cpContact contacts, int numContacts);

        public native CGGeometry.CGPoint p();
        public native CGGeometry.CGPoint n();
        public native float dist();
        public native CGGeometry.CGPoint r1();
        public native CGGeometry.CGPoint r2();
        public native float bounce();
    }

}
