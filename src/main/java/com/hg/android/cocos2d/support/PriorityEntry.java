package com.hg.android.cocos2d.support;

import java.util.List;

/**
 * An entry of a list kept in order of priority (lower value first; equal priorities in
 * registration order), one entry per target. A removed entry is flagged, so that a pass over an
 * earlier copy of the list skips it.
 */
public class PriorityEntry<T> {

    public T target;
    public int priority;
    public boolean removed;

    /**
     * Adds entry for target; a target that is already in the list keeps its entry and nothing
     * changes.
     */
    public static <T, E extends PriorityEntry<T>> void add( List<E> list, E entry, T target, int priority ) {
        for( E e : list ) {
            if( e.target == target ) {
                return;
            }
        }
        entry.target = target;
        entry.priority = priority;
        int i = 0;
        while( i < list.size() && list.get( i ).priority <= priority ) {
            i++;
        }
        list.add( i, entry );
    }

    /**
     * Removing a target that is not in the list does nothing.
     */
    public static void remove( List<? extends PriorityEntry<?>> list, Object target ) {
        for( int i = 0; i < list.size(); i++ ) {
            PriorityEntry<?> e = list.get( i );
            if( e.target == target ) {
                e.removed = true;
                list.remove( i );
                return;
            }
        }
    }
}
