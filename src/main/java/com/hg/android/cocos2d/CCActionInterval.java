/*
 * Turns frame time into a progress value and drives three kinds of actions with it. Leaf actions
 * (move, rotate, scale, fade, tint, animate) record the target's state in startWithTarget and
 * interpolate from it in update. CCSequence, CCSpawn and CCRepeat call startWithTarget, update and
 * stop on their children themselves and never call the children's step. The calls come in the
 * order init (through a factory), startWithTarget, repeated step, then stop. copy() builds the new
 * action through the init methods, so a copy starts with no running state.
 */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

/**
 * An action that runs over a duration. step(dt) advances the elapsed time (the first step after
 * start counts as time 0) and calls update(t) with t = elapsed_/duration_ clamped to 1; both fields
 * are read anew on every step, so a running action follows changes to them.
 */
public class CCActionInterval extends CCAction.CCFiniteTimeAction {

    /**
     * The gap between 1 and the next larger float, 2^-23; it serves as the smallest usable
     * duration.
     */
    static final float FLT_EPSILON = 1.192092896e-07f;

    /**
     * Seconds counted since the first step after start.
     */
    protected float elapsed_;

    /**
     * Makes the first step report time 0 whatever dt it gets. With duration 1 and steps of 0.25,
     * the updates are 0, 0.25, 0.5, 0.75 and 1, and isDone turns true after the fifth step.
     */
    protected boolean firstTick_;

    public CCActionInterval() {
    }

    public static <T extends CCActionInterval> T actionWithDuration( Class<T> clazz, float d ) {
        T action = instantiate( clazz );
        action.initWithDuration( d );
        return action;
    }

    /**
     * A duration of 0 becomes FLT_EPSILON, so update() never divides by zero.
     */
    public void initWithDuration( float d ) {
        // A negative d is kept; step then divides by FLT_EPSILON and clamps the result to 1, and
        // isDone is true right away because 0 >= d.
        duration_ = d == 0 ? FLT_EPSILON : d;
        elapsed_ = 0;
        firstTick_ = true;
    }

    @Override
    public Object copy() {
        CCActionInterval copy = (CCActionInterval) super.copy();
        // super.copy() creates the instance and copies the tag; initWithDuration then resets
        // elapsed_ and firstTick_, so the copy starts fresh.
        copy.initWithDuration( duration_ );
        return copy;
    }

    @Override
    public boolean isDone() {
        // Example: with duration 2, elapsed 1.99 is not done yet, and elapsed 2.0 is done.
        return elapsed_ >= duration_;
    }

    @Override
    public void startWithTarget( NSObject aTarget ) {
        super.startWithTarget( aTarget );
        // Resetting here lets CCRepeat and CCRepeatForever restart the same action for each round.
        elapsed_ = 0;
        firstTick_ = true;
    }

    @Override
    public void step( float dt ) {
        if( firstTick_ ) {
            firstTick_ = false;
            elapsed_ = 0;
        } else {
            elapsed_ += dt;
        }
        // The max() guards a duration_ that was set to 0 or below after init. Example: duration 2
        // and elapsed 2.5 give min(1, 1.25) = 1.
        update( Math.min( 1, elapsed_ / Math.max( duration_, FLT_EPSILON ) ) );
    }

    /**
     * Runs the actions one after the other; null entries are left out. An action whose turn has
     * passed is finished with update(1) and stop(), also when a long frame skips over it.
     */
    public static class CCSequence extends CCActionInterval {

        /**
         * The non-null children in the order given.
         */
        protected ArrayList<CCFiniteTimeAction> actions_;

        /**
         * Index of the child that is started and not yet stopped; -1 until the first update after
         * start.
         */
        protected int last_;

        public static CCSequence actions( CCFiniteTimeAction... actions ) {
            CCSequence seq = new CCSequence();
            seq.initWithActions( actions );
            return seq;
        }

        /**
         * The total duration is the sum of the children's durations, for example 1 + 0 + 2 = 3.
         */
        protected void initWithActions( CCFiniteTimeAction... actions ) {
            actions_ = new ArrayList<CCFiniteTimeAction>( actions.length );
            float d = 0;
            for( CCFiniteTimeAction a : actions ) {
                if( a != null ) {
                    actions_.add( a );
                    d += a.duration();
                }
            }
            initWithDuration( d );
        }

        @Override
        public Object copy() {
            // The children are copied and the list is rebuilt from the copies, which also
            // recomputes the duration.
            CCSequence copy = (CCSequence) super.copy();
            CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions_.size()];
            for( int i = 0; i < copies.length; i++ ) {
                copies[i] = (CCFiniteTimeAction) actions_.get( i ).copy();
            }
            copy.initWithActions( copies );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            // No child is started here; update starts child 0 on the first call because found then
            // differs from -1.
            last_ = -1;
        }

        @Override
        public void stop() {
            // Earlier children were already stopped in update, so only the current one can still
            // be running.
            if( last_ != -1 ) {
                actions_.get( last_ ).stop();
            }
            super.stop();
        }

        @Override
        public void update( float t ) {
            // Progress converted back to seconds along the whole sequence.
            float time = t * duration_;
            int n = actions_.size();

            // The running action is the first one that has not ended at this time; actions of
            // duration 0 end where they begin, so they are passed and run on the way.
            int found = 0;
            float start = 0;
            // Trace for durations [1, 0, 2] at time 1.0: child 0 ends at 1, child 1 ends at 1 as
            // well, so found = 2 with start = 1. The loop never moves past the last child, so
            // times past the end stay on it.
            while( found < n - 1 && time >= start + actions_.get( found ).duration() ) {
                start += actions_.get( found ).duration();
                found++;
            }

            // The previous child is finished before any skipped child runs, and the new child is
            // started last, so side effects happen in sequence order even when one frame covers
            // several children.
            if( found != last_ ) {
                int from = last_;
                last_ = found;
                if( from != -1 ) {
                    actions_.get( from ).update( 1 );
                    actions_.get( from ).stop();
                }
                // Each skipped child goes through its whole life (start, update(1), stop); for an
                // instant child this is when its startWithTarget does its work. When from is -1
                // the loop starts at child 0.
                for( int i = from + 1; i < found; i++ ) {
                    CCFiniteTimeAction a = actions_.get( i );
                    a.startWithTarget( target );
                    a.update( 1 );
                    a.stop();
                }
                actions_.get( found ).startWithTarget( target );
            }

            CCFiniteTimeAction a = actions_.get( found );
            float d = a.duration();
            // Local progress of the current child: at time 2.0, with start 1 and d 2, the child
            // gets 0.5. A child of duration 0 gets 1, which avoids dividing by zero.
            a.update( d > 0 ? Math.min( 1, (time - start) / d ) : 1 );
        }
    }

    /**
     * Runs the actions at the same time; null entries are left out. The duration is the longest
     * one; a shorter action is finished with update(1) and stop() when its own time is over.
     */
    public static class CCSpawn extends CCActionInterval {

        protected ArrayList<CCFiniteTimeAction> actions_;

        /**
         * Parallel to actions_; a slot turns true once its child has had update(1) and stop(),
         * which keeps stop() from stopping that child a second time.
         */
        protected boolean[] finished_;

        public static CCSpawn actions( CCFiniteTimeAction... actions ) {
            CCSpawn spawn = new CCSpawn();
            spawn.initWithActions( actions );
            return spawn;
        }

        protected void initWithActions( CCFiniteTimeAction... actions ) {
            actions_ = new ArrayList<CCFiniteTimeAction>( actions.length );
            float d = 0;
            for( CCFiniteTimeAction a : actions ) {
                if( a != null ) {
                    actions_.add( a );
                    // The spawn lasts as long as its longest child: durations 1 and 3 give 3.
                    d = Math.max( d, a.duration() );
                }
            }
            // The array is sized after null entries are dropped, so its indices match actions_.
            finished_ = new boolean[actions_.size()];
            initWithDuration( d );
        }

        @Override
        public Object copy() {
            CCSpawn copy = (CCSpawn) super.copy();
            CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions_.size()];
            for( int i = 0; i < copies.length; i++ ) {
                copies[i] = (CCFiniteTimeAction) actions_.get( i ).copy();
            }
            copy.initWithActions( copies );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            for( int i = 0; i < actions_.size(); i++ ) {
                finished_[i] = false;
                // All children start together on the same target, and every finished flag is
                // cleared so the spawn can be restarted.
                actions_.get( i ).startWithTarget( aTarget );
            }
        }

        @Override
        public void stop() {
            for( int i = 0; i < actions_.size(); i++ ) {
                if( !finished_[i] ) {
                    finished_[i] = true;
                    // Only children still running are stopped; the flag is set first.
                    actions_.get( i ).stop();
                }
            }
            super.stop();
        }

        @Override
        public void update( float t ) {
            float time = t * duration_;
            for( int i = 0; i < actions_.size(); i++ ) {
                if( finished_[i] ) {
                    continue;
                }
                CCFiniteTimeAction a = actions_.get( i );
                float d = a.duration();
                // Example with children of 1 s and 3 s at t = 0.5: time is 1.5, so the first child
                // is finished and the second gets 0.5. A child of duration 0 is finished on the
                // first update and is never divided by.
                if( time < d ) {
                    a.update( time / d );
                } else {
                    finished_[i] = true;
                    a.update( 1 );
                    a.stop();
                }
            }
        }
    }

    /**
     * Runs an action the given number of times, restarting it for each round.
     */
    public static class CCRepeat extends CCActionInterval {

        /**
         * The repeated action, restarted for each round.
         */
        protected CCFiniteTimeAction other_;

        /**
         * Number of rounds requested.
         */
        protected int times_;

        /**
         * Rounds completed since start; the child is running only while this is below times_.
         */
        protected int total_;

        public static <T extends CCRepeat> T actionWithAction( Class<T> clazz, CCFiniteTimeAction action, int times ) {
            T repeat = instantiate( clazz );
            repeat.initWithAction( action, times );
            return repeat;
        }

        public void initWithAction( CCFiniteTimeAction action, int times ) {
            // Example: a 0.5 s action repeated 4 times lasts 2 s; 0 times gives duration 0, which
            // becomes FLT_EPSILON.
            initWithDuration( action.duration() * times );
            other_ = action;
            times_ = times;
        }

        @Override
        public Object copy() {
            CCRepeat copy = (CCRepeat) super.copy();
            copy.initWithAction( (CCFiniteTimeAction) other_.copy(), times_ );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            // The first round starts together with the repeat.
            total_ = 0;
            other_.startWithTarget( aTarget );
        }

        @Override
        public void stop() {
            // After the last round update has already stopped the child, so it is stopped here
            // only when rounds remain.
            if( total_ < times_ ) {
                other_.stop();
            }
            super.stop();
        }

        @Override
        public void update( float t ) {
            float rounds = t * times_;
            // Closes every round the progress has passed, possibly several in one frame. Example
            // with times 3 and t = 0.7: rounds is 2.1, so rounds 1 and 2 are finished and
            // restarted, then the third round gets 0.1. At t = 1 all three are closed.
            while( total_ < times_ && rounds >= total_ + 1 ) {
                other_.update( 1 );
                other_.stop();
                total_++;
                if( total_ < times_ ) {
                    // The child is not restarted after the last round, so stop() does not see it
                    // as running.
                    other_.startWithTarget( target );
                }
            }
            if( total_ < times_ ) {
                // The fraction of the current round that has passed.
                other_.update( rounds - total_ );
            }
        }
    }

    /**
     * Does nothing for its duration.
     */
    public static class CCDelayTime extends CCActionInterval {
    }

    /**
     * Moves a CCNode from where it is at the start to a position, through its setPosition(CGPoint).
     */
    public static class CCMoveTo extends CCActionInterval {

        /**
         * Filled through set(), so later changes to the caller's point do not affect the action.
         */
        protected CGPoint endPosition_ = new CGPoint();

        protected CGPoint startPosition_ = new CGPoint();

        protected CGPoint delta_ = new CGPoint();

        public static <T extends CCMoveTo> T actionWithDuration( Class<T> clazz, float d, CGPoint p ) {
            T action = instantiate( clazz );
            action.initWithDuration( d, p );
            return action;
        }

        public void initWithDuration( float d, CGPoint p ) {
            initWithDuration( d );
            endPosition_.set( p );
        }

        @Override
        public Object copy() {
            CCMoveTo copy = (CCMoveTo) super.copy();
            // For a CCMoveBy this call reaches the overriding initWithDuration, which reads
            // endPosition_ as the offset.
            copy.initWithDuration( duration_, endPosition_ );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            // The start is read when the action starts, so a reused or copied action moves from
            // wherever the node is at that moment.
            startPosition_.set( ((CCNode) aTarget).position );
            // Example: start (10, 20) and end (40, 0) give a delta of (30, -20); at t = 0.5 the
            // node is at (25, 10).
            delta_.set( endPosition_.x - startPosition_.x, endPosition_.y - startPosition_.y );
        }

        /**
         * A new point is built each frame, based on the start position and not on the node's
         * current one.
         */
        @Override
        public void update( float t ) {
            ((CCNode) target).setPosition( CGGeometry.CGPointMake( startPosition_.x + delta_.x * t,
                    startPosition_.y + delta_.y * t ) );
        }
    }

    /**
     * Moves a CCNode by an offset from where it is at the start.
     */
    public static class CCMoveBy extends CCMoveTo {

        @Override
        public void initWithDuration( float d, CGPoint p ) {
            // endPosition_ also receives the offset, which is what copy() passes back into this
            // method.
            super.initWithDuration( d, p );
            delta_.set( p );
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            // super.startWithTarget overwrites delta_ with end minus start, where end holds the
            // offset here; saving and restoring keeps the offset. Example: an offset of (5, 0)
            // from (100, 50) ends at (105, 50).
            float dx = delta_.x;
            float dy = delta_.y;
            super.startWithTarget( aTarget );
            delta_.set( dx, dy );
        }
    }

    /**
     * Turns a CCNode by an angle in degrees from its rotation at the start.
     */
    public static class CCRotateBy extends CCActionInterval {

        protected float angle_;

        protected float startAngle_;

        public static <T extends CCRotateBy> T actionWithDuration( Class<T> clazz, float d, float angle ) {
            T action = instantiate( clazz );
            action.initWithDuration( d, angle );
            return action;
        }

        public void initWithDuration( float d, float angle ) {
            initWithDuration( d );
            angle_ = angle;
        }

        @Override
        public Object copy() {
            CCRotateBy copy = (CCRotateBy) super.copy();
            copy.initWithDuration( duration_, angle_ );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            // Recorded at start, so the turn is added to whatever rotation the node has then.
            startAngle_ = ((CCNode) aTarget).rotation();
        }

        /**
         * Example: start angle 30 and angle 90 give 75 at t = 0.5.
         */
        @Override
        public void update( float t ) {
            ((CCNode) target).setRotation( startAngle_ + angle_ * t );
        }
    }

    /**
     * Scales a CCNode from its scaleX/scaleY at the start to the given ones.
     */
    public static class CCScaleTo extends CCActionInterval {

        protected float endScaleX_;

        protected float endScaleY_;

        protected float startScaleX_;

        protected float startScaleY_;

        /**
         * One scale value is used for both axes.
         */
        public static <T extends CCScaleTo> T actionWithDuration( Class<T> clazz, float d, float s ) {
            T action = instantiate( clazz );
            action.initWithDuration( d, s, s );
            return action;
        }

        public static <T extends CCScaleTo> T actionWithDuration( Class<T> clazz, float d, float sx, float sy ) {
            T action = instantiate( clazz );
            action.initWithDuration( d, sx, sy );
            return action;
        }

        public void initWithDuration( float d, float sx, float sy ) {
            initWithDuration( d );
            endScaleX_ = sx;
            endScaleY_ = sy;
        }

        @Override
        public Object copy() {
            CCScaleTo copy = (CCScaleTo) super.copy();
            copy.initWithDuration( duration_, endScaleX_, endScaleY_ );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            // Each axis keeps its own start value.
            startScaleX_ = ((CCNode) aTarget).scaleX();
            startScaleY_ = ((CCNode) aTarget).scaleY();
        }

        @Override
        public void update( float t ) {
            CCNode node = (CCNode) target;
            // Example: from 1 to 2 at t = 0.25 gives 1.25.
            node.setScaleX( startScaleX_ + (endScaleX_ - startScaleX_) * t );
            node.setScaleY( startScaleY_ + (endScaleY_ - startScaleY_) * t );
        }
    }

    /**
     * Raises the opacity of a CCRGBAProtocol target from 0 to 255.
     */
    public static class CCFadeIn extends CCActionInterval {

        /**
         * The cast truncates: t = 0.5 gives 127.
         */
        @Override
        public void update( float t ) {
            ((CCProtocols.CCRGBAProtocol) target).setOpacity( (int) (255 * t) );
        }
    }

    /**
     * Lowers the opacity of a CCRGBAProtocol target from 255 to 0.
     */
    public static class CCFadeOut extends CCActionInterval {

        /**
         * t = 0.5 gives (int) 127.5 = 127, and t = 1 gives 0.
         */
        @Override
        public void update( float t ) {
            ((CCProtocols.CCRGBAProtocol) target).setOpacity( (int) (255 * (1 - t)) );
        }
    }

    /**
     * Changes the opacity of a CCRGBAProtocol target from its opacity at the start to the given one.
     */
    public static class CCFadeTo extends CCActionInterval {

        protected int toOpacity_;

        protected int fromOpacity_;

        public static <T extends CCFadeTo> T actionWithDuration( Class<T> clazz, float d, int opacity ) {
            T action = instantiate( clazz );
            action.initWithDuration( d, opacity );
            return action;
        }

        public void initWithDuration( float d, int opacity ) {
            initWithDuration( d );
            toOpacity_ = opacity;
        }

        @Override
        public Object copy() {
            CCFadeTo copy = (CCFadeTo) super.copy();
            copy.initWithDuration( duration_, toOpacity_ );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            // Recorded at start, so the fade begins from the target's opacity at that moment.
            fromOpacity_ = ((CCProtocols.CCRGBAProtocol) aTarget).opacity();
        }

        /**
         * Example: from 255 to 0 at t = 0.5 gives (int) 127.5 = 127.
         */
        @Override
        public void update( float t ) {
            ((CCProtocols.CCRGBAProtocol) target).setOpacity( (int) (fromOpacity_ + (toOpacity_ - fromOpacity_) * t) );
        }
    }

    /**
     * Changes the color of a CCRGBAProtocol target from its color at the start to the given one.
     */
    public static class CCTintTo extends CCActionInterval {

        protected CCTypes.ccColor3B to_ = new CCTypes.ccColor3B();

        protected CCTypes.ccColor3B from_ = new CCTypes.ccColor3B();

        public static <T extends CCTintTo> T actionWithDuration( Class<T> clazz, float d, int r, int g, int b ) {
            T action = instantiate( clazz );
            action.initWithDuration( d, r, g, b );
            return action;
        }

        public void initWithDuration( float d, int r, int g, int b ) {
            initWithDuration( d );
            // Replaces the color object that the field starts with.
            to_ = new CCTypes.ccColor3B( r, g, b );
        }

        @Override
        public Object copy() {
            CCTintTo copy = (CCTintTo) super.copy();
            copy.initWithDuration( duration_, to_.r, to_.g, to_.b );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            // Built from the target's color at start.
            from_ = new CCTypes.ccColor3B( ((CCProtocols.CCRGBAProtocol) aTarget).color() );
        }

        /**
         * Each channel is interpolated on its own and truncated: 0 to 255 at t = 0.5 gives 127. A
         * new color object is passed on every frame.
         */
        @Override
        public void update( float t ) {
            ((CCProtocols.CCRGBAProtocol) target).setColor( new CCTypes.ccColor3B(
                    (int) (from_.r + (to_.r - from_.r) * t),
                    (int) (from_.g + (to_.g - from_.g) * t),
                    (int) (from_.b + (to_.b - from_.b) * t) ) );
        }
    }

    /**
     * Shows the frames of a CCAnimation on a CCSprite, spread evenly over the duration. With
     * restoreOriginalFrame the sprite gets back the frame it had at the start when the action stops.
     */
    public static class CCAnimate extends CCActionInterval {

        protected CCAnimation animation_;

        /**
         * Set only when restoreOriginalFrame is true.
         */
        protected CCSpriteFrame origFrame_;

        protected boolean restoreOriginalFrame;

        public CCAnimate() {
        }

        public static <T extends CCAnimate> T actionWithAnimation( Class<T> clazz, CCAnimation anim, boolean restoreOriginalFrame ) {
            T action = instantiate( clazz );
            action.initWithAnimation( anim, restoreOriginalFrame );
            return action;
        }

        /**
         * The duration is the number of frames times the animation's delay.
         */
        public void initWithAnimation( CCAnimation anim, boolean restoreOriginalFrame ) {
            // Example: 8 frames with a delay of 0.1 give 0.8 s.
            initWithDuration( anim.frames().size() * anim.delay(), anim, restoreOriginalFrame );
        }

        public void initWithDuration( float d, CCAnimation anim, boolean restoreOriginalFrame ) {
            initWithDuration( d );
            animation_ = anim;
            this.restoreOriginalFrame = restoreOriginalFrame;
        }

        @Override
        public Object copy() {
            CCAnimate copy = (CCAnimate) super.copy();
            copy.initWithDuration( duration_, animation_, restoreOriginalFrame );
            return copy;
        }

        @Override
        public void startWithTarget( NSObject aTarget ) {
            super.startWithTarget( aTarget );
            if( restoreOriginalFrame ) {
                origFrame_ = ((CCSprite) aTarget).displayedFrame();
            }
        }

        @Override
        public void stop() {
            // Runs on every stop, also when the action is stopped before its end.
            if( restoreOriginalFrame ) {
                ((CCSprite) target).setDisplayFrame( origFrame_ );
            }
            super.stop();
        }

        @Override
        public void update( float t ) {
            ArrayList<CCSpriteFrame> frames = animation_.frames();
            int n = frames.size();
            // Each frame gets an equal 1/n slice: with 4 frames, t = 0.5 shows frame 2, and t = 1
            // gives 4, which is clamped to frame 3.
            int idx = (int) (t * n);
            if( idx >= n ) {
                idx = n - 1;
            }
            ((CCSprite) target).setDisplayFrame( frames.get( idx ) );
        }
    }
}
