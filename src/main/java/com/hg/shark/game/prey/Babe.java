/*
 * Builds the backstroke swimmer prey. The factories initialise it with swimmer_00.png at a given
 * point or at Config.MIDDLE_POS and register it with Globals.addPrey using 0. init sets up looping
 * swim and idle animations plus a one-shot transition and its reverse, then starts the swim loop.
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

public class Babe extends Prey {

public static Babe spawnAt(CGGeometry.CGPoint position) {
    Babe p = new Babe();
    p.initAt(position, "swimmer_00.png");
    Globals.addPrey(p, 0);

    return p;
}

static Babe spawn() {
    Babe p = new Babe();
    p.initAt(Config.MIDDLE_POS, "swimmer_00.png");
    Globals.addPrey(p, 0);
    return p;
}

@Override
public void init() {

    super.init();
    kind = Actor.eActorType.tBabe;

    // Swim and idle delays are random in [0.15, 0.25) seconds; the transition delay is fixed at
    // 0.25.
    animSwimDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
    animIdleDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
    animTransDelay = 0.25f;

    animSwim = CCAnimation.animationWithName(CCAnimation.class, "babeswim", animSwimDelay);
    animIdle = CCAnimation.animationWithName(CCAnimation.class, "babeidle", animIdleDelay);
    animTrans = CCAnimation.animationWithName(CCAnimation.class, "swimmertrans", animTransDelay);

    // One pass adds eight swim frames, backstroker_0i, and eight idle frames, backstroker_idle_0i,
    // for i from 0 to 7.
    for (int i = 0; i < 8; i++) {
        animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("backstroker_0" + i + ".png"));
        animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("backstroker_idle_0" + i + ".png"));
    }
    // The transition has a single frame, backstroker_trans_00.
    for (int i = 0; i < 1; i++) {
        animTrans.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("backstroker_trans_0" + i + ".png"));
    }

    actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(
            animSwim, false));
    // The transition is not wrapped in a repeat, so it plays once; reverse() gives the same frames
    // in opposite order for switching back.
    actionTrans = CCAnimate.actionWithAnimation(animTrans, false);
    actionTransReverse = actionTrans.reverse();
    actionIdle = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(
            animIdle, false));
    runAction(actionSwim);
}

@Override
public void setKind() {

    kind = Actor.eActorType.tBabe;
}

@Override
public void cleanup() {
    super.cleanup();
}

}
