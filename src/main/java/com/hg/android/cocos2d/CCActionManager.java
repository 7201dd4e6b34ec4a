package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

/**
 * Action Manager is a singleton that manages all the actions.
 * Examples of direct use:
 * - When you want to run an action where the target is different from a CCNode.
 * - When you want to pause / resume all the actions in a certain target.
 */
public class CCActionManager extends NSObject implements CCProtocols.CCUpdateProtocol {

    /**
     * Created lazily by sharedManager(), and cleared again by purgeSharedManager() and dealloc().
     */
    private static CCActionManager sharedManager_ = null;

    /**
     * Holds one element per target, found by identity (==) with a linear scan. Every listed
     * element has a non-null actions list because addAction always allocates one.
     */
    protected ArrayList<tHashElement> targets;

    /**
     * This is the element update() is ticking, or null outside update(). Removals leave this
     * element in the list and set currentTargetSalvaged, so update() deletes it afterwards.
     */
    protected tHashElement currentTarget;

    protected boolean currentTargetSalvaged;

    /**
     * Returns the shared CCActionManager object
     */
    public static CCActionManager sharedManager() {
        // The first call builds the instance and init() registers it with the scheduler.
        if( sharedManager_ == null ) {
            CCActionManager manager = new CCActionManager();
            manager.init();
            sharedManager_ = manager;
        }

        return sharedManager_;
    }

    public CCActionManager() {

        // The check only runs when assertions are enabled.
        assert sharedManager_ == null : "Attempted to allocate a second instance of a singleton.";
    }

    /**
     * Must follow a sharedManager() call, because sharedManager_ is dereferenced. The manager is
     * unscheduled before it is released so no update reaches it afterwards.
     */
    public static void purgeSharedManager() {
        CCScheduler.sharedScheduler().unscheduleUpdateForTarget( sharedManager_ );
        sharedManager_.release();
        sharedManager_ = null;
    }

    @Override
    public void init() {
        super.init();

        // Priority 0 and not paused, so update(dt) runs every scheduler tick.
        CCScheduler.sharedScheduler().scheduleUpdateForTarget( this, 0, false );
        targets = new ArrayList<tHashElement>();
    }

    @Override
    public void dealloc() {

        CCMacros.CCLOGINFO( "deallocing " + this );

        // Clearing the static lets the next sharedManager() build a fresh instance.
        sharedManager_ = null;

        super.dealloc();
    }

    /**
     * Balances the target.retain() done in addAction.
     */
    private void deleteHashElement( tHashElement element ) {
        element.actions.clear();
        targets.remove( element );
        element.target.release();
    }

    private void actionAllocWithHashElement( tHashElement element ) {
        if( element.actions == null ) {
            element.actions = new ArrayList<CCAction>( 4 );
        }
    }

    /**
     * If the action being removed is the one stepping now, it is retained so it survives its own
     * step. update() releases it.
     */
    private void removeActionAtIndex( int index, tHashElement element ) {
        CCAction action = element.actions.get( index );

        if( action == element.currentAction && !element.currentActionSalvaged ) {
            element.currentAction.retain();
            element.currentActionSalvaged = true;
        }

        element.actions.remove( index );

        // update actionIndex in case we are in update, looping over the actions
        if( element.actionIndex >= index ) {
            element.actionIndex--;
        }

        if( element.actions.size() == 0 ) {
            if( currentTarget == element ) {
                currentTargetSalvaged = true;
            } else {
                deleteHashElement( element );
            }
        }

    }

    // pause / resume

    /**
     * Pauses the target: all running actions and newly added actions will be paused.
     */
    public void pauseAllActionsForTarget( NSObject target ) {
        pauseTarget( target );
    }
    
    /**
     * Pauses the target: all running actions and newly added actions will be paused.
     */
    public void pauseTarget( NSObject target ) {
        // An unknown target is a no-op. Pausing before the first addAction for that target has no
        // effect.
        tHashElement element = null;
        
        for( int i = 0; i < targets.size(); i++ ) {
            if( targets.get( i ).target == target ) {
                element = targets.get( i );
                break;
            }
        }
        
        if( element != null ) {
            element.paused = true;
        }
    }
    
    /**
     * Resumes the target. All queued actions will be resumed.
     */
    public void resumeAllActionsForTarget( NSObject target ) {
        resumeTarget( target );
    }
    
    /**
     * Resumes the target. All queued actions will be resumed.
     */
    public void resumeTarget( NSObject target ) {
        tHashElement element = null;
        
        for( int i = 0; i < targets.size(); i++ ) {
            if( targets.get( i ).target == target ) {
                element = targets.get( i );
                break;
            }
        }
        
        if( element != null ) {
            element.paused = false;
        }
    }

    /**
     * Adds an action with a target.
     * If the target is already present, then the action will be added to the existing target.
     * If the target is not present, a new instance of this target will be created either paused or not, and the action will be added to the newly created target.
     * When the target is paused, the queued actions won't be 'ticked'.
     */
    public synchronized void addAction( CCAction action, NSObject target, boolean paused ) {
        // The paused flag only applies when a new element is created. An existing element keeps
        // its own paused state.
        assert action != null : "Argument action must be non-nil";
        assert target != null : "Argument target must be non-nil";

        tHashElement element = null;
        for( int i = 0; i < targets.size(); i++ ) {
            if( targets.get( i ).target == target ) {
                element = targets.get( i );
                break;
            }
        }

        if( element == null ) {
            element = new tHashElement();
            element.paused = paused;
            // Retained once per element, not once per action.
            element.target = target.retain();
            targets.add( element );
        }

        actionAllocWithHashElement( element );

        assert !element.actions.contains( action ) : "runAction: Action already running";

        element.actions.add( action );

        // Runs after the add, so the action is already listed when it starts.
        action.startWithTarget( target );
    }

    // removeAllActionsFromTarget

    /**
     * Removes all actions from all the targets.
     */
    public void removeAllActions() {
    	// Iterates over a copy because removeAllActionsFromTarget deletes elements from targets.
    	ArrayList<tHashElement> targetsCopy = new ArrayList<tHashElement>();
    	targetsCopy.addAll( targets );
    	int n = targetsCopy.size();
        for( int i = 0; i < n; i++ ) {
            NSObject target = targetsCopy.get(i).target;
            removeAllActionsFromTarget(target);
        }
    }

    /**
     * Removes all actions from a certain target.
     * All the actions that belongs to the target will be removed.
     */
    public void removeAllActionsFromTarget( Object target ) {

        if( target == null ) {
            return;
        }

        tHashElement element = null;
        int n = targets.size();
        for( int i = 0; i < n; i++ ) {
            if( targets.get( i ).target == target ) {
                element = targets.get( i );
                break;
            }
        }

        if( element != null ) {
            // Protects the action that is mid-step from release, the same as removeActionAtIndex.
            if( element.actions.contains( element.currentAction )
                    && !element.currentActionSalvaged ) {
                element.currentAction.retain();
                element.currentActionSalvaged = true;
            }

            element.actions.clear();
            // An element being ticked stays in the list with no actions until update() deletes it.
            if( currentTarget == element ) {
                currentTargetSalvaged = true;
            } else {
                deleteHashElement( element );
            }
        }
    }

    /**
     * Removes an action given an action reference.
     */
    public void removeAction( CCAction action ) {

        // explicit null handling
        if( action == null ) {
            return;
        }

        tHashElement element = null;
        // Looks up by originalTarget, so an action that was never started for a target is not
        // found and nothing happens.
        NSObject target = action.originalTarget();
        for( tHashElement e : targets ) {
            if( e.target == target ) {
                element = e;
                break;
            }
        }

        if( element != null ) {
            int i = element.actions.indexOf( action );

            // Removing an action that is no longer listed is a no-op.
            if (i != -1) {
                removeActionAtIndex(i, element);
            }
        }
    }

    /**
     * Removes an action given its tag and the target
     */
    public void removeActionByTag( int aTag, NSObject target ) {

        assert aTag != CCAction.kActionTagInvalid : "Invalid tag";
        assert target != null : "Target should be ! nil";

        tHashElement element = null;

        for( tHashElement e : targets ) {
            if( e.target == target ) {
                element = e;
                break;
            }
        }

        if( element != null ) {
            int limit = element.actions.size();
            CCAction a = null;
            for( int i = 0; i < limit; i++ ) {
                a = element.actions.get( i );

                // Removes only the first match, and only if it was started on this target.
                if( a.tag_ == aTag && a.originalTarget() == target ) {
                    removeActionAtIndex( i, element );
                    break;
                }
            }
        }
    }

    /**
     * Gets an action given its tag an a target
     * @return the Action the with the given tag
     */
    public CCAction getActionByTag( int aTag, NSObject target ) {

        assert aTag != CCAction.kActionTagInvalid : "Invalid tag";

        tHashElement element = null;

        for( tHashElement e : targets ) {
            if( e.target == target ) {
                element = e;
                break;
            }
        }

        if( element != null ) {
            if( element.actions != null ) {
                int limit = element.actions.size();
                for( int i = 0; i < limit; i++ ) {
                    CCAction a = element.actions.get( i );

                    // Returns the first match in insertion order. Unlike removeActionByTag, it
                    // ignores originalTarget.
                    if( a.tag_ == aTag ) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the numbers of actions that are running in a certain target.
     * Composable actions are counted as 1 action. Example:
     * If you are running 1 Sequence of 7 actions, it will return 1.
     * If you are running 7 Sequences of 2 actions, it will return 7.
     */
    public int numberOfRunningActionsInTarget( NSObject target ) {

        tHashElement element = null;

        for( tHashElement e : targets ) {
            if( e.target == target ) {
                element = e;
                break;
            }
        }

        if( element != null ) {
            return (element.actions != null) ? element.actions.size() : 0;
        }
        return 0;
    }

    // main loop
    @Override
    public void update( float dt ) {

        // size() is re-read every pass because steps may add or delete targets.
        for( int i = 0; i < targets.size(); i++ ) {

            currentTarget = targets.get( i );
            currentTargetSalvaged = false;

            if( !currentTarget.paused ) {
                currentTarget.actionIndex = 0;

                // size() is re-read, so actions added during a step are stepped in this same
                // frame.
                while( currentTarget.actionIndex < currentTarget.actions.size() ) {

                    currentTarget.currentAction = currentTarget.actions.get( currentTarget.actionIndex );
                    currentTarget.currentActionSalvaged = false;

                    currentTarget.currentAction.step( dt );

                    if( currentTarget.currentActionSalvaged ) {
                        // The currentAction told the node to remove it. To prevent the action from
                        // accidentally deallocating itself before finishing its step, we retained
                        // it. Now that step is done, it's safe to release it.
                        currentTarget.currentAction.release();

                    } else if( currentTarget.currentAction.isDone() ) {

                        // stop() runs before removal. removeAction then lowers actionIndex, so the
                        // ++ below lands on the next action.
                        currentTarget.currentAction.stop();

                        CCAction a = currentTarget.currentAction;
                        // Clear currentAction before calling removeAction, so that it is not
                        // treated as the running action and retained again.
                        currentTarget.currentAction = null;
                        removeAction( a );

                    }

                    // Cleared so that removals outside a step do not treat this action as running.
                    currentTarget.currentAction = null;
                    currentTarget.actionIndex++;
                }
            }

            // the element is still valid at this moment,
            // so it is safe to ask this here
            if( currentTargetSalvaged && (currentTarget.actions.size() == 0) ) {
                deleteHashElement( currentTarget );
                i--;
            }
        }

        // Outside update(), removals delete emptied elements immediately.
        currentTarget = null;
    }
}
