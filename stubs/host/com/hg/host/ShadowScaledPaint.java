package com.hg.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's Paint (registered in robolectric.properties) with font metrics that grow with the
 * text size, as a device's do. Robolectric's legacy Paint gives the metrics of a 30-px font
 * whatever the size, so a StaticLayout of one line is 41 px high however small its font, and
 * CCLabel.matchString, which lowers the size until the text fits, never ends. set(Paint) also
 * copies the text size, as the layouts measure with a copy of the paint.
 */
@Implements(Paint.class)
public class ShadowScaledPaint extends ShadowPaint
{
	@RealObject
	private Paint real;

	@Implementation
	protected int getFontMetricsInt(Paint.FontMetricsInt fmi)
	{
		float s = getTextSize() / 30f;
		int ascent = Math.round(-28 * s), descent = Math.round(7 * s);
		if (fmi != null) {
			fmi.top = Math.round(-32 * s);
			fmi.ascent = ascent;
			fmi.descent = descent;
			fmi.bottom = Math.round(9 * s);
			fmi.leading = 0;
		}
		return descent - ascent;
	}

	@Implementation
	protected void set(Paint src)
	{
		reflector(PaintSet.class, real).set(src);
		setTextSize(src.getTextSize());
		setTypeface(src.getTypeface());
	}

	@ForType(Paint.class)
	interface PaintSet
	{
		@Direct
		void set(Paint src);
	}
}
