package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

/**
 * Base class of the actions. The CCActionManager starts an action on its target, steps it every
 * frame until isDone() and then stops it.
 */
public class CCAction extends NSObject {

    public static final int kActionTagInvalid = -1;

    protected NSObject originalTarget;

    protected NSObject target;

    int tag_;

    public CCAction() {
        tag_ = kActionTagInvalid;
    }

    /**
     * Creates an instance of the given class through its public no-arg constructor.
     */
    static <T> T instantiate( Class<T> clazz ) {
        try {
            return clazz.getConstructor().newInstance();
        } catch( ReflectiveOperationException e ) {
            throw new RuntimeException( "cannot create " + clazz.getName(), e );
        }
    }

    /**
     * Returns a fresh, not yet started action of the same class with the same settings; composed
     * actions copy the actions they hold.
     */
    public Object copy() {
        CCAction copy = instantiate( getClass() );
        copy.tag_ = tag_;
        return copy;
    }

    public void startWithTarget( NSObject aTarget ) {
        originalTarget = aTarget;
        target = aTarget;
    }

    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return true;
    }

    /**
     * Called every frame with the time in seconds since the last frame.
     */
    public void step( float dt ) {
    }

    /**
     * Called with the progress of the action, from 0 at the start to 1 at the end.
     */
    public void update( float time ) {
    }

    public NSObject target() {
        return target;
    }

    public NSObject originalTarget() {
        return originalTarget;
    }

    public void setTag( int tag ) {
        tag_ = tag;
    }

    /**
     * An action with a duration known in advance.
     */
    public static class CCFiniteTimeAction extends CCAction {

        protected float duration_;

        public float duration() {
            return duration_;
        }

        public CCFiniteTimeAction reverse() {
            throw new UnsupportedOperationException( getClass().getName() + " has no reverse" );
        }
    }

    /**
     * Repeats an interval action until it is stopped; it is never done.
     */
    public static class CCRepeatForever extends CCAction {

        protected CCActionInterval other;

        public CCRepeatForever() {
        }

        public void initWithAction( CCActionInterval action ) {
            other = action;
        }

        @Override
        public Object copy() {
            CCRepeatForever copy = (CCRepeatForever) super.copy();
            copy.initWithAction( (CCActionInterval) other.copy() );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            other.startWithTarget( aTarget );
        }

        @Override
        public void step( float dt ) {
            other.step( dt );
            if( other.isDone() ) {
                // The inner action restarts at once and shows its first frame in this same tick.
                other.startWithTarget( target );
                other.step( 0 );
            }
        }

        @Override
        public void stop() {
            other.stop();
            super.stop();
        }

        @Override
        public boolean isDone() {
            return false;
        }
    }
}
