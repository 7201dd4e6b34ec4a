package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.DebugLog;

public class CCMacros {

    /**
     * Information messages of the engine, written at INFO level under the tag "cocos2d".
     */
    public static void CCLOGINFO( String msg ) {
        DebugLog.i( "cocos2d", msg );
    }

    /**
     * Points and pixels are the same on this port, so the factor is 1.
     */
    public static float CC_CONTENT_SCALE_FACTOR() {
        return 1.0f;
    }
}
