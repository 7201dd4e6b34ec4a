/*
 * Native factory for a cpSimpleMotor taking two bodies and a rate.
 */
package com.hg.android.chipmunk.constraints;

import com.hg.android.chipmunk.cpBody;

public class cpSimpleMotor extends cpConstraint 
{
	public native static cpSimpleMotor cpSimpleMotorNew( cpBody a, cpBody b, float rate );

}
