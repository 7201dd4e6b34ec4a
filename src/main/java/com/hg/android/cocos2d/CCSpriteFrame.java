package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;

/**
 * A rectangle of a texture shown by a sprite. rect is in texture pixels (y down, as in the
 * image); when rotated, the image is stored turned 90 degrees clockwise and rect gives its size
 * as shown. offset moves the trimmed image from the centre of the untrimmed originalSize (y up).
 */
public class CCSpriteFrame extends NSObject {

    protected CCTexture2D texture_;

    protected CGGeometry.CGRect rect_;

    protected boolean rotated_;

    protected CGGeometry.CGPoint offset_;

    protected CGGeometry.CGSize originalSize_;

    public static CCSpriteFrame frameWithTexture( CCTexture2D texture, CGGeometry.CGRect rect, boolean rotated, CGGeometry.CGPoint offset, CGGeometry.CGSize originalSize ) {
        CCSpriteFrame frame = new CCSpriteFrame();
        frame.initWithTexture( texture, rect, rotated, offset, originalSize );
        return frame;
    }

    public void initWithTexture( CCTexture2D texture, CGGeometry.CGRect rect, boolean rotated, CGGeometry.CGPoint offset, CGGeometry.CGSize originalSize ) {
        super.init();
        texture_ = texture;
        rect_ = CGGeometry.CGRectMake( rect.origin, rect.size );
        rotated_ = rotated;
        offset_ = CGGeometry.CGPointMake( offset.x, offset.y );
        originalSize_ = CGGeometry.CGSizeMake( originalSize.width, originalSize.height );
    }

    public CCTexture2D texture() {
        return texture_;
    }

    public CGGeometry.CGRect rect() {
        return rect_;
    }

    public boolean rotated() {
        return rotated_;
    }

    public CGGeometry.CGPoint offset() {
        return offset_;
    }

    public CGGeometry.CGSize originalSize() {
        return originalSize_;
    }
}
