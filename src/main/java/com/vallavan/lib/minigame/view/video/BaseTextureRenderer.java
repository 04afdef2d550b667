package com.vallavan.lib.minigame.view.video;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

/**
 * Renders into a destination SurfaceTexture on a thread of its own with an OpenGL ES 2.0 context:
 * after start() it sets up EGL, lets the subclass set up its GL objects (initGL), tells the setup listener,
 * then draws a frame whenever the subclass has one (drawFrame) until stop().
 */
public abstract class BaseTextureRenderer implements Runnable {
    public static final String TAG = "BaseTextureRenderer";

    protected final SurfaceTexture destinationSurfaceTexture;
    protected int width;
    protected int height;
    private final Runnable openGlSetupCompleteListener;
    private volatile boolean running;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public BaseTextureRenderer(SurfaceTexture destinationSurfaceTexture, int width, int height,
                               Runnable openGlSetupCompleteListener) {
        this.destinationSurfaceTexture = destinationSurfaceTexture;
        this.width = width;
        this.height = height;
        this.openGlSetupCompleteListener = openGlSetupCompleteListener;
    }

    /** starts the render thread */
    public void start() {
        running = true;
        new Thread(this, TAG).start();
    }

    /** ends the render thread after the frame being drawn */
    public void stop() {
        running = false;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (!initEGL()) {
            Log.e(TAG, "EGL setup failed");
            return;
        }
        initGL();
        if (openGlSetupCompleteListener != null) {
            openGlSetupCompleteListener.run();
        }
        while (running) {
            if (drawFrame()) {
                EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        release();
        releaseEGL();
    }

    private boolean initEGL() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            return false;
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return false;
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], destinationSurfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
        return eglContext != EGL14.EGL_NO_CONTEXT && eglSurface != EGL14.EGL_NO_SURFACE
                && EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void releaseEGL() {
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
    }

    /** sets up the GL objects (on the render thread, with the context current) */
    public abstract void initGL();

    /** draws a frame if there is a new one; false when there was none */
    public abstract boolean drawFrame();

    /** frees the GL objects (on the render thread) */
    public abstract void release();

    /** the texture the frames to render arrive in */
    public abstract SurfaceTexture getSurfaceTexture();
}
