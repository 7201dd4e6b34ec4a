package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.lang.reflect.Method;

/**
 * An action of duration 0: it does its work in startWithTarget and is done after its first step.
 */
public class CCActionInstant extends CCAction.CCFiniteTimeAction {

    public static <T extends CCActionInstant> T action( Class<T> clazz ) {
        return instantiate( clazz );
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void step( float dt ) {
        update( 1 );
    }

    /**
     * Calls a public no-argument method, given by name, on a target object.
     */
    public static class CCCallFunc extends CCActionInstant {

        protected Object targetCallback_;

        protected String selector_;

        public static <T extends CCCallFunc> T actionWithTarget( Class<T> clazz, Object target, String selector ) {
            T action = instantiate( clazz );
            action.initWithTarget( target, selector );
            return action;
        }

        public void initWithTarget( Object target, String selector ) {
            targetCallback_ = target;
            selector_ = selector;
        }

        @Override
        public Object copy() {
            CCCallFunc copy = (CCCallFunc) super.copy();
            copy.initWithTarget( targetCallback_, selector_ );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            execute();
        }

        public void execute() {
            try {
                CCSelector.invoke( targetCallback_, targetCallback_.getClass().getMethod( selector_ ) );
            } catch( NoSuchMethodException e ) {
                throw new RuntimeException( e );
            }
        }
    }

    /**
     * Calls a public method sel(CCNode) with the node the action runs on; where the target has no
     * such method, calls its public sel().
     */
    public static class CCCallFuncN extends CCCallFunc {

        @Override
        public void execute() {
            Method method;
            try {
                method = targetCallback_.getClass().getMethod( selector_, CCNode.class );
            } catch( NoSuchMethodException e ) {
                super.execute();
                return;
            }
            CCSelector.invoke( targetCallback_, method, target );
        }
    }

    /**
     * Makes a CCNode invisible through its setVisible(boolean).
     */
    public static class CCHide extends CCActionInstant {

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            ((CCNode) aTarget).setVisible( false );
        }
    }
}
