/*
 * Builds text labels measured with Android's StaticLayout, using an anti-aliased paint of the
 * given typeface and size, centred, with a line spacing multiplier of 1 and no extra spacing. One
 * path wraps the text at a fixed width and passes the measured size to the base label as its
 * dimensions. The other searches down from a maximum font size for the first size whose wrapped
 * text fits a box.
 */
package com.hg.shark.extra;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCLabelTTF;

/**
 * Same as CCLabelTTF. Used for wrapping Text if String is too long.
 */
public class CCLabel extends CCLabelTTF {

	public void initWithString(String string, float wrapWidth, Paint.Align alignment, Typeface typeface, int fontSize) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(fontSize);
		p.setTypeface(typeface);
		TextPaint textpaint = new TextPaint(p);
		// The text is wrapped at wrapWidth, and the layout's width and height become the label
		// dimensions. The alignment argument goes only to the base initialiser; the measuring
		// layout is always centred.
		StaticLayout staticLayout = new StaticLayout(string, textpaint, (int) wrapWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
		CGGeometry.CGSize dim = CGGeometry.CGSizeMake(staticLayout.getWidth(), staticLayout.getHeight());
		initWithString(string, dim, alignment, typeface, fontSize);
	}

	public static CCLabel labelWithString(String string, float wrapWidth, Paint.Align alignment, Typeface typeface,
			int fontSize) {
		CCLabel label = new CCLabel();
		label.initWithString(string, wrapWidth, alignment, typeface, fontSize);
		return label;
	}

	/**
	 * Without automatic Text wrapping. (Same as CCLabelTTF)
	 */
	public static CCLabel labelWithString(String string, Typeface typeface, int fontSize) {
		CCLabel label = new CCLabel();
		label.initWithString(string, typeface, fontSize);
		return label;
	}

	/**
	 * Lowers the font size, starting at maxFontSize, until the wrapped text fits the given size.
	 */
	public static CCLabel labelWithString(String string, Typeface typeface, int maxFontSize, CGGeometry.CGSize dim) {
		// dim only selects the font size; the label itself is built with the plain initialiser at
		// that size, with no wrap dimensions.
		int fontSize = matchString(string, (int) dim.width, (int) dim.height, maxFontSize, typeface);
		CCLabel label = new CCLabel();
		label.initWithString(string, typeface, fontSize);
		return label;
	}

	/**
	 * Recursively lowers fontSize by one until the text, wrapped at width, fits within width by
	 * height, then returns that size. Example: if size 20 gives a layout 130 high for a box 120
	 * high, it tries 19, then 18, and so on. Each size that does not fit adds one level of
	 * recursion.
	 */
	public static int matchString(String string, int width, int height, int fontSize, Typeface typeface) {
		TextPaint textpaint = new TextPaint();
		textpaint.setAntiAlias(true);
		textpaint.setTextSize(fontSize);
		textpaint.setTypeface(typeface);
		StaticLayout staticLayout = new StaticLayout(string, textpaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
		CGGeometry.CGSize dim = CGGeometry.CGSizeMake(staticLayout.getWidth(), staticLayout.getHeight());
		if (dim.width > width || dim.height > height) {
			fontSize--;
			fontSize = matchString(string, width, height, fontSize, typeface);
		}
		return fontSize;
	}

}
