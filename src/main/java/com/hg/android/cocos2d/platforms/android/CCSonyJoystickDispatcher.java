package com.hg.android.cocos2d.platforms.android;

import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Hands the Xperia Play touchpad to the delegates in order of priority (lower value first),
 * like targeted touches: the delegates that claim a down get the moves and the up, and a claiming
 * delegate that swallows keeps the down from the delegates after it.
 */
public class CCSonyJoystickDispatcher {

    /**
     * A touchpad position: touchX and touchY run from 0 to 255 (127 is the centre), origin top
     * left.
     */
    public static class PointerData {
        public float touchX;
        public float touchY;
    }

    private static CCSonyJoystickDispatcher sharedDispatcher_ = null;

    private static class Handler {
        CCSonyJoystickDelegate delegate;
        int priority;
        boolean swallows;
        boolean removed;
        boolean claimed;
    }

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();

    public static CCSonyJoystickDispatcher sharedDispatcher() {
        if( sharedDispatcher_ == null ) {
            sharedDispatcher_ = new CCSonyJoystickDispatcher();
        }
        return sharedDispatcher_;
    }

    public void addDelegate( CCSonyJoystickDelegate delegate, int priority, boolean swallows ) {
        for( Handler h : handlers ) {
            if( h.delegate == delegate ) {
                return;
            }
        }
        Handler h = new Handler();
        h.delegate = delegate;
        h.priority = priority;
        h.swallows = swallows;
        int i = 0;
        while( i < handlers.size() && handlers.get( i ).priority <= priority ) {
            i++;
        }
        handlers.add( i, h );
    }

    public void removeDelegate( CCSonyJoystickDelegate delegate ) {
        for( int i = 0; i < handlers.size(); i++ ) {
            Handler h = handlers.get( i );
            if( h.delegate == delegate ) {
                h.removed = true;
                handlers.remove( i );
                return;
            }
        }
    }

    /**
     * Converts a touchpad event (coordinates over the device's motion range, or already 0..255
     * when the device is unknown) and dispatches down, move and up of its first pointer.
     */
    public void onTouchpadEvent( MotionEvent e ) {
        PointerData data = new PointerData();
        data.touchX = scaled( e, MotionEvent.AXIS_X, e.getX() );
        data.touchY = scaled( e, MotionEvent.AXIS_Y, e.getY() );

        Handler[] hs = handlers.toArray( new Handler[handlers.size()] );
        switch( e.getActionMasked() ) {
            case MotionEvent.ACTION_DOWN:
                for( Handler h : hs ) {
                    if( !h.removed ) {
                        h.claimed = h.delegate.ccJoystickDown( data );
                        if( h.claimed && h.swallows ) {
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for( Handler h : hs ) {
                    if( !h.removed && h.claimed ) {
                        h.delegate.ccJoystickMoved( data );
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for( Handler h : hs ) {
                    if( !h.removed && h.claimed ) {
                        h.claimed = false;
                        h.delegate.ccJoystickUp( data );
                    }
                }
                break;
        }
    }

    private static float scaled( MotionEvent e, int axis, float v ) {
        InputDevice device = e.getDevice();
        InputDevice.MotionRange range = device != null ? device.getMotionRange( axis, e.getSource() ) : null;
        if( range == null || range.getRange() <= 0 ) {
            return v;
        }
        return (v - range.getMin()) * 255f / range.getRange();
    }
}
