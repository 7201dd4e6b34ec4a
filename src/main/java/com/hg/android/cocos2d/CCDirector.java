package com.hg.android.cocos2d;

import android.graphics.Rect;
import android.opengl.GLES10;
import android.os.SystemClock;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.support.GLRenderer;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the scenes. The scene stack's top is the scene to show; runWithScene, replaceScene,
 * pushScene and popScene change the stack at once, but the running scene changes only in the next
 * mainLoop, after the scheduler tick and before drawing:
 * the old scene gets onExit (and cleanup, unless it was covered by pushScene), then the new one
 * gets onEnter and onEnterTransitionDidFinish. A transition scene coming in leaves the old scene
 * running (the transition takes it over); the scene replacing a transition gets no onEnter (the
 * transition already gave it one).
 */
public class CCDirector {

    public enum ccDirectorType {
        CCDirectorTypeNSTimer, CCDirectorTypeDisplayLink
    }

    /**
     * The blend function every frame starts with (premultiplied alpha).
     */
    public static final int CC_BLEND_SRC = GL10.GL_ONE;
    public static final int CC_BLEND_DST = GL10.GL_ONE_MINUS_SRC_ALPHA;

    private static CCDirector sharedDirector_ = null;

    private GLRenderer openGLView_;
    private CCScene runningScene_;
    private CCScene nextScene_;
    private final ArrayList<CCScene> scenesStack_ = new ArrayList<CCScene>();
    private boolean sendCleanupToScene_;
    private boolean isPaused_;
    private double animationInterval_ = 1.0 / 60;
    private boolean displayFPS_;
    private long lastUpdate_ = -1;

    public static CCDirector sharedDirector() {
        if( sharedDirector_ == null ) {
            sharedDirector_ = new CCDirector();
        }
        return sharedDirector_;
    }

    /**
     * Every type is driven the same way (by the GL view's frames), so this always succeeds.
     */
    public static boolean setDirectorType( ccDirectorType type ) {
        return true;
    }

    public void setOpenGLView( GLRenderer view ) {
        openGLView_ = view;
    }

    public GLRenderer openGLView() {
        return openGLView_;
    }

    /**
     * Seconds between two frames.
     */
    public double animationInterval() {
        return animationInterval_;
    }

    public void setAnimationInterval( double interval ) {
        animationInterval_ = interval;
    }

    public void setDisplayFPS( boolean display ) {
        displayFPS_ = display;
    }

    /**
     * The GL view's canvas; 480x320 before a view is set.
     */
    public CGSize winSize() {
        if( openGLView_ == null ) {
            return CGGeometry.CGSizeMake( 480, 320 );
        }
        Rect r = openGLView_.canvas();
        return CGGeometry.CGSizeMake( r.width(), r.height() );
    }

    public CGSize winSizeInPixels() {
        return winSize();
    }

    /**
     * Converts a view point (pixels, origin top left) to GL coordinates (canvas units, origin
     * bottom left).
     */
    public CGPoint convertToGL( CGPoint viewPoint ) {
        float scale = openGLView_ != null ? openGLView_.canvasScale() : 1;
        return CGGeometry.CGPointMake( viewPoint.x / scale, winSize().height - viewPoint.y / scale );
    }

    public CCScene runningScene() {
        return runningScene_;
    }

    /**
     * Whether the scene being left will get cleanup() (false after pushScene).
     */
    public boolean sendCleanupToScene() {
        return sendCleanupToScene_;
    }

    public boolean isPaused() {
        return isPaused_;
    }

    /**
     * Stops the scheduler ticks (timers, updates, actions); drawing, touches and keys go on.
     */
    public void pause() {
        isPaused_ = true;
    }

    /**
     * The first tick after resume gets the time since resume, not since pause.
     */
    public void resume() {
        if( isPaused_ ) {
            isPaused_ = false;
            lastUpdate_ = -1;
        }
    }

    public void reloadTextures() {
        CCTextureCache.sharedTextureCache().reloadAllTextures();
    }

    // scene management

    public void runWithScene( CCScene scene ) {
        pushScene( scene );
    }

    public void replaceScene( CCScene scene ) {
        sendCleanupToScene_ = true;
        scenesStack_.set( scenesStack_.size() - 1, scene );
        nextScene_ = scene;
    }

    public void pushScene( CCScene scene ) {
        sendCleanupToScene_ = false;
        scenesStack_.add( scene );
        nextScene_ = scene;
    }

    /**
     * Shows the scene below the top one again; popping the last scene ends the running scene.
     */
    public void popScene() {
        scenesStack_.remove( scenesStack_.size() - 1 );
        if( scenesStack_.isEmpty() ) {
            end();
        } else {
            sendCleanupToScene_ = true;
            nextScene_ = scenesStack_.get( scenesStack_.size() - 1 );
        }
    }

    private void end() {
        if( runningScene_ != null ) {
            runningScene_.onExit();
            runningScene_.cleanup();
        }
        runningScene_ = null;
        nextScene_ = null;
    }

    private void setNextScene() {
        boolean runningIsTransition = runningScene_ instanceof CCTransition.CCTransitionScene;
        boolean newIsTransition = nextScene_ instanceof CCTransition.CCTransitionScene;

        if( !newIsTransition && runningScene_ != null ) {
            runningScene_.onExit();
            if( sendCleanupToScene_ ) {
                runningScene_.cleanup();
            }
        }
        runningScene_ = nextScene_;
        nextScene_ = null;
        if( !runningIsTransition ) {
            runningScene_.onEnter();
            runningScene_.onEnterTransitionDidFinish();
        }
    }

    // main loop

    /**
     * One frame: ticks the scheduler with the time since the last frame (0 on the first frame and
     * on the first frame after resume) unless paused, switches to the next scene if one was set,
     * then draws the running scene.
     */
    public void mainLoop( GL10 gl ) {
        long now = SystemClock.uptimeMillis();
        float dt = lastUpdate_ < 0 ? 0 : (now - lastUpdate_) / 1000f;
        lastUpdate_ = now;

        if( !isPaused_ ) {
            CCScheduler.sharedScheduler().tick( dt );
        }
        if( nextScene_ != null ) {
            setNextScene();
        }

        CGSize s = winSize();
        float scale = openGLView_ != null ? openGLView_.canvasScale() : 1;
        GLES10.glViewport( 0, 0, (int) (s.width * scale), (int) (s.height * scale) );
        GLES10.glMatrixMode( GL10.GL_PROJECTION );
        GLES10.glLoadIdentity();
        GLES10.glOrthof( 0, s.width, 0, s.height, -1024, 1024 );
        GLES10.glMatrixMode( GL10.GL_MODELVIEW );
        GLES10.glLoadIdentity();
        GLES10.glClearColor( 0, 0, 0, 1 );
        GLES10.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
        GLES10.glDisable( GL10.GL_DEPTH_TEST );
        GLES10.glEnable( GL10.GL_BLEND );
        GLES10.glBlendFunc( CC_BLEND_SRC, CC_BLEND_DST );
        GLES10.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        GLES10.glEnableClientState( GL10.GL_COLOR_ARRAY );
        GLES10.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        GLES10.glEnable( GL10.GL_TEXTURE_2D );

        if( runningScene_ != null ) {
            runningScene_.visit();
        }
    }
}
