package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreDirectorTest {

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

    @Before
    public void setUp() throws Exception {
        Field f = CCDirector.class.getDeclaredField( "sharedDirector_" );
        f.setAccessible( true );
        f.set( null, null );
        director = CCDirector.sharedDirector();
        log.clear();
    }

    private void expect( String... entries ) {
        assertEquals( Arrays.asList( entries ), log );
        log.clear();
    }

    @Test
    public void replaceSceneExitsAndCleansTheOldSceneBeforeEnteringTheNew() {
        Logged a = new Logged( "a" );
        Logged child = new Logged( "child" );
        a.addChild( child );
        director.runWithScene( a );
        director.mainLoop( null );
        expect( "a.onEnter", "child.onEnter", "a.onEnterTransitionDidFinish", "child.onEnterTransitionDidFinish" );

        director.replaceScene( new Logged( "b" ) );
        expect();
        director.mainLoop( null );
        expect( "a.onExit", "child.onExit", "a.cleanup", "child.cleanup", "b.onEnter", "b.onEnterTransitionDidFinish" );
    }

    @Test
    public void pushSceneKeepsTheCoveredSceneAndPopSceneReentersIt() {
        director.runWithScene( new Logged( "a" ) );
        director.mainLoop( null );
        log.clear();

        director.pushScene( new Logged( "b" ) );
        director.mainLoop( null );
        expect( "a.onExit", "b.onEnter", "b.onEnterTransitionDidFinish" );

        director.popScene();
        director.mainLoop( null );
        expect( "b.onExit", "b.cleanup", "a.onEnter", "a.onEnterTransitionDidFinish" );
    }

    @Test
    public void aPushedTransitionHandsOverToItsSceneWithoutCleaningTheCoveredOne() {
        // GameScene pushes JawTransition(AchievementScene), which later pops back to the game.
        Logged a = new Logged( "a" );
        director.runWithScene( a );
        director.mainLoop( null );
        log.clear();

        Logged b = new Logged( "b" );
        CCTransition.CCTransitionScene t = CCTransition.CCTransitionScene.transitionWithDuration( CCTransition.CCTransitionScene.class, 1, b );
        director.pushScene( t );
        director.mainLoop( null );
        expect( "b.onEnter" );

        t.finish();
        director.mainLoop( null );
        expect( "a.onExit", "b.onEnterTransitionDidFinish" );
        assertEquals( b, director.runningScene() );

        director.popScene();
        director.mainLoop( null );
        expect( "b.onExit", "b.cleanup", "a.onEnter", "a.onEnterTransitionDidFinish" );
    }
}
