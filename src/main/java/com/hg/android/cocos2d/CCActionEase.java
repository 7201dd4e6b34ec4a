/*
 * Wraps an inner interval action and takes over its duration, so the wrapper's own
 * CCActionInterval.step produces the progress. It forwards start and stop to the inner action, and
 * in update it passes a reshaped progress instead of calling the inner action's step. The sine
 * subclasses only change that mapping, and each one sends 0 to 0 and 1 to 1.
 */
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

/**
 * Runs an interval action over its own duration, passing it a reshaped time.
 */
public class CCActionEase extends CCActionInterval {

    protected CCActionInterval other;

    public static <T extends CCActionEase> T actionWithAction( Class<T> clazz, CCActionInterval action ) {
        T ease = instantiate( clazz );
        ease.initWithAction( action );
        return ease;
    }

    public void initWithAction( CCActionInterval action ) {
        // The duration is copied from the inner action before it is stored, so a duration of 0
        // becomes FLT_EPSILON here as well.
        initWithDuration( action.duration() );
        other = action;
    }

    @Override
    public Object copy() {
        CCActionEase copy = (CCActionEase) super.copy();
        // The inner action is copied too, so the original and the copy never share a running
        // child.
        copy.initWithAction( (CCActionInterval) other.copy() );
        return copy;
    }

    @Override
    public void startWithTarget( NSObject aTarget ) {
        super.startWithTarget( aTarget );
        other.startWithTarget( aTarget );
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }

    @Override
    public void update( float t ) {
        other.update( t );
    }

    /**
     * Starts slowly: 1 - cos(t * pi/2).
     */
    public static class CCEaseSineIn extends CCActionEase {

        @Override
        public void update( float t ) {
            // Example: t = 0.5 gives 1 - cos(pi/4), about 0.293, so the first half covers less
            // than a third of the motion.
            other.update( 1 - (float) Math.cos( t * Math.PI / 2 ) );
        }
    }

    /**
     * Ends slowly: sin(t * pi/2).
     */
    public static class CCEaseSineOut extends CCActionEase {

        @Override
        public void update( float t ) {
            // Example: t = 0.5 gives sin(pi/4), about 0.707.
            other.update( (float) Math.sin( t * Math.PI / 2 ) );
        }
    }

    /**
     * Starts and ends slowly: (1 - cos(t * pi)) / 2.
     */
    public static class CCEaseSineInOut extends CCActionEase {

        @Override
        public void update( float t ) {
            // Example: t = 0.25 gives about 0.146 and t = 0.5 gives 0.5, so the curve is symmetric
            // around the middle.
            other.update( (1 - (float) Math.cos( t * Math.PI )) / 2 );
        }
    }
}
