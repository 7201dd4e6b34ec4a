/*
 * Native factory for a cpRotaryLimitJoint taking two bodies and min and max values.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.chipmunk.cpBody;

public class cpRotaryLimitJoint extends cpConstraint
{
	public native static cpRotaryLimitJoint cpRotaryLimitJointNew( cpBody a, cpBody b, float min, float max );
}
