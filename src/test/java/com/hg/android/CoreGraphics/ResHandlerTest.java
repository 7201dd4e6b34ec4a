/*
 * Checks that ResHandler, once set up with the application and its package name, gives the same
 * text for a string resource by generated id and by name, maps the name back to the id, and
 * returns 0 for a raw name that does not exist.
 */
package com.hg.android.CoreGraphics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.hg.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResHandlerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, since every lookup below goes through ResHandler.
        ResHandler.setup( app, app.getPackageName() );
    }

    @Test
    public void resolvesAStringByIdAndByName() {
        String appName = app.getResources().getString( R.string.T_APPNAME_FREE );
        assertEquals( appName, ResHandler.getString( R.string.T_APPNAME_FREE ) );
        assertEquals( appName, ResHandler.getString( "T_APPNAME_FREE" ) );
        // The name plus the type "string" must lead back to the very id the platform generated.
        assertEquals( R.string.T_APPNAME_FREE, ResHandler.getResID( "T_APPNAME_FREE", "string" ) );
    }

    @Test
    public void aMissingRawNameHasIdZero() {
        // AudioBundle probes loop names until the id is 0.
        assertEquals( 0, ResHandler.getResID( "menuloop_999", "raw" ) );
    }
}
