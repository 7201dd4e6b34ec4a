package com.hg.android.cocos2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.hg.android.CoreGraphics.CGGeometry;

/**
 * A sprite showing a text drawn in white with an Android font (the label's colour tints it).
 * Without dimensions the label is as big as the text, lines split at '\n'; with dimensions the
 * text wraps at their width, is aligned in it and starts at the top.
 */
public class CCLabelTTF extends CCSprite implements CCProtocols.CCLabelProtocol {

    protected CGGeometry.CGSize dimensions_;

    protected Paint.Align alignment_;

    protected Typeface typeface_;

    protected float fontSize_;

    protected String string_;

    /**
     * The typeface may be null (the default font).
     */
    public void initWithString( String string, CGGeometry.CGSize dimensions, Paint.Align alignment, Typeface typeface, float fontSize ) {
        init();
        dimensions_ = CGGeometry.CGSizeMake( dimensions.width, dimensions.height );
        alignment_ = alignment;
        typeface_ = typeface;
        fontSize_ = fontSize;
        setString( string );
    }

    public void initWithString( String string, Typeface typeface, float fontSize ) {
        initWithString( string, CGGeometry.CGSizeMake( 0, 0 ), Paint.Align.CENTER, typeface, fontSize );
    }

    public String string() {
        return string_;
    }

    /**
     * Draws the text into a new texture; contentSize becomes the text's size (or the dimensions).
     */
    public void setString( String string ) {
        string_ = string;

        TextPaint paint = new TextPaint();
        paint.setAntiAlias( true );
        paint.setTextSize( fontSize_ );
        paint.setTypeface( typeface_ );
        paint.setColor( Color.WHITE );

        int width = dimensions_.width > 0 ? (int) dimensions_.width : (int) Math.ceil( Layout.getDesiredWidth( string, paint ) );
        Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
        if( alignment_ == Paint.Align.LEFT ) {
            align = Layout.Alignment.ALIGN_NORMAL;
        } else if( alignment_ == Paint.Align.RIGHT ) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout layout = new StaticLayout( string, paint, width, align, 1, 0, false );
        int height = dimensions_.height > 0 ? (int) dimensions_.height : layout.getHeight();

        Bitmap bitmap = Bitmap.createBitmap( Math.max( width, 1 ), Math.max( height, 1 ), Bitmap.Config.ARGB_8888 );
        layout.draw( new Canvas( bitmap ) );
        CCTexture2D texture = new CCTexture2D();
        texture.initWithBitmap( bitmap );

        if( texture_ != null ) {
            texture_.releaseTexture();
        }
        setTexture( texture );
        setTextureRect( CGGeometry.CGRectMake( 0, 0, width, height ) );
    }
}
