/*
 * Native factory for a cpSlideJoint taking two bodies, two anchor points, and min and max values.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.chipmunk.cpBody;

public class cpSlideJoint extends cpConstraint 
{
	public native static cpSlideJoint cpSlideJointNew( 
			cpBody a, cpBody b,
			CGGeometry.CGPoint anchor1, CGGeometry.CGPoint anchor2,
			float min, float max );
}
