package com.jallelor.sdk.render

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws a textured quad: [vertices] holds four (x, y, u, v) corners as a triangle strip. A subclass
 * draws its layers in [drawLayers], preparing each program with [setupQuad].
 */
abstract class BaseDrawer(vertices: FloatArray) {
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(vertices.size * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(vertices).position(0) }

    abstract fun drawLayers(textureId: Int, width: Int, height: Int)

    fun draw(textureId: Int, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        drawLayers(textureId, width, height)
    }

    /** Uses [program], binds the quad and each texture to unit i as uTexture, uTexture1... with its size. */
    protected fun setupQuad(program: Int, textures: IntArray, sizes: Array<IntArray>) {
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)
        textures.forEachIndexed { i, texture ->
            val suffix = if (i == 0) "" else i.toString()
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture$suffix"), i)
            val size = sizes.getOrNull(i) ?: return@forEachIndexed
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uTextureSize$suffix"), size[0].toFloat(), size[1].toFloat())
        }
    }
}
