package com.hg.android.chipmunk.constraints;

import com.hg.android.chipmunk.cpBody;

public class cpDampedRotarySpring extends cpConstraint
{
	/**
	 * Native factory that takes both bodies and a min/max pair and returns a cpDampedRotarySpring.
	 */
	public native static cpDampedRotarySpring cpRotaryLimitJointNew( cpBody a, cpBody b, float min, float max );
}
