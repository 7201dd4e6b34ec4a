package com.hg.android.cocos2d;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A scene that writes each lifecycle call it gets ("name.onEnter", …) into a log, for the
 * director and transition tests; they start each test with a new director.
 */
class LoggedScene extends CCScene {

    private final String name;

    private final List<String> log;

    LoggedScene( String name, List<String> log ) {
        this.name = name;
        this.log = log;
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

    /**
     * Makes the shared director anew, without scenes.
     */
    static CCDirector newDirector() throws Exception {
        Field f = CCDirector.class.getDeclaredField( "sharedDirector_" );
        f.setAccessible( true );
        f.set( null, null );
        return CCDirector.sharedDirector();
    }
}
