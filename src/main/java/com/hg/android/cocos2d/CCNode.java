package com.hg.android.cocos2d;

import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

/**
 * Base of everything in the scene graph. Children are kept sorted by z-order (equal z in adding
 * order). Timers, updates and actions of a node only run while the node is part of the running
 * scene: they are queued paused before that, resumed by onEnter and paused again by onExit.
 * The constructor and init() assign fields directly and call no overridable setter.
 */
public class CCNode extends NSObject implements CCProtocols.CCUpdateProtocol {

    public static final int kCCNodeTagInvalid = -1;

    /**
     * Replaced by a new object on every set, so a reference read earlier keeps its old value.
     */
    public CGPoint position = new CGPoint();

    protected CGPoint anchorPoint_ = new CGPoint();
    protected CGPoint anchorPointInPixels_ = new CGPoint();
    protected CGSize contentSize_ = new CGSize();

    /**
     * If false, the anchor point is not subtracted from the position (scenes and layers): the
     * node's origin stays at its position and it rotates and scales around the anchor point.
     */
    protected boolean isRelativeAnchorPoint_ = true;

    protected float rotation_ = 0;
    protected float scaleX_ = 1;
    protected float scaleY_ = 1;
    protected boolean visible_ = true;
    protected boolean isRunning_ = false;
    protected int zOrder_ = 0;
    protected int tag_ = kCCNodeTagInvalid;
    protected Object userData_;

    protected ArrayList<CCNode> children_ = new ArrayList<CCNode>();
    protected CCNode parent_;

    public CCNode() {
    }

    /**
     * Instantiates clazz with its no-arg constructor and calls its init().
     */
    public static <T extends CCNode> T node( Class<T> clazz ) {
        T node;
        try {
            node = clazz.getDeclaredConstructor().newInstance();
        } catch( ReflectiveOperationException e ) {
            throw new RuntimeException( e );
        }
        node.init();
        return node;
    }

    @Override
    public void init() {
        super.init();
    }

    // geometry

    public void setPosition( CGPoint p ) {
        setPosition( p.x, p.y );
    }

    public void setPosition( float x, float y ) {
        position = CGGeometry.CGPointMake( x, y );
    }

    public CGPoint anchorPoint() {
        return anchorPoint_;
    }

    public void setAnchorPoint( CGPoint p ) {
        setAnchorPoint( p.x, p.y );
    }

    public void setAnchorPoint( float x, float y ) {
        anchorPoint_ = CGGeometry.CGPointMake( x, y );
        anchorPointInPixels_ = CGGeometry.CGPointMake( contentSize_.width * x, contentSize_.height * y );
    }

    /**
     * The anchor point in the node's own coordinates: anchorPoint × contentSize.
     */
    public CGPoint anchorPointInPixels() {
        return anchorPointInPixels_;
    }

    public CGSize contentSize() {
        return contentSize_;
    }

    public void setContentSize( CGSize size ) {
        contentSize_ = CGGeometry.CGSizeMake( size.width, size.height );
        anchorPointInPixels_ = CGGeometry.CGPointMake( size.width * anchorPoint_.x, size.height * anchorPoint_.y );
    }

    /**
     * Degrees, clockwise.
     */
    public float rotation() {
        return rotation_;
    }

    public void setRotation( float r ) {
        rotation_ = r;
    }

    public float scale() {
        return scaleX_;
    }

    public void setScale( float s ) {
        scaleX_ = s;
        scaleY_ = s;
    }

    public float scaleX() {
        return scaleX_;
    }

    public void setScaleX( float s ) {
        scaleX_ = s;
    }

    public float scaleY() {
        return scaleY_;
    }

    public void setScaleY( float s ) {
        scaleY_ = s;
    }

    public boolean visible() {
        return visible_;
    }

    public void setVisible( boolean v ) {
        visible_ = v;
    }

    public Object userData() {
        return userData_;
    }

    public void setUserData( Object data ) {
        userData_ = data;
    }

    public void setTag( int tag ) {
        tag_ = tag;
    }

    // children

    public CCNode parent() {
        return parent_;
    }

    public ArrayList<CCNode> children() {
        return children_;
    }

    public void addChild( CCNode child ) {
        addChild( child, child.zOrder_, child.tag_ );
    }

    public void addChild( CCNode child, int z ) {
        addChild( child, z, child.tag_ );
    }

    /**
     * A child added to a running node enters at once (onEnter, then onEnterTransitionDidFinish).
     */
    public void addChild( CCNode child, int z, int tag ) {
        child.tag_ = tag;
        insertChild( child, z );
        child.parent_ = this;
        if( isRunning_ ) {
            child.onEnter();
            child.onEnterTransitionDidFinish();
        }
    }

    private void insertChild( CCNode child, int z ) {
        int i = 0;
        while( i < children_.size() && children_.get( i ).zOrder_ <= z ) {
            i++;
        }
        children_.add( i, child );
        child.zOrder_ = z;
    }

    public void reorderChild( CCNode child, int z ) {
        if( children_.remove( child ) ) {
            insertChild( child, z );
        }
    }

    public CCNode getChildByTag( int tag ) {
        for( CCNode c : children_ ) {
            if( c.tag_ == tag ) {
                return c;
            }
        }
        return null;
    }

    /**
     * A null or foreign node is ignored. A running child gets onExit; with cleanup it also gets
     * cleanup() (its actions and timers are dropped).
     */
    public void removeChild( CCNode child, boolean cleanup ) {
        if( child == null || !children_.contains( child ) ) {
            return;
        }
        if( isRunning_ ) {
            child.onExit();
        }
        if( cleanup ) {
            child.cleanup();
        }
        child.parent_ = null;
        children_.remove( child );
    }

    public void removeChildByTag( int tag, boolean cleanup ) {
        removeChild( getChildByTag( tag ), cleanup );
    }

    public void removeFromParentAndCleanup( boolean cleanup ) {
        if( parent_ != null ) {
            parent_.removeChild( this, cleanup );
        }
    }

    /**
     * Same as removeFromParentAndCleanup(true); a CCCallFunc selector.
     */
    public void removeFromParent() {
        removeFromParentAndCleanup( true );
    }

    // lifecycle

    public void onEnter() {
        for( int i = 0; i < children_.size(); i++ ) {
            children_.get( i ).onEnter();
        }
        resumeSchedulerAndActions();
        isRunning_ = true;
    }

    public void onEnterTransitionDidFinish() {
        for( int i = 0; i < children_.size(); i++ ) {
            children_.get( i ).onEnterTransitionDidFinish();
        }
    }

    public void onExit() {
        pauseSchedulerAndActions();
        isRunning_ = false;
        for( int i = 0; i < children_.size(); i++ ) {
            children_.get( i ).onExit();
        }
    }

    /**
     * Stops all actions and unschedules all selectors of this node and its descendants. A child
     * that a sibling's cleanup removes meanwhile is not cleaned up again here.
     */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        CCNode[] children = children_.toArray( new CCNode[children_.size()] );
        for( CCNode child : children ) {
            if( child.parent_ == this ) {
                child.cleanup();
            }
        }
    }

    // actions

    public CCAction runAction( CCAction action ) {
        CCActionManager.sharedManager().addAction( action, this, !isRunning_ );
        return action;
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActionsFromTarget( this );
    }

    public void stopActionByTag( int tag ) {
        CCActionManager.sharedManager().removeActionByTag( tag, this );
    }

    // scheduling

    /**
     * Calls public void selector(float dt) every frame.
     */
    public void schedule( String selector ) {
        schedule( selector, 0 );
    }

    public void schedule( String selector, float interval ) {
        CCScheduler.sharedScheduler().scheduleSelector( selector, this, interval, !isRunning_ );
    }

    public void unschedule( String selector ) {
        CCScheduler.sharedScheduler().unscheduleSelector( selector, this );
    }

    public void unscheduleAllSelectors() {
        CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget( this );
    }

    /**
     * Calls update(dt) every frame, after the targets of lower priority.
     */
    public void scheduleUpdate() {
        scheduleUpdateWithPriority( 0 );
    }

    public void scheduleUpdateWithPriority( int priority ) {
        CCScheduler.sharedScheduler().scheduleUpdateForTarget( this, priority, !isRunning_ );
    }

    public void unscheduleUpdate() {
        CCScheduler.sharedScheduler().unscheduleUpdateForTarget( this );
    }

    public void resumeSchedulerAndActions() {
        CCScheduler.sharedScheduler().resumeTarget( this );
        CCActionManager.sharedManager().resumeTarget( this );
    }

    public void pauseSchedulerAndActions() {
        CCScheduler.sharedScheduler().pauseTarget( this );
        CCActionManager.sharedManager().pauseTarget( this );
    }

    @Override
    public void update( float dt ) {
    }

    // drawing

    /**
     * Draws the node itself in its own coordinates; the base node draws nothing. Drawing code
     * uses the static android.opengl.GLES10 calls.
     */
    public void draw() {
    }

    /**
     * Draws the children with negative z, then the node, then the other children, all in this
     * node's coordinates. An invisible node draws nothing.
     */
    public void visit() {
        if( !visible_ ) {
            return;
        }
        GLES10.glPushMatrix();
        transform();
        int i = 0;
        for( ; i < children_.size(); i++ ) {
            CCNode child = children_.get( i );
            if( child.zOrder_ >= 0 ) {
                break;
            }
            child.visit();
        }
        draw();
        for( ; i < children_.size(); i++ ) {
            children_.get( i ).visit();
        }
        GLES10.glPopMatrix();
    }

    /**
     * Applies the node-to-parent transform to the GL modelview matrix.
     */
    public void transform() {
        float ax = anchorPointInPixels_.x;
        float ay = anchorPointInPixels_.y;
        if( isRelativeAnchorPoint_ ) {
            GLES10.glTranslatef( position.x, position.y, 0 );
        } else {
            GLES10.glTranslatef( position.x + ax, position.y + ay, 0 );
        }
        if( rotation_ != 0 ) {
            GLES10.glRotatef( -rotation_, 0, 0, 1 );
        }
        if( scaleX_ != 1 || scaleY_ != 1 ) {
            GLES10.glScalef( scaleX_, scaleY_, 1 );
        }
        if( ax != 0 || ay != 0 ) {
            GLES10.glTranslatef( -ax, -ay, 0 );
        }
    }

    // coordinates; transforms are {a, b, c, d, tx, ty} as in CGAffineTransform

    private float[] nodeToParentTransform() {
        float ax = anchorPointInPixels_.x;
        float ay = anchorPointInPixels_.y;
        float px = position.x;
        float py = position.y;
        if( !isRelativeAnchorPoint_ ) {
            px += ax;
            py += ay;
        }
        double r = -Math.toRadians( rotation_ );
        float cos = (float) Math.cos( r );
        float sin = (float) Math.sin( r );
        float a = cos * scaleX_;
        float b = sin * scaleX_;
        float c = -sin * scaleY_;
        float d = cos * scaleY_;
        return new float[] { a, b, c, d, px - a * ax - c * ay, py - b * ax - d * ay };
    }

    private float[] nodeToWorldTransform() {
        float[] t = nodeToParentTransform();
        for( CCNode p = parent_; p != null; p = p.parent_ ) {
            float[] u = p.nodeToParentTransform();
            t = new float[] {
                    t[0] * u[0] + t[1] * u[2], t[0] * u[1] + t[1] * u[3],
                    t[2] * u[0] + t[3] * u[2], t[2] * u[1] + t[3] * u[3],
                    t[4] * u[0] + t[5] * u[2] + u[4], t[4] * u[1] + t[5] * u[3] + u[5] };
        }
        return t;
    }

    /**
     * Converts a point in world (GL) coordinates to this node's coordinates, where (0,0) is the
     * bottom left corner of its contentSize.
     */
    public CGPoint convertToNodeSpace( CGPoint worldPoint ) {
        float[] t = nodeToWorldTransform();
        float det = t[0] * t[3] - t[1] * t[2];
        float x = worldPoint.x - t[4];
        float y = worldPoint.y - t[5];
        return CGGeometry.CGPointMake( (t[3] * x - t[2] * y) / det, (t[0] * y - t[1] * x) / det );
    }
}
