/*
 * JNI side of com.hg.android.chipmunk over Chipmunk 7.
 *
 * Java holds every native object as an int handle: the low INDEX_BITS index a slot, the bits above
 * carry the slot's generation, so a handle whose object was freed (or one of another kind) no longer
 * matches and throws IllegalStateException instead of reaching freed memory. Chipmunk's userData
 * holds the handle for the way back.
 *
 * Debian's Chipmunk is a debug build whose failed checks abort the process, so every argument and
 * state that Chipmunk would assert on is checked here first and turned into a Java exception.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#include <chipmunk/chipmunk.h>

#define PKG "com/hg/android/chipmunk/"
#define POINT_CLASS "com/hg/android/CoreGraphics/CGGeometry$CGPoint"

#define INDEX_BITS 20
#define MAX_SLOTS (1 << INDEX_BITS)
#define MAX_GEN 0x7ff

enum { K_FREE, K_SPACE, K_BODY, K_SHAPE, K_CONSTRAINT, K_ARBITER, K_ACTIVE_HASH, K_STATIC_HASH };

typedef struct {
	void *obj;
	jobject data;
	jint owner[2];
	int gen;
	int kind;
	int nextFree;
} Slot;

typedef struct {
	cpSpace *space;
	jobject jspace;
	jobject jActive;
	jobject jStatic;
	jint handle;
	jint activeHash;
	jint staticHash;
} Space;

typedef struct {
	jobject ref;
	jint space;
	cpCollisionHandler *handler;
	cpCollisionBeginFunc begin;
	cpCollisionPreSolveFunc preSolve;
	cpCollisionPostSolveFunc postSolve;
	cpCollisionSeparateFunc separate;
	cpDataPointer userData;
} HandlerRef;

typedef struct {
	void **items;
	int count;
	int cap;
} List;

static JavaVM *jvm;

static Slot *slots;
static int numSlots, capSlots, freeSlot = -1;

static HandlerRef *handlerRefs;
static int numHandlerRefs, capHandlerRefs;

static jclass cPoint, cSpace, cBody, cCircleShape, cPolyShape, cArbiter, cSpaceHash, cPivotJoint, cGearJoint;
static jfieldID fPointX, fPointY, fSpacePtr, fBodyPtr, fShapePtr, fArbiterPtr, fHashPtr, fConstraintPtr, fConstraintA, fConstraintB;
static jmethodID mSpaceNew, mBodyNew, mCircleShapeNew, mPolyShapeNew, mArbiterNew, mHashNew, mPivotJointNew, mGearJointNew;
static jmethodID mOnBegin, mOnPreSolve, mOnPostSolve, mOnSeparate, mHashEach;

/* ---- exceptions and arguments ---- */

static void throwNew(JNIEnv *env, const char *cls, const char *msg)
{
	jclass c;
	if ((*env)->ExceptionCheck(env)) return;
	c = (*env)->FindClass(env, cls);
	if (c) (*env)->ThrowNew(env, c, msg);
}

static void throwState(JNIEnv *env, const char *msg)
{
	throwNew(env, "java/lang/IllegalStateException", msg);
}

static void throwArgument(JNIEnv *env, const char *msg)
{
	throwNew(env, "java/lang/IllegalArgumentException", msg);
}

static int checkFinite(JNIEnv *env, double v, const char *msg)
{
	if (isfinite(v)) return 1;
	throwArgument(env, msg);
	return 0;
}

static int checkNonNegative(JNIEnv *env, double v, const char *msg)
{
	if (v >= 0.0) return 1;
	throwArgument(env, msg);
	return 0;
}

static int readPoint(JNIEnv *env, jobject p, cpVect *v)
{
	if (!p) {
		throwNew(env, "java/lang/NullPointerException", "point is null");
		return 0;
	}
	v->x = (*env)->GetFloatField(env, p, fPointX);
	v->y = (*env)->GetFloatField(env, p, fPointY);
	return checkFinite(env, v->x, "point is not finite") && checkFinite(env, v->y, "point is not finite");
}

static void writePoint(JNIEnv *env, jobject p, cpVect v)
{
	if (!p) {
		throwNew(env, "java/lang/NullPointerException", "point is null");
		return;
	}
	(*env)->SetFloatField(env, p, fPointX, (jfloat)v.x);
	(*env)->SetFloatField(env, p, fPointY, (jfloat)v.y);
}

static int listAdd(List *l, void *item)
{
	if (l->count == l->cap) {
		int cap = l->cap ? l->cap * 2 : 16;
		void **items = realloc(l->items, cap * sizeof(void *));
		if (!items) return 0;
		l->items = items;
		l->cap = cap;
	}
	l->items[l->count++] = item;
	return 1;
}

/* ---- handles ---- */

static jint newHandle(JNIEnv *env, int kind, void *obj)
{
	int i;
	if (freeSlot >= 0) {
		i = freeSlot;
		freeSlot = slots[i].nextFree;
	} else {
		if (numSlots == capSlots) {
			int cap = capSlots ? capSlots * 2 : 256;
			Slot *s = cap <= MAX_SLOTS ? realloc(slots, cap * sizeof(Slot)) : NULL;
			if (!s) {
				throwNew(env, "java/lang/OutOfMemoryError", "chipmunk handle table is full");
				return 0;
			}
			slots = s;
			capSlots = cap;
		}
		i = numSlots++;
		slots[i].gen = 1;
	}
	slots[i].obj = obj;
	slots[i].data = NULL;
	slots[i].owner[0] = slots[i].owner[1] = 0;
	slots[i].kind = kind;
	return (jint)((slots[i].gen << INDEX_BITS) | i);
}

static Slot *slotOf(jint h, int kind)
{
	int i = h & (MAX_SLOTS - 1);
	if (h <= 0 || i >= numSlots || slots[i].gen != (h >> INDEX_BITS) || slots[i].kind != kind) return NULL;
	return &slots[i];
}

static void freeHandle(JNIEnv *env, jint h)
{
	Slot *s = &slots[h & (MAX_SLOTS - 1)];
	if (s->data) (*env)->DeleteGlobalRef(env, s->data);
	s->data = NULL;
	s->obj = NULL;
	s->kind = K_FREE;
	s->gen = s->gen % MAX_GEN + 1;
	s->nextFree = freeSlot;
	freeSlot = (int)(s - slots);
}

static Slot *unwrapSlot(JNIEnv *env, jobject o, jfieldID f, int kind)
{
	Slot *s;
	if (!o) {
		throwNew(env, "java/lang/NullPointerException", "chipmunk object is null");
		return NULL;
	}
	s = slotOf((*env)->GetIntField(env, o, f), kind);
	if (!s) throwState(env, "stale or foreign chipmunk handle");
	return s;
}

static void *unwrap(JNIEnv *env, jobject o, jfieldID f, int kind)
{
	Slot *s = unwrapSlot(env, o, f, kind);
	return s ? s->obj : NULL;
}

#define SPACE(o) ((Space *)unwrap(env, o, fSpacePtr, K_SPACE))
#define BODY(o) ((cpBody *)unwrap(env, o, fBodyPtr, K_BODY))
#define SHAPE(o) ((cpShape *)unwrap(env, o, fShapePtr, K_SHAPE))
#define CONSTRAINT(o) ((cpConstraint *)unwrap(env, o, fConstraintPtr, K_CONSTRAINT))

static jint handleOf(cpDataPointer userData)
{
	return (jint)(intptr_t)userData;
}

static Space *spaceOf(cpSpace *space)
{
	Slot *s = slotOf(handleOf(cpSpaceGetUserData(space)), K_SPACE);
	return s ? s->obj : NULL;
}

static void setData(JNIEnv *env, Slot *s, jobject data)
{
	jobject ref = data ? (*env)->NewGlobalRef(env, data) : NULL;
	if (s->data) (*env)->DeleteGlobalRef(env, s->data);
	s->data = ref;
}

static jobject getData(JNIEnv *env, Slot *s)
{
	return s->data ? (*env)->NewLocalRef(env, s->data) : NULL;
}

static int checkUnlocked(JNIEnv *env, cpSpace *space)
{
	if (!space || !cpSpaceIsLocked(space)) return 1;
	throwState(env, "the space is locked during its step");
	return 0;
}

/* ---- library ---- */

static jclass globalClass(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	return c ? (*env)->NewGlobalRef(env, c) : NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass cShape, cConstraint;
	(void)reserved;
	jvm = vm;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;

	if (!(cPoint = globalClass(env, POINT_CLASS))
			|| !(cSpace = globalClass(env, PKG "cpSpace"))
			|| !(cBody = globalClass(env, PKG "cpBody"))
			|| !(cShape = (*env)->FindClass(env, PKG "cpShape"))
			|| !(cCircleShape = globalClass(env, PKG "cpShape$cpCircleShape"))
			|| !(cPolyShape = globalClass(env, PKG "cpPolyShape"))
			|| !(cArbiter = globalClass(env, PKG "cpArbiter"))
			|| !(cSpaceHash = globalClass(env, PKG "cpSpaceHash"))
			|| !(cConstraint = (*env)->FindClass(env, PKG "constraints/cpConstraint"))
			|| !(cPivotJoint = globalClass(env, PKG "constraints/cpPivotJoint"))
			|| !(cGearJoint = globalClass(env, PKG "constraints/cpGearJoint"))) return JNI_ERR;

	if (!(fPointX = (*env)->GetFieldID(env, cPoint, "x", "F"))
			|| !(fPointY = (*env)->GetFieldID(env, cPoint, "y", "F"))
			|| !(fSpacePtr = (*env)->GetFieldID(env, cSpace, "ptr", "I"))
			|| !(fBodyPtr = (*env)->GetFieldID(env, cBody, "ptr", "I"))
			|| !(fShapePtr = (*env)->GetFieldID(env, cShape, "ptr", "I"))
			|| !(fArbiterPtr = (*env)->GetFieldID(env, cArbiter, "ptr", "I"))
			|| !(fHashPtr = (*env)->GetFieldID(env, cSpaceHash, "ptr", "I"))
			|| !(fConstraintPtr = (*env)->GetFieldID(env, cConstraint, "ptr", "I"))
			|| !(fConstraintA = (*env)->GetFieldID(env, cConstraint, "bodyA", "L" PKG "cpBody;"))
			|| !(fConstraintB = (*env)->GetFieldID(env, cConstraint, "bodyB", "L" PKG "cpBody;"))) return JNI_ERR;

	if (!(mSpaceNew = (*env)->GetMethodID(env, cSpace, "<init>", "(I)V"))
			|| !(mBodyNew = (*env)->GetMethodID(env, cBody, "<init>", "(I)V"))
			|| !(mCircleShapeNew = (*env)->GetMethodID(env, cCircleShape, "<init>", "()V"))
			|| !(mPolyShapeNew = (*env)->GetMethodID(env, cPolyShape, "<init>", "(I)V"))
			|| !(mArbiterNew = (*env)->GetMethodID(env, cArbiter, "<init>", "()V"))
			|| !(mHashNew = (*env)->GetMethodID(env, cSpaceHash, "<init>", "()V"))
			|| !(mPivotJointNew = (*env)->GetMethodID(env, cPivotJoint, "<init>", "()V"))
			|| !(mGearJointNew = (*env)->GetMethodID(env, cGearJoint, "<init>", "()V"))
			|| !(mOnBegin = (*env)->GetStaticMethodID(env, cSpace, "onCollissionBeginFunc",
					"(L" PKG "cpArbiter;L" PKG "cpSpace;Ljava/lang/Object;)I"))
			|| !(mOnPreSolve = (*env)->GetStaticMethodID(env, cSpace, "onCollissionPreSolveFunc",
					"(L" PKG "cpArbiter;L" PKG "cpSpace;Ljava/lang/Object;)I"))
			|| !(mOnPostSolve = (*env)->GetStaticMethodID(env, cSpace, "onCollissionPostSolveFunc",
					"(L" PKG "cpArbiter;L" PKG "cpSpace;Ljava/lang/Object;)V"))
			|| !(mOnSeparate = (*env)->GetStaticMethodID(env, cSpace, "onCollissionSeparateFunc",
					"(L" PKG "cpArbiter;L" PKG "cpSpace;Ljava/lang/Object;)V"))
			|| !(mHashEach = (*env)->GetStaticMethodID(env, cSpaceHash, "cpSpaceHashEach",
					"(ILjava/lang/Object;Ljava/lang/reflect/Method;)V"))) return JNI_ERR;

	return JNI_VERSION_1_6;
}

/* ---- Chipmunk ---- */

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_Chipmunk_cpInitChipmunk(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jfloat JNICALL Java_com_hg_android_chipmunk_Chipmunk_cpMomentForCircle(JNIEnv *env, jclass cls,
		jfloat m, jfloat r1, jfloat r2, jobject offset)
{
	cpVect o;
	if (!readPoint(env, offset, &o)) return 0;
	return (jfloat)cpMomentForCircle(m, r1, r2, o);
}

/* ---- collision handlers ---- */

static cpBool callHandler(cpArbiter *arb, cpSpace *space, cpDataPointer data, jmethodID m, int returnsInt)
{
	JNIEnv *env;
	Space *sp = spaceOf(space);
	jobject jarb;
	jint h;
	cpBool ret = cpFalse;

	if (!sp || (*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) return cpFalse;
	/* an earlier callback of this step threw: the exception goes up when the step returns */
	if ((*env)->ExceptionCheck(env) || (*env)->PushLocalFrame(env, 16) < 0) return cpFalse;
	h = newHandle(env, K_ARBITER, arb);
	jarb = h ? (*env)->NewObject(env, cArbiter, mArbiterNew) : NULL;
	if (jarb) {
		(*env)->SetIntField(env, jarb, fArbiterPtr, h);
		if (returnsInt) {
			ret = (*env)->CallStaticIntMethod(env, cSpace, m, jarb, sp->jspace, (jobject)data) != 0;
		} else {
			(*env)->CallStaticVoidMethod(env, cSpace, m, jarb, sp->jspace, (jobject)data);
		}
		if ((*env)->ExceptionCheck(env)) ret = cpFalse;
	}
	if (h) freeHandle(env, h);
	(*env)->PopLocalFrame(env, NULL);
	return ret;
}

static cpBool beginCallback(cpArbiter *arb, cpSpace *space, cpDataPointer data)
{
	return callHandler(arb, space, data, mOnBegin, 1);
}

static cpBool preSolveCallback(cpArbiter *arb, cpSpace *space, cpDataPointer data)
{
	return callHandler(arb, space, data, mOnPreSolve, 1);
}

static void postSolveCallback(cpArbiter *arb, cpSpace *space, cpDataPointer data)
{
	callHandler(arb, space, data, mOnPostSolve, 0);
}

static void separateCallback(cpArbiter *arb, cpSpace *space, cpDataPointer data)
{
	callHandler(arb, space, data, mOnSeparate, 0);
}

/* Puts back what the handler had before the first registration, unless a later one replaced it. */
static void releaseHandlerRef(JNIEnv *env, int i)
{
	HandlerRef *r = &handlerRefs[i];
	if (r->handler->userData == r->ref) {
		r->handler->beginFunc = r->begin;
		r->handler->preSolveFunc = r->preSolve;
		r->handler->postSolveFunc = r->postSolve;
		r->handler->separateFunc = r->separate;
		r->handler->userData = r->userData;
	}
	(*env)->DeleteGlobalRef(env, r->ref);
	handlerRefs[i] = handlerRefs[--numHandlerRefs];
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceAddCollisionHandler(JNIEnv *env, jclass cls,
		jobject jspace, jint typeA, jint typeB, jobject data,
		jboolean hasBegin, jboolean hasPreSolve, jboolean hasPostSolve, jboolean hasSeparate)
{
	Space *sp = SPACE(jspace);
	cpCollisionHandler *handler;
	HandlerRef *r;
	int i;
	if (!sp) return;
	if (!data) {
		throwNew(env, "java/lang/NullPointerException", "collision data is null");
		return;
	}
	if (numHandlerRefs == capHandlerRefs) {
		int cap = capHandlerRefs ? capHandlerRefs * 2 : 16;
		HandlerRef *refs = realloc(handlerRefs, cap * sizeof(HandlerRef));
		if (!refs) {
			throwNew(env, "java/lang/OutOfMemoryError", "no room for the collision handler");
			return;
		}
		handlerRefs = refs;
		capHandlerRefs = cap;
	}
	handler = cpSpaceAddCollisionHandler(sp->space, (cpCollisionType)typeA, (cpCollisionType)typeB);
	r = &handlerRefs[numHandlerRefs];
	r->ref = (*env)->NewGlobalRef(env, data);
	r->space = sp->handle;
	r->handler = handler;
	r->begin = handler->beginFunc;
	r->preSolve = handler->preSolveFunc;
	r->postSolve = handler->postSolveFunc;
	r->separate = handler->separateFunc;
	r->userData = handler->userData;
	for (i = 0; i < numHandlerRefs; i++) {
		if (handlerRefs[i].handler == handler) {
			r->begin = handlerRefs[i].begin;
			r->preSolve = handlerRefs[i].preSolve;
			r->postSolve = handlerRefs[i].postSolve;
			r->separate = handlerRefs[i].separate;
			r->userData = handlerRefs[i].userData;
			break;
		}
	}
	numHandlerRefs++;
	handler->beginFunc = hasBegin ? beginCallback : r->begin;
	handler->preSolveFunc = hasPreSolve ? preSolveCallback : r->preSolve;
	handler->postSolveFunc = hasPostSolve ? postSolveCallback : r->postSolve;
	handler->separateFunc = hasSeparate ? separateCallback : r->separate;
	handler->userData = r->ref;
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_deleteGlobalRef(JNIEnv *env, jclass cls, jobject obj)
{
	int i;
	for (i = 0; i < numHandlerRefs; i++) {
		if ((*env)->IsSameObject(env, handlerRefs[i].ref, obj)) {
			releaseHandlerRef(env, i);
			return;
		}
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpArbiter_cpArbiterGetShapes(JNIEnv *env, jclass cls,
		jobject jarb, jobject a, jobject b)
{
	cpArbiter *arb = unwrap(env, jarb, fArbiterPtr, K_ARBITER);
	if (!arb) return;
	if (!a || !b) {
		throwNew(env, "java/lang/NullPointerException", "shape is null");
		return;
	}
	CP_ARBITER_GET_SHAPES(arb, sa, sb);
	(*env)->SetIntField(env, a, fShapePtr, handleOf(cpShapeGetUserData(sa)));
	(*env)->SetIntField(env, b, fShapePtr, handleOf(cpShapeGetUserData(sb)));
}

/* ---- space ---- */

static jobject newSpaceHash(JNIEnv *env, jint h)
{
	jobject o = (*env)->NewObject(env, cSpaceHash, mHashNew);
	jobject ref;
	if (!o) return NULL;
	(*env)->SetIntField(env, o, fHashPtr, h);
	ref = (*env)->NewGlobalRef(env, o);
	(*env)->DeleteLocalRef(env, o);
	return ref;
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceNew(JNIEnv *env, jclass cls)
{
	Space *sp = calloc(1, sizeof(Space));
	jobject js = NULL;
	if (!sp) {
		throwNew(env, "java/lang/OutOfMemoryError", "no room for the space");
		return NULL;
	}
	sp->handle = newHandle(env, K_SPACE, sp);
	if (sp->handle) sp->activeHash = newHandle(env, K_ACTIVE_HASH, sp);
	if (sp->activeHash) sp->staticHash = newHandle(env, K_STATIC_HASH, sp);
	if (sp->staticHash) js = (*env)->NewObject(env, cSpace, mSpaceNew, sp->handle);
	if (js) {
		sp->jspace = (*env)->NewGlobalRef(env, js);
		sp->jActive = newSpaceHash(env, sp->activeHash);
	}
	if (sp->jActive) sp->jStatic = newSpaceHash(env, sp->staticHash);
	if (!sp->jStatic) {
		if (sp->jActive) (*env)->DeleteGlobalRef(env, sp->jActive);
		if (sp->jspace) (*env)->DeleteGlobalRef(env, sp->jspace);
		if (sp->staticHash) freeHandle(env, sp->staticHash);
		if (sp->activeHash) freeHandle(env, sp->activeHash);
		if (sp->handle) freeHandle(env, sp->handle);
		free(sp);
		return NULL;
	}
	sp->space = cpSpaceNew();
	cpSpaceSetUserData(sp->space, (cpDataPointer)(intptr_t)sp->handle);
	return js;
}

static void collectConstraint(cpConstraint *c, void *list)
{
	listAdd(list, c);
}

static void collectShape(cpShape *s, void *list)
{
	listAdd(list, s);
}

static void collectBody(cpBody *b, void *list)
{
	listAdd(list, b);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceFreeNative(JNIEnv *env, jclass cls, jobject jspace)
{
	Space *sp = SPACE(jspace);
	List l = { 0 };
	int i;
	if (!sp || !checkUnlocked(env, sp->space)) return;
	for (i = numHandlerRefs - 1; i >= 0; i--) {
		if (handlerRefs[i].space == sp->handle) releaseHandlerRef(env, i);
	}
	cpSpaceEachConstraint(sp->space, collectConstraint, &l);
	for (i = 0; i < l.count; i++) cpSpaceRemoveConstraint(sp->space, l.items[i]);
	l.count = 0;
	cpSpaceEachShape(sp->space, collectShape, &l);
	for (i = 0; i < l.count; i++) cpSpaceRemoveShape(sp->space, l.items[i]);
	l.count = 0;
	cpSpaceEachBody(sp->space, collectBody, &l);
	for (i = 0; i < l.count; i++) cpSpaceRemoveBody(sp->space, l.items[i]);
	free(l.items);
	cpSpaceFree(sp->space);
	(*env)->DeleteGlobalRef(env, sp->jspace);
	(*env)->DeleteGlobalRef(env, sp->jActive);
	(*env)->DeleteGlobalRef(env, sp->jStatic);
	freeHandle(env, sp->staticHash);
	freeHandle(env, sp->activeHash);
	freeHandle(env, sp->handle);
	free(sp);
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceAddBody(JNIEnv *env, jclass cls,
		jobject jspace, jobject jbody)
{
	Space *sp = SPACE(jspace);
	cpBody *body = sp ? BODY(jbody) : NULL;
	if (!body || !checkUnlocked(env, sp->space)) return NULL;
	if (cpBodyGetSpace(body)) {
		throwState(env, "the body is already in a space");
		return NULL;
	}
	cpSpaceAddBody(sp->space, body);
	return jbody;
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceRemoveBody(JNIEnv *env, jclass cls,
		jobject jspace, jobject jbody)
{
	Space *sp = SPACE(jspace);
	cpBody *body = sp ? BODY(jbody) : NULL;
	if (!body || !checkUnlocked(env, sp->space)) return;
	if (cpBodyGetSpace(body) == sp->space) cpSpaceRemoveBody(sp->space, body);
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceAddShape(JNIEnv *env, jclass cls,
		jobject jspace, jobject jshape)
{
	Space *sp = SPACE(jspace);
	Slot *s = sp ? unwrapSlot(env, jshape, fShapePtr, K_SHAPE) : NULL;
	Slot *b = s ? slotOf(s->owner[0], K_BODY) : NULL;
	if (!s || !checkUnlocked(env, sp->space)) return NULL;
	if (cpShapeGetSpace(s->obj)) {
		throwState(env, "the shape is already in a space");
		return NULL;
	}
	if (!b || cpBodyGetSpace(b->obj) != sp->space) {
		throwState(env, "the shape's body is not in this space");
		return NULL;
	}
	cpSpaceAddShape(sp->space, s->obj);
	return jshape;
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceRemoveShape(JNIEnv *env, jclass cls,
		jobject jspace, jobject jshape)
{
	Space *sp = SPACE(jspace);
	cpShape *shape = sp ? SHAPE(jshape) : NULL;
	if (!shape || !checkUnlocked(env, sp->space)) return;
	if (cpShapeGetSpace(shape) == sp->space) cpSpaceRemoveShape(sp->space, shape);
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceAddConstraint(JNIEnv *env, jclass cls,
		jobject jspace, jobject jconstraint)
{
	Space *sp = SPACE(jspace);
	Slot *c = sp ? unwrapSlot(env, jconstraint, fConstraintPtr, K_CONSTRAINT) : NULL;
	if (!c || !checkUnlocked(env, sp->space)) return NULL;
	if (cpConstraintGetSpace(c->obj)) {
		throwState(env, "the constraint is already in a space");
		return NULL;
	}
	if (!slotOf(c->owner[0], K_BODY) || !slotOf(c->owner[1], K_BODY)) {
		throwState(env, "a body of the constraint was freed");
		return NULL;
	}
	cpSpaceAddConstraint(sp->space, c->obj);
	return jconstraint;
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceResizeStaticHash(JNIEnv *env, jclass cls,
		jobject jspace, jfloat dim, jint count)
{
	SPACE(jspace);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceResizeActiveHash(JNIEnv *env, jclass cls,
		jobject jspace, jfloat dim, jint count)
{
	SPACE(jspace);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_cpSpaceStep(JNIEnv *env, jclass cls, jobject jspace, jfloat dt)
{
	Space *sp = SPACE(jspace);
	if (!sp || !checkFinite(env, dt, "dt is not finite") || !checkNonNegative(env, dt, "dt is negative")
			|| !checkUnlocked(env, sp->space)) return;
	cpSpaceStep(sp->space, dt);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_setGravity(JNIEnv *env, jobject thiz, jobject gravity)
{
	Space *sp = SPACE(thiz);
	cpVect g;
	if (sp && readPoint(env, gravity, &g)) cpSpaceSetGravity(sp->space, g);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_setDamping(JNIEnv *env, jobject thiz, jfloat damping)
{
	Space *sp = SPACE(thiz);
	if (sp && checkNonNegative(env, damping, "damping must be 0 or more")
			&& checkFinite(env, damping, "damping is not finite")) cpSpaceSetDamping(sp->space, damping);
}

JNIEXPORT jint JNICALL Java_com_hg_android_chipmunk_cpSpace_iterations(JNIEnv *env, jobject thiz)
{
	Space *sp = SPACE(thiz);
	return sp ? cpSpaceGetIterations(sp->space) : 0;
}

/* Chipmunk 7 has no elastic iterations: only the space is checked. */
JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpace_setElasticIterations(JNIEnv *env, jobject thiz, jint n)
{
	SPACE(thiz);
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpSpace_activeShapes(JNIEnv *env, jobject thiz)
{
	Space *sp = SPACE(thiz);
	return sp ? (*env)->NewLocalRef(env, sp->jActive) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpSpace_staticShapes(JNIEnv *env, jobject thiz)
{
	Space *sp = SPACE(thiz);
	return sp ? (*env)->NewLocalRef(env, sp->jStatic) : NULL;
}

typedef struct {
	List list;
	int isStatic;
} HashWalk;

static void collectHashShape(cpShape *shape, void *data)
{
	HashWalk *w = data;
	if ((cpBodyGetType(cpShapeGetBody(shape)) == CP_BODY_TYPE_STATIC) == w->isStatic) {
		listAdd(&w->list, cpShapeGetUserData(shape));
	}
}

/*
 * The shapes are gathered first and handed to Java after the walk: the callbacks move bodies and
 * may remove shapes, which a walking (locked) space forbids. A shape that left the space in the
 * meantime is skipped.
 */
JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpSpaceHash_get(JNIEnv *env, jobject thiz, jobject data, jobject method)
{
	jint h = (*env)->GetIntField(env, thiz, fHashPtr);
	Slot *s = slotOf(h, K_ACTIVE_HASH);
	HashWalk w = { { 0 }, 0 };
	Space *sp;
	jint spaceHandle;
	int i;
	if (!s) {
		s = slotOf(h, K_STATIC_HASH);
		w.isStatic = 1;
	}
	if (!s) {
		throwState(env, "stale or foreign chipmunk handle");
		return;
	}
	sp = s->obj;
	spaceHandle = sp->handle;
	cpSpaceEachShape(sp->space, collectHashShape, &w);
	for (i = 0; i < w.list.count; i++) {
		jint sh = handleOf(w.list.items[i]);
		Slot *ss = slotOf(sh, K_SHAPE);
		if (!slotOf(spaceHandle, K_SPACE)) break;
		if (!ss || cpShapeGetSpace(ss->obj) != sp->space) continue;
		(*env)->CallStaticVoidMethod(env, cSpaceHash, mHashEach, sh, data, method);
		if ((*env)->ExceptionCheck(env)) break;
	}
	free(w.list.items);
}

/* ---- body ---- */

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpBody_cpBodyNew(JNIEnv *env, jclass cls, jfloat m, jfloat i)
{
	cpBody *body;
	jint h;
	jobject jbody;
	if (!(m > 0) || !(i > 0)) {
		throwArgument(env, "mass and moment must be greater than 0");
		return NULL;
	}
	/* infinite mass: a body moved only by the code (the shark's control body) */
	body = isinf(m) ? cpBodyNewKinematic() : cpBodyNew(m, i);
	h = newHandle(env, K_BODY, body);
	jbody = h ? (*env)->NewObject(env, cBody, mBodyNew, h) : NULL;
	if (!jbody) {
		if (h) freeHandle(env, h);
		cpBodyFree(body);
		return NULL;
	}
	cpBodySetUserData(body, (cpDataPointer)(intptr_t)h);
	return jbody;
}

static void collectBodyConstraint(cpBody *body, cpConstraint *c, void *list)
{
	listAdd(list, c);
}

static void collectBodyShape(cpBody *body, cpShape *s, void *list)
{
	listAdd(list, s);
}

/* Whatever of the body is still in a space leaves it first; the joints and shapes stay alive. */
JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_cpBodyFree(JNIEnv *env, jclass cls, jobject jbody)
{
	Slot *s = unwrapSlot(env, jbody, fBodyPtr, K_BODY);
	cpBody *body;
	List constraints = { 0 }, shapes = { 0 };
	int i, ok = 1;
	if (!s) return;
	body = s->obj;
	cpBodyEachConstraint(body, collectBodyConstraint, &constraints);
	cpBodyEachShape(body, collectBodyShape, &shapes);
	ok = checkUnlocked(env, cpBodyGetSpace(body));
	for (i = 0; ok && i < constraints.count; i++) ok = checkUnlocked(env, cpConstraintGetSpace(constraints.items[i]));
	for (i = 0; ok && i < shapes.count; i++) ok = checkUnlocked(env, cpShapeGetSpace(shapes.items[i]));
	if (ok) {
		for (i = 0; i < constraints.count; i++) {
			cpConstraint *c = constraints.items[i];
			if (cpConstraintGetSpace(c)) cpSpaceRemoveConstraint(cpConstraintGetSpace(c), c);
		}
		for (i = 0; i < shapes.count; i++) {
			cpShape *shape = shapes.items[i];
			if (cpShapeGetSpace(shape)) cpSpaceRemoveShape(cpShapeGetSpace(shape), shape);
		}
		if (cpBodyGetSpace(body)) cpSpaceRemoveBody(cpBodyGetSpace(body), body);
		cpBodyFree(body);
		freeHandle(env, (*env)->GetIntField(env, jbody, fBodyPtr));
	}
	free(constraints.items);
	free(shapes.items);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_cpBodySetAngle(JNIEnv *env, jclass cls, jobject jbody, jfloat a)
{
	cpBody *body = BODY(jbody);
	if (body && checkFinite(env, a, "angle is not finite")) cpBodySetAngle(body, a);
}

JNIEXPORT jfloat JNICALL Java_com_hg_android_chipmunk_cpBody_a(JNIEnv *env, jobject thiz)
{
	cpBody *body = BODY(thiz);
	return body ? (jfloat)cpBodyGetAngle(body) : 0;
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_p(JNIEnv *env, jobject thiz, jobject p)
{
	cpBody *body = BODY(thiz);
	if (body) writePoint(env, p, cpBodyGetPosition(body));
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_rot(JNIEnv *env, jobject thiz, jobject r)
{
	cpBody *body = BODY(thiz);
	if (body) writePoint(env, r, cpBodyGetRotation(body));
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_v(JNIEnv *env, jobject thiz, jobject v)
{
	cpBody *body = BODY(thiz);
	if (body) writePoint(env, v, cpBodyGetVelocity(body));
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_setData(JNIEnv *env, jobject thiz, jobject data)
{
	Slot *s = unwrapSlot(env, thiz, fBodyPtr, K_BODY);
	if (s) setData(env, s, data);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_setP(JNIEnv *env, jobject thiz, jfloat x, jfloat y)
{
	cpBody *body = BODY(thiz);
	if (body && checkFinite(env, x, "position is not finite") && checkFinite(env, y, "position is not finite")) {
		cpBodySetPosition(body, cpv(x, y));
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_setV(JNIEnv *env, jobject thiz, jfloat x, jfloat y)
{
	cpBody *body = BODY(thiz);
	if (body && checkFinite(env, x, "velocity is not finite") && checkFinite(env, y, "velocity is not finite")) {
		cpBodySetVelocity(body, cpv(x, y));
	}
}

/* (j, k) is the impulse, (x, y) its offset from the centre of gravity in world coordinates */
JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_cpBodyApplyImpulse(JNIEnv *env, jclass cls,
		jobject jbody, jfloat j, jfloat k, jfloat x, jfloat y)
{
	cpBody *body = BODY(jbody);
	if (body && checkFinite(env, j, "impulse is not finite") && checkFinite(env, k, "impulse is not finite")
			&& checkFinite(env, x, "offset is not finite") && checkFinite(env, y, "offset is not finite")) {
		cpVect cog = cpBodyLocalToWorld(body, cpBodyGetCenterOfGravity(body));
		cpBodyApplyImpulseAtWorldPoint(body, cpv(j, k), cpvadd(cog, cpv(x, y)));
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpBody_cpBodyResetForces(JNIEnv *env, jclass cls, jobject jbody)
{
	cpBody *body = BODY(jbody);
	if (body) {
		cpBodySetForce(body, cpvzero);
		cpBodySetTorque(body, 0);
	}
}

/* ---- shapes ---- */

static jobject wrapShape(JNIEnv *env, cpShape *shape, jint bodyHandle, jclass cls, jmethodID ctor, int ctorTakesHandle)
{
	jint h = newHandle(env, K_SHAPE, shape);
	jobject o = NULL;
	if (h) o = ctorTakesHandle ? (*env)->NewObject(env, cls, ctor, h) : (*env)->NewObject(env, cls, ctor);
	if (!o) {
		if (h) freeHandle(env, h);
		cpShapeFree(shape);
		return NULL;
	}
	(*env)->SetIntField(env, o, fShapePtr, h);
	slots[h & (MAX_SLOTS - 1)].owner[0] = bodyHandle;
	cpShapeSetUserData(shape, (cpDataPointer)(intptr_t)h);
	return o;
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpShape_cpCircleShapeNew(JNIEnv *env, jclass cls,
		jobject jbody, jfloat radius, jobject offset)
{
	cpBody *body = BODY(jbody);
	cpVect o;
	if (!body || !checkFinite(env, radius, "radius is not finite") || !checkNonNegative(env, radius, "radius is negative")
			|| !readPoint(env, offset, &o)) return NULL;
	return wrapShape(env, cpCircleShapeNew(body, radius, o), (*env)->GetIntField(env, jbody, fBodyPtr),
			cCircleShape, mCircleShapeNew, 0);
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpPolyShape_cpPolyShapeNew(JNIEnv *env, jclass cls,
		jobject jbody, jint numVerts, jobjectArray verts, jobject offset)
{
	cpBody *body = BODY(jbody);
	cpVect o, *v;
	int i, ok = 1;
	if (!body || !readPoint(env, offset, &o)) return NULL;
	if (!verts) {
		throwNew(env, "java/lang/NullPointerException", "vertices are null");
		return NULL;
	}
	if (numVerts < 1 || numVerts > (*env)->GetArrayLength(env, verts)) {
		throwArgument(env, "numVerts does not fit the vertices");
		return NULL;
	}
	v = malloc(numVerts * sizeof(cpVect));
	if (!v) {
		throwNew(env, "java/lang/OutOfMemoryError", "no room for the vertices");
		return NULL;
	}
	for (i = 0; ok && i < numVerts; i++) {
		jobject p = (*env)->GetObjectArrayElement(env, verts, i);
		ok = readPoint(env, p, &v[i]);
		(*env)->DeleteLocalRef(env, p);
	}
	if (!ok) {
		free(v);
		return NULL;
	}
	{
		cpShape *shape = cpPolyShapeNew(body, numVerts, v, cpTransformTranslate(o), 0);
		free(v);
		return wrapShape(env, shape, (*env)->GetIntField(env, jbody, fBodyPtr), cPolyShape, mPolyShapeNew, 1);
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_cpShapeFree(JNIEnv *env, jclass cls, jobject jshape)
{
	cpShape *shape = SHAPE(jshape);
	if (!shape || !checkUnlocked(env, cpShapeGetSpace(shape))) return;
	if (cpShapeGetSpace(shape)) cpSpaceRemoveShape(cpShapeGetSpace(shape), shape);
	cpShapeFree(shape);
	freeHandle(env, (*env)->GetIntField(env, jshape, fShapePtr));
}

JNIEXPORT jboolean JNICALL Java_com_hg_android_chipmunk_cpShape_sensor(JNIEnv *env, jobject thiz)
{
	cpShape *shape = SHAPE(thiz);
	return shape && cpShapeGetSensor(shape) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_setSensor(JNIEnv *env, jobject thiz, jboolean sensor)
{
	cpShape *shape = SHAPE(thiz);
	if (shape) cpShapeSetSensor(shape, sensor ? cpTrue : cpFalse);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_setE(JNIEnv *env, jobject thiz, jfloat e)
{
	cpShape *shape = SHAPE(thiz);
	if (shape && checkFinite(env, e, "elasticity is not finite") && checkNonNegative(env, e, "elasticity is negative")) {
		cpShapeSetElasticity(shape, e);
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_setU(JNIEnv *env, jobject thiz, jfloat u)
{
	cpShape *shape = SHAPE(thiz);
	if (shape && checkFinite(env, u, "friction is not finite") && checkNonNegative(env, u, "friction is negative")) {
		cpShapeSetFriction(shape, u);
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_setData(JNIEnv *env, jobject thiz, jobject data)
{
	Slot *s = unwrapSlot(env, thiz, fShapePtr, K_SHAPE);
	if (s) setData(env, s, data);
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpShape_data(JNIEnv *env, jobject thiz)
{
	Slot *s = unwrapSlot(env, thiz, fShapePtr, K_SHAPE);
	return s ? getData(env, s) : NULL;
}

/* 5.x layers: shapes collide when their layers share a bit */
JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_setLayers(JNIEnv *env, jobject thiz, jint layers)
{
	cpShape *shape = SHAPE(thiz);
	if (shape) {
		cpShapeFilter f = cpShapeGetFilter(shape);
		f.categories = f.mask = (cpBitmask)(unsigned int)layers;
		cpShapeSetFilter(shape, f);
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_nativeSetGroup(JNIEnv *env, jobject thiz, jint group)
{
	cpShape *shape = SHAPE(thiz);
	if (shape) {
		cpShapeFilter f = cpShapeGetFilter(shape);
		f.group = (cpGroup)(unsigned int)group;
		cpShapeSetFilter(shape, f);
	}
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_cpShape_nativeSetCollisionType(JNIEnv *env, jobject thiz, jint type)
{
	cpShape *shape = SHAPE(thiz);
	if (shape) cpShapeSetCollisionType(shape, (cpCollisionType)(unsigned int)type);
}

JNIEXPORT jint JNICALL Java_com_hg_android_chipmunk_cpShape_nativeCollisionType(JNIEnv *env, jobject thiz)
{
	cpShape *shape = SHAPE(thiz);
	return shape ? (jint)cpShapeGetCollisionType(shape) : 0;
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_cpShape_body(JNIEnv *env, jobject thiz)
{
	Slot *s = unwrapSlot(env, thiz, fShapePtr, K_SHAPE);
	if (!s) return NULL;
	if (!slotOf(s->owner[0], K_BODY)) {
		throwState(env, "the shape's body was freed");
		return NULL;
	}
	return (*env)->NewObject(env, cBody, mBodyNew, s->owner[0]);
}

/* ---- constraints ---- */

static jobject wrapConstraint(JNIEnv *env, cpConstraint *c, jobject a, jobject b, jclass cls, jmethodID ctor)
{
	jint h = newHandle(env, K_CONSTRAINT, c);
	jobject o = h ? (*env)->NewObject(env, cls, ctor) : NULL;
	if (!o) {
		if (h) freeHandle(env, h);
		cpConstraintFree(c);
		return NULL;
	}
	(*env)->SetIntField(env, o, fConstraintPtr, h);
	(*env)->SetObjectField(env, o, fConstraintA, a);
	(*env)->SetObjectField(env, o, fConstraintB, b);
	slots[h & (MAX_SLOTS - 1)].owner[0] = (*env)->GetIntField(env, a, fBodyPtr);
	slots[h & (MAX_SLOTS - 1)].owner[1] = (*env)->GetIntField(env, b, fBodyPtr);
	cpConstraintSetUserData(c, (cpDataPointer)(intptr_t)h);
	return o;
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_constraints_cpPivotJoint_cpPivotJointNew2(JNIEnv *env, jclass cls,
		jobject ja, jobject jb, jobject anchr1, jobject anchr2)
{
	cpBody *a = BODY(ja);
	cpBody *b = a ? BODY(jb) : NULL;
	cpVect p1, p2;
	if (!b || !readPoint(env, anchr1, &p1) || !readPoint(env, anchr2, &p2)) return NULL;
	return wrapConstraint(env, cpPivotJointNew2(a, b, p1, p2), ja, jb, cPivotJoint, mPivotJointNew);
}

JNIEXPORT jobject JNICALL Java_com_hg_android_chipmunk_constraints_cpGearJoint_cpGearJointNew(JNIEnv *env, jclass cls,
		jobject ja, jobject jb, jfloat phase, jfloat ratio)
{
	cpBody *a = BODY(ja);
	cpBody *b = a ? BODY(jb) : NULL;
	if (!b || !checkFinite(env, phase, "phase is not finite") || !checkFinite(env, ratio, "ratio is not finite")) return NULL;
	if (ratio == 0) {
		throwArgument(env, "ratio must not be 0");
		return NULL;
	}
	return wrapConstraint(env, cpGearJointNew(a, b, phase, ratio), ja, jb, cGearJoint, mGearJointNew);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_constraints_cpConstraint_setMaxForce(JNIEnv *env, jobject thiz, jfloat f)
{
	cpConstraint *c = CONSTRAINT(thiz);
	if (c && checkNonNegative(env, f, "maxForce must be 0 or more")) cpConstraintSetMaxForce(c, f);
}

JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_constraints_cpConstraint_setMaxBias(JNIEnv *env, jobject thiz, jfloat b)
{
	cpConstraint *c = CONSTRAINT(thiz);
	if (c && checkNonNegative(env, b, "maxBias must be 0 or more")) cpConstraintSetMaxBias(c, b);
}

/* 5.x biasCoef: the fraction of the error corrected per 1/60 s step; 7 keeps the fraction left after 1 s */
JNIEXPORT void JNICALL Java_com_hg_android_chipmunk_constraints_cpConstraint_setBiasCoef(JNIEnv *env, jobject thiz, jfloat coef)
{
	cpConstraint *c = CONSTRAINT(thiz);
	if (!c) return;
	if (!(coef >= 0 && coef <= 1)) {
		throwArgument(env, "biasCoef must be within 0..1");
		return;
	}
	cpConstraintSetErrorBias(c, pow(1.0 - coef, 60.0));
}
