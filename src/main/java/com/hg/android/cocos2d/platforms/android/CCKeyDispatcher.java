package com.hg.android.cocos2d.platforms.android;

import android.view.KeyEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;

import com.hg.android.cocos2d.support.PriorityEntry;

import java.util.ArrayList;

/**
 * Hands key events to the delegates in order of priority (lower value first; equal priorities in
 * registration order), then to the running scene. A key down handled by a swallowing delegate
 * goes no further; key ups reach every delegate and the scene.
 */
public class CCKeyDispatcher {

    private static CCKeyDispatcher sharedDispatcher_ = null;

    private static class Handler extends PriorityEntry<CCKeyDelegate> {
        boolean swallows;
    }

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();

    public static CCKeyDispatcher sharedDispatcher() {
        if( sharedDispatcher_ == null ) {
            sharedDispatcher_ = new CCKeyDispatcher();
        }
        return sharedDispatcher_;
    }

    /**
     * Adding a delegate that is already registered changes nothing.
     */
    public void addDelegate( CCKeyDelegate delegate, int priority, boolean swallows ) {
        Handler h = new Handler();
        h.swallows = swallows;
        PriorityEntry.add( handlers, h, delegate, priority );
    }

    public void removeDelegate( CCKeyDelegate delegate ) {
        PriorityEntry.remove( handlers, delegate );
    }

    /**
     * @return true if a delegate or the running scene handled the key
     */
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean handled = false;
        Handler[] hs = handlers.toArray( new Handler[handlers.size()] );
        for( Handler h : hs ) {
            if( !h.removed && h.target.ccKeyDown( event, keyCode ) ) {
                handled = true;
                if( h.swallows ) {
                    return true;
                }
            }
        }
        CCScene scene = CCDirector.sharedDirector().runningScene();
        if( scene != null && scene.ccKeyDown( event, keyCode ) ) {
            handled = true;
        }
        return handled;
    }

    /**
     * @return true if a delegate or a running scene received the key
     */
    public boolean onKeyUp( int keyCode, KeyEvent event ) {
        Handler[] hs = handlers.toArray( new Handler[handlers.size()] );
        for( Handler h : hs ) {
            if( !h.removed ) {
                h.target.ccKeyUp( event, keyCode );
            }
        }
        CCScene scene = CCDirector.sharedDirector().runningScene();
        if( scene != null ) {
            scene.ccKeyUp( event, keyCode );
        }
        return hs.length > 0 || scene != null;
    }
}
