package com.hg.shark;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void resourcesComeFromTheAaptPackage() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.hg.sharkfree", app.getPackageName());
        assertEquals(app.getString(com.hg.android.R.string.T_APPNAME_FREE),
                app.getResources().getString(app.getResources().getIdentifier("T_APPNAME_FREE", "string", "com.hg.sharkfree")));
    }
}
