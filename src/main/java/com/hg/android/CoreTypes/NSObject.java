package com.hg.android.CoreTypes;

/**
 * Root of the Objective-C style object model. The garbage collector owns the memory, so
 * retain/release keep no count and never lead to dealloc(): dealloc() runs only when a caller
 * invokes it (a scene's dealloc tears down game state that may still be in use).
 */
public class NSObject {

    public static NSObject alloc() {
        return new NSObject();
    }

    public NSObject() {
    }

    public void init() {
    }

    public NSObject retain() {
        return this;
    }

    public void release() {
    }

    public void dealloc() {
    }
}
