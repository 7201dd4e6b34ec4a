/*
 * Draws points, line segments, open or closed polylines, circles and quadratic or cubic Bézier
 * curves through the OpenGL ES 1.x fixed pipeline from client-side vertex arrays. Every method
 * that builds vertices multiplies them by CCMacros.CC_CONTENT_SCALE_FACTOR(), writes them into a
 * new direct float buffer in native byte order, rewinds it, and hands it to glVertexPointer and
 * glDrawArrays. Around each draw it disables 2D texturing and the texture-coordinate and color
 * arrays, then enables all three again whatever their earlier state was. The CGPoint overloads
 * only unpack coordinates and delegate.
 */
package com.hg.android.cocos2d;

import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class CCDrawingPrimitives {

    /**
     draws a point given x and y coordinate measured in points
     */
    public static void ccDrawPoint( float x, float y ) {

        // Coordinates arrive in points and become pixels here; with a scale factor of 2, (10, 5)
        // becomes (20, 10).
        float pX = x * CCMacros.CC_CONTENT_SCALE_FACTOR();
        float pY = y * CCMacros.CC_CONTENT_SCALE_FACTOR();

        // Texturing and the texture-coordinate and color arrays are turned off so the vertex is
        // drawn in the current color and GL reads no per-vertex arrays left from earlier drawing.
        GLES10.glDisable( GL10.GL_TEXTURE_2D );
        GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );

        // Two floats of four bytes each give 8 bytes; the buffer is direct and in native order
        // because GL reads the vertex data straight from its memory.
        FloatBuffer vertices = ByteBuffer.allocateDirect( 2 * 4 )
        							.order( ByteOrder.nativeOrder() )
        							.asFloatBuffer();		        
        vertices.put( pX );
        vertices.put( pY );
        // Each put advanced the position past the data, and glVertexPointer reads from the current
        // position, so it is rewound to 0 first.
        vertices.position( 0 );

        // Two float components per vertex with stride 0 means x and y are tightly packed.
        GLES10.glVertexPointer( 2, GL11.GL_FLOAT, 0, vertices );
        GLES10.glDrawArrays( GL11.GL_POINTS, 0, 1 );

        // The states are enabled unconditionally, so a caller that had them disabled finds them
        // enabled after the call.
        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL10.GL_TEXTURE_2D );
    }

    /**
     draws a point given x and y coordinate measured in points
     */
    public static void ccDrawPoint( CGGeometry.CGPoint point ) {
        ccDrawPoint( point.x, point.y );
    }

    /**
     draws an array of points.
     */
    public static void ccDrawPoints( CGGeometry.CGPoint[] points, int numberOfPoints ) {

        GLES10.glDisable( GL10.GL_TEXTURE_2D );
        GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );

        // Capacity and the fill loop follow points.length rather than numberOfPoints, so every
        // element is read and must be non-null, and numberOfPoints must not exceed points.length.
        FloatBuffer vertices = ByteBuffer.allocateDirect( points.length * 2 * 4 )
				.order( ByteOrder.nativeOrder() )
				.asFloatBuffer();		        
        
        int n = points.length;
        for( int i = 0; i < n; i++ ) {
            vertices.put( points[i].x * CCMacros.CC_CONTENT_SCALE_FACTOR() );
            vertices.put( points[i].y * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        }
        vertices.position( 0 );

        GLES10.glVertexPointer( 2, GL11.GL_FLOAT, 0, vertices );
        // Only the first numberOfPoints vertices are drawn; five points with numberOfPoints 3 draw
        // the first three.
        GLES10.glDrawArrays( GL11.GL_POINTS, 0, numberOfPoints );

        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL10.GL_TEXTURE_2D );
    }

    /**
     draws a line given the origin and destination point measured in points
     */
    public static void ccDrawLine( float ox, float oy, float dx, float dy ) {

        FloatBuffer vertices = ByteBuffer.allocateDirect( 4 * 4 )
        							.order( ByteOrder.nativeOrder() )
        							.asFloatBuffer();		        
        vertices.put( CCMacros.CC_CONTENT_SCALE_FACTOR() * ox );
        vertices.put( CCMacros.CC_CONTENT_SCALE_FACTOR() * oy );
        vertices.put( CCMacros.CC_CONTENT_SCALE_FACTOR() * dx );
        vertices.put( CCMacros.CC_CONTENT_SCALE_FACTOR() * dy );
        vertices.position( 0 );

        GLES10.glDisable( GL10.GL_TEXTURE_2D );
        GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );

        GLES10.glVertexPointer( 2, GL11.GL_FLOAT, 0, vertices );
        // GL_LINES with two vertices yields exactly one segment from origin to destination.
        GLES10.glDrawArrays( GL11.GL_LINES, 0, 2 );

        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL11.GL_TEXTURE_2D );
    }

    /**
     draws a line given the origin and destination point measured in points
     */
    public static void ccDrawLine( CGGeometry.CGPoint origin, CGGeometry.CGPoint destination ) {
        ccDrawLine( origin.x, origin.y, destination.x, destination.y );
    }

    /**
     * With closePolygon set, LINE_LOOP joins the last vertex back to the first. numberOfPoints
     * must not exceed poli.length.
     */
    public static void ccDrawPoly( CGGeometry.CGPoint[] poli, int numberOfPoints, boolean closePolygon ) {

        // As in ccDrawPoints, all of poli is scaled and copied even when numberOfPoints is
        // smaller, so every element must be non-null.
        FloatBuffer vertices = ByteBuffer.allocateDirect( poli.length * 2 * 4 )
		.order( ByteOrder.nativeOrder() )
		.asFloatBuffer();		        

        GLES10.glDisable( GL10.GL_TEXTURE_2D );
        GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );        
        GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );
        
        int n = poli.length;
        for( int i = 0; i < n; i++ ) {
        	vertices.put( poli[i].x * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        	vertices.put( poli[i].y * CCMacros.CC_CONTENT_SCALE_FACTOR() );
		}
        vertices.position( 0 );

        GLES10.glVertexPointer( 2, GL11.GL_FLOAT, 0, vertices );
        if( closePolygon ) {
            GLES10.glDrawArrays( GL11.GL_LINE_LOOP, 0, numberOfPoints );
        } else {
            // An open strip stops at the last vertex: three points give two segments instead of
            // the loop's three.
            GLES10.glDrawArrays( GL11.GL_LINE_STRIP, 0, numberOfPoints );
        }

        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL10.GL_TEXTURE_2D );
    }

    /**
     draws a circle given the center, radius and number of segments.
     */
    public static void ccDrawCircle( float cx, float cy, float r, float a, int segs,
            boolean drawLineToCenter ) {

        // Vertices drawn beyond segs: one for the repeated start point that closes the ring, plus
        // the center when drawLineToCenter is set; with segs 4 that is 5 or 6 vertices.
        int additionalSegment = 1;
        if( drawLineToCenter ) {
            additionalSegment++;
        }

        // Angle step in radians between rim points; segs must be positive, since 0 makes this
        // float division infinite.
        float coef = 2.0f * (float)Math.PI / segs;

        // Room for segs + 2 vertices at 8 bytes each: segs + 1 rim points and the center.
        FloatBuffer vertices = ByteBuffer.allocateDirect( (segs + 2) * 8 )
		.order( ByteOrder.nativeOrder() )
		.asFloatBuffer();		        

        // Running to segs inclusive puts the last point at angle 2π + a, on top of the first; with
        // segs 4 and a 0 the angles are 0, π/2, π, 3π/2 and 2π.
        for( int i = 0; i <= segs; i++ ) {
            float rads = i * coef;
            // a rotates the start, so the first rim point is (cx + r·cos a, cy + r·sin a).
            float j = r * (float)Math.cos( rads + a ) + cx;
            float k = r * (float)Math.sin( rads + a ) + cy;

            j *= CCMacros.CC_CONTENT_SCALE_FACTOR();

            vertices.put( j );
            vertices.put( k * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        }
        // The center is always stored after the rim, but the draw count reaches it only when
        // additionalSegment is 2, adding a spoke from the closing rim point to the center.
        vertices.put( cx * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        vertices.put( cy * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        vertices.position( 0 );

        GLES10.glDisable( GL10.GL_TEXTURE_2D );
        GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );        
        GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );

        GLES10.glVertexPointer( 2, GL11.GL_FLOAT, 0, vertices );

        GLES10.glDrawArrays( GL11.GL_LINE_STRIP, 0, (segs + additionalSegment) );

        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL10.GL_TEXTURE_2D );
    }

    public static void ccDrawCircle( CGGeometry.CGPoint center, float r, float a, int segs,
            boolean drawLineToCenter ) {
        ccDrawCircle( center.x, center.y, r, a, segs, drawLineToCenter );
    }

    /**
     draws a quad bezier path
     */
    public static void ccDrawQuadBezier( float ox, float oy, float cx, float cy, float dx,
            float dy, int segments ) {
        // segments sampled points plus the exact destination give segments + 1 vertices of 8
        // bytes; with segments 0 the loop is skipped and only the destination is drawn.
        FloatBuffer vertices = ByteBuffer.allocateDirect( (segments + 1) * 8 )
		.order( ByteOrder.nativeOrder() )
		.asFloatBuffer();		        


        // t grows by 1/segments and stops short of 1; segments 4 samples t = 0, 0.25, 0.5 and
        // 0.75.
        float t = 0.0f;
        for( int i = 0; i < segments; i++ ) {

            // Quadratic Bézier weights (1 − t)², 2(1 − t)t and t² for origin, control and
            // destination; for ox 0, cx 10, dx 20 at t 0.5 that is 0 + 5 + 5 = 10.
            float x = (float)(Math.pow( 1 - t, 2 ) * ox + 2.0f * (1.0f - t) * t * cx + t * t * dx);
            float y = (float)(Math.pow( 1 - t, 2 ) * oy + 2.0f * (1.0f - t) * t * cy + t * t * dy);

            x *= CCMacros.CC_CONTENT_SCALE_FACTOR();
            
            vertices.put( x );
            vertices.put( y * CCMacros.CC_CONTENT_SCALE_FACTOR() );

            t += 1.0f / segments;
        }

        // The destination is written from dx, dy directly, so the strip ends exactly on it even
        // though the sampled t never reaches 1.
        vertices.put( dx * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        vertices.put( dy * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        vertices.position( 0 );

        GLES10.glDisable( GL10.GL_TEXTURE_2D );
        GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );        
        GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );

        GLES10.glVertexPointer( 2, GL11.GL_FLOAT, 0, vertices );
        GLES10.glDrawArrays( GL11.GL_LINE_STRIP, 0, (segments + 1) );

        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL10.GL_TEXTURE_2D );
    }

    public static void ccDrawQuadBezier( CGGeometry.CGPoint origin, CGGeometry.CGPoint control,
            CGGeometry.CGPoint destination, int segments ) {
        ccDrawQuadBezier( origin.x, origin.y, control.x, control.y, destination.x,
                destination.y, segments );
    }

    /**
     draws a cubic bezier path
     */
    public static void ccDrawCubicBezier( float ox, float oy, float cx, float cy, float cx1,
            float cy1, float dx, float dy, int segments ) {
        FloatBuffer vertices = ByteBuffer.allocateDirect( (segments + 1) * 8 )
		.order( ByteOrder.nativeOrder() )
		.asFloatBuffer();		        

        float t = 0;
        for( int i = 0; i < segments; i++ ) {
            // Cubic Bézier weights (1 − t)³, 3(1 − t)²t, 3(1 − t)t² and t³ for origin, first
            // control, second control and destination; at t 0.5 they are 0.125, 0.375, 0.375 and
            // 0.125.
            float x = (float)(Math.pow( 1 - t, 3 ) * ox + 3.0f * Math.pow( 1 - t, 2 ) * t * cx
                    + 3.0f * (1 - t) * t * t * cx1 + t * t * t * dx);
            float y = (float)(Math.pow( 1 - t, 3 ) * oy + 3.0f * Math.pow( 1 - t, 2 ) * t * cy
                    + 3.0f * (1 - t) * t * t * cy1 + t * t * t * dy);
            
            x *= CCMacros.CC_CONTENT_SCALE_FACTOR();
            vertices.put( x );
            vertices.put( y * CCMacros.CC_CONTENT_SCALE_FACTOR() );

            t += 1.0f / segments;
        }

        vertices.put( dx * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        vertices.put( dy * CCMacros.CC_CONTENT_SCALE_FACTOR() );
        vertices.position( 0 );

        GLES10.glDisable( GL10.GL_TEXTURE_2D );
        GLES10.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );        
        GLES10.glDisableClientState( GL10.GL_COLOR_ARRAY );
        
        GLES10.glVertexPointer( 2, GL11.GL_FLOAT, 0, vertices );
        GLES10.glDrawArrays( GL11.GL_LINE_STRIP, 0, (segments + 1) );

        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL10.GL_TEXTURE_2D );
    }

    public static void ccDrawCubicBezier( CGGeometry.CGPoint origin, CGGeometry.CGPoint control1,
            CGGeometry.CGPoint control2, CGGeometry.CGPoint destination, int segments ) {
        ccDrawCubicBezier( origin.x, origin.y, control1.x, control1.y, control2.x,
                control2.y, destination.x, destination.y, segments );
    }

    private native void nativeCCDrawPoint( float x, float y );

}
