/*
 * Checks that convertToNodeSpace undoes the parent's position and scale and the item's own
 * position, rotation and anchor.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;

import com.hg.android.CoreGraphics.CGGeometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreNodeTest {

    @Test
    public void convertToNodeSpaceUndoesTheWholeParentChain() {
        // Menus hit-test scaled and rotated items in the item's own space.
        CCNode parent = new CCNode();
        parent.setPosition( 100, 50 );
        parent.setScale( 2 );
        CCNode item = new CCNode();
        item.setContentSize( CGGeometry.CGSizeMake( 20, 10 ) );
        item.setAnchorPoint( 0.5f, 0.5f );
        item.setPosition( 10, 0 );
        item.setRotation( 90 );
        parent.addChild( item );

        // (130,30) minus the parent position is (30,-20), halved for scale 2 gives (15,-10), minus
        // the item position gives (5,-10), turned back through 90 degrees gives (10,5), and the
        // centred anchor on 20x10 adds (10,5), giving (20,10).
        CGGeometry.CGPoint local = item.convertToNodeSpace( CGGeometry.CGPointMake( 130, 30 ) );

        assertEquals( 20, local.x, 1e-4 );
        assertEquals( 10, local.y, 1e-4 );
    }
}
