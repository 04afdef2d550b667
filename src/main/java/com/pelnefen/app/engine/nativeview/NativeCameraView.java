package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The camera preview a page puts over itself (the camera component): it shows the back or front
 * camera, takes photos and records videos into the app's temporary files.
 */
public class NativeCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "NativeCameraView";

    public interface CameraFailureListener {
        void onCameraFailure(String reason);
    }

    private final int cameraViewId;
    private final CameraFailureListener failureListener;
    private CameraConfig config;
    private boolean front;
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;

    private NativeCameraView(Context context, int cameraViewId, CameraConfig config, boolean front, CameraFailureListener listener) {
        super(context);
        this.cameraViewId = cameraViewId;
        this.config = config;
        this.front = front;
        this.failureListener = listener;
        getHolder().addCallback(this);
    }

    public static NativeCameraView create(Context context, JSONObject params, CameraFailureListener listener) {
        if (!params.has("cameraId")) {
            return null;
        }
        return new NativeCameraView(context, params.optInt("cameraId"), CameraConfig.fromJson(params, null),
                "front".equals(params.optString("devicePosition", "back")), listener);
    }

    public int getCameraViewId() {
        return cameraViewId;
    }

    public boolean updateConfig(JSONObject params) {
        config = CameraConfig.fromJson(params, config);
        boolean wantFront = "front".equals(params.optString("devicePosition", front ? "front" : "back"));
        if (wantFront != front) {
            front = wantFront;
            closeCamera();
            openCamera();
        }
        applyFlash();
        return true;
    }

    private File tempDir() {
        Context context = getContext();
        File dir = context instanceof ILetoAppContainer
                ? new File(FileNameUtils.getTmpDir(context, ((ILetoAppContainer) context).getAppId()))
                : context.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    private void openCamera() {
        try {
            int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            camera.setDisplayOrientation(90);
            applyFlash();
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            camera = null;
            if (failureListener != null) {
                failureListener.onCameraFailure("fail:" + e.getMessage());
            }
        }
    }

    private void applyFlash() {
        if (camera == null || config == null || config.flash == null) {
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            String mode = "on".equals(config.flash) ? Camera.Parameters.FLASH_MODE_ON
                    : "off".equals(config.flash) ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
            if (p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(mode)) {
                p.setFlashMode(mode);
                camera.setParameters(p);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** takePhoto, startRecord or stopRecord; the result reaches the listener. */
    public void performAction(JSONObject params, final IJsApiListener listener) {
        if (camera == null) {
            listener.onFail("fail:camera is not ready");
            return;
        }
        String type = params.optString("type");
        if ("takePhoto".equals(type)) {
            camera.takePicture(null, null, (data, cam) -> {
                File file = new File(tempDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    Map<String, Object> result = new HashMap<>();
                    result.put("tempImagePath", file.getAbsolutePath());
                    listener.onSuccess(result);
                } catch (IOException e) {
                    listener.onFail("fail:" + e.getMessage());
                }
                cam.startPreview();
            });
        } else if ("startRecord".equals(type)) {
            try {
                videoFile = new File(tempDir(), "video_" + System.currentTimeMillis() + ".mp4");
                camera.unlock();
                recorder = new MediaRecorder();
                recorder.setCamera(camera);
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(videoFile.getAbsolutePath());
                recorder.setPreviewDisplay(getHolder().getSurface());
                recorder.prepare();
                recorder.start();
                listener.onSuccess(new HashMap<String, Object>());
            } catch (Exception e) {
                stopRecorder();
                listener.onFail("fail:" + e.getMessage());
            }
        } else if ("stopRecord".equals(type)) {
            if (recorder == null) {
                listener.onFail("fail:not recording");
                return;
            }
            stopRecorder();
            Map<String, Object> result = new HashMap<>();
            result.put("tempVideoPath", videoFile.getAbsolutePath());
            listener.onSuccess(result);
        } else {
            listener.onFail("fail:unknown type " + type);
        }
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    public void release() {
        stopRecorder();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }
}
