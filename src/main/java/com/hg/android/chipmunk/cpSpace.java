/*
 * Bridges a native physics space to Java. Static natives create, step and free the space and add
 * or remove bodies, shapes and constraints, while instance natives read and set its properties.
 * Collision, post-step and query callbacks are given as a class plus a method name. Each name is
 * resolved by reflection to a Method and wrapped in a small holder object that is passed to a
 * native method. The private static on* methods take such a holder back, cast it and invoke the
 * stored Method with a null receiver, so every callback must be a public static method. Collision
 * holders stay in four static lists shared by all spaces until cpSpaceFree clears them.
 */
package com.hg.android.chipmunk;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.chipmunk.constraints.cpConstraint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class cpSpace {
	/**
	 * Native handle value for this space; cpSpaceAddPostStepCallback passes it to
	 * registerCallback.
	 */
	private int ptr;

	public int ptr() {
		return ptr;
	}

	private cpSpace(int ptr) {
		super();
		this.ptr = ptr;
	}

	protected cpSpace() {
		super();
	}

	
	/**
	 * There is one list per collision phase. A holder is added to each list whose method name was
	 * non-null, so the same object can sit in up to four lists. The lists are static, so they hold
	 * the handlers of every space at once.
	 */
	private static ArrayList<CollissionData> jCollissionHandlersBegin = new ArrayList<CollissionData>(5);
	private static ArrayList<CollissionData> jCollissionHandlersPreSolve = new ArrayList<CollissionData>(5);
	private static ArrayList<CollissionData> jCollissionHandlersPostSolve = new ArrayList<CollissionData>(5);
	private static ArrayList<CollissionData> jCollissionHandlersSeparate = new ArrayList<CollissionData>(5);
	/**
	 * Passes every collision holder to deleteGlobalRef, one call per list entry, so a holder in
	 * several lists is passed once per list. It then empties the lists and frees the native space.
	 * Because the lists are static, freeing any space drops the handlers of all spaces. Pending
	 * entries in registeredCallbacks are left as they are.
	 */
	public static void cpSpaceFree(cpSpace space) {
		for (int i = 0, n = jCollissionHandlersBegin.size();i < n;i++) {
			deleteGlobalRef(jCollissionHandlersBegin.get(i));
		}
		jCollissionHandlersBegin.clear();
		for (int i = 0, n = jCollissionHandlersPreSolve.size();i < n;i++) {
			deleteGlobalRef(jCollissionHandlersPreSolve.get(i));
		}
		jCollissionHandlersPreSolve.clear();
		for (int i = 0, n = jCollissionHandlersPostSolve.size();i < n;i++) {
			deleteGlobalRef(jCollissionHandlersPostSolve.get(i));
		}
		jCollissionHandlersPostSolve.clear();
		for (int i = 0, n = jCollissionHandlersSeparate.size();i < n;i++) {
			deleteGlobalRef(jCollissionHandlersSeparate.get(i));
		}
		jCollissionHandlersSeparate.clear();
		
		
		cpSpaceFreeNative(space);
		
	}

	/**
	 * Each name is looked up as a public method taking (cpArbiter, cpSpace, Object). Begin and
	 * preSolve callbacks must return an Integer-compatible value, since their results are cast to
	 * Integer. Example: names for begin and separate only put one holder into two lists and send
	 * the flags true, false, false, true. The collision types go to native as enum ordinals.
	 */
	public static void cpSpaceAddCollisionHandler(cpSpace space, Chipmunk.cpCollisionType typeA, Chipmunk.cpCollisionType typeB, Class<?> target, String cpCollisionBeginFunc, String cpCollisionPreSolveFunc, String cpCollisionPostSolveFunc,String cpCollisionSeparateFunc, Object data) {
		final CollissionData cData = new CollissionData();
		cData.typeA = typeA;
		cData.typeB = typeB;
		cData.data = data;
		if (cpCollisionBeginFunc != null) {
			try {
				cData.beginFunc = target.getMethod(cpCollisionBeginFunc, cpArbiter.class, cpSpace.class, Object.class);
			} catch (SecurityException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionBeginFunc, e);
				// On a failed lookup the name is set to null, so the matching flag sent to native
				// becomes false; the holder is still added to this phase's list.
				cpCollisionBeginFunc = null;
			} catch (NoSuchMethodException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionBeginFunc, e);
				cpCollisionBeginFunc = null;
			}
			jCollissionHandlersBegin.add(cData);
		}
		if (cpCollisionPreSolveFunc != null) {
			try {
				cData.preSolveFunc = target.getMethod(cpCollisionPreSolveFunc, cpArbiter.class, cpSpace.class, Object.class);
			} catch (SecurityException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionPreSolveFunc, e);
				cpCollisionPreSolveFunc = null;
			} catch (NoSuchMethodException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionPreSolveFunc, e);
				cpCollisionPreSolveFunc = null;
			}
			jCollissionHandlersPreSolve.add(cData);
		}
		if (cpCollisionPostSolveFunc != null) {
			try {
				cData.postSolveFunc = target.getMethod(cpCollisionPostSolveFunc, cpArbiter.class, cpSpace.class, Object.class);
			} catch (SecurityException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionPostSolveFunc, e);
				cpCollisionPostSolveFunc = null;
			} catch (NoSuchMethodException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionPostSolveFunc, e);
				cpCollisionPostSolveFunc = null;
			}
			jCollissionHandlersPostSolve.add(cData);
		}
		if (cpCollisionSeparateFunc != null) {
			try {
				cData.separateFunc = target.getMethod(cpCollisionSeparateFunc, cpArbiter.class, cpSpace.class, Object.class);
			} catch (SecurityException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionSeparateFunc, e);
				cpCollisionSeparateFunc = null;
			} catch (NoSuchMethodException e) {
				Log.e("cp", "Cannot find collission callback method: " + cpCollisionSeparateFunc, e);
				cpCollisionSeparateFunc = null;
			}
			jCollissionHandlersSeparate.add(cData);
		}
		
		cpSpaceAddCollisionHandler(space, ((Enum)typeA).ordinal(), ((Enum<?>)typeB).ordinal(), cData, cpCollisionBeginFunc != null, cpCollisionPreSolveFunc != null, cpCollisionPostSolveFunc != null, cpCollisionSeparateFunc != null);
	}


	
	/**
	 * Holds both collision types, up to four resolved callbacks and the user data; this same
	 * instance is the data argument the on* collision methods cast back.
	 */
	private static class CollissionData{
		public Chipmunk.cpCollisionType typeA;
		public Chipmunk.cpCollisionType typeB;
		public Method beginFunc;
		public Method preSolveFunc;
		public Method postSolveFunc;
		public Method separateFunc;
		public Object data;
	}

	private static native void deleteGlobalRef(Object obj);


	/**
	 * data must be a CollissionData. The loop only checks that a begin entry with the same typeA
	 * and typeB exists, and the method invoked is always the one on data. Types are compared by
	 * reference in order, so an (A,B) entry does not match (B,A).
	 */
	private static int onCollissionBeginFunc(cpArbiter arb, cpSpace space, Object data) {
		final CollissionData handler = (CollissionData)data;
		final Chipmunk.cpCollisionType typeA = handler.typeA;
		final Chipmunk.cpCollisionType typeB = handler.typeB;
		for(final CollissionData entry : jCollissionHandlersBegin) {
			if (entry.typeA == typeA && entry.typeB == typeB) {
				int ret = 0;
				try {
					// Returns the callback's result. If the reflective call fails, the error is
					// logged and ret stays 0.
					ret = (Integer)handler.beginFunc.invoke(null, arb, space, handler.data);
				} catch (IllegalArgumentException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.beginFunc, e);
				} catch (IllegalAccessException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.beginFunc, e);
				} catch (InvocationTargetException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.beginFunc, e);
				}
				return ret;
			}
		}
		return 0;
	}

	/**
	 * Uses the same matching as the begin handler, but against the preSolve list. Returns the
	 * callback's int, or 0 when no entry matches or the invocation throws.
	 */
	private static int onCollissionPreSolveFunc(cpArbiter arb, cpSpace space, Object data) {
		final CollissionData handler = (CollissionData)data;
		final Chipmunk.cpCollisionType typeA = handler.typeA;
		final Chipmunk.cpCollisionType typeB = handler.typeB;
		for(final CollissionData entry : jCollissionHandlersPreSolve) {
			if (entry.typeA == typeA && entry.typeB == typeB) {
				int ret = 0;
				try {
					ret = (Integer)handler.preSolveFunc.invoke(null, arb, space, handler.data);
				} catch (IllegalArgumentException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.preSolveFunc, e);
				} catch (IllegalAccessException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.preSolveFunc, e);
				} catch (InvocationTargetException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.preSolveFunc, e);
				}
				return ret;
			}
		}
		return 0;
	}

	/**
	 * Uses the same matching against the postSolve list. Any value the callback returns is
	 * discarded, and failures are only logged.
	 */
	private static void onCollissionPostSolveFunc(cpArbiter arb, cpSpace space, Object data) {
		final CollissionData handler = (CollissionData)data;
		final Chipmunk.cpCollisionType typeA = handler.typeA;
		final Chipmunk.cpCollisionType typeB = handler.typeB;
		for(final CollissionData entry : jCollissionHandlersPostSolve) {
			if (entry.typeA == typeA && entry.typeB == typeB) {
				try {
					handler.postSolveFunc.invoke(null, arb, space, handler.data);
				} catch (IllegalArgumentException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.postSolveFunc, e);
				} catch (IllegalAccessException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.postSolveFunc, e);
				} catch (InvocationTargetException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.postSolveFunc, e);
				}
				return;
			}
		}
	}

	/**
	 * Uses the same matching against the separate list. Any return value is discarded, and
	 * failures are only logged.
	 */
	private static void onCollissionSeparateFunc(cpArbiter arb, cpSpace space, Object data) {
		final CollissionData handler = (CollissionData)data;
		final Chipmunk.cpCollisionType typeA = handler.typeA;
		final Chipmunk.cpCollisionType typeB = handler.typeB;
		for(final CollissionData entry : jCollissionHandlersSeparate) {
			if (entry.typeA == typeA && entry.typeB == typeB) {
				try {
					handler.separateFunc.invoke(null, arb, space, handler.data);
				} catch (IllegalArgumentException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.separateFunc, e);
				} catch (IllegalAccessException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.separateFunc, e);
				} catch (InvocationTargetException e) {
					Log.e("cp", "Cannot Invoke collission callback method: " + handler.separateFunc, e);
				}
				return;
			}
		}
	}

	/**
	 * Holds pending post-step callbacks keyed by obj. A key present here has already been
	 * registered natively and has not yet run. Hashtable rejects null keys, so obj must not be
	 * null.
	 */
	private static Hashtable<Object, cpSpace.CallbackData> registeredCallbacks = new Hashtable<Object, cpSpace.CallbackData>();

	private static class CallbackData {
		public Object data;
		public Method callback;
	}

	/**
	 * The method must be public static and take (cpSpace, Object, Object). Adding twice for the
	 * same obj before it runs replaces the method and data, but registerCallback is called only
	 * the first time. Example: calls with f and then g on one obj leave a single native
	 * registration, and onPostStepCallback later runs g with the second call's data.
	 */
	public static void cpSpaceAddPostStepCallback(cpSpace space, Class<?> target, String func, Object obj, Object data) {
		boolean register = true;
		if (registeredCallbacks.get(obj) != null) {
			register = false;
			registeredCallbacks.remove(obj);
		}
		try {
			final Method m = target.getMethod(func, cpSpace.class, Object.class, Object.class);
			final CallbackData c = new CallbackData();
			c.data = data;
			c.callback = m;
			registeredCallbacks.put(obj, c);
			if (register) {
				registerCallback(space.ptr, obj);
			}
		} catch (Exception e) {
			Log.e("chipmunk", "Cannot create postStepCallback for " + target + " " + func);
		}


	}

	private static native void registerCallback(int ptr, Object obj);

	/**
	 * Invokes the pending entry for obj with (space, obj, data), then removes it even if the
	 * invocation failed. A later add for the same obj therefore registers natively again.
	 */
	private static void onPostStepCallback(cpSpace space, Object obj) {
		final CallbackData c = registeredCallbacks.get(obj);
		try {
			c.callback.invoke(null, space, obj, c.data);
		} catch (Exception e) {
			Log.e("chipmunk", "Cannot execute postStepCallback for " + obj + " " + c);
		}
		registeredCallbacks.remove(obj);
	}
	
	/**
	 * The query data is built for each call and not kept in any static table. Lookup requires a
	 * static method taking (cpShape, Object), the form onPointQuery calls.
	 */
	public static void cpSpacePointQuery(cpSpace space, CGPoint point, int layers, int group,Class<?> callbackTarget, String callbackFunc, Object data) {
		try {
			final Method m = callbackTarget.getMethod(callbackFunc, cpShape.class, Object.class);
			final QueryData qd = new QueryData();
			qd.callback = m;
			qd.data = data;
			cpSpacePointQueryNative(space, point, layers, group, qd);
		}
		catch (Exception e) {
			Log.e("chipmunk", "Cannot set PointQueryCallback: " + callbackTarget + " Name: " + callbackFunc, e);
		}
	}
	
	/**
	 * The callback must take (cpShape, Float, CGPoint, Object). getMethod matches the boxed Float
	 * exactly, and onSegmentQuery's float t is autoboxed on invoke. Returns the native query's
	 * int, or 0 if the lookup or the query throws.
	 */
	public static int cpSpaceSegmentQuery(cpSpace space, CGPoint start, CGPoint end, int layers, int group,Class<?> callbackTarget, String callbackFunc, Object data) {
		final int result;
		try {
			final Method m = callbackTarget.getMethod(callbackFunc, cpShape.class,Float.class, CGPoint.class,Object.class);
			final QueryData qd = new QueryData();
			qd.callback = m;
			qd.data = data;
			result = cpSpaceSegmentQueryNative(space, start, end, layers, group, qd);
		}
		catch (Exception e) {
			Log.e("chipmunk", "Cannot set SegementQueryCallback: " + callbackTarget + " Name: " + callbackFunc, e);
			return 0;
		}
		return result;
	}
	
	/**
	 * The box is passed to native as separate floats in left, right, top, bottom order. Lookup
	 * requires a static method taking (cpShape, Object), the form onBBQuery calls.
	 */
	public static void cpSpaceBBQuery(cpSpace space, cpBB bb, int layers, int groups, Class<?> callbackTarget, String callbackFunc, Object data) {
		try {
			final Method m = callbackTarget.getMethod(callbackFunc, cpShape.class, Object.class);
			final QueryData qd = new QueryData();
			qd.callback = m;
			qd.data = data;
			cpSpaceBBQueryNative(space, bb.l(), bb.r(), bb.t(), bb.b(), layers, groups, qd);
		}
		catch (Exception e) {
			Log.e("chipmunk", "Cannot set BBQueryCallback: " + callbackTarget + " Name: " + callbackFunc, e);
		}
	}

	public static native cpShape cpSpacePointQueryFirst(cpSpace space, CGPoint point, int layers, int group);
	public static native cpShape cpSpaceSegmentQueryFirst(cpSpace space, CGPoint start, CGPoint end, int layers, int group, cpShape.cpSegmentQueryInfo out);

	
	/**
	 * Casts data to the QueryData built by the query call and invokes its method with (shape,
	 * data). Any failure is logged and not rethrown.
	 */
	private static void onPointQuery(cpShape shape, Object data) {
		final QueryData query = (QueryData)data;
		try {
			query.callback.invoke(null, shape, query.data);
		}
		catch (Exception e) {
			Log.e("chipmunk", "Cannot invoke PointQuery Callback: " + query.callback, e);
		}
	}

	/**
	 * Passes t, boxed to Float, and the point p ahead of the caller's data, matching the parameter
	 * list that cpSpaceSegmentQuery looked up.
	 */
	private static void onSegmentQuery(cpShape shape, float t, CGPoint p, Object data) {
		final QueryData query = (QueryData)data;
		try {
			query.callback.invoke(null, shape, t, p, query.data);
		}
		catch (Exception e) {
			Log.e("chipmunk", "Cannot invoke SegmentQuery Callback: " + query.callback, e);
		}
	}

	private static void onBBQuery(cpShape shape, Object data) {
		final QueryData query = (QueryData)data;
		try {
			query.callback.invoke(null, shape, query.data);
		}
		catch (Exception e) {
			Log.e("chipmunk", "Cannot invoke BBQuery Callback: " + query.callback, e);
		}
	}
	
	
	/**
	 * Pairs a resolved callback with the caller's data; the same holder type serves point, segment
	 * and box queries.
	 */
	private static class QueryData {
		Method callback;
		Object data;
	}
	

	public static native cpSpace cpSpaceNew();
	public static native void cpSpaceFreeChildren(cpSpace space);
	private static native void cpSpaceFreeNative(cpSpace space);
	public static native cpBody cpSpaceAddBody(cpSpace space, cpBody body);
	public static native void cpSpaceRemoveBody(cpSpace space, cpBody body);
	public static native cpShape cpSpaceAddShape(cpSpace space, cpShape shape);
	public static native void cpSpaceRemoveShape(cpSpace space, cpShape shape);
	public static native cpShape cpSpaceAddStaticShape(cpSpace space, cpShape shape);
	public static native void cpSpaceRemoveStaticShape(cpSpace space, cpShape shape);
	public static native cpConstraint cpSpaceAddConstraint(cpSpace space, cpConstraint constraint);
	public static native void cpSpaceRemoveConstraint(cpSpace space, cpConstraint constraint);
	
	public static native void cpSpaceResizeStaticHash(cpSpace space, float dim, int count);
	public static native void cpSpaceResizeActiveHash(cpSpace space, float dim, int count);
	public static native void cpSpaceRehashStatic(cpSpace space);
	
	public static native void cpSpaceStep(cpSpace space, float dt);
	

	/**
	 * The four flags tell native which phases have a resolved method; typeA and typeB arrive as
	 * enum ordinals.
	 */
	private static native void cpSpaceAddCollisionHandler(
			cpSpace space, int typeA, int typeB,
			CollissionData collissionData,
			boolean hasBegin, boolean hasPreSolve, boolean hasPostSolve, boolean hasSeparate);	
	private static native void cpSpacePointQueryNative(cpSpace space, CGPoint point, int layers, int group, QueryData queryData);
	private static native int cpSpaceSegmentQueryNative(cpSpace space, CGPoint start, CGPoint end, int layers, int group, QueryData queryData);
	private static native void cpSpaceBBQueryNative(cpSpace space, float left, float right, float top, float bottom, int layers, int groups, QueryData queryData);
	
	
	public static class cpCollisionHandler {
		
	}
	
	public native void setIterations(int iterations);
	public native int iterations();
	public native cpArbiter[] arbiters();

	public native void setGravity(CGPoint gravity);
	public native CGPoint gravity();

	public native void setDamping(float damping);
	public native float damping();

	public native void setElasticIterations(int elasticIterations);
	public native int elasticIterations();
	
	public native cpSpaceHash staticShapes();
	public native cpSpaceHash activeShapes();
	public native cpBody[] bodies();
	public native cpConstraint[] constraints();

	
}
