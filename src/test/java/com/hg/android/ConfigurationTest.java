package com.hg.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void shippedSettingsOfferFacebookAndLeaveThePublisherIdToTheManifest() {
        Configuration.init( RuntimeEnvironment.getApplication() );
        // MenuMainScene shows the facebook item only for a non-null feature.
        assertNotNull( Configuration.getFeature( "facebook" ) );
        // Main's lookup; null makes it read ADMOB_PUBLISHER_ID from the manifest.
        assertNull( Configuration.getFeatureConfigString( Configuration.getConfigString( "ad.distributor" ), "publisher.id" ) );
    }
}
