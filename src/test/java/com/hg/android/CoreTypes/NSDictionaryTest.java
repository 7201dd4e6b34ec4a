/*
 * Uses NSDictionary as a property-list store in three tests. A list of entry dictionaries is
 * written under the key "data" to a private file and read back by the same file name. A name that
 * was never written reads as null. A hand-written plist stream parses into nested dictionaries,
 * booleans, floats, integers and arrays. The round-trip test also relies on each dictionary
 * keeping its keys in the order they were set.
 */
package com.hg.android.CoreTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NSDictionaryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the keys in the order name, score, mapsPlayed; the round-trip test checks that allKeys
     * returns them in this order.
     */
    private static NSDictionary entry( String name, int score ) {
        NSDictionary d = new NSDictionary();
        d.setObject( "name", name );
        d.setObject( "score", score );
        d.setObject( "mapsPlayed", 3 );
        return d;
    }

    @Test
    public void highscoreListSurvivesTheRoundTripThroughAPrivateFile() {
        // As Score.storeHighscoreLocal writes it and fetchHighscoreLocal reads it.
        ArrayList<NSDictionary> list = new ArrayList<NSDictionary>();
        // The name mixes markup characters, an ampersand, an underscore, a dot and a non-ASCII
        // sign, so the round trip shows that each is written and read back unchanged.
        list.add( entry( "<Bob & Smith_1.x€>", 5000 ) );
        list.add( entry( "Ann", 1200 ) );
        NSDictionary dict = new NSDictionary();
        // addKey followed by addData pairs the key with the list, and the read side finds that
        // list again with objectForKey("data").
        dict.addKey( "data" );
        dict.addData( list );
        dict.writeToFile( app, "hslocal.plist" );

        NSDictionary read = NSDictionary.dictionaryWithContentsOfFile( app, "hslocal.plist" );
        @SuppressWarnings("unchecked")
        ArrayList<NSDictionary> back = (ArrayList<NSDictionary>) read.objectForKey( "data" );
        assertEquals( 2, back.size() );
        assertEquals( "<Bob & Smith_1.x€>", back.get( 0 ).getStringValue( "name" ) );
        assertEquals( 5000, back.get( 0 ).getIntValue( "score" ) );
        // The count comes back as an Integer, so it equals Integer.valueOf(3) and not some other
        // boxed number type.
        assertEquals( Integer.valueOf( 3 ), back.get( 0 ).objectForKey( "mapsPlayed" ) );
        assertEquals( "Ann", back.get( 1 ).getStringValue( "name" ) );
        assertEquals( Arrays.asList( "name", "score", "mapsPlayed" ), back.get( 1 ).allKeys() );
    }

    @Test
    public void aMissingFileGivesNull() {
        // Nothing in this test writes this name, so the reader returns null instead of throwing.
        assertNull( NSDictionary.dictionaryWithContentsOfFile( app, "hsvip.plist" ) );
    }

    @Test
    public void readsASpriteSheetPlist() {
        // Covers each value kind the parser must map: string, true, false, real, integer, an empty
        // array, and dictionaries nested two deep.
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\"><dict>\n"
                + " <key>frames</key><dict>\n"
                + "  <key>a.png</key><dict><key>frame</key><string>{{2,4},{8,16}}</string>"
                + "<key>rotated</key><true/><key>trimmed</key><false/><key>scale</key><real>0.5</real></dict>\n"
                + " </dict>\n"
                + " <key>metadata</key><dict><key>format</key><integer>2</integer><key>empty</key><array/></dict>\n"
                + "</dict></plist>\n";
        NSDictionary d = NSDictionary.dictionaryWithInputStream(
                new ByteArrayInputStream( plist.getBytes( StandardCharsets.UTF_8 ) ) );
        NSDictionary frame = (NSDictionary) ( (NSDictionary) d.objectForKey( "frames" ) ).objectForKey( "a.png" );
        assertEquals( "{{2,4},{8,16}}", frame.getStringValue( "frame" ) );
        // The true and false elements come back as Boolean objects.
        assertEquals( Boolean.TRUE, frame.objectForKey( "rotated" ) );
        assertEquals( Boolean.FALSE, frame.objectForKey( "trimmed" ) );
        // A real element comes back as a Float, so the cast throws if the parser produced any
        // other number type.
        assertEquals( 0.5f, (Float) frame.objectForKey( "scale" ), 0f );
        NSDictionary metadata = (NSDictionary) d.objectForKey( "metadata" );
        assertEquals( 2, metadata.getIntValue( "format" ) );
        // An empty array element becomes an empty ArrayList, not null.
        assertTrue( ( (ArrayList<?>) metadata.objectForKey( "empty" ) ).isEmpty() );
    }
}
