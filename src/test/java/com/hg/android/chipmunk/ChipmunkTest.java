/*
 * Drives the physics library through its binding. Each test builds a fresh space with zero gravity
 * and damping 0.6, adds circle shapes tagged with a collision type and user data, and steps at
 * 1/60 s to check collision callbacks, impulses, hash walks, gear joints and handle lifetimes.
 * Callbacks are named by class and method name, so begin, removeInBegin and eachShape are public
 * static and report through static lists: setUp clears seen, and the tests themselves clear walked
 * and walkData. tearDown frees the space unless a test has already freed it and set the field to
 * null.
 */
package com.hg.android.chipmunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.chipmunk.constraints.cpConstraint;
import com.hg.android.chipmunk.constraints.cpGearJoint;
import com.hg.android.chipmunk.constraints.cpPivotJoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The JNI library through the Java binding, called the way the game calls it, under Robolectric as
 * the game loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChipmunkTest {

	/**
	 * Collision types for shapes and handlers; the handlers here pair typeShark with typePrey.
	 */
	public enum Type implements Chipmunk.cpCollisionType {
		typeNone, typeShark, typePrey
	}

	private static final float INF = Float.POSITIVE_INFINITY;
	private static final float DT = 1 / 60f;
	/**
	 * What the callbacks record; it is static because the binding calls static methods.
	 */
	private static final List<Object> seen = new ArrayList<Object>();
	/**
	 * The value begin returns: 0 lets the pair pass through each other and 1 makes a solid
	 * contact, as the two begin tests show.
	 */
	private static int beginResult;

	private cpSpace space;

	@Before
	public void setUp() {
		Chipmunk.cpInitChipmunk();
		space = cpSpace.cpSpaceNew();
		// With no gravity, only contacts, impulses and joints move bodies; the impulse test's
		// expected speed allows for the 0.6 damping.
		space.setGravity(cpVect.cpv(0, 0));
		space.setDamping(0.6f);
		seen.clear();
	}

	@After
	public void tearDown() {
		if (space != null) {
			cpSpace.cpSpaceFree(space);
		}
	}

	/**
	 * Adds the body, places it, then attaches a circle of radius 10 centred on the body, and adds
	 * the shape only after its type and data are set.
	 */
	private cpShape circle(cpBody body, float x, float y, Type type, Object data) {
		cpSpace.cpSpaceAddBody(space, body);
		body.setP(x, y);
		cpShape shape = cpShape.cpCircleShapeNew(body, 10, CGGeometry.CGPointZero);
		shape.setCollision_type(type);
		shape.setData(data);
		cpSpace.cpSpaceAddShape(space, shape);
		return shape;
	}

	private cpShape circle(float x, float y, Type type, Object data) {
		// Mass 5 with infinite moment: contacts push the body but never turn it.
		return circle(cpBody.cpBodyNew(5, INF), x, y, type, data);
	}

	private void steps(int n) {
		for (int i = 0; i < n; i++) {
			cpSpace.cpSpaceStep(space, DT);
		}
	}

	/**
	 * Fills a CGPoint out-parameter with the body position and returns its x.
	 */
	private static float x(cpShape shape) {
		CGPoint p = new CGPoint();
		shape.body().p(p);
		return p.x;
	}

	/**
	 * The begin callback: it fills a and b from the arbiter, records both shapes' data and then
	 * the handler's data, and returns beginResult.
	 */
	public static int begin(cpArbiter arb, cpSpace space, Object data) {
		cpShape a = new cpShape();
		cpShape b = new cpShape();
		cpArbiter.cpArbiterGetShapes(arb, a, b);
		seen.addAll(Arrays.asList(a.data(), b.data(), data));
		return beginResult;
	}

	@Test
	public void beginHandlerGetsShapesInTypeOrderAndZeroLetsThemPass() {
		// the prey is added first, so only the handler's (typeA, typeB) order puts the shark first
		cpShape prey = circle(0, 0, Type.typePrey, "prey");
		circle(5, 0, Type.typeShark, "shark");
		// Centres 5 apart with radius 10 each overlap from the start, so begin fires in the first
		// step.
		cpSpace.cpSpaceAddCollisionHandler(space, Type.typeShark, Type.typePrey, ChipmunkTest.class, "begin", null, null, null, "data");
		beginResult = 0;
		steps(5);
		assertEquals(Arrays.asList("shark", "prey", "data"), seen);
		// With 0 from begin the contact is ignored, so the prey stays at exactly x 0 after 5
		// steps.
		assertEquals(0, x(prey), 0);
	}

	@Test
	public void beginReturningOneMakesASolidContact() {
		cpShape prey = circle(0, 0, Type.typePrey, "prey");
		circle(5, 0, Type.typeShark, "shark");
		cpSpace.cpSpaceAddCollisionHandler(space, Type.typeShark, Type.typePrey, ChipmunkTest.class, "begin", null, null, null, null);
		beginResult = 1;
		steps(5);
		// With 1 the overlap is resolved; the prey at 0 lies left of the shark at 5, so it is
		// pushed toward negative x.
		assertTrue(x(prey) < 0);
	}

	/**
	 * Tries to remove shape b while the space is stepping; the IllegalStateException is recorded
	 * instead of propagating.
	 */
	public static int removeInBegin(cpArbiter arb, cpSpace space, Object data) {
		cpShape a = new cpShape();
		cpShape b = new cpShape();
		cpArbiter.cpArbiterGetShapes(arb, a, b);
		try {
			cpSpace.cpSpaceRemoveShape(space, b);
		} catch (IllegalStateException e) {
			seen.add(e);
		}
		return 0;
	}

	@Test
	public void removingFromTheSteppingSpaceThrows() {
		circle(0, 0, Type.typePrey, null);
		circle(5, 0, Type.typeShark, null);
		cpSpace.cpSpaceAddCollisionHandler(space, Type.typeShark, Type.typePrey, ChipmunkTest.class, "removeInBegin", null, null, null, null);
		cpSpace.cpSpaceStep(space, DT);
		// A single entry means the removal threw once, in the first step's begin.
		assertEquals(1, seen.size());
	}

	@Test
	public void impulseMovesTheBodyOnStep() {
		cpShape shape = circle(100, 100, Type.typePrey, null);
		// mass 5: 10 units of impulse give 2 units/s, damped by 0.6 per second
		cpBody.cpBodyApplyImpulse(shape.body(), 10, 0, 0, 0);
		cpSpace.cpSpaceStep(space, DT);
		CGPoint p = new CGPoint();
		shape.body().p(p);
		// One step at 2 units/s moves the body about 0.033; the 0.002 tolerance absorbs the small
		// loss to damping over 1/60 s.
		assertEquals(100 + 2 * DT, p.x, 0.002f);
		assertEquals(100, p.y, 0);
	}

	/**
	 * Native pointers of the shapes passed to eachShape, in call order.
	 */
	private static final List<Integer> walked = new ArrayList<Integer>();

	private static final List<Object> walkData = new ArrayList<Object>();

	/**
	 * The hash walk callback: it gets each shape's native pointer and the walk's data, and wraps
	 * the pointer in a cpShape to reach the body.
	 */
	public static void eachShape(int ptr, Object data) {
		walked.add(ptr);
		walkData.add(data);
		// as the game's walk does: bodies move while it runs
		new cpShape(ptr).body().setP(50, 50);
	}

	@Test
	public void hashWalkReachesEveryShape() {
		walked.clear();
		cpShape a = circle(0, 0, Type.typePrey, null);
		cpShape b = circle(100, 0, Type.typeShark, null);
		// A sensor on b's body, offset 40 with radius 30, gives the walk a second shape on the
		// same body.
		cpShape sensor = cpShape.cpCircleShapeNew(b.body(), 30, CGGeometry.CGPointMake(40, 0));
		sensor.setSensor(true);
		cpSpace.cpSpaceAddShape(space, sensor);
		cpSpace.cpSpaceStep(space, DT);
		cpSpaceHash.cpSpaceHashEach(space.activeShapes(), ChipmunkTest.class, "eachShape", null);
		// Both hashes are walked, so the count covers every shape wherever the space keeps it.
		cpSpaceHash.cpSpaceHashEach(space.staticShapes(), ChipmunkTest.class, "eachShape", null);
		// Three calls for three shapes: each is reached once, even though the callback moves
		// bodies during the walk.
		assertEquals(3, walked.size());
		assertEquals(new HashSet<Integer>(Arrays.asList(a.ptr, b.ptr, sensor.ptr)), new HashSet<Integer>(walked));
		// x(a) is 50, so setP inside the callback took effect.
		assertEquals(50, x(a), 0);
	}

	@Test
	public void eachHashWalkPassesItsOwnData() {
		circle(0, 0, Type.typePrey, null);
		cpSpace.cpSpaceStep(space, DT);
		walkData.clear();
		cpSpaceHash.cpSpaceHashEach(space.activeShapes(), ChipmunkTest.class, "eachShape", "first");
		cpSpaceHash.cpSpaceHashEach(space.activeShapes(), ChipmunkTest.class, "eachShape", "second");
		// Each walk hands the callback its own data, not the previous walk's.
		assertEquals(Arrays.asList("first", "second"), walkData);
	}

	/** The shark's rig: an infinite-mass control body, never in the space, joined by pivot and gear. */
	private cpConstraint sharkGear(cpBody body) {
		cpBody control = cpBody.cpBodyNew(INF, INF);
		cpConstraint pivot = cpSpace.cpSpaceAddConstraint(space, cpPivotJoint.cpPivotJointNew2(control, body, CGGeometry.CGPointZero, CGGeometry.CGPointZero));
		pivot.setBiasCoef(0);
		pivot.setMaxForce(10000);
		cpConstraint gear = cpSpace.cpSpaceAddConstraint(space, cpGearJoint.cpGearJointNew(control, body, 0, 1));
		gear.setBiasCoef(0.02f);
		gear.setMaxBias(2);
		gear.setMaxForce(500000);
		// With gear ratio 1 and phase 0, turning the control body to angle 1 gives the gear a
		// target angle for the body to turn toward.
		cpBody.cpBodySetAngle(control, 1);
		return gear;
	}

	@Test
	public void gearTurnsTheBodyTowardTheControlBody() {
		// A finite moment from cpMomentForCircle lets the gear turn the body; an infinite moment
		// would hold it at angle 0.
		cpBody body = cpBody.cpBodyNew(50, Chipmunk.cpMomentForCircle(50, 20, 20, CGGeometry.CGPointZero));
		circle(body, 0, 0, Type.typeShark, null);
		sharkGear(body);
		steps(60);
		// After 60 steps (one second) the body has turned past 0.5 but has not yet reached the
		// control's angle of 1.
		assertTrue(body.a() > 0.5f && body.a() < 1);
	}

	@Test
	public void freeingABodyWhoseJointsAreInTheSpaceThenTheSpaceKeepsTheJvm() {
		cpBody body = cpBody.cpBodyNew(50, INF);
		cpShape shape = circle(body, 0, 0, Type.typeShark, null);
		cpShape sensor = cpShape.cpCircleShapeNew(body, 15, CGGeometry.CGPointMake(25, 0));
		sensor.setSensor(true);
		cpSpace.cpSpaceAddShape(space, sensor);
		cpConstraint gear = sharkGear(body);
		cpSpace.cpSpaceStep(space, DT);
		// Actor.cleanup's order; the joints stay in the space
		cpSpace.cpSpaceRemoveShape(space, shape);
		cpSpace.cpSpaceRemoveBody(space, body);
		cpShape.cpShapeFree(shape);
		cpSpace.cpSpaceRemoveShape(space, sensor);
		cpShape.cpShapeFree(sensor);
		cpBody.cpBodyFree(body);
		// Stepping with joints whose body was freed, then changing the gear and freeing the space,
		// must not bring down the process; the test has no assertion, so getting past these lines
		// is the pass.
		cpSpace.cpSpaceStep(space, DT);
		gear.setBiasCoef(0.1f);
		cpSpace.cpSpaceFree(space);
		// Null keeps tearDown from freeing the space a second time.
		space = null;
	}

	@Test
	public void staleHandleThrows() {
		cpBody old = cpBody.cpBodyNew(5, INF);
		cpBody.cpBodyFree(old);
		// takes the freed slot
		cpBody fresh = cpBody.cpBodyNew(5, INF);
		fresh.setV(1, 0);
		try {
			// The old handle names a freed body, so the binding throws IllegalStateException
			// rather than acting on the body that now holds the slot.
			old.setV(1, 0);
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
