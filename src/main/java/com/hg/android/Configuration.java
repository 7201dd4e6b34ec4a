package com.hg.android;

import android.content.Context;

import com.hg.android.CoreGraphics.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build's settings, read from the asset config.properties. A feature is offered when the
 * key feature.NAME is set; its own settings are the keys feature.NAME.KEY.
 */
public class Configuration {

    public static final String CONFIG_ASSET = "config.properties";

    private static Properties properties_ = new Properties();

    public static void init( Context context ) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open( CONFIG_ASSET );
            try {
                properties.load( in );
            } finally {
                in.close();
            }
        } catch( IOException e ) {
            DebugLog.e( "Configuration", "cannot read " + CONFIG_ASSET + ": " + e );
        }
        properties_ = properties;
    }

    public static String getConfigString( String key ) {
        return properties_.getProperty( key );
    }

    /**
     * The value of feature.NAME, null when the feature is not offered.
     */
    public static Object getFeature( String name ) {
        return properties_.getProperty( "feature." + name );
    }

    /**
     * The setting KEY of the feature, null when either is absent (also for a null feature).
     */
    public static String getFeatureConfigString( String feature, String key ) {
        if( feature == null ) {
            return null;
        }
        return properties_.getProperty( "feature." + feature + "." + key );
    }
}
