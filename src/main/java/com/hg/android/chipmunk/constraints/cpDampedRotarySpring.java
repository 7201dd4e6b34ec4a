package com.hg.android.chipmunk.constraints;

import com.hg.android.chipmunk.cpBody;

public class cpDampedRotarySpring extends cpConstraint
{
	/**
	 * Native factory that takes both bodies, the rest angle, stiffness and damping.
	 */
	public native static cpDampedRotarySpring cpDampedRotarySpringNew( cpBody a, cpBody b, float restAngle, float stiffness, float damping );
}
