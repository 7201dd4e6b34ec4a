package com.hg.android.cocos2d.platforms.android;

import android.view.InputDevice;
import android.view.MotionEvent;

import com.hg.android.cocos2d.support.PriorityEntry;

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

    private static class Handler extends PriorityEntry<CCSonyJoystickDelegate> {
        boolean swallows;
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
        Handler h = new Handler();
        h.swallows = swallows;
        PriorityEntry.add( handlers, h, delegate, priority );
    }

    public void removeDelegate( CCSonyJoystickDelegate delegate ) {
        PriorityEntry.remove( handlers, delegate );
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
                        h.claimed = h.target.ccJoystickDown( data );
                        if( h.claimed && h.swallows ) {
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for( Handler h : hs ) {
                    if( !h.removed && h.claimed ) {
                        h.target.ccJoystickMoved( data );
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for( Handler h : hs ) {
                    if( !h.removed && h.claimed ) {
                        h.claimed = false;
                        h.target.ccJoystickUp( data );
                    }
                }
                break;
        }
    }

    private static float scaled( MotionEvent e, int axis, float value ) {
        InputDevice device = e.getDevice();
        InputDevice.MotionRange range = device != null ? device.getMotionRange( axis, e.getSource() ) : null;
        if( range == null || range.getRange() <= 0 ) {
            return value;
        }
        return (value - range.getMin()) * 255f / range.getRange();
    }
}
