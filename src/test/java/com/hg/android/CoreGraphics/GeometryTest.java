/*
 * Unit tests for the point, rect and affine helpers. They check that the factory and math
 * functions return fresh points rather than the shared zero point, that angles are radians
 * measured counter-clockwise, that rect containment is half-open, that fuzzy equality is checked
 * per axis, and that a rotation about a pivot composes as expected.
 */
package com.hg.android.CoreGraphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.cocos2d.support.CGPointExtension;

import org.junit.Test;

public class GeometryTest {

    private static final float PI_2 = (float) ( Math.PI / 2 );

    @Test
    public void makeFunctionsReturnNewObjectsAndLeaveZeroAlone() {
        CGPoint zero = CGGeometry.CGPointZero;
        // Each of these is built from zero, so if any returned CGPointZero itself, assertNotSame
        // fails and set(5, 5) would corrupt the shared constant checked at the end.
        CGPoint[] made = {
                CGGeometry.CGPointMake( 0, 0 ), CGPointExtension.ccp( 0, 0 ),
                CGPointExtension.ccpAdd( zero, zero ), CGPointExtension.ccpSub( zero, zero ),
                CGPointExtension.ccpMult( zero, 2 ), CGPointExtension.ccpNormalize( zero ),
                CGPointExtension.ccpCompMult( zero, zero ) };
        for( CGPoint p : made ) {
            assertNotSame( zero, p );
            p.set( 5, 5 );
        }
        CGRect r = CGGeometry.CGRectMake( zero, CGGeometry.CGSizeMake( 1, 1 ) );
        r.origin.x = 7;
        assertNotSame( CGGeometry.CGPointMake( 1, 1 ), CGGeometry.CGPointMake( 1, 1 ) );
        assertTrue( CGGeometry.CGPointEqualToPoint( zero, new CGPoint() ) );
    }

    @Test
    public void anglesAreRadiansCounterClockwise() {
        assertEquals( PI_2, CGPointExtension.ccpToAngle( CGPointExtension.ccp( 0, 3 ) ), 1e-6f );
        assertEquals( (float) Math.PI, CGPointExtension.ccpToAngle( CGPointExtension.ccp( -1, 0 ) ), 1e-6f );
        CGPoint right = CGPointExtension.ccp( 2, 0 );
        CGPoint up = CGPointExtension.ccp( 0, 5 );
        // Turning +x onto +y is a quarter turn counter-clockwise, giving +PI/2, and the reverse
        // gives -PI/2. The lengths 2 and 5 do not matter because both vectors are normalized
        // first.
        assertEquals( PI_2, CGPointExtension.ccpAngleSigned( right, up ), 1e-6f );
        assertEquals( -PI_2, CGPointExtension.ccpAngleSigned( up, right ), 1e-6f );
        assertEquals( 0f, CGPointExtension.ccpAngleSigned( right, right ), 0f );
    }

    @Test
    public void rectContainsItsMinimumEdgesButNotItsMaximumEdges() {
        CGRect r = CGGeometry.CGRectMake( 10, 20, 30, 40 );
        // The rect spans x 10..40 and y 20..60. The minimum corner is inside, x = 40 or y = 60 is
        // outside, and x = 9.9 lies left of the edge.
        assertTrue( CGGeometry.CGRectContainsPoint( r, CGPointExtension.ccp( 10, 20 ) ) );
        assertTrue( CGGeometry.CGRectContainsPoint( r, CGPointExtension.ccp( 39.9f, 59.9f ) ) );
        assertFalse( CGGeometry.CGRectContainsPoint( r, CGPointExtension.ccp( 40, 30 ) ) );
        assertFalse( CGGeometry.CGRectContainsPoint( r, CGPointExtension.ccp( 20, 60 ) ) );
        assertFalse( CGGeometry.CGRectContainsPoint( r, CGPointExtension.ccp( 9.9f, 30 ) ) );
    }

    @Test
    public void fuzzyEqualAllowsTheVarianceOnEachAxis() {
        CGPoint a = CGPointExtension.ccp( 10, 10 );
        // (12, 8) is 2 away on each axis, exactly the variance, so it passes; 12.5 on y is 2.5
        // away and fails.
        assertTrue( CGPointExtension.ccpFuzzyEqual( a, CGPointExtension.ccp( 12, 8 ), 2 ) );
        assertFalse( CGPointExtension.ccpFuzzyEqual( a, CGPointExtension.ccp( 10, 12.5f ), 2 ) );
    }

    @Test
    public void wpPathRotatesAWaypointAboutItsPivot() {
        // The composition WPPath.transformWaypoint builds: move the pivot to the origin, rotate, move back.
        CGAffineTransform t = CGAffineTransform.CGAffineTransformMakeTranslation( 1, 1 );
        CGAffineTransform about = CGAffineTransform.CGAffineTransformConcat(
                CGAffineTransform.CGAffineTransformConcat( CGAffineTransform.CGAffineTransformInvert( t ),
                        CGAffineTransform.CGAffineTransformMakeRotation( PI_2 ) ), t );
        // Tracing (3, 1): the inverse translation gives (2, 0), the quarter turn gives (0, 2), and
        // translating back gives (1, 3).
        CGPoint p = CGAffineTransform.CGPointApplyAffineTransform( CGPointExtension.ccp( 3, 1 ), about );
        assertEquals( 1f, p.x, 1e-5f );
        assertEquals( 3f, p.y, 1e-5f );
    }
}
