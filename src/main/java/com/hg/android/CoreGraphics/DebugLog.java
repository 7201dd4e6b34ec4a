package com.hg.android.CoreGraphics;

import android.util.Log;

/**
 * android.util.Log behind a threshold: a message is written when its level is at least the
 * one set with setLogLevel (the levels of android.util.Log, VERBOSE 2 ... ERROR 6).
 */
public class DebugLog {

    private static int logLevel = Log.VERBOSE;

    public static void setLogLevel( int level ) {
        logLevel = level;
    }

    public static void v( String tag, String msg ) {
        if( logLevel <= Log.VERBOSE ) {
            Log.v( tag, msg );
        }
    }

    public static void i( String tag, String msg ) {
        if( logLevel <= Log.INFO ) {
            Log.i( tag, msg );
        }
    }

    public static void w( String tag, String msg ) {
        if( logLevel <= Log.WARN ) {
            Log.w( tag, msg );
        }
    }

    public static void e( String tag, String msg ) {
        if( logLevel <= Log.ERROR ) {
            Log.e( tag, msg );
        }
    }
}
