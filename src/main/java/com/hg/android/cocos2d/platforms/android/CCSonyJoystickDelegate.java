package com.hg.android.cocos2d.platforms.android;

import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher.PointerData;

public interface CCSonyJoystickDelegate {
    /**
     * @return true to claim the touchpad touch
     */
    boolean ccJoystickDown( PointerData data );

    void ccJoystickMoved( PointerData data );

    void ccJoystickUp( PointerData data );
}
