/*
 * Native factory for a cpGrooveJoint taking two bodies, the points groove1 and groove2, and
 * anchr2.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.chipmunk.cpBody;

public class cpGrooveJoint extends cpConstraint
{
	public native static cpGrooveJoint cpGrooveJointNew( 
			cpBody a, cpBody b, 
			CGGeometry.CGPoint groove1, CGGeometry.CGPoint groove2,
			CGGeometry.CGPoint anchr2 );
}
