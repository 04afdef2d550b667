/*
 * Puts decoded video frames on screen through OpenGL ES 2.0 by drawing a full-viewport quad that
 * samples an external OES texture. initGL must run first: it fills the direct vertex, index and
 * texture-coordinate buffers, creates the texture together with the SurfaceTexture that a producer
 * writes frames into, then compiles and links the shaders and looks up their handles.
 * onFrameAvailable only raises a flag under the instance lock. drawFrame checks and clears that
 * flag under the same lock, latches the newest frame and its transform, and draws it. release
 * frees the texture, the program and the SurfaceTexture.
 */
package com.vallavan.lib.minigame.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.galrenex.leto.game.base.utils.MResource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Renders video to a surface
 */
public class VideoSurfaceRenderer extends BaseTextureRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = VideoSurfaceRenderer.class.getSimpleName();

    public int programHandle;

    public int positionHandle;
    public int texCoordHandle;
    public int transformHandle;
    public int textureHandle;

    public SurfaceTexture surfaceTexture;

    public static float defaultScale = 1.0f;

    /**
     * Four corners in clip space: (-1,1), (-1,-1), (1,-1), (1,1), each multiplied by defaultScale.
     * The products are computed once, when the class is initialised, so changing defaultScale
     * later does not move the quad.
     */
    public static float[] VERTEX_COORDS = {
            -1 * defaultScale,
            1 * defaultScale,
            -1 * defaultScale,
            -1 * defaultScale,
            1 * defaultScale,
            -1 * defaultScale,
            1 * defaultScale,
            1 * defaultScale,
    };
    public static short[] DRAW_INDICES = {0, 1, 2, 0, 2, 3};
    /**
     * draw passes these to the shader with four components per vertex, so the 16 floats cover the
     * four corners.
     */
    public float[] texCoordData = {
            0.0f, 1.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,

            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;

    public Context mContext;

    public int[] textureIds = new int[1];
    /**
     * Set on the thread that delivers frames and read on the rendering thread, so every access
     * goes through synchronized (this).
     */
    public boolean frameAvailable = false;

    /**
     * Filled by SurfaceTexture.getTransformMatrix on each drawn frame and sent to the shader as a
     * 4x4 uniform.
     */
    public float[] transformMatrix;

    public VideoSurfaceRenderer(Context context, SurfaceTexture destinationSurfaceTexture,
                                int width, int height,
                                Runnable openGlSetupCompleteListener) {

        super(destinationSurfaceTexture, width, height, openGlSetupCompleteListener);
        mContext = context;
        transformMatrix = new float[16];
    }

    public void checkGlError(String op) {
        int error;
        // glGetError returns and clears one error flag per call, so the loop keeps reading until
        // all pending errors are logged.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    @Override
    public void release() {
        // Frees the GL objects made in initGL. After this the handles are stale, so drawFrame must
        // not be called again.
        GLES20.glDeleteTextures(1, textureIds, 0);
        GLES20.glDeleteProgram(programHandle);
        surfaceTexture.release();
        surfaceTexture.setOnFrameAvailableListener(null);
    }

    @Override
    public boolean drawFrame() {
        // Shares the lock with onFrameAvailable, so a frame that arrives during the check is never
        // lost. It either sets the flag before the check or after the reset.
        synchronized (this) {
            if (!frameAvailable) {
                // With no new frame nothing is cleared or drawn, and the false result tells the
                // caller this pass produced no output.
                return false;
            }
            // updateTexImage binds the newest producer frame to the external texture. Its
            // transform must be read right after, because each frame may carry a different matrix.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
            frameAvailable = false;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Uses the size last given to the constructor or to setSize, so a resize takes effect on
        // the next drawn frame.
        GLES20.glViewport(0, 0, width, height);
        draw();
        return true;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void initGL() {
        Log.d(BaseTextureRenderer.TAG, "OpenGL initGLComponents11.");

        // The order matters: initTexture creates the SurfaceTexture, and getSurfaceTexture returns
        // null until it has run.
        initVertexBuffers();
        initTexture();
        initShaders();
    }

    private void draw() {
        // Render the vertices.
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // Prepare the texturemaps.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        // Texture unit 0 is the unit bound to the sampler by the next line. That is why the
        // uniform value is 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureHandle, 0);

        // Link the texture to the shader.
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 4, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glUniformMatrix4fv(transformHandle, 1, false, transformMatrix, 0);

        // Draw the quad as a triangle strip.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, DRAW_INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        // Release graphic resources.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    private void initShaders() {
        // Shader sources are raw resources whose ids are looked up by name at runtime through
        // MResource.
        String vertexShader = ShaderReader.readRawResource(mContext, MResource.getIdByName(mContext, "R.raw.vetext_sharder"));
        String fragmentShader = ShaderReader.readRawResource(mContext, MResource.getIdByName(mContext, "R.raw.fragment_sharder"));

        int vertexShaderHandle = GLShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = GLShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        String[] attribute = new String[]{"texture", "vPosition", "vTexCoordinate", "textureTransform"};
        programHandle = GLShaderUtil.createProgram(vertexShaderHandle, fragmentShaderHandle, attribute);
        GLES20.glUseProgram(programHandle);

        // Locations are read by name only after the program is linked, and draw reuses them on
        // every frame.
        textureHandle = GLES20.glGetUniformLocation(programHandle, "texture");
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, "vTexCoordinate");
        positionHandle = GLES20.glGetAttribLocation(programHandle, "vPosition");
        transformHandle = GLES20.glGetUniformLocation(programHandle, "textureTransform");
    }

    private void initTexture() {
        // A direct buffer in native byte order, at 4 bytes per float, so GL can read it: 16 floats
        // take 64 bytes.
        ByteBuffer texturebb = ByteBuffer.allocateDirect(texCoordData.length * 4);
        texturebb.order(ByteOrder.nativeOrder());

        texCoordBuffer = texturebb.asFloatBuffer();
        texCoordBuffer.put(texCoordData);
        texCoordBuffer.position(0);

        // Generate the actual texture
        // This a unique identifier for a texture. What is passed back is an int that is a pointer to the texture. In Java land, this is less useful than it would be in C.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textureIds, 0);
        checkGlError("Texture generate");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        checkGlError("Texture bind");

        Log.d(TAG, "new SurfaceTexture");
        // The SurfaceTexture is tied to the texture id just generated, so any frame written into
        // it ends up in the texture that draw samples.
        surfaceTexture = new SurfaceTexture(textureIds[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    private void initVertexBuffers() {
        // 6 shorts at 2 bytes each come to 12 bytes. The vertex buffer below holds 8 floats at 4
        // bytes each, which is 32 bytes.
        ByteBuffer drawListBuffer = ByteBuffer.allocateDirect(DRAW_INDICES.length * 2);
        drawListBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = drawListBuffer.asShortBuffer();
        indexBuffer.put(DRAW_INDICES);
        // Each put leaves the position at the end, so it is rewound to make GL read from the first
        // element.
        indexBuffer.position(0);

        ByteBuffer bb = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS);
        vertexBuffer.position(0);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            // Only marks that a frame is ready. The texture itself is updated later, in drawFrame.
            frameAvailable = true;
        }
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
