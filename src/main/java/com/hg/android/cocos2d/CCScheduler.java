package com.hg.android.cocos2d;

import com.hg.android.cocos2d.support.PriorityEntry;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Calls the update(dt) of the update targets (lower priority first, then in scheduling order) and
 * the scheduled selectors of their targets once per tick. Scheduling and unscheduling are allowed
 * from inside a tick: an entry removed during the tick is not called any more, an entry added
 * during the tick is called from the next tick on.
 */
public class CCScheduler {

    private static CCScheduler sharedScheduler_ = null;

    private static class UpdateEntry extends PriorityEntry<Object> {
        boolean paused;
    }

    private static class Timer {
        Object target;
        String selector;
        Method method;
        float interval;
        float elapsed;
        boolean paused;
        boolean removed;

        void update( float dt ) {
            elapsed += dt;
            if( elapsed >= interval ) {
                float t = interval > 0 ? elapsed : dt;
                elapsed = 0;
                CCSelector.invoke( target, method, t );
            }
        }
    }

    private final ArrayList<UpdateEntry> updates = new ArrayList<UpdateEntry>();
    private final ArrayList<Timer> timers = new ArrayList<Timer>();

    public static CCScheduler sharedScheduler() {
        if( sharedScheduler_ == null ) {
            sharedScheduler_ = new CCScheduler();
        }
        return sharedScheduler_;
    }

    /**
     * Calls public void selector(float dt) of target every interval seconds (every tick for 0).
     * Scheduling a selector that is already scheduled only changes its interval.
     */
    public void scheduleSelector( String selector, Object target, float interval, boolean paused ) {
        for( Timer t : timers ) {
            if( t.target == target && t.selector.equals( selector ) ) {
                t.interval = interval;
                return;
            }
        }
        Method method;
        try {
            method = target.getClass().getMethod( selector, float.class );
        } catch( NoSuchMethodException e ) {
            throw new IllegalArgumentException( "no method " + selector + "(float) in " + target.getClass(), e );
        }
        method.setAccessible( true );
        Timer t = new Timer();
        t.target = target;
        t.selector = selector;
        t.method = method;
        t.interval = interval;
        t.paused = paused;
        timers.add( t );
    }

    public void unscheduleSelector( String selector, Object target ) {
        for( int i = 0; i < timers.size(); i++ ) {
            Timer t = timers.get( i );
            if( t.target == target && t.selector.equals( selector ) ) {
                t.removed = true;
                timers.remove( i );
                return;
            }
        }
    }

    /**
     * Calls target.update(dt) every tick. A target that is already scheduled keeps its entry.
     */
    public void scheduleUpdateForTarget( Object target, int priority, boolean paused ) {
        UpdateEntry entry = new UpdateEntry();
        entry.paused = paused;
        PriorityEntry.add( updates, entry, target, priority );
    }

    public void unscheduleUpdateForTarget( Object target ) {
        PriorityEntry.remove( updates, target );
    }

    /**
     * Unschedules the selectors and the update of the target.
     */
    public void unscheduleAllSelectorsForTarget( Object target ) {
        for( int i = timers.size() - 1; i >= 0; i-- ) {
            Timer t = timers.get( i );
            if( t.target == target ) {
                t.removed = true;
                timers.remove( i );
            }
        }
        unscheduleUpdateForTarget( target );
    }

    public void pauseTarget( Object target ) {
        setPaused( target, true );
    }

    public void resumeTarget( Object target ) {
        setPaused( target, false );
    }

    private void setPaused( Object target, boolean paused ) {
        for( UpdateEntry e : updates ) {
            if( e.target == target ) {
                e.paused = paused;
            }
        }
        for( Timer t : timers ) {
            if( t.target == target ) {
                t.paused = paused;
            }
        }
    }

    /**
     * Advances by dt seconds: first the updates, then the selectors.
     */
    public void tick( float dt ) {
        UpdateEntry[] entries = updates.toArray( new UpdateEntry[updates.size()] );
        for( UpdateEntry e : entries ) {
            if( !e.paused && !e.removed ) {
                ((CCProtocols.CCUpdateProtocol) e.target).update( dt );
            }
        }
        Timer[] ts = timers.toArray( new Timer[timers.size()] );
        for( Timer t : ts ) {
            if( !t.paused && !t.removed ) {
                t.update( dt );
            }
        }
    }
}
