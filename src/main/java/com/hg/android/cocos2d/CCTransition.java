package com.hg.android.cocos2d;

public class CCTransition {

    /**
     * A scene that shows the change from the running scene (the out-scene) to a new one (the
     * in-scene) and then puts the in-scene in its own place on the director's stack.
     * The director gives the out-scene no onExit when a transition comes in; the transition enters
     * the in-scene in its onEnter, and in its onExit it exits the out-scene and sends
     * onEnterTransitionDidFinish to the in-scene.
     */
    public static class CCTransitionScene extends CCScene {

        protected CCScene inScene_;

        protected CCScene outScene_;

        protected float duration_;

        /**
         * Whether the out-scene gets cleanup() when the transition is cleaned up: true when the
         * transition was started by replaceScene, false when it was pushed.
         */
        protected boolean sendCleanupToScene_;

        public CCTransitionScene() {
        }

        public static <T extends CCTransitionScene> T transitionWithDuration( Class<T> clazz, float t, CCScene s ) {
            T transition = CCAction.instantiate( clazz );
            transition.initWithDuration( t, s );
            return transition;
        }

        public void initWithDuration( float t, CCScene s ) {
            init();
            duration_ = t;
            inScene_ = s;
            outScene_ = CCDirector.sharedDirector().runningScene();
        }

        /**
         * Draws the out-scene, then the in-scene over it; the transition's own children come on top.
         */
        @Override
        public void draw() {
            outScene_.visit();
            inScene_.visit();
        }

        @Override
        public void onEnter() {
            super.onEnter();
            inScene_.onEnter();
        }

        @Override
        public void onExit() {
            super.onExit();
            outScene_.onExit();
            inScene_.onEnterTransitionDidFinish();
        }

        @Override
        public void cleanup() {
            super.cleanup();
            if( sendCleanupToScene_ ) {
                outScene_.cleanup();
            }
        }

        /**
         * A CCCallFunc selector: shows the in-scene and hides the out-scene.
         */
        public void hideOutShowIn() {
            inScene_.setVisible( true );
            outScene_.setVisible( false );
        }

        /**
         * Ends the transition: both scenes get back their plain state (visible in-scene, hidden
         * out-scene, position 0,0, scale 1, rotation 0) and on the next tick the in-scene replaces
         * the transition on the director's stack.
         */
        public void finish() {
            inScene_.setVisible( true );
            inScene_.setPosition( 0, 0 );
            inScene_.setScale( 1 );
            inScene_.setRotation( 0 );

            outScene_.setVisible( false );
            outScene_.setPosition( 0, 0 );
            outScene_.setScale( 1 );
            outScene_.setRotation( 0 );

            schedule( "setNewScene", 0 );
        }

        public void setNewScene( float dt ) {
            unschedule( "setNewScene" );
            CCDirector director = CCDirector.sharedDirector();
            // The director's flag still tells how this transition was started (replace or push).
            sendCleanupToScene_ = director.sendCleanupToScene();
            director.replaceScene( inScene_ );
            outScene_.setVisible( true );
        }
    }

    /**
     * Fades to black over the first half, swaps the scenes, and fades back in over the
     * second half.
     */
    public static class CCTransitionFade extends CCTransitionScene {

        static final int kSceneFade = 0xFADEFADE;

        @Override
        public void onEnter() {
            super.onEnter();
            CCLayer.CCLayerColor l = CCLayer.CCLayerColor.layerWithColor( CCLayer.CCLayerColor.class,
                    new CCTypes.ccColor4B( 0, 0, 0, 0 ) );
            inScene_.setVisible( false );
            addChild( l, 2, kSceneFade );
            l.runAction( CCActionInterval.CCSequence.actions(
                    CCActionInterval.actionWithDuration( CCActionInterval.CCFadeIn.class, duration_ / 2 ),
                    CCActionInstant.CCCallFunc.actionWithTarget( CCActionInstant.CCCallFunc.class, this, "hideOutShowIn" ),
                    CCActionInterval.actionWithDuration( CCActionInterval.CCFadeOut.class, duration_ / 2 ),
                    CCActionInstant.CCCallFunc.actionWithTarget( CCActionInstant.CCCallFunc.class, this, "finish" ) ) );
        }

        @Override
        public void onExit() {
            super.onExit();
            removeChildByTag( kSceneFade, false );
        }
    }
}
