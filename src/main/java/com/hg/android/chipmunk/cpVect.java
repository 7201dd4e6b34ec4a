/*
 * Provides 2D vector helpers over CGPoint, with results built through cpv. Some functions return
 * an argument or the shared cpvzero itself rather than a new point. The more complex operations
 * are composed from cpvdot, cpvmult, cpvadd and cpvsub.
 */
package com.hg.android.chipmunk;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointMake;
import static com.hg.android.CoreGraphics.CGGeometry.CGPointZero;
import static java.lang.Math.acos;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

public class cpVect {
	public static final CGPoint cpvzero = CGPointZero;

	public static CGPoint cpv(float x, float y) {
		return CGPointMake(x, y);    
	}

	public static CGPoint cpvadd(CGPoint v1, CGPoint v2) {
		return cpv(v1.x + v2.x, v1.y + v2.y);
	}

	public static CGPoint cpvneg(CGPoint v) {
		return cpv(-v.x, -v.y);
	}

	public static CGPoint cpvsub(CGPoint v1, CGPoint v2) {
		return cpv(v1.x - v2.x, v1.y - v2.y);
	}

	public static CGPoint cpvmult(CGPoint v, float s) {
		return cpv(v.x * s, v.y * s);
	}

	public static float cpvdot(CGPoint v1, CGPoint v2) {
		return v1.x * v2.x + v1.y * v2.y;
	}

	public static float cpvcross(CGPoint v1, CGPoint v2) {
		return v1.x * v2.y - v1.y * v2.x;
	}

	public static CGPoint cpvperp(CGPoint v) {
		return cpv(-v.y, v.x);
	}

	public static CGPoint cpvrperp(CGPoint v) {
		return cpv(v.y, -v.x);
	}

	/**
	 * Scales v2 by dot(v1,v2)/dot(v2,v2). Example: v1 (2,3) and v2 (1,0) give 2/1, so the result
	 * is (2,0). A zero v2 divides by zero.
	 */
	public static CGPoint cpvproject(CGPoint v1, CGPoint v2) {
		return cpvmult(v2, cpvdot(v1, v2) / cpvdot(v2, v2));
	}

	/**
	 * Multiplies the two points as complex numbers, so rotating (1,0) by (0,1) gives (0,1), a
	 * quarter turn. cpvunrotate multiplies by the conjugate, which undoes this.
	 */
	public static CGPoint cpvrotate(CGPoint v1, CGPoint v2) {
		return cpv(v1.x * v2.x - v1.y * v2.y, v1.x * v2.y + v1.y * v2.x);
	}

	public static CGPoint cpvunrotate(CGPoint v1, CGPoint v2) {
		return cpv(v1.x * v2.x + v1.y * v2.y, v1.y * v2.x - v1.x * v2.y);
	}

	public static float cpvlengthsq(CGPoint v) {
		return cpvdot(v, v);
	}

	public static float cpvlength(CGPoint v) {
		return (float) sqrt(cpvdot(v, v));
	}

	public static CGPoint cpvlerp(CGPoint v1, CGPoint v2, float t) {
		return cpvadd(cpvmult(v1, 1.0f - t), cpvmult(v2, t));
	}

	/**
	 * The zero vector returns the shared cpvzero instead of dividing by a zero length;
	 * cpvnormalize_safe gives the same results.
	 */
	public static CGPoint cpvnormalize(CGPoint v) {
		return (v.x==0 && v.y==0 ? cpvzero : cpvmult(v, 1.0f/cpvlength(v)));
	}

	public static CGPoint cpvnormalize_safe(CGPoint v) {
		return (v.x==0 && v.y==0 ? cpvzero : cpvnormalize(v));
	}

	/**
	 * Expects unit vectors, because acos of their dot product is used as the angle between them.
	 * An angle of 0 returns v1 itself.
	 */
	public static CGPoint cpvslerp(CGPoint v1, CGPoint v2, float t) {
		float omega = (float) acos(cpvdot(v1, v2));

		if(omega != 0) {
			float denom = 1.0f / (float) sin(omega);
			return cpvadd( cpvmult(v1, (float) sin((1.0f - t) * omega) * denom), cpvmult(v2, (float) sin(t * omega) * denom));
		} else {
			return v1;
		}
	}

	/**
	 * Turns the angle limit a into a fraction of the full angle. When angle is 0 that fraction is
	 * NaN, but cpvslerp then sees omega 0 and returns v1.
	 */
	public static CGPoint cpvslerpconst(CGPoint v1, CGPoint v2, float a) {
		float angle = (float) acos(cpvdot(v1, v2));
		return cpvslerp(v1, v2, Chipmunk.cpfmin(a, angle) / angle);
	}

	/**
	 * Compares squared lengths to avoid a square root. Example: (3,4) with len 2 has 25 > 4, so it
	 * becomes (0.6,0.8) times 2, which is (1.2,1.6).
	 */
	public static CGPoint cpvclamp(CGPoint v, float len) {
		return (cpvdot(v,v) > len*len) ? cpvmult(cpvnormalize(v), len) : v;
	}

	/**
	 * Moves from v1 toward v2 by at most d, reaching v2 when it is closer than d.
	 */
	public static CGPoint cpvlerpconst(CGPoint v1, CGPoint v2, float d) {
		return cpvadd(v1, cpvclamp(cpvsub(v2, v1), d));
	}

	public static float cpvdist(CGPoint v1, CGPoint v2) {
		return cpvlength(cpvsub(v1, v2));
	}

	public static float cpvdistsq(CGPoint v1, CGPoint v2) {
		return cpvlengthsq(cpvsub(v1, v2));
	}

	/**
	 * Uses a strict comparison of squares, so a distance exactly equal to dist does not count as
	 * near.
	 */
	public static boolean cpvnear(CGPoint v1, CGPoint v2, float dist) {
		return cpvdistsq(v1, v2) < dist*dist;
	}

	/**
	 * a is in radians, as Math.cos and Math.sin expect; cpvtoangle inverts it with atan2, giving
	 * an angle in (-π, π].
	 */
	public static CGPoint cpvforangle(float a) {
		return cpv((float) cos(a), (float) sin(a));
	}

	public static float cpvtoangle(CGPoint v) {
		return (float) atan2(v.y, v.x);
	}




	public static String cpvstr(CGPoint v) {
		return v.toString();
	}


}
