/*
 * Checks input routing. Targeted touch delegates are asked in priority order, lowest number first,
 * and the first one that claims a touch gets that touch's move and end events. A key that a key
 * delegate declines still reaches the running scene while the director is paused.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.UITouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreInputTest {

    /**
     * Records each callback as one letter in got and answers ccTouchBegan with its fixed claims
     * value.
     */
    static class Delegate implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {
        final boolean claims;
        String got = "";

        Delegate( boolean claims ) {
            this.claims = claims;
        }

        public boolean ccTouchBegan( UITouch touch ) {
            got += "b";
            return claims;
        }

        public void ccTouchMoved( UITouch touch ) {
            got += "m";
        }

        public void ccTouchEnded( UITouch touch ) {
            got += "e";
        }

        public void ccTouchCancelled( UITouch touch ) {
            got += "c";
        }
    }

    /**
     * Builds a one-pointer MotionEvent at x, y, passes it to the shared dispatcher and recycles it
     * afterwards.
     */
    private static void touch( int action, float x, float y ) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain( t, t, action, x, y, 0 );
        CCTouchDispatcher.sharedDispatcher().onTouchEvent( e );
        e.recycle();
    }

    @Test
    public void theLowestPriorityClaimerGetsTheWholeTouch() {
        CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
        Delegate scene = new Delegate( true );
        Delegate menu = new Delegate( true );
        Delegate passer = new Delegate( false );
        dispatcher.addTargetedDelegate( scene, 0, true );
        dispatcher.addTargetedDelegate( menu, -128, true );
        // With priorities -200, -128 and 0, passer is asked first, then menu, then scene.
        dispatcher.addTargetedDelegate( passer, -200, true );

        touch( MotionEvent.ACTION_DOWN, 10, 20 );
        touch( MotionEvent.ACTION_MOVE, 15, 20 );
        touch( MotionEvent.ACTION_UP, 15, 20 );

        // passer saw only the begin because it declined; menu claimed and swallowed the touch, so
        // it got move and end, and scene got nothing.
        assertEquals( "b", passer.got );
        assertEquals( "bme", menu.got );
        assertEquals( "", scene.got );
    }

    /**
     * Counts key downs and reports only the back key as handled.
     */
    public static class KeyScene extends CCScene {
        int downs;

        @Override
        public boolean ccKeyDown( KeyEvent event, int keyCode ) {
            downs++;
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    @Test
    public void aKeyNotTakenByADelegateReachesTheRunningScene() {
        KeyScene scene = new KeyScene();
        CCDirector.sharedDirector().runWithScene( scene );
        CCDirector.sharedDirector().mainLoop( null );
        // The director is paused; the test shows that the key still reaches the scene.
        CCDirector.sharedDirector().pause();
        final int[] delegateDowns = { 0 };
        CCKeyDispatcher.sharedDispatcher().addDelegate( new CCKeyDelegate() {
            public boolean ccKeyDown( KeyEvent event, int keyCode ) {
                delegateDowns[0]++;
                return false;
            }

            public void ccKeyUp( KeyEvent event, int keyCode ) {
            }
        }, 1, true );

        KeyEvent back = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK );
        // true comes from the scene handling back after the delegate declined it.
        assertTrue( CCKeyDispatcher.sharedDispatcher().onKeyDown( KeyEvent.KEYCODE_BACK, back ) );
        assertEquals( 1, delegateDowns[0] );
        // The delegate was asked once, then the scene once.
        assertEquals( 1, scene.downs );
    }
}
