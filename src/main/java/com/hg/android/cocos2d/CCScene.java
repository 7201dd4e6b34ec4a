package com.hg.android.cocos2d;

import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;

/**
 * Root of a screen: as big as the window, with its origin at its position and rotating and
 * scaling around its centre. The running scene also receives the key events (after the
 * CCKeyDispatcher delegates).
 */
public class CCScene extends CCNode {

    public CCScene() {
        isRelativeAnchorPoint_ = false;
        anchorPoint_ = CGGeometry.CGPointMake( 0.5f, 0.5f );
        contentSize_ = CCDirector.sharedDirector().winSize();
        anchorPointInPixels_ = CGGeometry.CGPointMake( contentSize_.width * 0.5f, contentSize_.height * 0.5f );
    }

    /**
     * @return true if the key was handled
     */
    public boolean ccKeyDown( KeyEvent event, int keyCode ) {
        return false;
    }

    public void ccKeyUp( KeyEvent event, int keyCode ) {
    }
}
