/*
 * Provides mutable point, size and rectangle types with public fields, plus Make functions that
 * fill in new instances. A CGRect owns its own CGPoint and CGSize, and its set methods copy field
 * values into them instead of taking the other object. CGPointEqualToPoint and CGRectContainsPoint
 * only read their arguments.
 */
package com.hg.android.CoreGraphics;

/**
 * CoreGraphics geometry. Every Make function returns a new object; CGPointZero is shared and
 * must never be changed.
 */
public class CGGeometry {

    public static class CGPoint {
        public float x;
        public float y;

        public CGPoint() {
        }

        public CGPoint( CGPoint p ) {
            x = p.x;
            y = p.y;
        }

        public void set( CGPoint p ) {
            x = p.x;
            y = p.y;
        }

        public void set( float x, float y ) {
            this.x = x;
            this.y = y;
        }

        /**
         * Scales in place; for example, (2, -3) multiplied by 0.5 becomes (1, -1.5).
         */
        public void mult( float s ) {
            x *= s;
            y *= s;
        }

        /**
         * Scales the point to length 1; the zero point stays as it is.
         */
        public void normalize() {
            // For example, (3, 4) has length 5 and becomes (0.6, 0.8); without the guard the zero
            // point would become NaN.
            float l = (float) Math.sqrt( x * x + y * y );
            if( l != 0 ) {
                x /= l;
                y /= l;
            }
        }

        @Override
        public String toString() {
            return "{" + x + ", " + y + "}";
        }
    }

    public static class CGSize {
        public float width;
        public float height;

        public CGSize() {
        }

        public void set( CGSize s ) {
            width = s.width;
            height = s.height;
        }

        @Override
        public String toString() {
            return "{" + width + ", " + height + "}";
        }
    }

    public static class CGRect {
        /**
         * Each rect creates its own origin and size at construction, so set() and CGRectMake write
         * into these objects rather than sharing the caller's.
         */
        public CGPoint origin = new CGPoint();
        public CGSize size = new CGSize();

        public CGRect() {
        }

        public void set( CGRect r ) {
            origin.set( r.origin );
            size.set( r.size );
        }

        @Override
        public String toString() {
            return "{" + origin + ", " + size + "}";
        }
    }

    public static final CGPoint CGPointZero = new CGPoint();

    public static CGPoint CGPointMake( float x, float y ) {
        CGPoint p = new CGPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    public static CGSize CGSizeMake( float width, float height ) {
        CGSize s = new CGSize();
        s.width = width;
        s.height = height;
        return s;
    }

    public static CGRect CGRectMake( float x, float y, float width, float height ) {
        CGRect r = new CGRect();
        r.origin.set( x, y );
        r.size.width = width;
        r.size.height = height;
        return r;
    }

    public static CGRect CGRectMake( CGPoint origin, CGSize size ) {
        return CGRectMake( origin.x, origin.y, size.width, size.height );
    }

    /**
     * Compares the floats exactly with no tolerance, so points reached by different arithmetic can
     * compare unequal; 0.0 and -0.0 compare equal.
     */
    public static boolean CGPointEqualToPoint( CGPoint a, CGPoint b ) {
        return a.x == b.x && a.y == b.y;
    }

    /**
     * The minimum edges belong to the rect, the maximum edges don't (as in CoreGraphics).
     */
    public static boolean CGRectContainsPoint( CGRect r, CGPoint p ) {
        // Taking min and max over both edges also handles negative sizes: x 10 with width -4
        // covers 6 up to but not including 10.
        float minX = Math.min( r.origin.x, r.origin.x + r.size.width );
        float minY = Math.min( r.origin.y, r.origin.y + r.size.height );
        float maxX = Math.max( r.origin.x, r.origin.x + r.size.width );
        float maxY = Math.max( r.origin.y, r.origin.y + r.size.height );
        return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY;
    }
}
