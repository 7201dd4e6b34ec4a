package com.hg.android.CoreTypes;

import android.content.Context;
import android.util.Xml;

import com.hg.android.CoreGraphics.DebugLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ordered key/value map that reads and writes Apple XML property lists. In a plist a dict
 * becomes an NSDictionary, an array an ArrayList, a string a String, an integer an Integer, a
 * real a Float and true/false a Boolean; writing maps them back.
 */
public class NSDictionary extends NSObject {

    private final LinkedHashMap<String, Object> map_ = new LinkedHashMap<String, Object>();

    /**
     * The key given to addKey, waiting for its value in addData.
     */
    private String pendingKey_;

    public NSDictionary() {
    }

    /**
     * Reads the plist asset at path (relative to assets/); null when it is missing or no
     * dict plist.
     */
    public static NSDictionary dictionaryWithAsset( Context context, String path ) {
        try {
            return dictionaryWithInputStream( context.getAssets().open( path ) );
        } catch( IOException e ) {
            DebugLog.e( "NSDictionary", "cannot read asset " + path + ": " + e );
            return null;
        }
    }

    /**
     * Reads the plist that writeToFile stored in the app's private files; null when there is no
     * such file or it is no dict plist.
     */
    public static NSDictionary dictionaryWithContentsOfFile( Context context, String fileName ) {
        try {
            return dictionaryWithInputStream( context.openFileInput( fileName ) );
        } catch( FileNotFoundException e ) {
            return null;
        }
    }

    /**
     * Parses a plist whose root is a dict and closes the stream; null when it can't be read.
     */
    public static NSDictionary dictionaryWithInputStream( InputStream in ) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput( in, null );
            parser.nextTag();
            parser.require( XmlPullParser.START_TAG, null, "plist" );
            parser.nextTag();
            Object root = readValue( parser );
            return root instanceof NSDictionary ? (NSDictionary) root : null;
        } catch( XmlPullParserException | IOException | NumberFormatException e ) {
            DebugLog.e( "NSDictionary", "cannot parse plist: " + e );
            return null;
        } finally {
            try {
                in.close();
            } catch( IOException e ) {
            }
        }
    }

    /**
     * Reads the element the parser stands on and leaves the parser on its end tag.
     */
    private static Object readValue( XmlPullParser parser ) throws XmlPullParserException, IOException {
        parser.require( XmlPullParser.START_TAG, null, null );
        String tag = parser.getName();
        if( tag.equals( "dict" ) ) {
            NSDictionary dict = new NSDictionary();
            while( parser.nextTag() == XmlPullParser.START_TAG ) {
                parser.require( XmlPullParser.START_TAG, null, "key" );
                String key = parser.nextText();
                parser.nextTag();
                dict.setObject( key, readValue( parser ) );
            }
            return dict;
        }
        if( tag.equals( "array" ) ) {
            ArrayList<Object> array = new ArrayList<Object>();
            while( parser.nextTag() == XmlPullParser.START_TAG ) {
                array.add( readValue( parser ) );
            }
            return array;
        }
        if( tag.equals( "string" ) ) {
            return parser.nextText();
        }
        if( tag.equals( "integer" ) ) {
            return Integer.valueOf( parser.nextText().trim() );
        }
        if( tag.equals( "real" ) ) {
            return Float.valueOf( parser.nextText().trim() );
        }
        if( tag.equals( "true" ) || tag.equals( "false" ) ) {
            parser.nextTag();
            return Boolean.valueOf( tag.equals( "true" ) );
        }
        throw new XmlPullParserException( "unsupported plist element <" + tag + ">", parser, null );
    }

    /**
     * Writes the dictionary as an XML plist into the app's private file fileName, replacing it.
     */
    public void writeToFile( Context context, String fileName ) {
        try {
            OutputStream out = context.openFileOutput( fileName, Context.MODE_PRIVATE );
            try {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput( out, "UTF-8" );
                serializer.startDocument( "UTF-8", null );
                serializer.docdecl( " plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"" );
                serializer.startTag( null, "plist" );
                serializer.attribute( null, "version", "1.0" );
                writeValue( serializer, this );
                serializer.endTag( null, "plist" );
                serializer.endDocument();
            } finally {
                out.close();
            }
        } catch( IOException e ) {
            DebugLog.e( "NSDictionary", "cannot write " + fileName + ": " + e );
        }
    }

    private static void writeValue( XmlSerializer serializer, Object value ) throws IOException {
        if( value instanceof NSDictionary ) {
            serializer.startTag( null, "dict" );
            for( Map.Entry<String, Object> entry : ( (NSDictionary) value ).map_.entrySet() ) {
                serializer.startTag( null, "key" ).text( entry.getKey() ).endTag( null, "key" );
                writeValue( serializer, entry.getValue() );
            }
            serializer.endTag( null, "dict" );
        } else if( value instanceof List ) {
            serializer.startTag( null, "array" );
            for( Object element : (List<?>) value ) {
                writeValue( serializer, element );
            }
            serializer.endTag( null, "array" );
        } else if( value instanceof String ) {
            serializer.startTag( null, "string" ).text( (String) value ).endTag( null, "string" );
        } else if( value instanceof Integer || value instanceof Long || value instanceof Short ) {
            serializer.startTag( null, "integer" ).text( value.toString() ).endTag( null, "integer" );
        } else if( value instanceof Float || value instanceof Double ) {
            serializer.startTag( null, "real" ).text( value.toString() ).endTag( null, "real" );
        } else if( value instanceof Boolean ) {
            serializer.startTag( null, value.toString() ).endTag( null, value.toString() );
        } else {
            throw new IllegalArgumentException( "no plist form for " + value );
        }
    }

    public Object objectForKey( String key ) {
        return map_.get( key );
    }

    public void setObject( String key, Object value ) {
        map_.put( key, value );
    }

    /**
     * The keys in the order they were added.
     */
    public ArrayList<String> allKeys() {
        return new ArrayList<String>( map_.keySet() );
    }

    /**
     * First half of the two-step setObject: names the key the next addData stores under.
     */
    public void addKey( String key ) {
        pendingKey_ = key;
    }

    public void addData( Object value ) {
        setObject( pendingKey_, value );
    }

    /**
     * The value as an int: numbers are truncated, strings parsed, a missing key gives 0.
     */
    public int getIntValue( String key ) {
        Object value = map_.get( key );
        if( value instanceof Number ) {
            return ( (Number) value ).intValue();
        }
        if( value instanceof String ) {
            return Integer.parseInt( ( (String) value ).trim() );
        }
        return 0;
    }

    /**
     * The value as a string, null for a missing key.
     */
    public String getStringValue( String key ) {
        Object value = map_.get( key );
        return value == null ? null : value.toString();
    }
}
