/*
 * Calls a named static method by reflection for each element of a list, passing the same data
 * object every time.
 */
package com.hg.android.chipmunk;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class cpArray {

    /**
     * iterFunc must be a public static method of objClass taking (Object, Object), because
     * getMethod finds only public methods and invoke gets a null receiver. If the lookup fails
     * nothing is called. An exception from one call stops the loop for all remaining elements.
     */
    public static void cpArrayEach(ArrayList<? extends Object> arr, Class<?> objClass, String iterFunc, Object data) {
        Method m = null;
        try {
            m = objClass.getMethod(iterFunc, Object.class, Object.class);
        } catch (NoSuchMethodException e) {
            Log.e("cp", "Cannot find method: " + iterFunc);
        }
        if (m != null) {
            try {
                for ( Object obj : arr ) {
                    m.invoke(null, obj, data);
                }
            } catch (InvocationTargetException e) {
                Log.e("cp", "Cannot invoke method " + iterFunc);
            } catch (IllegalAccessException e) {
                Log.e("cp", "Cannot access method " + iterFunc);
            }
        }
    }

}
