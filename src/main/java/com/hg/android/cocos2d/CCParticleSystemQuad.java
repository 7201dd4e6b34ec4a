/*
 * Builds one batch of client-side arrays from the living particles each frame and draws them with
 * a single glDrawElements call, two triangles per particle. The direct buffers are kept between
 * frames and reallocated only when totalParticles outgrows them. Each frame they are refilled from
 * position 0 and flipped before GL reads them.
 */
package com.hg.android.cocos2d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A particle system that draws each particle as a textured, colored square of its size.
 */
public class CCParticleSystemQuad extends CCParticleSystem {

    private FloatBuffer vertices_;
    private FloatBuffer texCoords_;
    private FloatBuffer colors_;
    private ShortBuffer indices_;

    public CCParticleSystemQuad() {
    }

    private static FloatBuffer floatBuffer( int floats ) {
        return ByteBuffer.allocateDirect( floats * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
    }

    @Override
    public void draw() {
        GL10 gl = CCSprite.gl();
        if( particleCount == 0 || texture_ == null || gl == null )
            return;

        // Per particle: 4 vertices of 2 floats, 4 texture coordinates of 2 floats, 4 colours of 4
        // floats, and 6 short indices in 12 bytes.
        if( vertices_ == null || vertices_.capacity() < totalParticles * 8 ) {
            vertices_ = floatBuffer( totalParticles * 8 );
            texCoords_ = floatBuffer( totalParticles * 8 );
            colors_ = floatBuffer( totalParticles * 16 );
            indices_ = ByteBuffer.allocateDirect( totalParticles * 12 ).order( ByteOrder.nativeOrder() )
                    .asShortBuffer();
        }
        vertices_.clear();
        texCoords_.clear();
        colors_.clear();
        indices_.clear();

        // The image sits in the top-left corner of the power-of-two texture.
        float maxS = texture_.contentSize().width / texture_.pixelsWide();
        // Example: a 100-pixel-wide image in a 128-pixel-wide texture gives maxS 0.78125.
        float maxT = texture_.contentSize().height / texture_.pixelsHigh();

        for( int i = 0; i < particleCount; i++ ) {
            tCCParticle p = particles[i];
            // The emitter's movement since birth is subtracted: a particle born at startPos (100,
            // 0) with pos (5, 0), while the emitter is now at (150, 0), gives x = -45.
            float x = p.pos.x + p.startPos.x - position.x;
            float y = p.pos.y + p.startPos.y - position.y;
            float h = p.size / 2;

            vertices_.put( x - h ).put( y - h ).put( x + h ).put( y - h ).put( x - h ).put( y + h ).put( x + h )
                    .put( y + h );
            // Vertices go bottom-left, bottom-right, top-left, top-right, and the top corners get
            // t = 0.
            texCoords_.put( 0 ).put( maxT ).put( maxS ).put( maxT ).put( 0 ).put( 0 ).put( maxS ).put( 0 );
            for( int v = 0; v < 4; v++ ) {
                colors_.put( p.color.r ).put( p.color.g ).put( p.color.b ).put( p.color.a );
            }
            // firstVertex + 3 fits in a short only while particleCount is at most 8192.
            short firstVertex = (short) (i * 4);
            // Triangles (0, 1, 2) and (2, 1, 3) cover the quad.
            indices_.put( firstVertex ).put( (short) (firstVertex + 1) ).put( (short) (firstVertex + 2) ).put( (short) (firstVertex + 3) )
                    .put( (short) (firstVertex + 2) ).put( (short) (firstVertex + 1) );
        }
        vertices_.flip();
        texCoords_.flip();
        colors_.flip();
        indices_.flip();

        texture_.bind( gl );
        gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, vertices_ );
        gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, texCoords_ );
        gl.glColorPointer( 4, GL10.GL_FLOAT, 0, colors_ );

        // Only a non-default blend function is set, and the default is restored after drawing so
        // later nodes get it.
        boolean newBlend = blendFunc_[0] != CCDirector.CC_BLEND_SRC || blendFunc_[1] != CCDirector.CC_BLEND_DST;
        if( newBlend )
            gl.glBlendFunc( blendFunc_[0], blendFunc_[1] );

        gl.glDrawElements( GL10.GL_TRIANGLES, particleCount * 6, GL10.GL_UNSIGNED_SHORT, indices_ );

        if( newBlend )
            gl.glBlendFunc( CCDirector.CC_BLEND_SRC, CCDirector.CC_BLEND_DST );
    }
}
