/*
 * Builds the floating family prey. The factories initialise it with mp_family_idle_00.png at a
 * given point or at Config.MIDDLE_POS and register it through Globals.addPrey with 0. init then
 * draws random delays and starts a looping swim animation.
 */
package com.hg.shark.game.prey;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.actors.Actor;

public class Family extends Prey {

public static Family spawnAt(CGGeometry.CGPoint position) {
    Family p = new Family();
    p.initAt(position, "mp_family_idle_00.png");
    Globals.addPrey(p, 0);

    return p;
}

static Family spawn() {
    Family p = new Family();
    p.initAt(Config.MIDDLE_POS, "mp_family_idle_00.png");
    Globals.addPrey(p, 0);
    return p;
}

@Override
public void init() {

    super.init();
    kind = Actor.eActorType.tFamily;

    // All three delays are random in [0.15, 0.25) seconds; nothing here reads the transition
    // delay.
    animSwimDelay = (Globals.rand.nextFloat() * 0.1f) + 0.15f;
    animIdleDelay = (Globals.rand.nextFloat() * 0.1f) + 0.15f;
    animTransDelay = (Globals.rand.nextFloat() * 0.1f) + 0.15f;

    animSwim = CCAnimation.animationWithName(CCAnimation.class, "floatingswim", animSwimDelay);
    // Swim and idle reuse frames mp_family_00 to mp_family_05; the starting frame
    // mp_family_idle_00 is not among them.
    for (int i = 0; i < 6; i++) {
        animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                "mp_family_0" + i + ".png"));
    }

    animIdle = CCAnimation.animationWithName(CCAnimation.class, "floatingidle", animIdleDelay);
    for (int i = 0; i < 6; i++) {
        animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                "mp_family_0" + i + ".png"));
    }

    actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animSwim, false));

    actionIdle = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animIdle, false));
    // Only the swim loop runs; actionIdle is built but not started here.
    runAction(actionSwim);
}

@Override
public void setKind() {

    kind = Actor.eActorType.tFamily;
}

@Override
public void cleanup() {
    super.cleanup();
}

}
