/*
 * Checks two scheduler rules. A selector that unschedules itself during its own call runs once. A
 * node's update and actions stay held while the node is not running, start once it enters under a
 * running parent, and stop again when that parent exits.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreSchedulingTest {

    /**
     * run unschedules itself on its first call; update counts frames.
     */
    public static class Ticker extends CCNode {
        int runs;
        int updates;

        public void run( float dt ) {
            runs++;
            unschedule( "run" );
        }

        @Override
        public void update( float dt ) {
            updates++;
        }
    }

    /**
     * Never reports done, so the manager keeps stepping it for as long as the node is running.
     */
    static class CountingAction extends CCAction {
        int steps;

        @Override
        public void step( float dt ) {
            steps++;
        }

        @Override
        public boolean isDone() {
            return false;
        }
    }

    @Test
    public void aSelectorUnscheduledInItsOwnTickRunsOnce() {
        Ticker node = new Ticker();
        node.onEnter();
        node.schedule( "run" );

        CCScheduler.sharedScheduler().tick( 0.1f );
        CCScheduler.sharedScheduler().tick( 0.1f );

        // The second tick makes no call, so the unschedule made inside the first tick took effect.
        assertEquals( 1, node.runs );
    }

    @Test
    public void timersUpdatesAndActionsWaitUntilTheNodeEnters() {
        // GameScene schedules its update and IngameBubble runs actions from init().
        Ticker node = new Ticker();
        CountingAction action = new CountingAction();
        node.runAction( action );
        node.scheduleUpdateWithPriority( 1 );
        CCScheduler.sharedScheduler().tick( 0.1f );
        // Before the node enters, neither the action nor the update has advanced.
        assertEquals( 0, action.steps );
        assertEquals( 0, node.updates );

        CCScene parent = new CCScene();
        parent.onEnter();
        // Adding the node to a parent that has entered makes it enter too, so the next tick steps
        // the action and the update once each.
        parent.addChild( node );
        CCScheduler.sharedScheduler().tick( 0.1f );
        assertEquals( 1, action.steps );
        assertEquals( 1, node.updates );

        parent.onExit();
        // After the parent exits, another tick leaves both counts at 1.
        CCScheduler.sharedScheduler().tick( 0.1f );
        assertEquals( 1, action.steps );
        assertEquals( 1, node.updates );
    }
}
