/*
 * Simulates a pool of particles allocated up front by initWithTotalParticles. The slots below
 * particleCount hold the living particles. addParticle fills the next slot through initParticle
 * with a randomized life, colour, size, direction and accelerations, and update emits, integrates
 * and retires particles on each scheduled tick. Each particle keeps its offset pos from the
 * emitter position saved at birth in startPos, so a drawing subclass adds the two. Life, angle,
 * speed, size, colour, the accelerations and their variances are sampled only at birth, while
 * gravity, emissionRate and duration are read on every update.
 */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.support.CGPointExtension;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * A particle emitter in gravity mode. Once running, update() emits emissionRate particles per
 * second through addParticle() until duration has passed, moves the living ones, lets the dead
 * ones go (the last particle takes a dead one's slot) and ends with postStep(). Subclasses
 * override those hooks. With autoRemoveOnFinish the system leaves its parent (with cleanup) when
 * its last particle dies.
 */
public class CCParticleSystem extends CCNode implements CCProtocols.CCTextureProtocol {

    /**
     * One slot of the pool; initParticle sets every field again whenever the slot is reused, so a
     * slot carries no state from the particle it held before.
     */
    public static class tCCParticle {

        /**
         * Gravity mode state of one particle.
         */
        public static class tCCParticleModeA {
            /**
             * Current velocity in points per second; update adds acceleration times dt to it and
             * then moves pos by it.
             */
            public CGGeometry.CGPoint dir = new CGGeometry.CGPoint();
            /**
             * Sampled at birth; a positive value pushes the particle away from its birth point
             * along pos.
             */
            public float radialAccel;
            public float tangentialAccel;
        }

        /**
         * Position in the emitter's space as it was at the particle's birth.
         */
        public CGGeometry.CGPoint pos = new CGGeometry.CGPoint();

        /**
         * The emitter's position at the particle's birth, so particles stay where they were
         * emitted when the emitter moves.
         */
        public CGGeometry.CGPoint startPos = new CGGeometry.CGPoint();

        /**
         * Components lie in 0..1 at birth; deltaColor is the change per second that brings color
         * to the sampled end colour when timeToLive runs out.
         */
        public CCTypes.ccColor4F color = new CCTypes.ccColor4F();
        public CCTypes.ccColor4F deltaColor = new CCTypes.ccColor4F();

        /**
         * In points; update clamps it so it never goes below 0.
         */
        public float size;
        public float deltaSize;

        /**
         * Seconds left; update subtracts dt and retires the particle once this is 0 or less.
         */
        public float timeToLive;

        /**
         * Declared as Object but created as a tCCParticleModeA, which initParticle and update cast
         * it back to.
         */
        public Object mode = new tCCParticleModeA();
    }

    /**
     * Shared by every system, so all systems draw from one random sequence.
     */
    private static final Random random_ = new Random();

    /**
     * Only the first particleCount entries are alive; update keeps that prefix packed by swapping
     * dead particles to the end.
     */
    protected tCCParticle[] particles;
    protected int totalParticles;
    protected int particleCount;
    protected int particleIdx;

    protected boolean active;
    /**
     * Seconds of emission; update stops the system once elapsed exceeds it, so 0 stops it on the
     * first update with a positive dt.
     */
    protected float duration;
    protected float elapsed;
    /**
     * Particles per second; 0 skips emission entirely, and elapsed then never advances toward
     * duration.
     */
    protected float emissionRate;
    /**
     * Seconds saved toward the next emission; each emitted particle uses up 1/emissionRate of it.
     */
    protected float emitCounter;
    protected boolean autoRemoveOnFinish;

    /**
     * Half-range per axis of the random offset given to pos at birth.
     */
    protected CGGeometry.CGPoint posVar = new CGGeometry.CGPoint();

    protected float life;
    protected float lifeVar;
    /**
     * In degrees; 0 points along +x and 90 along +y, because initParticle takes cos for x and sin
     * for y.
     */
    protected float angle;
    protected float angleVar;

    protected float startSize;
    protected float startSizeVar;
    protected float endSize;

    /**
     * Colour components in 0..1; sampled values are clamped to that range.
     */
    protected CCTypes.ccColor4F startColor = new CCTypes.ccColor4F();
    protected CCTypes.ccColor4F startColorVar = new CCTypes.ccColor4F();
    protected CCTypes.ccColor4F endColor = new CCTypes.ccColor4F();
    protected CCTypes.ccColor4F endColorVar = new CCTypes.ccColor4F();

    /**
     * In points per second squared, added unchanged to the acceleration of every living particle
     * on each update.
     */
    protected CGGeometry.CGPoint gravity = new CGGeometry.CGPoint();
    protected float speed;
    protected float speedVar;
    protected float tangentialAccel;
    protected float tangentialAccelVar;
    protected float radialAccel;
    protected float radialAccelVar;

    protected CCTexture2D texture_;
    /**
     * The setters here always replace this array rather than writing into it.
     */
    protected int[] blendFunc_ = { CCDirector.CC_BLEND_SRC, CCDirector.CC_BLEND_DST };

    /**
     * Sets up an active system of numberOfParticles slots and schedules its update. It calls
     * CCNode's init(), not the virtual one, because subclasses call this from their own init().
     */
    public void initWithTotalParticles( int numberOfParticles ) {
        super.init();

        totalParticles = numberOfParticles;
        // Every slot is allocated here, so emission later creates no new slots.
        particles = new tCCParticle[numberOfParticles];
        for( int i = 0; i < numberOfParticles; i++ ) {
            particles[i] = new tCCParticle();
        }
        particleCount = 0;
        // Nothing is emitted yet, because emissionRate and the other settings keep Java's default
        // 0 until their setters run.
        active = true;
        autoRemoveOnFinish = false;

        scheduleUpdateWithPriority( 1 );
    }

    /**
     * Uniform in [-1, 1); multiplied by a variance, it gives a value within ±variance of the base.
     */
    private static float randomMinus1To1() {
        return random_.nextFloat() * 2 - 1;
    }

    private static float clamp01( float v ) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    /**
     * Fills the next free slot with a new particle; false when every slot is taken.
     */
    public boolean addParticle() {
        if( particleCount == totalParticles )
            return false;

        // Slot particleCount is the first free one, because the living particles fill the prefix.
        initParticle( particles[particleCount] );
        particleCount++;
        return true;
    }

    private void initParticle( tCCParticle particle ) {
        // Example: life 2 and lifeVar 0.5 give 1.5 to 2.5 seconds; a negative result is clamped to
        // 0.
        particle.timeToLive = Math.max( 0, life + lifeVar * randomMinus1To1() );

        particle.pos = CGGeometry.CGPointMake( posVar.x * randomMinus1To1(), posVar.y * randomMinus1To1() );

        CCTypes.ccColor4F start = new CCTypes.ccColor4F(
                clamp01( startColor.r + startColorVar.r * randomMinus1To1() ),
                clamp01( startColor.g + startColorVar.g * randomMinus1To1() ),
                clamp01( startColor.b + startColorVar.b * randomMinus1To1() ),
                clamp01( startColor.a + startColorVar.a * randomMinus1To1() ) );
        CCTypes.ccColor4F end = new CCTypes.ccColor4F(
                clamp01( endColor.r + endColorVar.r * randomMinus1To1() ),
                clamp01( endColor.g + endColorVar.g * randomMinus1To1() ),
                clamp01( endColor.b + endColorVar.b * randomMinus1To1() ),
                clamp01( endColor.a + endColorVar.a * randomMinus1To1() ) );
        particle.color = start;
        // Example: start alpha 1, end alpha 0 and timeToLive 2 give -0.5 per second, so alpha
        // reaches 0 at death.
        particle.deltaColor = new CCTypes.ccColor4F( (end.r - start.r) / particle.timeToLive,
                (end.g - start.g) / particle.timeToLive, (end.b - start.b) / particle.timeToLive,
                (end.a - start.a) / particle.timeToLive );

        float startS = Math.max( 0, startSize + startSizeVar * randomMinus1To1() );
        particle.size = startS;
        // endSize is clamped but not randomized; the size moves linearly from startS to it over
        // the life.
        particle.deltaSize = (Math.max( 0, endSize ) - startS) / particle.timeToLive;

        // Copied, so later moves of the node leave it unchanged.
        particle.startPos = new CGGeometry.CGPoint( position );

        // Example: angle 90, angleVar 0 and speed 50 give dir of about (0, 50), straight up at 50
        // points per second.
        float a = (float) Math.toRadians( angle + angleVar * randomMinus1To1() );
        float s = speed + speedVar * randomMinus1To1();
        tCCParticle.tCCParticleModeA modeA = (tCCParticle.tCCParticleModeA) particle.mode;
        modeA.dir = CGGeometry.CGPointMake( (float) Math.cos( a ) * s, (float) Math.sin( a ) * s );
        modeA.radialAccel = radialAccel + radialAccelVar * randomMinus1To1();
        modeA.tangentialAccel = tangentialAccel + tangentialAccelVar * randomMinus1To1();
    }

    /**
     * Stops emitting; the particles alive go on until they die.
     */
    private void stopSystem() {
        active = false;
        elapsed = duration;
        emitCounter = 0;
    }

    @Override
    public void update( float dt ) {
        if( active && emissionRate != 0 ) {
            // Seconds between particles. Example: emissionRate 10 gives 0.1; a 0.25 s tick raises
            // emitCounter to 0.25 and emits two particles (0.25 and 0.15 are above 0.1), keeping
            // 0.05.
            float rate = 1.0f / emissionRate;
            emitCounter += dt;
            // The counter still grows while every slot is taken, so slots freed later are refilled
            // in a burst from the saved time.
            while( particleCount < totalParticles && emitCounter > rate ) {
                addParticle();
                emitCounter -= rate;
            }

            elapsed += dt;
            // Checked after emitting, so the tick that crosses duration still emits.
            if( duration < elapsed )
                stopSystem();
        }

        particleIdx = 0;
        // particleIdx advances only past living particles; after a swap the same index is checked
        // again, now holding the former last particle, which has not been updated yet this tick.
        while( particleIdx < particleCount ) {
            tCCParticle p = particles[particleIdx];
            p.timeToLive -= dt;

            if( p.timeToLive > 0 ) {
                tCCParticle.tCCParticleModeA modeA = (tCCParticle.tCCParticleModeA) p.mode;

                CGGeometry.CGPoint radial = CGGeometry.CGPointMake( 0, 0 );
                // A particle exactly at its birth point has no direction, so radial and tangential
                // stay zero rather than normalizing a zero vector.
                if( p.pos.x != 0 || p.pos.y != 0 )
                    radial = CGPointExtension.ccpNormalize( p.pos );
                // Radial turned 90° counter-clockwise. Example: pos (3, 4) gives radial (0.6, 0.8)
                // and tangential (-0.8, 0.6).
                CGGeometry.CGPoint tangential = CGGeometry.CGPointMake( -radial.y, radial.x );
                radial = CGPointExtension.ccpMult( radial, modeA.radialAccel );
                tangential = CGPointExtension.ccpMult( tangential, modeA.tangentialAccel );

                CGGeometry.CGPoint acceleration = CGPointExtension.ccpAdd( CGPointExtension.ccpAdd( radial, tangential ), gravity );
                // Velocity changes before position, so this tick's acceleration already moves the
                // particle.
                modeA.dir = CGPointExtension.ccpAdd( modeA.dir, CGPointExtension.ccpMult( acceleration, dt ) );
                p.pos = CGPointExtension.ccpAdd( p.pos, CGPointExtension.ccpMult( modeA.dir, dt ) );

                // Not clamped: colour moves only during ticks that leave timeToLive above 0, which
                // add up to less than the life, so it stays between the start and end colours.
                p.color.r += p.deltaColor.r * dt;
                p.color.g += p.deltaColor.g * dt;
                p.color.b += p.deltaColor.b * dt;
                p.color.a += p.deltaColor.a * dt;

                p.size = Math.max( 0, p.size + p.deltaSize * dt );

                particleIdx++;
            } else {
                // The last particle moves into the dead one's slot, which goes to the end.
                particles[particleIdx] = particles[particleCount - 1];
                // The dead particle goes to the end, where addParticle will reuse its slot.
                particles[particleCount - 1] = p;
                particleCount--;

                // The update is unscheduled before the node leaves its parent; parent() must be
                // set when autoRemoveOnFinish is on, and the return skips postStep for this tick.
                if( particleCount == 0 && autoRemoveOnFinish ) {
                    unscheduleUpdate();
                    parent().removeChild( this, true );
                    return;
                }
            }
        }

        postStep();
    }

    /**
     * Called at the end of every update, after the particles have moved.
     */
    public void postStep() {
    }

    public boolean active() {
        return active;
    }

    public int particleCount() {
        return particleCount;
    }

    public int totalParticles() {
        return totalParticles;
    }

    public float duration() {
        return duration;
    }

    public void setDuration( float duration ) {
        this.duration = duration;
    }

    public float life() {
        return life;
    }

    public void setLife( float life ) {
        this.life = life;
    }

    public void setLifeVar( float lifeVar ) {
        this.lifeVar = lifeVar;
    }

    public void setEmissionRate( float emissionRate ) {
        this.emissionRate = emissionRate;
    }

    public void setAutoRemoveOnFinish( boolean autoRemoveOnFinish ) {
        this.autoRemoveOnFinish = autoRemoveOnFinish;
    }

    public void setAngle( float angle ) {
        this.angle = angle;
    }

    public void setAngleVar( float angleVar ) {
        this.angleVar = angleVar;
    }

    public void setPosVar( CGGeometry.CGPoint posVar ) {
        // Copied, so later changes to the caller's point don't affect the system; setGravity does
        // the same.
        this.posVar = new CGGeometry.CGPoint( posVar );
    }

    public void setGravity( CGGeometry.CGPoint gravity ) {
        this.gravity = new CGGeometry.CGPoint( gravity );
    }

    public void setSpeed( float speed ) {
        this.speed = speed;
    }

    public void setSpeedVar( float speedVar ) {
        this.speedVar = speedVar;
    }

    public void setRadialAccel( float radialAccel ) {
        this.radialAccel = radialAccel;
    }

    public void setRadialAccelVar( float radialAccelVar ) {
        this.radialAccelVar = radialAccelVar;
    }

    public void setTangentialAccel( float tangentialAccel ) {
        this.tangentialAccel = tangentialAccel;
    }

    public void setTangentialAccelVar( float tangentialAccelVar ) {
        this.tangentialAccelVar = tangentialAccelVar;
    }

    public void setStartSize( float startSize ) {
        this.startSize = startSize;
    }

    public void setStartSizeVar( float startSizeVar ) {
        this.startSizeVar = startSizeVar;
    }

    public void setEndSize( float endSize ) {
        this.endSize = endSize;
    }

    @Override
    public CCTexture2D texture() {
        return texture_;
    }

    /**
     * A texture without premultiplied alpha gets the straight-alpha blending unless the blend
     * function was changed.
     */
    @Override
    public void setTexture( CCTexture2D texture ) {
        texture_ = texture;
        if( texture != null && !texture.hasPremultipliedAlpha() && blendFunc_[0] == CCDirector.CC_BLEND_SRC
                && blendFunc_[1] == CCDirector.CC_BLEND_DST ) {
            blendFunc_ = new int[] { GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA };
        }
    }

    @Override
    public int[] blendFunc() {
        // Returns the array itself, not a copy.
        return blendFunc_;
    }

    @Override
    public void setBlendFunc( int[] blendFunc ) {
        // Only the first two entries are read, so the array must hold at least two.
        blendFunc_ = new int[] { blendFunc[0], blendFunc[1] };
    }

    public void setBlendAdditive( boolean additive ) {
        if( additive ) {
            // A destination weight of one makes overlapping particles add up and brighten.
            blendFunc_ = new int[] { GL10.GL_SRC_ALPHA, GL10.GL_ONE };
        } else if( texture_ != null && !texture_.hasPremultipliedAlpha() ) {
            blendFunc_ = new int[] { GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA };
        } else {
            blendFunc_ = new int[] { CCDirector.CC_BLEND_SRC, CCDirector.CC_BLEND_DST };
        }
    }
}
