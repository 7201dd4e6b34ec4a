/*
 * Builds the diver prey, which, unlike the other kinds here, registers with Globals.addPrey using
 * 2 and supplies its own physics shapes. init draws random delays and starts a six-frame swim
 * loop. initShape adds a body, a solid circle and a sensor circle to Globals.space, and tags each
 * shape with the diver so collision callbacks can reach it.
 */
package com.hg.shark.game.prey;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.actors.Actor;

public class Diver extends Prey {

public static Diver spawnAt(CGGeometry.CGPoint position) {
    Diver p = new Diver();
    p.initAt(position, "diver_00.png");
    Globals.addPrey(p, 2);

    return p;
}

static Diver spawn() {
    Diver p = new Diver();
    p.initAt(Config.MIDDLE_POS, "diver_00.png");
    Globals.addPrey(p, 2);

    return p;
}

@Override
public void init() {

    super.init();
    kind = Actor.eActorType.tDiver;

    // Because nextFloat is in [0,1), swim and transition delays fall in [0.15, 0.25) seconds and
    // idle delays in [0.35, 0.45).
    animSwimDelay = (Globals.rand.nextFloat() * 0.1f) + 0.15f;
    animIdleDelay = 0.35f + Globals.rand.nextFloat() * 0.1f;
    animTransDelay = (Globals.rand.nextFloat() * 0.1f) + 0.15f;

    animSwim = CCAnimation.animationWithName(CCAnimation.class, "diverswim", animSwimDelay);
    // Swim and idle both use diver_00 to diver_05 and differ only in delay.
    for (int i = 0; i < 6; i++) {
        animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                "diver_0" + i + ".png"));
    }

    animIdle = CCAnimation.animationWithName(CCAnimation.class, "diveridle", animIdleDelay);
    for (int i = 0; i < 6; i++) {
        animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                "diver_0" + i + ".png"));
    }

    actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(
            animSwim, false));

    actionIdle = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(
            animIdle, false));

    runAction(actionSwim);
}

@Override
public void initShape() {
    // Mass 5 with an infinite moment of inertia, so collisions can push the body but never spin
    // it.
    body = cpBody.cpBodyNew(5.0f, Float.POSITIVE_INFINITY);
    cpSpace.cpSpaceAddBody(Globals.space, body);

    // Radius-10 circle centred on the body, with elasticity and friction both 0.5 and collision
    // type typePrey.
    shape = cpShape.cpCircleShapeNew(body, 10.0f, CGGeometry.CGPointZero);
    shape.setGroup(Actor.eColissionGroup.groupAll);
    shape.setCollision_type(Actor.eColissionType.typePrey);
    shape.setE(0.5f);
    shape.setU(0.5f);
    shape.setData(this);
    cpSpace.cpSpaceAddShape(Globals.space, shape);

    // The body's data points at the solid shape, while both shapes point back at the diver.
    body.setData(shape);

    // As a sensor, this circle reports overlaps under typePreySeeing but produces no collision
    // response; its radius comes from the inherited seeingRadius.
    seeingSensor = cpShape.cpCircleShapeNew(body, seeingRadius, CGGeometry.CGPointMake(0.0f, 0.0f));
    seeingSensor.setSensor(true);
    seeingSensor.setGroup(Actor.eColissionGroup.groupAll);
    seeingSensor.setCollision_type(Actor.eColissionType.typePreySeeing);
    seeingSensor.setData(this);
    cpSpace.cpSpaceAddShape(Globals.space, seeingSensor);
}

@Override
public void setKind() {

    kind = Actor.eActorType.tDiver;
}

@Override
public void cleanup() {
    super.cleanup();
}

}
