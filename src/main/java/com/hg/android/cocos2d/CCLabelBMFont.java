package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text in a bitmap font (an AngelCode BMFont .fnt text file and its page image). Every
 * character of the string is a child CCSprite whose tag is its index in the string, spaces,
 * line breaks and characters the font lacks included (those show nothing). Children left over
 * from a longer string are hidden. The label is anchored at its centre; contentSize is the
 * longest line's advance by the font's line height times the number of lines.
 */
public class CCLabelBMFont extends CCSpriteSheet implements CCProtocols.CCLabelProtocol, CCProtocols.CCRGBAProtocol {

    /**
     * One character of a font: its rect in the page, where to put it relative to the pen
     * (xOffset right, yOffset down from the line's top) and how far the pen then moves.
     */
    static class BMFontDef {
        CGGeometry.CGRect rect;
        int xOffset;
        int yOffset;
        int xAdvance;
    }

    /**
     * A parsed .fnt file.
     */
    static class BMFontConfiguration {
        int commonHeight;
        String atlasName;
        HashMap<Integer, BMFontDef> fontDefs = new HashMap<Integer, BMFontDef>();
        /** amounts by (first << 16 | second) */
        HashMap<Integer, Integer> kerning = new HashMap<Integer, Integer>();
    }

    private static final HashMap<String, BMFontConfiguration> configurations_ = new HashMap<String, BMFontConfiguration>();

    private static final Pattern PAIR = Pattern.compile( "(\\w+)=(\"[^\"]*\"|\\S+)" );

    protected BMFontConfiguration configuration_;

    protected String string_;

    protected int opacity_ = 255;

    protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B();

    protected boolean opacityModifyRGB_;

    public CCLabelBMFont() {
        anchorPoint_ = CGGeometry.CGPointMake( 0.5f, 0.5f );
    }

    public static CCLabelBMFont bitmapFontAtlasWithString( String string, String fntFile ) {
        CCLabelBMFont label = new CCLabelBMFont();
        label.initWithString( string, fntFile );
        return label;
    }

    /**
     * fntFile is the asset path of the .fnt; a path to its page image (x.png) means x.fnt.
     */
    public void initWithString( String string, String fntFile ) {
        if( fntFile.endsWith( ".png" ) ) {
            fntFile = fntFile.substring( 0, fntFile.length() - 4 ) + ".fnt";
        }
        configuration_ = configuration( fntFile );
        initWithTexture( CCTextureCache.sharedTextureCache().addImage( configuration_.atlasName ), string.length() );
        opacityModifyRGB_ = texture_.hasPremultipliedAlpha();
        setString( string );
    }

    private static synchronized BMFontConfiguration configuration( String fntFile ) {
        BMFontConfiguration conf = configurations_.get( fntFile );
        if( conf == null ) {
            try {
                conf = parseConfiguration( fntFile );
            } catch( IOException e ) {
                throw new RuntimeException( "CCLabelBMFont: can't read " + fntFile, e );
            }
            configurations_.put( fntFile, conf );
        }
        return conf;
    }

    private static BMFontConfiguration parseConfiguration( String fntFile ) throws IOException {
        BMFontConfiguration conf = new BMFontConfiguration();
        String dir = fntFile.lastIndexOf( '/' ) < 0 ? "" : fntFile.substring( 0, fntFile.lastIndexOf( '/' ) + 1 );
        BufferedReader in = new BufferedReader( new InputStreamReader( ResHandler.getContext().getAssets().open( fntFile ), "UTF-8" ) );
        try {
            String line;
            while( ( line = in.readLine() ) != null ) {
                String[] words = line.trim().split( "\\s+", 2 );
                HashMap<String, String> values = new HashMap<String, String>();
                if( words.length > 1 ) {
                    Matcher m = PAIR.matcher( words[1] );
                    while( m.find() ) {
                        values.put( m.group( 1 ), m.group( 2 ).replace( "\"", "" ) );
                    }
                }
                if( words[0].equals( "common" ) ) {
                    conf.commonHeight = Integer.parseInt( values.get( "lineHeight" ) );
                } else if( words[0].equals( "page" ) ) {
                    conf.atlasName = dir + values.get( "file" );
                } else if( words[0].equals( "char" ) ) {
                    BMFontDef def = new BMFontDef();
                    def.rect = CGGeometry.CGRectMake( Integer.parseInt( values.get( "x" ) ), Integer.parseInt( values.get( "y" ) ),
                            Integer.parseInt( values.get( "width" ) ), Integer.parseInt( values.get( "height" ) ) );
                    def.xOffset = Integer.parseInt( values.get( "xoffset" ) );
                    def.yOffset = Integer.parseInt( values.get( "yoffset" ) );
                    def.xAdvance = Integer.parseInt( values.get( "xadvance" ) );
                    conf.fontDefs.put( Integer.parseInt( values.get( "id" ) ), def );
                } else if( words[0].equals( "kerning" ) ) {
                    int first = Integer.parseInt( values.get( "first" ) );
                    int second = Integer.parseInt( values.get( "second" ) );
                    conf.kerning.put( first << 16 | second, Integer.parseInt( values.get( "amount" ) ) );
                }
            }
        } finally {
            in.close();
        }
        return conf;
    }

    public String string() {
        return string_;
    }

    /**
     * Lays out the string: child i shows character i (reusing the child of that tag if there is
     * one) and the remaining children are hidden.
     */
    public void setString( String string ) {
        string_ = string;
        for( CCNode child : children_ ) {
            child.setVisible( false );
        }

        int commonHeight = configuration_.commonHeight;
        int lines = 1;
        for( int i = 0; i < string.length(); i++ ) {
            if( string.charAt( i ) == '\n' ) {
                lines++;
            }
        }
        int nextX = 0;
        int nextY = commonHeight * ( lines - 1 );
        int longestLine = 0;
        int prev = -1;

        for( int i = 0; i < string.length(); i++ ) {
            int c = string.charAt( i );
            BMFontDef def = c == '\n' ? null : configuration_.fontDefs.get( c );
            CGGeometry.CGRect rect = def == null ? CGGeometry.CGRectMake( 0, 0, 0, 0 ) : def.rect;

            CCSprite fontChar = (CCSprite) getChildByTag( i );
            if( fontChar == null ) {
                fontChar = new CCSprite();
                fontChar.initWithTexture( texture_, rect );
                addChild( fontChar, 0, i );
            } else {
                fontChar.setTextureRect( rect );
                fontChar.setVisible( true );
            }
            fontChar.setOpacityModifyRGB( opacityModifyRGB_ );
            fontChar.setColor( color_ );
            fontChar.setOpacity( opacity_ );

            if( c == '\n' ) {
                fontChar.setPosition( nextX, nextY );
                nextX = 0;
                nextY -= commonHeight;
                prev = -1;
                continue;
            }
            if( def == null ) {
                fontChar.setPosition( nextX, nextY );
                continue;
            }
            Integer kerning = configuration_.kerning.get( prev << 16 | c );
            int kerningAmount = kerning == null ? 0 : kerning;
            fontChar.setPosition( nextX + def.xOffset + rect.size.width / 2 + kerningAmount,
                    nextY + commonHeight - def.yOffset - rect.size.height / 2 );
            nextX += def.xAdvance + kerningAmount;
            prev = c;
            longestLine = Math.max( longestLine, nextX );
        }
        setContentSize( CGGeometry.CGSizeMake( longestLine, commonHeight * lines ) );
    }

    // colour, passed on to the characters

    public CCTypes.ccColor3B color() {
        return new CCTypes.ccColor3B( color_ );
    }

    public void setColor( CCTypes.ccColor3B color ) {
        color_ = new CCTypes.ccColor3B( color );
        for( CCNode child : children_ ) {
            ( (CCSprite) child ).setColor( color_ );
        }
    }

    public int opacity() {
        return opacity_;
    }

    public void setOpacity( int opacity ) {
        opacity_ = opacity;
        for( CCNode child : children_ ) {
            ( (CCSprite) child ).setOpacity( opacity );
        }
    }

    public void setOpacityModifyRGB( boolean modify ) {
        opacityModifyRGB_ = modify;
        for( CCNode child : children_ ) {
            ( (CCSprite) child ).setOpacityModifyRGB( modify );
        }
    }
}
