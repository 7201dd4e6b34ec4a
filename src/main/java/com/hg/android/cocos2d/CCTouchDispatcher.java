package com.hg.android.cocos2d;

import android.view.MotionEvent;

import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.support.PriorityEntry;
import com.hg.android.cocos2d.support.UITouch;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Hands touches to the targeted delegates in order of priority (lower value first; equal
 * priorities in registration order). A delegate that returns true from ccTouchBegan claims the
 * touch and gets its moves, end or cancel; a claiming delegate that swallows keeps the touch from
 * the delegates after it. Delegates added or removed during a dispatch take part from the next
 * touch event on; a removed delegate gets nothing more.
 */
public class CCTouchDispatcher {

    private static CCTouchDispatcher sharedDispatcher_ = null;

    private static class Handler extends PriorityEntry<CCTargetedTouchDelegate> {
        boolean swallows;
        final HashSet<UITouch> claimed = new HashSet<UITouch>();
    }

    private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private final ArrayList<UITouch> touches = new ArrayList<UITouch>();

    private MotionEvent event;

    public static CCTouchDispatcher sharedDispatcher() {
        if( sharedDispatcher_ == null ) {
            sharedDispatcher_ = new CCTouchDispatcher();
        }
        return sharedDispatcher_;
    }

    /**
     * Adding a delegate that is already registered changes nothing.
     */
    public void addTargetedDelegate( CCTargetedTouchDelegate delegate, int priority, boolean swallowsTouches ) {
        Handler h = new Handler();
        h.swallows = swallowsTouches;
        PriorityEntry.add( handlers, h, delegate, priority );
    }

    /**
     * Removing an object that is not registered does nothing.
     */
    public void removeDelegate( Object delegate ) {
        PriorityEntry.remove( handlers, delegate );
    }

    /**
     * Converts an Android touch event (view pixels, one pointer id per finger) and dispatches it:
     * down → began, move → moved for every finger, up → ended, cancel → cancelled for every
     * finger.
     */
    public void onTouchEvent( MotionEvent e ) {
        event = e;
        int action = e.getActionMasked();
        switch( action ) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = e.getActionIndex();
                touches.remove( touchFor( e.getPointerId( index ) ) );
                UITouch touch = new UITouch( e.getPointerId( index ), e.getX( index ), e.getY( index ) );
                touches.add( touch );
                dispatch( touch, BEGAN );
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for( int i = 0; i < e.getPointerCount(); i++ ) {
                    UITouch touch = touchFor( e.getPointerId( i ) );
                    if( touch != null ) {
                        touch.setLocation( e.getX( i ), e.getY( i ) );
                        dispatch( touch, MOVED );
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                int index = e.getActionIndex();
                UITouch touch = touchFor( e.getPointerId( index ) );
                if( touch != null ) {
                    touch.setLocation( e.getX( index ), e.getY( index ) );
                    touches.remove( touch );
                    dispatch( touch, ENDED );
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                UITouch[] all = touches.toArray( new UITouch[touches.size()] );
                touches.clear();
                for( UITouch touch : all ) {
                    dispatch( touch, CANCELLED );
                }
                break;
            }
        }
    }

    private UITouch touchFor( int pointerId ) {
        for( UITouch t : touches ) {
            if( t.pointerId() == pointerId ) {
                return t;
            }
        }
        return null;
    }

    private void dispatch( UITouch touch, int type ) {
        touch.setEvent( event );
        Handler[] hs = handlers.toArray( new Handler[handlers.size()] );
        for( Handler h : hs ) {
            if( h.removed ) {
                continue;
            }
            boolean claimed = false;
            if( type == BEGAN ) {
                claimed = h.target.ccTouchBegan( touch );
                if( claimed ) {
                    h.claimed.add( touch );
                }
            } else if( h.claimed.contains( touch ) ) {
                claimed = true;
                if( type == MOVED ) {
                    h.target.ccTouchMoved( touch );
                } else {
                    h.claimed.remove( touch );
                    if( type == ENDED ) {
                        h.target.ccTouchEnded( touch );
                    } else {
                        h.target.ccTouchCancelled( touch );
                    }
                }
            }
            if( claimed && h.swallows ) {
                break;
            }
        }
    }
}
