package com.hg.android.chipmunk.constraints;

import com.hg.android.chipmunk.cpBody;

/**
 * Java handle for a native constraint. The accessors below are native, and bodyA/bodyB keep the
 * Java cpBody objects that were passed in.
 */
public class cpConstraint
{
	protected cpConstraint() { }
	
	private cpBody bodyA;
	private cpBody bodyB;
	private int ptr;
	
	public static native void cpConstraintFree( cpConstraint constraint );
	
	public native float maxForce();

	public native void setMaxForce( float maxForce );
    
	public native float biasCoef();

	public native void setBiasCoef( float biasCoef );

	private native int getA();
	
	/**
	 * Keeps the Java object so a() can return it, then passes its ptr to the native side. bodyA
	 * must not be null.
	 */
	public void setA( cpBody bodyA ) {
	    this.bodyA = bodyA;
	    setA( bodyA.ptr );
	}
	
	/**
	 * Native function binding.
	 * Call with cpBody.ptr.
	 */
	private native void setA( int bodyA );

	/**
	 * Refreshes the stored body's pointer from the native side and returns it.
	 */
	public cpBody a() {
	    // Throws NullPointerException if setA was never called, because bodyA is still null.
	    bodyA.ptr = getA();
        return bodyA;
    }
	
    private native int getB();
    
    public void setB( cpBody bodyB ) {
        this.bodyB = bodyB;
        setB( bodyB.ptr );
    }

    /**
     * Native function binding.
     * Call with cpBody.ptr.
     */
    private native void setB(int bodyB);

    /**
     * Refreshes the stored body's pointer from the native side and returns it.
     */
    public cpBody b() {
        // Throws NullPointerException if setB was never called.
        bodyB.ptr = getB();
        return bodyB;
    }
    
	public native float maxBias();
	
	public native void setMaxBias( float maxBias );

}
