/*
 * Checks the order of scene lifecycle calls the director makes on replace, push and pop, and with
 * a pushed transition, by reading a log that LoggedScene instances fill. Each test starts with a
 * new shared director and an empty log. A requested scene change takes effect only at the next
 * mainLoop, as the empty expect right after replaceScene shows.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreDirectorTest {

    /**
     * Static so the scenes and expect share one log.
     */
    static final ArrayList<String> log = new ArrayList<String>();

    private CCDirector director;

    @Before
    public void setUp() throws Exception {
        director = LoggedScene.newDirector();
        log.clear();
    }

    /**
     * Compares the log with the exact sequence, then clears it, so each expect covers only the
     * calls made since the previous one.
     */
    private void expect( String... entries ) {
        assertEquals( Arrays.asList( entries ), log );
        log.clear();
    }

    @Test
    public void replaceSceneExitsAndCleansTheOldSceneBeforeEnteringTheNew() {
        LoggedScene a = new LoggedScene( "a", log );
        LoggedScene child = new LoggedScene( "child", log );
        a.addChild( child );
        director.runWithScene( a );
        director.mainLoop( null );
        // The parent's calls come before the child's, and every onEnterTransitionDidFinish comes
        // after all onEnter calls.
        expect( "a.onEnter", "child.onEnter", "a.onEnterTransitionDidFinish", "child.onEnterTransitionDidFinish" );

        director.replaceScene( new LoggedScene( "b", log ) );
        expect();
        director.mainLoop( null );
        // The old scene and its child exit and are cleaned up before the new scene enters.
        expect( "a.onExit", "child.onExit", "a.cleanup", "child.cleanup", "b.onEnter", "b.onEnterTransitionDidFinish" );
    }

    @Test
    public void pushSceneKeepsTheCoveredSceneAndPopSceneReentersIt() {
        director.runWithScene( new LoggedScene( "a", log ) );
        director.mainLoop( null );
        log.clear();

        director.pushScene( new LoggedScene( "b", log ) );
        director.mainLoop( null );
        // The covered scene gets onExit but no cleanup, so popScene can enter it again.
        expect( "a.onExit", "b.onEnter", "b.onEnterTransitionDidFinish" );

        director.popScene();
        director.mainLoop( null );
        // The popped scene exits and is cleaned up; the covered scene then enters again.
        expect( "b.onExit", "b.cleanup", "a.onEnter", "a.onEnterTransitionDidFinish" );
    }

    @Test
    public void aPushedTransitionHandsOverToItsSceneWithoutCleaningTheCoveredOne() {
        // GameScene pushes JawTransition(AchievementScene), which later pops back to the game.
        LoggedScene a = new LoggedScene( "a", log );
        director.runWithScene( a );
        director.mainLoop( null );
        log.clear();

        LoggedScene b = new LoggedScene( "b", log );
        CCTransition.CCTransitionScene t = CCTransition.CCTransitionScene.transitionWithDuration( CCTransition.CCTransitionScene.class, 1, b );
        director.pushScene( t );
        director.mainLoop( null );
        // Only b enters at first; a is not exited while the transition runs.
        expect( "b.onEnter" );

        t.finish();
        director.mainLoop( null );
        // finish makes a exit and b finish its transition, with b running in place of the
        // transition.
        expect( "a.onExit", "b.onEnterTransitionDidFinish" );
        assertEquals( b, director.runningScene() );

        director.popScene();
        director.mainLoop( null );
        // Popping returns to a, not to the transition, and a is entered again because it was never
        // cleaned up.
        expect( "b.onExit", "b.cleanup", "a.onEnter", "a.onEnterTransitionDidFinish" );
    }
}
