/*
 * Colour value types with public, mutable fields: integer RGB and RGBA, and float RGBA, plus the
 * ccc3 and ccc4 shorthands that each build a new instance. None of the constructors checks or
 * clamps a component, so values outside the documented ranges are kept as given.
 */
package com.hg.android.cocos2d;

public class CCTypes {

    /**
     * RGB color, each component 0..255. A new color is white.
     */
    public static class ccColor3B {
        public int r;
        public int g;
        public int b;

        public ccColor3B() {
            r = 255;
            g = 255;
            b = 255;
        }

        public ccColor3B( int r, int g, int b ) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        /**
         * Copies the three components, so later changes to c do not reach this colour.
         */
        public ccColor3B( ccColor3B c ) {
            r = c.r;
            g = c.g;
            b = c.b;
        }
    }

    /**
     * RGBA color, each component 0..255.
     */
    public static class ccColor4B {
        public int r;
        public int g;
        public int b;
        public int a;

        public ccColor4B( int r, int g, int b, int a ) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }
    }

    /**
     * RGBA color, each component 0..1.
     */
    public static class ccColor4F {
        public float r;
        public float g;
        public float b;
        public float a;

        /**
         * Every component starts at 0, so a new instance is transparent black.
         */
        public ccColor4F() {
        }

        public ccColor4F( float r, float g, float b, float a ) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }
    }

    public static ccColor3B ccc3( int r, int g, int b ) {
        return new ccColor3B( r, g, b );
    }

    public static ccColor4B ccc4( int r, int g, int b, int a ) {
        return new ccColor4B( r, g, b, a );
    }
}
