/*
 * Issues GLES20 calls, so each method must run on a thread with a current GL context.
 * createTexture returns a new texture left bound to GL_TEXTURE_2D. loadProgram reads two raw
 * shader resources, compiles each, and attaches and links them into one program handle.
 */
package com.jallelor.sdk.render

import android.content.Context
import android.opengl.GLES20

/** Creates the GL objects the renderers draw with. */
object RendererFactory {
    @JvmStatic
    fun createTexture(): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        // The new texture stays bound on the active unit, so any texture parameter calls that
        // follow apply to it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        return ids[0]
    }

    /** Compiles the two raw shader resources and links them into a program. */
    @JvmStatic
    fun loadProgram(context: Context, vertexRes: Int, fragmentRes: Int): Int {
        val vertex = compile(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexRes))
        val fragment = compile(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentRes))
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        GLES20.glLinkProgram(program)
        return program
    }

    private fun readRaw(context: Context, res: Int): String =
        context.resources.openRawResource(res).bufferedReader().use { it.readText() }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }
}
