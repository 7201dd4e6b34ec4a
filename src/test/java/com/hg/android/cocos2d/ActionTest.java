/*
 * Runs actions on nodes that have entered and advances the shared scheduler in ticks of 0.25 s.
 * The tests check a sequence with a call-func, the action manager's loop over targets, copies of
 * sequences, and a repeat-forever whose inner action's duration changes while it runs. Receiver
 * and NodeReceiver record which overload a call-func chose, and CountingDelay counts how often it
 * was started. tearDown clears every action from the shared manager so no test leaves running
 * actions for the next.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class ActionTest {

    /**
     * Records "hit()" when the no-argument overload is called.
     */
    public static class Receiver {
        public final ArrayList<Object> calls = new ArrayList<Object>();

        public void hit() {
            calls.add( "hit()" );
        }
    }

    /**
     * Adds a hit(CCNode) overload that records the node passed.
     */
    public static class NodeReceiver extends Receiver {
        public void hit( CCNode n ) {
            calls.add( n );
        }
    }

    /**
     * Counts its starts; made through the Class-taking factory, as the project's subclasses are.
     */
    public static class CountingDelay extends CCDelayTime {
        int starts;

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            starts++;
        }
    }

    @After
    public void tearDown() {
        CCActionManager.sharedManager().removeAllActions();
    }

    /**
     * onEnter makes the node running; the scheduling tests show that actions wait until then.
     */
    private static CCNode runningNode() {
        CCNode node = new CCNode();
        node.onEnter();
        return node;
    }

    /**
     * Each call advances the shared scheduler 0.25 s per frame.
     */
    private static void tick( int frames ) {
        for( int i = 0; i < frames; i++ ) {
            CCScheduler.sharedScheduler().tick( 0.25f );
        }
    }

    @Test
    public void sequenceCallsItsCallFuncOnceTheDelayBeforeItHasPassed() {
        NodeReceiver r = new NodeReceiver();
        CCNode node = runningNode();
        node.runAction( CCSequence.actions( CCActionInterval.actionWithDuration( CCDelayTime.class, 1 ),
                CCCallFunc.actionWithTarget( CCCallFunc.class, r, "hit" ), null, null ) );

        // The first frame is time 0, so after 4 frames of 0.25 s only 0.75 s have passed.
        tick( 4 );
        assertEquals( 0, r.calls.size() );
        tick( 1 );
        // CCCallFunc takes the no-argument method of an overloaded name.
        assertEquals( Arrays.asList( (Object) "hit()" ), r.calls );
        // Two more ticks bring no second call and leave the node with no running actions, so the
        // sequence finished and was removed.
        tick( 2 );
        assertEquals( 1, r.calls.size() );
        assertEquals( 0, CCActionManager.sharedManager().numberOfRunningActionsInTarget( node ) );
    }

    /** A target whose last action ends leaves the list without costing the next one its step. */
    @Test
    public void theTargetAfterOneWhoseLastActionEndsStillStepsThatFrame() {
        // This node's only action is instant and ends in the first tick, so its target leaves the
        // list while the manager is looping.
        runningNode().runAction( CCCallFunc.actionWithTarget( CCCallFunc.class, new Receiver(), "hit" ) );
        CCNode next = runningNode();
        next.runAction( CCMoveBy.actionWithDuration( CCMoveBy.class, 1, CGGeometry.CGPointMake( 100, 0 ) ) );
        tick( 2 );
        // After 2 ticks the move has run 0.25 s of its 1 s, because the first tick is time 0, so x
        // is 25 of 100; a skipped step would leave it at 0.
        assertEquals( 25, next.position.x, 0.01f );
    }

    @Test
    public void callFuncNPassesTheNodeRunningTheAction() {
        NodeReceiver r = new NodeReceiver();
        CCNode node = runningNode();
        node.runAction( CCSequence.actions( CCCallFuncN.actionWithTarget( CCCallFuncN.class, r, "hit" ) ) );
        tick( 1 );
        // CCCallFuncN picks hit(CCNode) when it exists and passes the node running the action.
        assertEquals( Arrays.asList( (Object) node ), r.calls );
    }

    @Test
    public void callFuncNCallsTheMethodWithoutArgumentsWhenThereIsNoNodeForm() {
        Receiver r = new Receiver();
        // Receiver has only hit(), so the no-argument method is called instead.
        runningNode().runAction( CCSequence.actions( CCCallFuncN.actionWithTarget( CCCallFuncN.class, r, "hit" ), null ) );
        tick( 1 );
        assertEquals( Arrays.asList( (Object) "hit()" ), r.calls );
    }

    @Test
    public void aCopyRunsOnAnotherNodeWithoutSharingTheInnerActions() {
        CCSequence seq = CCSequence.actions(
                CCMoveBy.actionWithDuration( CCMoveBy.class, 1, CGGeometry.CGPointMake( 10, 0 ) ),
                CCEaseSineInOut.actionWithAction( CCEaseSineInOut.class, CCScaleTo.actionWithDuration( CCScaleTo.class, 1, 2 ) ) );
        CCNode a = runningNode();
        CCNode b = runningNode();
        b.setPosition( 100, 0 );
        a.runAction( seq );
        // The copy runs on b while the original runs on a, and each node ends at its own start
        // plus 10, which shows the two do not share inner move and scale actions.
        b.runAction( (CCAction) seq.copy() );
        // Ten ticks are 2.5 s, well past both 1 s parts, so both nodes finish with x moved by 10
        // and scale 2.
        tick( 10 );

        assertEquals( 10, a.position.x, 1e-4 );
        assertEquals( 110, b.position.x, 1e-4 );
        assertEquals( 2, a.scaleX(), 1e-4 );
        assertEquals( 2, b.scaleY(), 1e-4 );
    }

    @Test
    public void repeatForeverRestartsItsActionWithTheDurationItHasNow() {
        CountingDelay inner = CCActionInterval.actionWithDuration( CountingDelay.class, 1 );
        CCAction.CCRepeatForever forever = new CCAction.CCRepeatForever();
        forever.initWithAction( inner );
        runningNode().runAction( forever );
        // Time 0 on the first tick means the fifth tick reaches one second; the first cycle ends
        // and a second start follows.
        tick( 5 );
        assertEquals( 2, inner.starts );

        // What the project's CCAnimate.changeDelay does to a running animation.
        inner.duration_ = 0.5f;
        inner.elapsed_ = 0;
        // Two ticks of 0.25 s reach the new 0.5 s duration, so a third start follows sooner than
        // the old 1 s would allow.
        tick( 2 );
        assertEquals( 3, inner.starts );
    }
}
