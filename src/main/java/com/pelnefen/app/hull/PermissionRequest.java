/*
 * Checks and requests Android runtime permissions for an activity, and also tests whether the
 * microphone or camera actually works. Callers get an instance from Builder.create and set
 * permissions with addPermission or setPermissions, then call isGranted. When that returns false,
 * they set a callback and call request. request registers the callback with the container and asks
 * the system using the same request code, so the container can route the result back.
 */
package com.pelnefen.app.hull;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.interfaces.PermissionCallback;
import com.pelnefen.app.engine.utils.Logger;

import java.io.File;
import java.io.IOException;

public class PermissionRequest {

    protected Activity activity;
    protected String[] permissions = null;
    protected PermissionCallback callback = null;

    protected PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * 添加权限
     */
    public PermissionRequest addPermission(String permission) {
        // Replaces the list with this single permission rather than appending to it.
        permissions = new String[1];
        permissions[0] = permission;
        return this;
    }

    public PermissionRequest setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 设置授权后的回调
     */
    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 判断权限是否已经授权
     *
     * @return true:已授权，false:未授权
     */
    public boolean isGranted() {
        // Permissions must be set first: a null array throws here, and an empty one counts as
        // granted. Each entry needs both the granted status and a passing usability test.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED || !isPermissionUsable(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public int getRequestCode() {
        // Derived from hashCode(), so it stays the same for this instance: a hash of 74565
        // (0x12345) gives 74565 % 61440 = 13125, plus 4096 = 17221. Positive hashes land in
        // 0x1000..0xFFFF; Java's remainder keeps the sign, so a negative hash gives a value from
        // -57343 up to 4096.
        return (this.hashCode() % 0xf000) + 0x1000;
    }

    public void request(ILetoAppContainer container) {
        // The callback is registered before the request so it is in place when the result arrives;
        // it is null if setCallback was never called.
        container.addPermissionCallback(getRequestCode(), callback);
        ActivityCompat.requestPermissions(activity, permissions, getRequestCode());
    }

    private boolean isPermissionUsable(Context context, String permission) {
        // Makes a short real recording to temp.3gp in an app-private directory; if that succeeds
        // the result is true, and a non-empty file is deleted.
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            MediaRecorder recorder = null;
            String tempFilePath = null;
            try {
                recorder = new MediaRecorder();
                recorder.reset();
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

                tempFilePath = context.getDir(Environment.DIRECTORY_DOWNLOADS, Context.MODE_PRIVATE) + "/temp.3gp";
                recorder.setOutputFile(tempFilePath);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                recorder.prepare();
                recorder.start();
                recorder.stop();
                recorder.release();
                recorder = null;

                if (new File(tempFilePath).length() > 0) {
                    new File(tempFilePath).delete();
                }
                return true;
            } catch (IOException e) {
                // Only messages that mention a permission denial, a start failure or a
                // setAudioSource failure count as unusable; any other exception falls through to
                // the final return true.
                if (e.getMessage() != null && (e.getMessage().contains("Permission deny") || e.getMessage().contains("Permission denied"))) {
                    return false;
                }
            } catch (Exception e) {
                String errorMsg = e.getMessage();
                if (errorMsg != null && (errorMsg.contains("start failed") || errorMsg.contains("setAudioSource failed"))) {
                    return false;
                }
            } finally {
                if (recorder != null) {
                    recorder.release();
                    if (tempFilePath != null) {
                        new File(tempFilePath).delete();
                    }
                }
            }
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            // Opens the first front-facing camera, or Camera.open() if there is none, reads its
            // parameters and releases it; any exception returns false, and if no camera is
            // obtained the result is still true.
            Camera camera = null;
            try {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(i);
                        break;
                    }
                }

                if (camera == null) {
                    camera = Camera.open();
                }

                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();

                    if (params != null) {
                        params.getSupportedVideoSizes();
                    }
                    camera.release();
                    camera = null;
                }
                return true;
            } catch (Exception e) {
                Logger.warn("SystemPermissionRequest", "errMsg=" + e.getMessage());
                if (camera != null) {
                    camera.release();
                }
            }
            return false;
        }
        // Permissions other than RECORD_AUDIO and CAMERA are not tested.
        return true;
    }

    /**
     * 权限构建器
     */
    public static class Builder {
        /**
         * The constructor is protected, so code outside the package and its subclasses gets
         * instances here; the new request has no permissions until one is added.
         */
        public PermissionRequest create(Activity activity) {
            return new PermissionRequest(activity);
        }
    }

}
