/*
 * Runs a 1 s fade from scene a to scene b on a new director, stepping the shared scheduler and
 * main loop by hand. It checks the order of the lifecycle calls LoggedScene records in the shared
 * log, once for replacing and once for pushing. setUp starts a, runs one loop so a is running,
 * then clears the log so only the transition's calls are recorded.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hg.android.cocos2d.CCTransition.CCTransitionFade;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {

    /**
     * Static and shared by both scenes, so calls on either land in one ordered list.
     */
    static final ArrayList<String> log = new ArrayList<String>();

    private CCDirector director;

    private LoggedScene a;

    private LoggedScene b;

    @Before
    public void setUp() throws Exception {
        director = LoggedScene.newDirector();
        a = new LoggedScene( "a", log );
        b = new LoggedScene( "b", log );
        director.runWithScene( a );
        director.mainLoop( null );
        log.clear();
    }

    /**
     * Frames of 0.25 s: the 1 s fade, then the tick in which the in-scene takes the transition's
     * place.
     */
    private void runFrames() {
        // Eight frames of 0.25 s make 2 s, well past the 1 s fade and the frame that follows it.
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
        // a.cleanup comes last, after b has been told the transition finished.
        assertEquals( Arrays.asList( "b.onEnter", "a.onExit", "b.onEnterTransitionDidFinish", "a.cleanup" ), log );
        assertTrue( b.visible() );
    }

    @Test
    public void aPushedTransitionPutsTheInSceneInItsPlaceAboveTheOutScene() {
        director.pushScene( CCTransitionFade.transitionWithDuration( CCTransitionFade.class, 1, b ) );
        director.mainLoop( null );
        runFrames();

        assertSame( b, director.runningScene() );
        // No a.cleanup here: the pushed-over scene stays below b, so popping brings a back running
        // and visible.
        assertEquals( Arrays.asList( "b.onEnter", "a.onExit", "b.onEnterTransitionDidFinish" ), log );

        director.popScene();
        director.mainLoop( null );
        assertSame( a, director.runningScene() );
        assertTrue( a.visible() );
    }
}
