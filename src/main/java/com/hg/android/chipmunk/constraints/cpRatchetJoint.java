/*
 * Native factory for a cpRatchetJoint taking two bodies, a phase and a ratchet.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.chipmunk.cpBody;

public class cpRatchetJoint extends cpConstraint
{
	public native static cpRatchetJoint cpRatchetJointNew( 
			cpBody a, cpBody b, 
			float phase, float ratchet );

}
