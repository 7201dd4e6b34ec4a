package com.hg.android.cocos2d.support;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;

/**
 * One finger on the screen, from down to up. Locations are in view pixels, origin top left
 * (CCDirector.convertToGL converts them).
 */
public class UITouch {

    private final int pointerId;
    private float x, y;
    private float prevX, prevY;
    private MotionEvent event;

    public UITouch( int pointerId, float x, float y ) {
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
        prevX = x;
        prevY = y;
    }

    public int pointerId() {
        return pointerId;
    }

    /**
     * Moves the touch; the old location becomes the previous location.
     */
    public void setLocation( float x, float y ) {
        prevX = this.x;
        prevY = this.y;
        this.x = x;
        this.y = y;
    }

    /**
     * The Android event that this touch came with last.
     */
    public MotionEvent event() {
        return event;
    }

    public void setEvent( MotionEvent event ) {
        this.event = event;
    }

    public CGPoint locationInView() {
        return CGGeometry.CGPointMake( x, y );
    }

    public CGPoint previousLocationInView() {
        return CGGeometry.CGPointMake( prevX, prevY );
    }
}
