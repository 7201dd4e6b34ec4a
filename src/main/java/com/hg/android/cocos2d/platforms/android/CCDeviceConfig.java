package com.hg.android.cocos2d.platforms.android;

import android.os.Build;

public class CCDeviceConfig {

    /**
     * True on the Sony Ericsson Xperia Play (models R800*, Z1i).
     */
    public static boolean is_SonyEricsson_XPeriaPlay() {
        String model = Build.MODEL;
        return model != null && (model.startsWith( "R800" ) || model.equals( "Z1i" ) || model.startsWith( "SO-01D" ));
    }
}
