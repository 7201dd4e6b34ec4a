package com.hg.android.cocos2d;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The loading screen: a view laid over the GL view while the game loads its textures.
 */
public class Cocos2D {

    /**
     * The loader's picture, centred on a plain background, covering its parent and taking the
     * touches meant for the views below.
     */
    public static class LoaderView extends ImageView {

        public LoaderView( Context context ) {
            super( context );
        }
    }

    private static LoaderView shownLoader_;

    private static long hideNotBefore_;

    /**
     * A loader showing the drawable resource on the given background colour (ARGB; -1 is opaque
     * white).
     */
    public static LoaderView createLoaderView( Context context, int drawableId, int backgroundColor ) {
        LoaderView loader = new LoaderView( context );
        loader.setImageResource( drawableId );
        loader.setScaleType( ImageView.ScaleType.CENTER );
        loader.setBackgroundColor( backgroundColor );
        loader.setClickable( true );
        return loader;
    }

    /**
     * Lays the loader over the other children of parent; it stays at least minDisplayMillis,
     * even if hideLoader comes earlier.
     */
    public static void displayLoader( Activity activity, final ViewGroup parent, final LoaderView loader, int minDisplayMillis ) {
        synchronized( Cocos2D.class ) {
            shownLoader_ = loader;
            hideNotBefore_ = SystemClock.uptimeMillis() + minDisplayMillis;
        }
        activity.runOnUiThread( new Runnable() {
            public void run() {
                if( loader.getParent() == null ) {
                    parent.addView( loader, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
                }
                loader.bringToFront();
            }
        } );
    }

    /**
     * Takes the shown loader away, on the UI thread, once its minimum time is over. May be
     * called from any thread.
     */
    public static void hideLoader() {
        final LoaderView loader;
        long delay;
        synchronized( Cocos2D.class ) {
            loader = shownLoader_;
            shownLoader_ = null;
            delay = Math.max( 0, hideNotBefore_ - SystemClock.uptimeMillis() );
        }
        if( loader == null ) {
            return;
        }
        new Handler( Looper.getMainLooper() ).postDelayed( new Runnable() {
            public void run() {
                ViewGroup parent = (ViewGroup) loader.getParent();
                if( parent != null ) {
                    parent.removeView( loader );
                }
            }
        }, delay );
    }
}
