/*
 * Wraps a native rigid body behind an int handle and lets Java code supply its own velocity and
 * position steps. Registration looks up a public method by name and stores it in a static table
 * keyed by the body's handle. It then reports the outcome to native code through a private flag
 * setter. The private static updateVelocity and updatePosition, which nothing in this class calls,
 * look up that table by handle and invoke the stored method. The rest are native accessors for
 * mass, moment, angle, velocity, force and limits, plus static force, impulse, spring and
 * coordinate-conversion calls.
 */
package com.hg.android.chipmunk;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class cpBody {
    /**
     * Native handle, and the key into both callback tables, so two cpBody objects with the same
     * ptr share their registered callbacks.
     */
    public int ptr;

    /**
     * Static and shared by every body, so an entry stays until a later registration for the same
     * handle replaces it; nothing in this class removes entries.
     */
    private static Hashtable<Integer, Method> velocityFunc = new Hashtable<Integer, Method>();
    private static Hashtable<Integer, Method> positionFunc = new Hashtable<Integer, Method>();
    /**
     * One point reused for every velocity callback; its x and y are overwritten on each call, so a
     * callback must copy them rather than keep the reference.
     */
    private static CGGeometry.CGPoint gravityPoint = new CGGeometry.CGPoint();

    /**
     * The named method must be public static with parameters (cpBody, CGPoint, float, float),
     * since getMethod finds only public methods and invoke receives null. On success the native
     * flag is set to false. When lookup fails it is set to true, and any earlier method stored for
     * this handle stays in the table.
     */
    public void setVelocityFunc(Class<?> callbackClass, String functionName) {
        try {
            Method m = callbackClass.getMethod(functionName,
                    new Class[]{ cpBody.class, CGGeometry.CGPoint.class, float.class, float.class });
            velocityFunc.put(this.ptr, m);
            setVelocityFunc(false);
            return;
        } catch (SecurityException e) {
            Log.e("chipmunk", "Cannot access velocity func " + functionName + " in class " + callbackClass.getName(), e);
        } catch (NoSuchMethodException e) {
            Log.e("chipmunk", "Cannot find velocity func " + functionName + " in class " + callbackClass.getName(), e);
        }
        setVelocityFunc(true);
    }

    /**
     * Finds the callback by the body's handle and passes gravity through the shared point.
     * Reflection errors and exceptions thrown by the callback are logged, not rethrown; a body
     * with no entry only logs.
     */
    private static void updateVelocity(cpBody body, float gravityX, float gravityY, float damping, float dt) {
        Method m = velocityFunc.get(body.ptr);
        if (m != null) {
            try {
                gravityPoint.x = gravityX;
                gravityPoint.y = gravityY;
                m.invoke(null, body, gravityPoint, damping, dt);
            } catch (IllegalArgumentException e) {
                Log.e("chipmunk", "Cannot invoke velocity func " + m, e);
            } catch (IllegalAccessException e) {
                Log.e("chipmunk", "Cannot access velocity func " + m, e);
            } catch (InvocationTargetException e) {
                Log.e("chipmunk", "Cannot invoke velocity func " + m, e);
            }
        }
        else {
            Log.e("chipmunk", "Body has no custom velocity function.");
        }
    };

    /**
     * Same pattern as setVelocityFunc, with a (cpBody, float) signature, the position table and
     * the setPositionyFunc flag.
     */
    public void setPositionFunc(Class<?> callbackClass, String functionName) {
        try {
            Method m = callbackClass.getMethod(functionName,
                    new Class[] { cpBody.class, float.class });
            positionFunc.put(this.ptr, m);
            setPositionyFunc(false);
            return;
        } catch (SecurityException e) {
            Log.e("chipmunk", "Cannot access position func " + functionName + " in class " + callbackClass.getName(), e);
        } catch (NoSuchMethodException e) {
            Log.e("chipmunk", "Cannot find position func " + functionName + " in class " + callbackClass.getName(), e);
        }
        setPositionyFunc(true);
    }

    /**
     * Passes the body and time step to the registered method; failures and a missing entry are
     * logged and the call returns normally.
     */
    private static void updatePosition(cpBody body, float dt) {
        Method m = positionFunc.get(body.ptr);
        if (m != null) {
            try {
                m.invoke(null, body , dt);
            } catch (IllegalArgumentException e) {
                Log.e("chipmunk", "Cannot invoke position func " + m, e);
            } catch (IllegalAccessException e) {
                Log.e("chipmunk", "Cannot access position func " + m, e);
            } catch (InvocationTargetException e) {
                Log.e("chipmunk", "Cannot invoke position func " + m, e);
            }
        }
        else {
            Log.e("chipmunk", "Body has no custom position function.");
        }
    };

    /**
     * Both constructors are private, so Java callers get bodies from cpBodyNew.
     */
    private cpBody() {

    }

    private cpBody(int p) {
        this.ptr = p;
    }

    public static native cpBody cpBodyNew(float m, float i);
    public static native void cpBodyFree(cpBody body);
    public static native void cpBodyDestroy(cpBody body);
    public static native void cpBodySetMass(cpBody body, float m);
    public static native void cpBodySetMoment(cpBody body, float i);
    public static native void cpBodySetAngle(cpBody body , float a );
    public native float i();
    public native float a();
    public native float vLimit();
    private native void setVelocityFunc(boolean flag);
    private native void setPositionyFunc(boolean flag);
    public native float wLimit();
    public native float t();
    public native float m();
    public native float mInv();
    public native float iInv();
    public native float cpBodyGetAngVelLimit();
    public native float cpBodyGetVelLimit();
    public native Object data();
    /**
     * These point accessors take a CGPoint argument and return nothing, unlike the float getters;
     * the setters below take raw x and y floats instead.
     */
    public native void p(CGGeometry.CGPoint p);
    public native void rot(CGGeometry.CGPoint r);
    public native void f(CGGeometry.CGPoint f);
    public native float w();
    public native void v(CGGeometry.CGPoint v);
    public native void cpBodySetVelLimit(float l);
    public native void cpBodySetAngVelLimit(float l);
    public native void setData(Object data);
    public native void setP(float x, float y);
    public native void setV(float x, float y);
    public native void setF(float x, float y);
    public native void setW(float w);
    public static native void cpBodyApplyForce(cpBody body, CGGeometry.CGPoint force, CGGeometry.CGPoint r);
    /**
     * Takes its values as four separate floats, while cpBodyApplyForce takes two points.
     */
    public static native void cpBodyApplyImpulse(cpBody body, float j, float k, float x, float y);
    public static native CGGeometry.CGPoint cpBodyLocal2World(cpBody body, CGGeometry.CGPoint v);
    public static native CGGeometry.CGPoint cpBodyWorld2Local(cpBody body, CGGeometry.CGPoint v);
    public static native void cpBodyUpdateVelocity(cpBody body, CGGeometry.CGPoint gravity, float damping, float dt);
    public static native void cpBodyUpdatePosition(cpBody body, float dt);
    public static native void cpBodyResetForces(cpBody body);
    public static native void cpApplyDampedSpring(cpBody a, cpBody b, CGGeometry.CGPoint anchr1, CGGeometry.CGPoint anchr2, float rlen, float k, float dmp, float dt);
    public static native void cpBodySlew(cpBody body, CGGeometry.CGPoint pos, float dt);

}
