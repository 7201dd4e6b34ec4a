package com.hg.android.cocos2d;

public class CCProtocols {

    /**
     * A node whose color and opacity can be changed (target of the fade and tint actions).
     */
    public interface CCRGBAProtocol {
        void setColor( CCTypes.ccColor3B color );

        CCTypes.ccColor3B color();

        void setOpacity( int opacity );

        int opacity();

        void setOpacityModifyRGB( boolean modify );
    }

    public interface CCLabelProtocol {
        void setString( String label );
    }

    public interface CCTextureProtocol {
        void setTexture( CCTexture2D texture );

        CCTexture2D texture();

        /**
         * {source factor, destination factor} as given to glBlendFunc.
         */
        void setBlendFunc( int[] blendFunc );

        int[] blendFunc();
    }

    /**
     * An object the scheduler calls every tick with the frame time in seconds.
     */
    public interface CCUpdateProtocol {
        void update( float dt );
    }
}
