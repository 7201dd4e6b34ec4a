/*
 * Native factory taking two bodies, a phase and a ratio, typed as cpConstraint.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.chipmunk.cpBody;

public class cpGearJoint extends cpConstraint
{
	public native static cpConstraint cpGearJointNew(
			cpBody a, cpBody b,
			float phase, float ratio );
}
