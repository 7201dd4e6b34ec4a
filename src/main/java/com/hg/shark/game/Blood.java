/*
 * Emits a short burst of dark-red particles from the screen centre that grow, fade out and slow
 * down in steps as they age. initWithTotalParticles configures the emitter and registers it in
 * Globals.bloods, and cleanup removes it again. addParticle records each new particle's lifetime
 * so that postStep can shrink its direction vector each time enough further lifetime has passed.
 */
package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCParticleSystem;
import com.hg.android.cocos2d.CCParticleSystemQuad;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.cocos2d.support.CGPointExtension;

public class Blood extends CCParticleSystemQuad
{

	public static final int MAX_PARTICLES = 100;

	/**
	 * Lifetime left at each particle's last slowdown, indexed like particles; its fixed size is
	 * why the pool is capped at MAX_PARTICLES.
	 */
	float[] speedChangeList = new float[MAX_PARTICLES];
	boolean isPhysical;
	float timelapse;

	public boolean isPhysical()
	{
		return isPhysical;
	}

	public void setIsPhysical(boolean isPhysical)
	{
		this.isPhysical = isPhysical;
	}

	// particle init
	@Override
	public void init()
	{
		initWithTotalParticles(50);
	}

	@Override
	public void initWithTotalParticles(int numberOfParticles)
	{
		super.initWithTotalParticles(Math.min(numberOfParticles, MAX_PARTICLES));

		timelapse = 1;

		setBlendAdditive(false);

		// duration
		setDuration(0.7f);

		// Gravity Mode: gravity
		setGravity(CGGeometry.CGPointMake(0, 0));

		// angle
		setAngle(180);
		setAngleVar(180);

		// Gravity Mode: radial acceleration
		setRadialAccel(-1.5f);
		setRadialAccelVar(2f);

		// Gravity mode: tangential
		setTangentialAccel(0f);
		setTangentialAccelVar(1f);

		// emitter position
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		setPosition(winSize.width / 2F, winSize.height / 2F);
		setPosVar(CGGeometry.CGPointZero);

		// life of particles
		setLife(8.5f);
		setLifeVar(4.5f);

		// speed of particles
		setSpeed(5.0f);
		setSpeedVar(2.5f);

		// size, in pixels
		setStartSize(10f);
		setStartSizeVar(5f);
		setEndSize(60f);

		// emits per second
		setEmissionRate(totalParticles() / duration());

		startColor.r = 0.30f;
		startColor.g = 0.05f;
		startColor.b = 0.02f;
		startColor.a = 0.90f;

		startColorVar.r = 0.10f;
		startColorVar.g = 0.00f;
		startColorVar.b = 0.00f;
		startColorVar.a = 0.00f;

		endColor.r = 0.64f;
		endColor.g = 0.00f;
		endColor.b = 0.00f;
		endColor.a = 0.00f;

		endColorVar.r = 0.26f;
		endColorVar.g = 0.10f;
		endColorVar.b = 0.10f;
		endColorVar.a = 0.00f;

		isPhysical = false;

		// texture, loaded without premultiplied alpha
		CCTexture2D.setLoadWithPreMultipliedAlpha(CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedFalse);
		// Premultiplied alpha is off only for this load and is restored straight after, so later
		// texture loads keep the default.
		this.setTexture(CCTextureCache.sharedTextureCache().addImage("images/fire.png"));
		CCTexture2D.setLoadWithPreMultipliedAlpha(CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedDefault);

		Globals.bloods.addElement(this);
	}

	public void setTimelapse(float timelapse)
	{
		this.timelapse = timelapse;
	}

	@Override
	public boolean addParticle()
	{
		boolean res = super.addParticle();
		if (!res) return false;
		// super.addParticle has already counted the new particle, so it sits at particleCount() -
		// 1 and its full time to live becomes the first mark.
		speedChangeList[particleCount() - 1] = particles[particleCount() - 1].timeToLive;
		return true;
	}

	@Override
	public void update(float dt)
	{
		// Scales the frame time, e.g. a timelapse of 0.5 runs the whole effect at half speed; init
		// sets it to 1.
		super.update(dt * timelapse);
	}

	// slows particles down every time a part of their life has passed
	@Override
	public void postStep()
	{
		for (particleIdx = 0; particleIdx < particleCount(); particleIdx++)
		{
			CCParticleSystem.tCCParticle p = particles[particleIdx];

			// With life() at 8.5 the threshold is 2.55 s: a particle spawned with 10 s left drops
			// to 0.6 of its speed just under 7.45 s left, then to 0.36 just under 4.9 s.
			if (speedChangeList[particleIdx] - p.timeToLive > life() * 0.3f)
			{
				CCParticleSystem.tCCParticle.tCCParticleModeA md = (CCParticleSystem.tCCParticle.tCCParticleModeA) p.mode;
				md.dir = CGPointExtension.ccpMult(md.dir, 0.6f);

				speedChangeList[particleIdx] = p.timeToLive;
			}
		}
		super.postStep();
	}

	@Override
	public void cleanup()
	{
		Globals.bloods.removeElement(this);
		super.cleanup();
	}
}
