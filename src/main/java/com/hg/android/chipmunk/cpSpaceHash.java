/*
 * Lets a native spatial hash call back into Java. The public cpSpaceHashEach resolves the named
 * method once, caches it by name and hands it with the data to the native get. The private
 * cpSpaceHashEach overload invokes such a method with a null receiver, an int and the data, so the
 * callback must be public and static.
 */
package com.hg.android.chipmunk;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class cpSpaceHash {
	
	/**
	 * The cache is keyed by method name only. The target from the first call with a given name is
	 * kept for every later call with that name; the data is each call's own.
	 */
	private static Hashtable<String, cpSpaceHashMethodEntry> iterFunctions = new Hashtable<String, cpSpaceHashMethodEntry>();
	
	/**
	 * The method must take (int, Object). If it is missing, nothing is cached and the call returns
	 * without touching the hash.
	 */
	public static void cpSpaceHashEach(cpSpaceHash hash, Class<?> target, String iterFunc, Object data) {
		cpSpaceHashMethodEntry entry = iterFunctions.get(iterFunc);
		if (entry == null) {
			
			entry = new cpSpaceHashMethodEntry();
			try {
				entry.method = target.getMethod(iterFunc, Integer.TYPE, Object.class);
			} catch (NoSuchMethodException e) {
				Log.e("cp", "Cannot find method: " + iterFunc);
				return;
			}
			iterFunctions.put(iterFunc, entry);
		}
		hash.get(data, entry.method);		
	}
	
	private static class cpSpaceHashMethodEntry {
		public Method method;
	}



	/**
	 * Invokes m statically with (ptr, data); invocation and access failures are logged, not
	 * rethrown.
	 */
	private static void cpSpaceHashEach(int ptr, Object data, Method m) {		
		try {
			m.invoke(null, ptr, data);
		} catch (InvocationTargetException e) {
			Log.e("cp", "Cannot invoke method " + m);
		} catch (IllegalAccessException e) {
			Log.e("cp", "Cannot access method " + m);
		}
	}


	protected cpSpaceHash() {
		super();
	}

	private int ptr;
	
	public native cpSpaceHashBin table(int index);
	public native int numcells();
	public native float celldim();
	private native void get(Object data, Method m);
	
	public static class cpHandle {
		public native int stamp();
		public native int retain();
		public native Object obj();
	}

	public static class cpSpaceHashBin {
		public native cpHandle handle();
		public native cpSpaceHashBin next();
	}

	

}
