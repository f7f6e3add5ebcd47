/*
 * Applies an ordered list of mode handlers to an input texture as a chain of full-screen passes.
 * Another thread hands over a new TaskList through setPending, and each drawLayers call picks it
 * up through takePendingSlot under the object lock, or keeps the previous list. Intermediate
 * passes alternate between two offscreen RenderTargets sized to the frame. The final pass draws to
 * whatever framebuffer is bound. Handlers whose isActive is true also sample the untouched input
 * texture as a second texture, besides the previous pass output.
 */
package com.jallelor.sdk.modes;

import android.opengl.GLES20;

import com.jallelor.sdk.render.BaseDrawer;
import com.jallelor.sdk.render.RenderTarget;

import java.util.ArrayList;
import java.util.Iterator;

public final class GlRenderer extends BaseDrawer {
   /**
    * Written by setPending and cleared by takePendingSlot, both synchronized on this renderer, so
    * a list set between frames is taken exactly once.
    */
   private TaskList pendingSlot;
   /**
    * The list drawn each frame; it stays in use until a new pending list replaces it.
    */
   private TaskList activeSlot;
   private RenderTarget texture;
   private RenderTarget overlayTexture;

   public GlRenderer(float[] vertices) {
      super(vertices);
   }

   public final synchronized void setPending(TaskList pending) {
      this.pendingSlot = pending;
   }

   @Override
   public final void drawLayers(int textureId, int width, int height) {
      ArrayList<ModeHandler> items = this.takePendingSlot().items;
      this.bindTextures(width, height);
      int size = items.size();
      Iterator iterator = items.iterator();
      int index = 0;
      RenderTarget target = null;
      // With three handlers, pass 1 reads textureId into texture, pass 2 reads texture into
      // overlayTexture, and pass 3 reads overlayTexture onto the bound framebuffer. An empty list
      // draws nothing.
      while (iterator.hasNext()) {
         ModeHandler handler = (ModeHandler) iterator.next();
         index++;
         int sourceTexture;
         if (index != 1) {
            // Ping-pong between the two offscreen targets
            RenderTarget texture = this.texture;
            if (target == texture) {
               target = this.overlayTexture;
               sourceTexture = texture.getTextureId();
            } else {
               sourceTexture = this.overlayTexture.getTextureId();
               target = this.texture;
            }
         } else {
            // The first pass reads from the input texture
            target = this.texture;
            sourceTexture = textureId;
         }
         if (index != size) {
            this.drawMode(handler, width, height, sourceTexture, textureId, target);
            continue;
         }
         // With a single handler, its output is also written into texture before it is drawn again
         // to the bound framebuffer.
         if (size == 1) {
            this.drawMode(handler, width, height, sourceTexture, textureId, target);
         }
         // The last pass draws to the current framebuffer
         this.drawSingle(handler, width, height, sourceTexture, textureId);
         return;
      }
   }

   private void drawMode(ModeHandler handler, int width, int height, int sourceTexture, int originalTexture, RenderTarget target) {
      if (handler.isActive()) {
         this.drawTextured(handler, width, height, sourceTexture, originalTexture, target);
         return;
      }
      // An inactive handler is given only the previous pass output, with no second input texture.
      this.drawOverlay(handler, width, height, sourceTexture, target);
   }

   private void drawTextured(ModeHandler handler, int width, int height, int sourceTexture, int originalTexture, RenderTarget target) {
      this.setupQuad(handler.getMode(), new int[]{sourceTexture, originalTexture}, new int[][]{{width, height}, {width, height}});
      handler.run();
      target.attachToFramebuffer();
      // Clears the target's color buffer before drawing the four-vertex triangle strip into it.
      GLES20.glClear(16384);
      GLES20.glDrawArrays(5, 0, 4);
      RenderTarget.unbindFramebuffer();
      // After unbinding, the color buffer of the default framebuffer is cleared as well.
      GLES20.glClear(16384);
   }

   private void drawSingle(ModeHandler handler, int width, int height, int sourceTexture, int originalTexture) {
      // Like drawMode, an active handler also samples the untouched input texture.
      this.setupQuad(handler.getMode(), handler.isActive() ? new int[]{sourceTexture, originalTexture} : new int[]{sourceTexture}, new int[][]{{width, height}, {width, height}});
      handler.run();
      GLES20.glDrawArrays(5, 0, 4);
   }

   // Recreates the offscreen targets when missing or when the size changed
   private void bindTextures(int width, int height) {
      RenderTarget texture = this.texture;
      // Only a changed width or height forces a new target; otherwise the existing targets are
      // reused across frames.
      if (texture == null || texture.getHeight() != height || this.texture.getWidth() != width) {
         this.texture = new RenderTarget(width, height, 33988);
      }
      RenderTarget overlayTexture = this.overlayTexture;
      if (overlayTexture == null || overlayTexture.getHeight() != height || this.overlayTexture.getWidth() != width) {
         this.overlayTexture = new RenderTarget(width, height, 33989);
      }
   }

   /**
    * Returns the newly set list if one is waiting, otherwise the list from the previous call; it
    * is null until setPending has supplied one.
    */
   private synchronized TaskList takePendingSlot() {
      TaskList pending = this.pendingSlot;
      if (pending != null) {
         this.activeSlot = pending;
         this.pendingSlot = null;
      }
      return this.activeSlot;
   }

   private void drawOverlay(ModeHandler handler, int width, int height, int sourceTexture, RenderTarget target) {
      this.setupQuad(handler.getMode(), new int[]{sourceTexture}, new int[][]{{width, height}, {width, height}});
      handler.run();
      target.attachToFramebuffer();
      GLES20.glClear(16384);
      GLES20.glDrawArrays(5, 0, 4);
      RenderTarget.unbindFramebuffer();
      GLES20.glClear(16384);
   }
}
