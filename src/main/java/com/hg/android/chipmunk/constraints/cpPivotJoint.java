/*
 * Two native factories, both typed as cpConstraint: one takes two bodies and a single pivot point,
 * the other two bodies and two anchor points.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.chipmunk.cpBody;

public class cpPivotJoint extends cpConstraint
{
	public native static cpConstraint cpPivotJointNew(
			cpBody a, cpBody b,
			CGGeometry.CGPoint pivot );
	
	public native static cpConstraint cpPivotJointNew2( 
			cpBody a, cpBody b, 
			CGGeometry.CGPoint anchr1, CGGeometry.CGPoint anchr2 );
}
