/*
 * Native factory for a cpDampedSpring taking two bodies, two anchor points, rest length, stiffness
 * and damping.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.chipmunk.cpBody;

public class cpDampedSpring extends cpConstraint
{
	public native static cpDampedSpring cpDampedSpringNew( 
			cpBody a, cpBody b,
			CGGeometry.CGPoint anchr1, CGGeometry.CGPoint anchr2, 
			float restLength, float stiffness, float damping );
}
