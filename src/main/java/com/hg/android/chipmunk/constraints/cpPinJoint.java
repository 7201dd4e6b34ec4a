/*
 * Native factory for a cpPinJoint taking two bodies and two anchor points.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.chipmunk.cpBody;

public class cpPinJoint extends cpConstraint
{
	public native static cpPinJoint cpPinJointNew(
			cpBody a, cpBody b,
			CGGeometry.CGPoint anchr1, CGGeometry.CGPoint anchr2 );
}
