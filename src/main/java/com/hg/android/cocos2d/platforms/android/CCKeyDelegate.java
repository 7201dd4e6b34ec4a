package com.hg.android.cocos2d.platforms.android;

import android.view.KeyEvent;

public interface CCKeyDelegate {
    /**
     * @return true if the key was handled
     */
    boolean ccKeyDown( KeyEvent event, int keyCode );

    void ccKeyUp( KeyEvent event, int keyCode );
}
