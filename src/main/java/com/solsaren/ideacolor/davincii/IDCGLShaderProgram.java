/*
 * Compiles a vertex shader and a fragment shader from source and links them into an OpenGL ES 2.0
 * program, whose handle callers read through getProgramHandle. Instances are built through
 * createProgram, and a compile or link failure throws a RuntimeException carrying GL's info log.
 * Every GL call here needs a current GL context, so creation belongs on the render thread.
 */
package com.solsaren.ideacolor.davincii;

import android.opengl.GLES20;

class IDCGLShaderProgram
{
    public int getProgramHandle()
    {
        return mProgramHandle;
    }

    private int             mProgramHandle;
    private int             mVertexShaderHandle;
    private int             mFragmentShaderHandle;


    /**
     * Both shaders are compiled before anything is attached, so a compile error throws from
     * loadShader before linking is attempted.
     */
    private IDCGLShaderProgram(String vertexShader, String fragmentShader)
    {
        mProgramHandle = GLES20.glCreateProgram();

        mVertexShaderHandle = this.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        mFragmentShaderHandle = this.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        GLES20.glAttachShader(mProgramHandle, mVertexShaderHandle);
        GLES20.glAttachShader(mProgramHandle, mFragmentShaderHandle);

        GLES20.glLinkProgram(mProgramHandle);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(mProgramHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A link failure deletes the program and puts GL's program info log in the exception
        // message.
        if (linkStatus[0] != GLES20.GL_TRUE)
        {
            GLES20.glDeleteProgram(mProgramHandle);
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(mProgramHandle));
        }
    }

    public static IDCGLShaderProgram createProgram(String vertexShader, String fragmentShader)
    {
        return new IDCGLShaderProgram(vertexShader, fragmentShader);
    }

    /**
     * Returns a compiled shader handle of the given type; a failure message includes both the info
     * log and the full shader source to help locate the error.
     */
    int loadShader(int type, String shaderCode){
        // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
        int shader = GLES20.glCreateShader(type);

        // add the source code to the shader and compile it
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        // check if shader compiled
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);

        // delete failed shaders
        if (compiled[0] == 0)
        {
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile program: " +
                    GLES20.glGetShaderInfoLog(shader)+"\n ---- \n"+shaderCode);
        }

        return shader;
    }

}
