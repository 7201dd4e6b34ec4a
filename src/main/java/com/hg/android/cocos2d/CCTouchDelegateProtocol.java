package com.hg.android.cocos2d;

import com.hg.android.cocos2d.support.UITouch;

public class CCTouchDelegateProtocol {

    /**
     * Receives single touches from the CCTouchDispatcher. Only the touches it claims in
     * ccTouchBegan are delivered to its other methods.
     */
    public interface CCTargetedTouchDelegate {
        /**
         * @return true to claim the touch
         */
        boolean ccTouchBegan( UITouch touch );

        void ccTouchMoved( UITouch touch );

        void ccTouchEnded( UITouch touch );

        void ccTouchCancelled( UITouch touch );
    }
}
