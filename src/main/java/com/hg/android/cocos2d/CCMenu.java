package com.hg.android.cocos2d;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.support.UITouch;

/**
 * A layer whose children are CCMenuItems. It takes touches before the scenes (priority
 * kCCMenuTouchPriority, swallowing): a touch that begins on an enabled item selects it, moving
 * reselects the item under the touch, and ending on an item activates it.
 */
public class CCMenu extends CCLayer implements CCProtocols.CCRGBAProtocol {

    public static final int kCCMenuTouchPriority = -128;

    public enum MenuState {
        kMenuStateWaiting, kMenuStateTrackingTouch
    }

    protected MenuState state_ = MenuState.kMenuStateWaiting;

    protected CCMenuItem selectedItem_;

    protected int opacity_ = 255;

    protected CCTypes.ccColor3B color_ = new CCTypes.ccColor3B();

    public CCMenu() {
    }

    /**
     * Adds the items as children in order, skipping null entries: callers pass optional items
     * that are null, sometimes before the rest, and often end the list with a null.
     */
    public void initWithItems( CCMenuItem... items ) {
        init();

        setIsTouchEnabled( true );

        int z = 0;
        for( CCMenuItem item : items ) {
            if( item != null )
                addChild( item, z++ );
        }
    }

    @Override
    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate( this, kCCMenuTouchPriority, true );
    }

    @Override
    public void onExit() {
        if( state_ == MenuState.kMenuStateTrackingTouch ) {
            if( selectedItem_ != null )
                selectedItem_.unselected();
            state_ = MenuState.kMenuStateWaiting;
            selectedItem_ = null;
        }
        super.onExit();
    }

    /**
     * The first enabled child whose bounds, taken in the child's own space, contain the touch.
     */
    protected CCMenuItem itemForTouch( MotionEvent touch ) {
        CGGeometry.CGPoint location = CCDirector.sharedDirector().convertToGL( CGGeometry.CGPointMake( touch.getX(), touch.getY() ) );

        for( CCNode n : children_ ) {
            CCMenuItem item = (CCMenuItem) n;
            CGGeometry.CGPoint local = item.convertToNodeSpace( location );
            CGGeometry.CGRect r = CGGeometry.CGRectMake( CGGeometry.CGPointZero, item.rect().size );
            if( CGGeometry.CGRectContainsPoint( r, local ) && item.isEnabled() )
                return item;
        }
        return null;
    }

    /**
     * The targeted-delegate calls go on to the forms that take the Android event, which the
     * project's menus override.
     */
    @Override
    public boolean ccTouchBegan( UITouch touch ) {
        return ccTouchBegan( touch.event() );
    }

    public boolean ccTouchBegan( MotionEvent touch ) {
        if( state_ != MenuState.kMenuStateWaiting || !visible() )
            return false;

        selectedItem_ = itemForTouch( touch );
        if( selectedItem_ == null )
            return false;

        selectedItem_.selected();
        state_ = MenuState.kMenuStateTrackingTouch;
        return true;
    }

    @Override
    public void ccTouchMoved( UITouch touch ) {
        ccTouchMoved( touch.event() );
    }

    public void ccTouchMoved( MotionEvent touch ) {
        trackTouch( touch );
    }

    private void trackTouch( MotionEvent touch ) {
        CCMenuItem currentItem = itemForTouch( touch );
        if( currentItem != selectedItem_ ) {
            if( selectedItem_ != null )
                selectedItem_.unselected();
            selectedItem_ = currentItem;
            if( selectedItem_ != null )
                selectedItem_.selected();
        }
    }

    /**
     * Activates the item the touch ends on, which is the selected one unless the touch left it.
     */
    @Override
    public void ccTouchEnded( UITouch touch ) {
        trackTouch( touch.event() );
        state_ = MenuState.kMenuStateWaiting;
        if( selectedItem_ != null ) {
            selectedItem_.unselected();
            selectedItem_.activate();
        }
    }

    @Override
    public void ccTouchCancelled( UITouch touch ) {
        if( selectedItem_ != null )
            selectedItem_.unselected();
        state_ = MenuState.kMenuStateWaiting;
    }

    /**
     * Sets the opacity of every item.
     */
    public void setOpacity( int opacity ) {
        opacity_ = opacity;
        for( CCNode n : children_ ) {
            if( n instanceof CCProtocols.CCRGBAProtocol )
                ((CCProtocols.CCRGBAProtocol) n).setOpacity( opacity );
        }
    }

    public int opacity() {
        return opacity_;
    }

    /**
     * Sets the color of every item.
     */
    public void setColor( CCTypes.ccColor3B color ) {
        color_ = new CCTypes.ccColor3B( color );
        for( CCNode n : children_ ) {
            if( n instanceof CCProtocols.CCRGBAProtocol )
                ((CCProtocols.CCRGBAProtocol) n).setColor( color );
        }
    }

    public CCTypes.ccColor3B color() {
        return color_;
    }

    public void setOpacityModifyRGB( boolean modify ) {
        for( CCNode n : children_ ) {
            if( n instanceof CCProtocols.CCRGBAProtocol )
                ((CCProtocols.CCRGBAProtocol) n).setOpacityModifyRGB( modify );
        }
    }
}
