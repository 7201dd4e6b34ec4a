/*
 * Menu items hold a target and a method name. CCMenu selects, unselects and activates them from
 * touches, and hit-tests them with isEnabled() and the size of rect(). activate() looks the method
 * up by reflection on every call and prefers the form that takes the item. CCMenuItemSprite draws
 * one of up to three images chosen from the enabled and selected flags and passes colour and
 * opacity to each of them; CCMenuItemImage builds those images from files. CCMenuItemLabel instead
 * makes its label a child and forwards colour and opacity to it.
 */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;

import java.lang.reflect.Method;

/**
 * Base of the items of a CCMenu. On activate() the item calls the selector on its target: a
 * public one-argument method receiving the item as sender if the target has one, otherwise the
 * public method of that name without arguments. A null target or selector means no callback.
 */
public class CCMenuItem extends CCNode {

    protected boolean isEnabled_;

    protected boolean isSelected_;

    protected Object target_;

    protected String selector_;

    public void initWithTarget( Object target, String selector ) {
        init();

        // Items pivot on their centre, so rect() centres the content size on the position.
        setAnchorPoint( 0.5f, 0.5f );
        target_ = target;
        selector_ = selector;
        isEnabled_ = true;
        isSelected_ = false;
    }

    /**
     * Only a flag; CCMenuItemSprite.draw reads it to pick its image.
     */
    public void selected() {
        isSelected_ = true;
    }

    public void unselected() {
        isSelected_ = false;
    }

    public void activate() {
        if( isEnabled_ && target_ != null && selector_ != null )
            invokeSelector();
    }

    private void invokeSelector() {
        Method withSender = null;
        Method withoutArgs = null;
        // getMethods covers public methods, inherited ones included; with several matching
        // overloads of one form, the last one in the array is kept.
        for( Method m : target_.getClass().getMethods() ) {
            if( !m.getName().equals( selector_ ) )
                continue;
            Class<?>[] params = m.getParameterTypes();
            // isInstance accepts any parameter type the item is an instance of, such as
            // CCMenuItem, the item's own class or Object.
            if( params.length == 1 && params[0].isInstance( this ) )
                withSender = m;
            else if( params.length == 0 )
                withoutArgs = m;
        }

        // The sender form wins when both exist; with neither, the exception names the target class
        // and the selector.
        if( withSender != null )
            CCSelector.invoke( target_, withSender, this );
        else if( withoutArgs != null )
            CCSelector.invoke( target_, withoutArgs );
        else
            throw new IllegalStateException( "[MenuItem activate] -- " + target_.getClass().getName()
                    + " has no public method " + selector_ );
    }

    public boolean isEnabled() {
        return isEnabled_;
    }

    /**
     * Disabling leaves isSelected_ as it is; it stops activate() and makes CCMenu skip the item.
     */
    public void setIsEnabled( boolean enabled ) {
        isEnabled_ = enabled;
    }

    /**
     * The item's bounds in its parent's space: its content size placed around its position by
     * the anchor point.
     */
    public CGGeometry.CGRect rect() {
        // Example: size 100×40, anchor (0.5,0.5) and position (200,300) give a rect starting at
        // (150,280) with size 100×40.
        CGGeometry.CGSize s = contentSize();
        CGGeometry.CGPoint a = anchorPoint();
        return CGGeometry.CGRectMake( position.x - s.width * a.x, position.y - s.height * a.y, s.width, s.height );
    }

    /**
     * An item that shows one of its images according to its state. The images are drawn by the
     * item rather than added as its children, so one sprite may serve as the normal and the
     * selected image, and may be shared by several items.
     */
    public static class CCMenuItemSprite extends CCMenuItem implements CCProtocols.CCRGBAProtocol {

        protected CCNode normalImage_;

        protected CCNode selectedImage_;

        protected CCNode disabledImage_;

        public static <T extends CCNode & CCProtocols.CCRGBAProtocol> CCMenuItemSprite itemFromNormalSprite(
                T normalSprite, T selectedSprite, Object target, String selector ) {
            CCMenuItemSprite item = new CCMenuItemSprite();
            // No disabled image is given, so a disabled item shows its normal image.
            item.initFromNormalSprite( normalSprite, selectedSprite, null, target, selector );
            return item;
        }

        public void initFromNormalSprite( CCNode normalSprite, CCNode selectedSprite, CCNode disabledSprite,
                Object target, String selector ) {
            initWithTarget( target, selector );

            normalImage_ = normalSprite;
            selectedImage_ = selectedSprite;
            disabledImage_ = disabledSprite;
            // The normal image must not be null: its size becomes the item's size here, and draw()
            // falls back to it.
            setContentSize( normalImage_.contentSize() );
        }

        public CCNode normalImage() {
            return normalImage_;
        }

        @Override
        public void draw() {
            CCNode image = normalImage_;
            if( !isEnabled_ ) {
                if( disabledImage_ != null )
                    image = disabledImage_;
            } else if( isSelected_ && selectedImage_ != null ) {
                image = selectedImage_;
            }
            // Calling draw() rather than visit() skips the image's own position, rotation, scale
            // and children, so the image is drawn at the item's origin in the item's coordinates.
            image.draw();
        }

        /**
         * The images must implement CCRGBAProtocol for these casts; itemFromNormalSprite enforces
         * that, while initFromNormalSprite accepts any CCNode.
         */
        public void setOpacity( int opacity ) {
            ((CCProtocols.CCRGBAProtocol) normalImage_).setOpacity( opacity );
            if( selectedImage_ != null )
                ((CCProtocols.CCRGBAProtocol) selectedImage_).setOpacity( opacity );
            if( disabledImage_ != null )
                ((CCProtocols.CCRGBAProtocol) disabledImage_).setOpacity( opacity );
        }

        /**
         * Reads the normal image only, the one image that is always present.
         */
        public int opacity() {
            return ((CCProtocols.CCRGBAProtocol) normalImage_).opacity();
        }

        public void setColor( CCTypes.ccColor3B color ) {
            ((CCProtocols.CCRGBAProtocol) normalImage_).setColor( color );
            if( selectedImage_ != null )
                ((CCProtocols.CCRGBAProtocol) selectedImage_).setColor( color );
            if( disabledImage_ != null )
                ((CCProtocols.CCRGBAProtocol) disabledImage_).setColor( color );
        }

        public CCTypes.ccColor3B color() {
            return ((CCProtocols.CCRGBAProtocol) normalImage_).color();
        }

        public void setOpacityModifyRGB( boolean modify ) {
            ((CCProtocols.CCRGBAProtocol) normalImage_).setOpacityModifyRGB( modify );
            if( selectedImage_ != null )
                ((CCProtocols.CCRGBAProtocol) selectedImage_).setOpacityModifyRGB( modify );
            if( disabledImage_ != null )
                ((CCProtocols.CCRGBAProtocol) disabledImage_).setOpacityModifyRGB( modify );
        }
    }

    /**
     * A sprite item whose images are loaded from image files.
     */
    public static class CCMenuItemImage extends CCMenuItemSprite {

        public CCMenuItemImage() {
        }

        public void initFromNormalImage( String normalImage, String selectedImage, String disabledImage,
                Object target, String selector ) {
            // The normal file is always loaded; a null name for selected or disabled leaves that
            // image out.
            CCSprite normal = CCSprite.spriteWithFile( normalImage );
            CCSprite selected = selectedImage != null ? CCSprite.spriteWithFile( selectedImage ) : null;
            CCSprite disabled = disabledImage != null ? CCSprite.spriteWithFile( disabledImage ) : null;
            initFromNormalSprite( normal, selected, disabled, target, selector );
        }
    }

    /**
     * An item showing a label, which becomes the item's child; the item has the label's size.
     */
    public static class CCMenuItemLabel extends CCMenuItem implements CCProtocols.CCRGBAProtocol {

        protected CCNode label_;

        public CCMenuItemLabel() {
        }

        public static <T extends CCNode & CCProtocols.CCLabelProtocol & CCProtocols.CCRGBAProtocol> CCMenuItemLabel itemWithLabel(
                T label, Object target, String selector ) {
            CCMenuItemLabel item = new CCMenuItemLabel();
            item.initWithLabel( label, target, selector );
            return item;
        }

        public <T extends CCNode & CCProtocols.CCLabelProtocol & CCProtocols.CCRGBAProtocol> void initWithLabel(
                T label, Object target, String selector ) {
            initWithTarget( target, selector );

            label_ = label;
            label.setAnchorPoint( 0, 0 );
            // The size is copied once, so a later change of the label's text does not resize the
            // item.
            setContentSize( label.contentSize() );
            // addChild keeps the label's own z-order and tag, and the item's visit draws it.
            addChild( label );
        }

        /**
         * The cast holds because label_ is only set by initWithLabel, whose type bound requires
         * CCRGBAProtocol.
         */
        public void setOpacity( int opacity ) {
            ((CCProtocols.CCRGBAProtocol) label_).setOpacity( opacity );
        }

        public int opacity() {
            return ((CCProtocols.CCRGBAProtocol) label_).opacity();
        }

        public void setColor( CCTypes.ccColor3B color ) {
            ((CCProtocols.CCRGBAProtocol) label_).setColor( color );
        }

        public CCTypes.ccColor3B color() {
            return ((CCProtocols.CCRGBAProtocol) label_).color();
        }

        public void setOpacityModifyRGB( boolean modify ) {
            ((CCProtocols.CCRGBAProtocol) label_).setOpacityModifyRGB( modify );
        }
    }
}
