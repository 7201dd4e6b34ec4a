package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hg.android.cocos2d.CCTransition.CCTransitionFade;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {

    static final ArrayList<String> log = new ArrayList<String>();

    static class Logged extends CCScene {
        final String name;

        Logged( String name ) {
            this.name = name;
        }

        @Override
        public void onEnter() {
            log.add( name + ".onEnter" );
            super.onEnter();
        }

        @Override
        public void onEnterTransitionDidFinish() {
            log.add( name + ".onEnterTransitionDidFinish" );
            super.onEnterTransitionDidFinish();
        }

        @Override
        public void onExit() {
            log.add( name + ".onExit" );
            super.onExit();
        }

        @Override
        public void cleanup() {
            log.add( name + ".cleanup" );
            super.cleanup();
        }
    }

    private CCDirector director;

    private Logged a;

    private Logged b;

    @Before
    public void setUp() throws Exception {
        Field f = CCDirector.class.getDeclaredField( "sharedDirector_" );
        f.setAccessible( true );
        f.set( null, null );
        director = CCDirector.sharedDirector();
        a = new Logged( "a" );
        b = new Logged( "b" );
        director.runWithScene( a );
        director.mainLoop( null );
        log.clear();
    }

    /**
     * Frames of 0.25 s: the 1 s fade, then the tick in which the in-scene takes the transition's
     * place.
     */
    private void runFrames() {
        for( int i = 0; i < 8; i++ ) {
            CCScheduler.sharedScheduler().tick( 0.25f );
            director.mainLoop( null );
        }
    }

    @Test
    public void aReplacingTransitionEndsWithTheInSceneRunningAndTheOutSceneCleanedUp() {
        director.replaceScene( CCTransitionFade.transitionWithDuration( CCTransitionFade.class, 1, b ) );
        director.mainLoop( null );
        runFrames();

        assertSame( b, director.runningScene() );
        assertEquals( Arrays.asList( "b.onEnter", "a.onExit", "b.onEnterTransitionDidFinish", "a.cleanup" ), log );
        assertTrue( b.visible() );
    }

    @Test
    public void aPushedTransitionPutsTheInSceneInItsPlaceAboveTheOutScene() {
        director.pushScene( CCTransitionFade.transitionWithDuration( CCTransitionFade.class, 1, b ) );
        director.mainLoop( null );
        runFrames();

        assertSame( b, director.runningScene() );
        assertEquals( Arrays.asList( "b.onEnter", "a.onExit", "b.onEnterTransitionDidFinish" ), log );

        director.popScene();
        director.mainLoop( null );
        assertSame( a, director.runningScene() );
        assertTrue( a.visible() );
    }
}
