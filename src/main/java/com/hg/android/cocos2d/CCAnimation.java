package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

/**
 * A named list of sprite frames shown one after another, each for delay seconds (CCAnimate
 * plays it).
 */
public class CCAnimation extends NSObject {

    protected String name_;

    protected float delay_;

    protected ArrayList<CCSpriteFrame> frames_;

    /**
     * Makes an instance of the given class with no frames yet.
     */
    public static <T extends CCAnimation> T animationWithName( Class<T> clazz, String name, float delay ) {
        return animationWithName( clazz, name, delay, new ArrayList<CCSpriteFrame>() );
    }

    /**
     * Makes an instance of the given class holding a copy of the frame list.
     */
    public static <T extends CCAnimation> T animationWithName( Class<T> clazz, String name, float delay, ArrayList<CCSpriteFrame> frames ) {
        T animation;
        try {
            animation = clazz.newInstance();
        } catch( Exception e ) {
            throw new RuntimeException( e );
        }
        animation.initWithName( name, delay, frames );
        return animation;
    }

    public void initWithName( String name, float delay, ArrayList<CCSpriteFrame> frames ) {
        super.init();
        name_ = name;
        delay_ = delay;
        frames_ = new ArrayList<CCSpriteFrame>( frames );
    }

    public void addFrame( CCSpriteFrame frame ) {
        frames_.add( frame );
    }

    public ArrayList<CCSpriteFrame> frames() {
        return frames_;
    }

    public String name() {
        return name_;
    }

    public float delay() {
        return delay_;
    }

    public void setDelay( float delay ) {
        delay_ = delay;
    }
}
