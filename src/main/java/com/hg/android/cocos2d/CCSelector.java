package com.hg.android.cocos2d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a selector that was looked up by name. What the selector throws reaches the caller
 * unwrapped, as if the method had been called directly.
 */
final class CCSelector {

    private CCSelector() {
    }

    static void invoke( Object target, Method method, Object... args ) {
        try {
            method.invoke( target, args );
        } catch( InvocationTargetException e ) {
            Throwable cause = e.getCause();
            if( cause instanceof RuntimeException ) {
                throw (RuntimeException) cause;
            }
            if( cause instanceof Error ) {
                throw (Error) cause;
            }
            throw new RuntimeException( cause );
        } catch( IllegalAccessException e ) {
            throw new RuntimeException( e );
        }
    }
}
