/*
 * Builds the airbed prey. Both factories create an instance, initialise it at a point with its
 * first frame and register it through Globals.addPrey with 0. init then sets the kind, draws
 * random frame delays and starts a looping swim animation.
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

public class Airbed extends Prey {

/**
 * Places the new airbed at the caller's point, while spawn uses Config.MIDDLE_POS instead.
 */
public static Airbed spawnAt(CGGeometry.CGPoint position) {
    Airbed p = new Airbed();
    p.initAt(position, "airbed_00.png");
    Globals.addPrey(p, 0);

    return p;
}

static Airbed spawn() {
    Airbed p = new Airbed();
    p.initAt(Config.MIDDLE_POS, "airbed_00.png");
    Globals.addPrey(p, 0);
    return p;
}

@Override
public void init() {

    super.init();
    kind = Actor.eActorType.tAirbed;

    // nextFloat lies in [0,1), so swim and transition delays fall in [0.15, 0.25) seconds and idle
    // delays in [0.35, 0.45).
    animSwimDelay = (Globals.rand.nextFloat() * 0.1f)+ 0.15f;
    animIdleDelay = 0.35f + Globals.rand.nextFloat() * 0.1f;
    animTransDelay = (Globals.rand.nextFloat() * 0.1f) + 0.15f;

    animSwim = CCAnimation.animationWithName(CCAnimation.class, "airbedswim", animSwimDelay);
    // Swim and idle share frames airbed_00 to airbed_07 and differ only in delay; the "0" + i
    // naming gives two digits only for indexes up to 9.
    for (int i = 0; i < 8; i++) {
        animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("airbed_0" + i + ".png"));
    }

    animIdle = CCAnimation.animationWithName(CCAnimation.class, "airbedidle", animIdleDelay);
    for (int i = 0; i < 8; i++) {
        animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("airbed_0" + i + ".png"));
    }

    actionSwim = CCRepeatForever.actionWithAction(CCAnimate
            .actionWithAnimation(CCAnimate.class, animSwim, false));

    actionIdle = CCRepeatForever.actionWithAction(CCAnimate
            .actionWithAnimation(CCAnimate.class, animIdle, false));
    // Only the swim loop starts here; actionIdle is built but not run.
    runAction(actionSwim);
}

@Override
public void setKind() {

    kind = Actor.eActorType.tAirbed;
}

@Override
public void cleanup() {
    super.cleanup();
}

}
