package com.hg.android.CoreGraphics;

import android.content.Context;
import android.content.res.Resources;

/**
 * Static access to the application's context and resources, set up once by the activity.
 */
public class ResHandler {

    /**
     * Scale from the 480x320 design canvas to the window, per axis; written by the activity.
     */
    public static float aspectScaleX = 1.0f;
    public static float aspectScaleY = 1.0f;

    private static Context context_;
    private static String packageName_;

    public static void setup( Context context, String packageName ) {
        context_ = context;
        packageName_ = packageName;
    }

    public static Context getContext() {
        return context_;
    }

    public static Resources getResources() {
        return context_.getResources();
    }

    public static String getString( int resId ) {
        return context_.getString( resId );
    }

    public static String getString( String name ) {
        return getString( getResID( name, "string" ) );
    }

    /**
     * The id of the resource name of the given type ("string", "raw", "drawable"...), 0 when
     * there is none.
     */
    public static int getResID( String name, String type ) {
        return getResources().getIdentifier( name, type, packageName_ );
    }

    /**
     * Layout lengths are given in canvas units, which are the units the nodes use: the
     * factor is 1.
     */
    public static float getScaledValue( float value ) {
        return value;
    }
}
