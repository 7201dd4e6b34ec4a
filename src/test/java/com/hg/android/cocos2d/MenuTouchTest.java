/*
 * Runs menus of sprite items in a scene through the shared director and feeds touches through the
 * dispatcher. An item fires its selector only when a touch begins and ends inside it, and the menu
 * takes the touch before a scene delegate at priority 0. The tests also cover selectors with and
 * without a sender argument, disabled items being skipped, and menu opacity reaching the item
 * sprites. Touches are given in GL coordinates and flipped against a window 320 high before
 * dispatch.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCMenuItem.CCMenuItemSprite;
import com.hg.android.cocos2d.support.UITouch;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTouchTest {

    /**
     * Records the sender for withSender and "none" for the no-argument selector.
     */
    public static class Target {
        final ArrayList<Object> calls = new ArrayList<Object>();

        public void withSender( Object sender ) {
            calls.add( sender );
        }

        public void withoutArgs() {
            calls.add( "none" );
        }
    }

    /**
     * A scene delegate at priority 0 that claims and swallows every touch, as TutorialScene does.
     */
    static class GreedyScene extends CCScene implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {
        int began;

        public boolean ccTouchBegan( UITouch touch ) {
            began++;
            return true;
        }

        public void ccTouchMoved( UITouch touch ) {
        }

        public void ccTouchEnded( UITouch touch ) {
        }

        public void ccTouchCancelled( UITouch touch ) {
        }
    }

    /**
     * A sprite whose texture rect gives it a size by size content area, used as an item image.
     */
    private static CCSprite square( float size ) {
        CCSprite s = CCSprite.node( CCSprite.class );
        s.setTextureRect( CGGeometry.CGRectMake( 0, 0, size, size ) );
        return s;
    }

    /**
     * The first call starts the director and later calls replace the running scene; mainLoop makes
     * the change take effect.
     */
    private static void run( CCScene scene ) {
        if( CCDirector.sharedDirector().runningScene() == null )
            CCDirector.sharedDirector().runWithScene( scene );
        else
            CCDirector.sharedDirector().replaceScene( scene );
        CCDirector.sharedDirector().mainLoop( null );
    }

    /**
     * Touches in GL coordinates (origin bottom left, window 480x320).
     */
    private static void touch( int action, float x, float y ) {
        long t = SystemClock.uptimeMillis();
        // GL y counts up from the bottom and the event's y counts down from the top, so y becomes
        // 320 - y.
        MotionEvent e = MotionEvent.obtain( t, t, action, x, 320 - y, 0 );
        CCTouchDispatcher.sharedDispatcher().onTouchEvent( e );
        e.recycle();
    }

    private static void tap( float x, float y ) {
        touch( MotionEvent.ACTION_DOWN, x, y );
        touch( MotionEvent.ACTION_UP, x, y );
    }

    @Test
    public void anItemFiresWhenATouchBeginsAndEndsOnItBeforeTheSceneSeesIt() {
        Target target = new Target();
        // One sprite serves as the normal and selected image of both items.
        CCSprite shared = square( 40 );
        CCMenuItemSprite left = CCMenuItemSprite.itemFromNormalSprite( shared, shared, target, "withSender" );
        left.setPosition( 100, 100 );
        CCMenuItemSprite right = CCMenuItemSprite.itemFromNormalSprite( shared, shared, target, "withSender" );
        right.setPosition( 300, 100 );
        // At half scale the 40 square covers 290 to 310 in x and 90 to 110 in y, so (315,100)
        // misses and (309,109) hits.
        right.setScale( 0.5f );
        CCMenu menu = new CCMenu();
        menu.initWithItems( left, right, null );
        // With the menu at the origin, item positions are also scene positions.
        menu.setPosition( 0, 0 );

        GreedyScene scene = new GreedyScene();
        scene.init();
        scene.addChild( menu );
        // The scene claims every touch it is offered, so anything the menu lets through shows up
        // in began.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate( scene, 0, true );
        run( scene );

        tap( 315, 100 );
        assertEquals( "outside the scaled item", 0, target.calls.size() );
        // The miss went on to the scene, which counted its first touch.
        assertEquals( 1, scene.began );

        tap( 309, 109 );
        assertEquals( Arrays.asList( (Object) right ), target.calls );
        // began is still 1, so the menu claimed and swallowed the hit before the scene saw it.
        assertEquals( "the menu swallowed the touch", 1, scene.began );

        // This gesture begins on left and ends at x 200, outside it.
        touch( MotionEvent.ACTION_DOWN, 100, 100 );
        touch( MotionEvent.ACTION_MOVE, 200, 100 );
        touch( MotionEvent.ACTION_UP, 200, 100 );
        // This one begins inside left, which spans 80 to 120, and ends at x 130, outside it.
        touch( MotionEvent.ACTION_DOWN, 90, 90 );
        touch( MotionEvent.ACTION_UP, 130, 90 );
        assertEquals( "ending outside fires nothing", 1, target.calls.size() );

        tap( 119, 81 );
        assertEquals( Arrays.asList( (Object) right, left ), target.calls );
        // The items do not adopt the shared sprite as a child, so its parent stays null.
        assertNull( "the shared sprite is not made a child", shared.parent() );

        // Removes the scene from the shared dispatcher so it is not still registered in the next
        // test.
        CCTouchDispatcher.sharedDispatcher().removeDelegate( scene );
    }

    @Test
    public void aSelectorWithoutArgumentsIsCalledAndDisabledItemsAreSkipped() {
        Target target = new Target();
        CCSprite image = square( 40 );
        CCMenuItemSprite enabled = CCMenuItemSprite.itemFromNormalSprite( image, image, target, "withoutArgs" );
        enabled.setPosition( 100, 100 );
        CCMenuItemSprite disabled = CCMenuItemSprite.itemFromNormalSprite( image, image, target, "withSender" );
        disabled.setPosition( 100, 100 );
        disabled.setIsEnabled( false );
        CCMenu menu = new CCMenu();
        // A leading null is passed here, and the last assertion shows both items after it still
        // become children, in order.
        menu.initWithItems( null, disabled, enabled );
        menu.setPosition( 0, 0 );
        CCScene scene = new CCScene();
        scene.init();
        scene.addChild( menu );
        run( scene );

        // Both items sit at the same spot; only the enabled item's no-argument selector runs, and
        // the disabled item's withSender is skipped.
        tap( 100, 100 );

        assertEquals( Arrays.asList( (Object) "none" ), target.calls );
        assertEquals( Arrays.asList( (CCNode) disabled, enabled ), menu.children() );
    }

    @Test
    public void menuOpacityReachesTheItemImages() {
        CCSprite a = square( 10 );
        CCSprite b = square( 10 );
        CCMenu menu = new CCMenu();
        // Items with a null target and selector are enough here, since none is tapped.
        menu.initWithItems( CCMenuItemSprite.itemFromNormalSprite( a, a, null, null ),
                CCMenuItemSprite.itemFromNormalSprite( b, b, null, null ) );

        // Opacity set on the menu reaches each item's sprite, as both checks below show.
        menu.setOpacity( 0 );

        assertEquals( 0, a.opacity() );
        assertEquals( 0, b.opacity() );
    }
}
