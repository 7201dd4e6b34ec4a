/*
 * Builds the lifeguard prey. The factories initialise it with mp_lifeguard_00.png at a given point
 * or at Config.MIDDLE_POS and register it with Globals.addPrey using 0. init prepares looping swim
 * and idle animations and a three-frame transition with its reverse, then starts swimming.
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

public class Lifeguard extends Prey {

public static Lifeguard spawnAt(CGGeometry.CGPoint position) {
    Lifeguard p = new Lifeguard();
    p.initAt(position, "mp_lifeguard_00.png");
    Globals.addPrey(p, 0);

    return p;
}

static Lifeguard spawn() {
    Lifeguard p = new Lifeguard();
    p.initAt(Config.MIDDLE_POS, "mp_lifeguard_00.png");
    Globals.addPrey(p, 0);
    return p;
}

@Override
public void init() {

    super.init();
    kind = Actor.eActorType.tLifeguard;

    // Each delay is random in [0.15, 0.25) seconds.
    animSwimDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
    animIdleDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
    animTransDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;

    // The swim and idle animations draw fresh delays in the same range instead of reusing
    // animSwimDelay and animIdleDelay, so their timing can differ from those fields.
    animSwim = CCAnimation.animationWithName(CCAnimation.class, "lifeguardswim",
            (Globals.rand.nextFloat() / 10.0f) + 0.15f);
    animIdle = CCAnimation.animationWithName(CCAnimation.class, "lifeguardidle",
            (Globals.rand.nextFloat() / 10.0f) + 0.15f);
    animTrans = CCAnimation.animationWithName(CCAnimation.class, "swimmertrans", animTransDelay);

    // One pass adds six swim frames, mp_lifeguard_0i, and six idle frames, mp_lifeguard_idle_0i,
    // for i from 0 to 5.
    for (int i = 0; i < 6; i++) {
        animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                "mp_lifeguard_0" + i + ".png"));
        animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                "mp_lifeguard_idle_0" + i + ".png"));
    }
    for (int i = 0; i < 3; i++) {
        animTrans.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                "mp_lifeguard_trans_0" + i + ".png"));
    }

    actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(
            animSwim, false));
    // The transition plays once through mp_lifeguard_trans_00 to mp_lifeguard_trans_02; reverse()
    // plays the same frames backwards.
    actionTrans = CCAnimate.actionWithAnimation(animTrans, false);
    actionTransReverse = actionTrans.reverse();
    actionIdle = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(
            animIdle, false));
    runAction(actionSwim);
}

@Override
public void setKind() {

    kind = Actor.eActorType.tLifeguard;
}

@Override
public void cleanup() {
    super.cleanup();
}

}
