/*
 * Sets up an offscreen render target made of a colour texture and a depth renderbuffer of the
 * given size, plus a framebuffer. attachToFramebuffer binds that framebuffer with both attached,
 * so later drawing lands in the texture, which getTextureId exposes for sampling. The constructor
 * leaves the default framebuffer bound, and unbindFramebuffer returns drawing to it.
 */
package com.jallelor.sdk.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RenderTarget {
    private int depthBufferId;
    private int framebufferId;
    private int height;
    private int textureId;
    private int textureUnit;
    private int width;

    /**
     * textureUnit is passed straight to glActiveTexture, so it must be a texture-unit enum value
     * rather than a zero-based index.
     */
    public RenderTarget(int width, int height, int textureUnit) {
        this.textureId = 0;
        this.depthBufferId = 0;
        this.framebufferId = 0;
        this.width = width;
        this.height = height;
        this.textureUnit = textureUnit;
        int[] ids = new int[1];
        GLES20.glActiveTexture(textureUnit);
        // The zeroed backing buffer holds four bytes per pixel, so a 256 by 128 target allocates
        // 131072 bytes.
        this.textureId = RendererFactory.createTexture();
        // Empty RGBA colour texture with linear filtering, clamped to edge
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, ByteBuffer.allocateDirect((width * height) << 2).order(ByteOrder.nativeOrder()).asIntBuffer());
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glGenFramebuffers(1, ids, 0);
        this.framebufferId = ids[0];
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        // 16-bit depth renderbuffer of the same size
        GLES20.glGenRenderbuffers(1, ids, 0);
        this.depthBufferId = ids[0];
        GLES20.glBindRenderbuffer(36161, this.depthBufferId);
        GLES20.glRenderbufferStorage(36161, 33189, width, height);
        // Restores the default framebuffer so construction doesn't redirect later drawing.
        unbindFramebuffer();
    }

    public static void unbindFramebuffer() {
        GLES20.glBindFramebuffer(36160, 0);
    }

    public void applyViewport() {
        GLES20.glViewport(0, 0, this.width, this.height);
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * Leaves this target bound and the viewport sized to it; call unbindFramebuffer and reset the
     * viewport before drawing elsewhere.
     */
    public final void attachToFramebuffer() {
        applyViewport();
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
        GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, this.depthBufferId);
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getTextureId() {
        return this.textureId;
    }
}
