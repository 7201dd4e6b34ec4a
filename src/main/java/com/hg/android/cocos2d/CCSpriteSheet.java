package com.hg.android.cocos2d;

/**
 * A node that holds the texture its child sprites share. The children draw themselves, each
 * binding that texture, so the sheet itself draws nothing.
 */
public class CCSpriteSheet extends CCNode {

    protected CCTexture2D texture_;

    /**
     * A sheet of the image at that asset path; capacity is how many children it expects.
     */
    public static CCSpriteSheet spriteSheetWithFile( String fileImage, int capacity ) {
        CCSpriteSheet sheet = new CCSpriteSheet();
        sheet.initWithFile( fileImage, capacity );
        return sheet;
    }

    public void initWithFile( String fileImage, int capacity ) {
        initWithTexture( CCTextureCache.sharedTextureCache().addImage( fileImage ), capacity );
    }

    public void initWithTexture( CCTexture2D texture, int capacity ) {
        init();
        children_.ensureCapacity( capacity );
        texture_ = texture;
    }

    public CCTexture2D texture() {
        return texture_;
    }
}
