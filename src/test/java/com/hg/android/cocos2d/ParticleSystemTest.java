/*
 * Drives particle emitters attached to a running scene by ticking the shared scheduler in 0.1 s
 * steps. It checks two behaviours. A system set to auto-remove detaches and cleans itself up once
 * it has stopped emitting and its last particle has died. A gravity-mode particle moves along its
 * direction while gravity bends that direction. The Emitter subclass counts added particles,
 * postStep calls and cleanup, so the tests can see each hook fire.
 */
package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreGraphics.CGGeometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {

    /**
     * Counts the hooks the way Blood overrides them.
     */
    static class Emitter extends CCParticleSystemQuad {
        int added;
        int steps;
        boolean cleanedUp;

        @Override
        public boolean addParticle() {
            boolean res = super.addParticle();
            if( res )
                added++;
            return res;
        }

        @Override
        public void postStep() {
            steps++;
            super.postStep();
        }

        @Override
        public void cleanup() {
            cleanedUp = true;
            super.cleanup();
        }
    }

    /**
     * At 1000 particles per second over 0.5 s the system would ask for 500 particles, so the total
     * passed in caps how many are born. With a life of 1 s, each particle dies within 1 s of its
     * birth.
     */
    private static Emitter emitter( int total ) {
        Emitter e = new Emitter();
        e.initWithTotalParticles( total );
        e.setDuration( 0.5f );
        e.setEmissionRate( 1000 );
        e.setLife( 1 );
        e.setSpeed( 10 );
        return e;
    }

    /**
     * Uses runWithScene for the first scene in the JVM and replaceScene afterwards. It then runs
     * one main loop so the director takes up the new scene before children are added to it.
     */
    private static CCScene runningScene() {
        CCScene scene = new CCScene();
        scene.init();
        if( CCDirector.sharedDirector().runningScene() == null )
            CCDirector.sharedDirector().runWithScene( scene );
        else
            CCDirector.sharedDirector().replaceScene( scene );
        CCDirector.sharedDirector().mainLoop( null );
        return scene;
    }

    private static void tick( int frames ) {
        for( int i = 0; i < frames; i++ ) {
            CCScheduler.sharedScheduler().tick( 0.1f );
        }
    }

    @Test
    public void anAutoRemovingSystemLeavesItsParentWhenItsLastParticleDies() {
        CCScene scene = runningScene();
        Emitter removing = emitter( 10 );
        removing.setAutoRemoveOnFinish( true );
        Emitter staying = emitter( 10 );
        scene.addChild( removing );
        scene.addChild( staying );

        // 6 × 0.1 s = 0.6 s, which is past the 0.5 s duration. All 10 slots are filled and the
        // system is inactive, but its particles still live, so it keeps its parent.
        tick( 6 );
        assertFalse( "inactive after its duration", removing.active() );
        assertEquals( 10, removing.added );
        assertSame( scene, removing.parent() );

        // Ten more ticks (1 s) outlive every 1 s particle life. The empty, inactive system then
        // removes itself, while the staying one, which lacks the flag, keeps its parent.
        tick( 10 );
        assertEquals( 0, removing.particleCount() );
        assertNull( removing.parent() );
        assertTrue( removing.cleanedUp );
        assertSame( scene, staying.parent() );
        // A removed system must no longer be updated, so one more tick leaves its postStep count
        // unchanged.
        int steps = removing.steps;
        tick( 1 );
        assertEquals( "no more updates once removed", steps, removing.steps );
    }

    @Test
    public void gravityModeParticlesFlyAlongTheirDirectionAndGravityBendsIt() {
        CCScene scene = runningScene();
        Emitter e = emitter( 1 );
        e.setGravity( CGGeometry.CGPointMake( 0, -20 ) );
        scene.addChild( e );

        // At emission rate 1000, one 0.1 s tick reaches the cap of one particle.
        tick( 1 );

        assertEquals( 1, e.particleCount() );
        CCParticleSystem.tCCParticle p = e.particles[0];
        CCParticleSystem.tCCParticle.tCCParticleModeA a = (CCParticleSystem.tCCParticle.tCCParticleModeA) p.mode;
        // Born with dir (10,0); its first tick of gravity makes it (10,-2).
        assertEquals( 10, a.dir.x, 1e-4 );
        // The y value is gravity × tick: -20 × 0.1 = -2.
        assertEquals( -2, a.dir.y, 1e-4 );
        // Position is the bent direction times the tick: 10 × 0.1 = 1.0 and -2 × 0.1 = -0.2. Life
        // drops from 1 to 0.9.
        assertEquals( 1.0f, p.pos.x, 1e-4 );
        assertEquals( -0.2f, p.pos.y, 1e-4 );
        assertEquals( 0.9f, p.timeToLive, 1e-4 );
        assertEquals( 1, e.steps );
    }
}
