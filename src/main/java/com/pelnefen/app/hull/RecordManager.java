/*
 * Records audio with MediaRecorder for a JS API call and reports each stage to an IJsApiListener.
 * setup() must run first to supply the activity, listener and options, and storageDir must be set
 * before recording. requestAndStart() checks RECORD_AUDIO and either starts at once or waits for
 * onPermissionResult. startRecording() maps the options onto recorder settings and writes to a
 * timestamped file under storageDir. stop(), which also runs when the maximum duration is reached
 * or setup fails, reports path, duration and size (not after a setup failure), then clears the
 * listener and recorder.
 */
package com.pelnefen.app.hull;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Build;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.interfaces.PermissionCallback;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.Logger;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class RecordManager implements PermissionCallback {
    public static final String TAG = RecordManager.class.getName();
    public Activity activity;
    public IJsApiListener listener;
    JSONObject options;
    PermissionRequest permissionRequest;

    /**
     * Directory prefix for new recordings; it is joined to the file name with no separator, so it
     * must end with one, and stop() derives the reported path from it.
     */
    public String storageDir = null;
    /**
     * Absolute path of the current recording, set by startRecording and read by stop() for the
     * file size and the reported path.
     */
    private String tempFilePath = null;

    MediaRecorder recorder;
    /**
     * Set only after recorder.start() succeeds; stop() measures duration from it.
     */
    private long startTime;
    /**
     * Maps a sample rate in Hz to an inclusive [minimum, maximum] encoding bit rate in bits per
     * second, which findBestBitRate clamps to.
     */
    static final HashMap<Integer, int[]> sampleRateBitRates = new HashMap<>();

    static {
        sampleRateBitRates.put(8000, new int[]{16000, 48000});
        sampleRateBitRates.put(11025, new int[]{16000, 48000});
        sampleRateBitRates.put(12000, new int[]{24000, 64000});
        sampleRateBitRates.put(16000, new int[]{24000, 96000});
        sampleRateBitRates.put(22050, new int[]{32000, 128000});
        sampleRateBitRates.put(24000, new int[]{32000, 128000});
        sampleRateBitRates.put(32000, new int[]{48000, 192000});
        sampleRateBitRates.put(44100, new int[]{64000, 320000});
        sampleRateBitRates.put(48000, new int[]{64000, 320000});
    }

    public void setup(Activity activity, IJsApiListener callback, JSONObject originOptions) {
        this.activity = activity;
        this.listener = callback;
        this.options = originOptions;
    }

    /**
     * Clears activity and listener but not recorder or options; stop() calls this and then nulls
     * recorder itself.
     */
    public void reset() {
        this.activity = null;
        this.listener = null;
    }

    /**
     * The return value says whether permission was already granted, not whether recording
     * succeeded; on false, this object is registered as the callback and the outcome arrives in
     * onPermissionResult.
     */
    public boolean requestAndStart(ILetoAppContainer container) {
        permissionRequest = new PermissionRequest.Builder().create(activity).addPermission(Manifest.permission.RECORD_AUDIO);
        boolean isGranted = permissionRequest.isGranted();
        if (isGranted) {
            startRecording();
        } else {
            permissionRequest.setCallback(this).request(container);
        }
        return isGranted;
    }

    public void resume() {
        try {
            if (recorder != null) {
                // MediaRecorder.pause() and resume() exist only from API 24 (N); on older devices
                // both methods do nothing and send no event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("type", "resume");
                    // Here the resume event is sent before recorder.resume(), while pause()
                    // reports after pausing; an IllegalStateException from the recorder is only
                    // printed.
                    listener.onSuccess(result);
                    recorder.resume();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (recorder != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recorder.pause();
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("type", "pause");
                    listener.onSuccess(result);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            Logger.debug(TAG, "stop ");
            if (recorder != null) {
                // An IllegalStateException, for example when stop() runs on a recorder that never
                // started, is printed, and the result below is still reported.
                recorder.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (recorder != null) {
            recorder.release();
        }
        if (listener != null) {
            // Removes the getRootPath prefix from storageDir and keeps the text before the first
            // '/'; for instance, a remainder of "abc/tmp/" gives "abc". The remainder must contain
            // a '/', or substring gets -1 and throws.
            String relTempFilePath = storageDir.replace(FileNameUtils.getRootPath(activity), "");
            relTempFilePath = relTempFilePath.substring(0, relTempFilePath.indexOf("/"));
            String tempFilePath = FileNameUtils.getFilePath(activity, relTempFilePath, this.tempFilePath);
            HashMap<String, Object> result = new HashMap<>();
            result.put("tempFilePath", tempFilePath);
            // Wall-clock milliseconds since start, including any paused time.
            result.put("duration", (System.currentTimeMillis() - startTime));
            File file = new File(this.tempFilePath);
            // fileSize is 0 when the file is missing.
            result.put("fileSize", file.exists() ? file.length() : 0);
            listener.onSuccess(result);
        }
        reset();
        recorder = null;
    }

    private void startRecording() {
        // Checked again because this method also runs from onPermissionResult after the user
        // answers.
        if (!permissionRequest.isGranted()) {
            listener.onFail("fail:permission dened");
            return;
        }
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stop();
                }
            }
        });

        try {
            recorder.reset();
            // With no options the defaults are aac, 8000 Hz, 16000 bps, one channel, 60000 ms and
            // the default source. With options present, a missing key yields "" or 0, so format
            // and audioSource fall to the default branches, and sampleRate 0 gets no bit rate.
            String format = options != null ? options.optString("format") : "aac";
            int sampleRate = options != null ? options.optInt("sampleRate") : 8000;//采样率
            int encodeBitRate = findBestBitRate(sampleRate, options != null ? options.optInt("encodeBitRate") : 16000);//编码码率
            int numberOfChannels = options != null ? options.optInt("numberOfChannels") : 1;//录音通道数
            int duration = options != null ? options.optInt("duration") : 60000;//最大持续时长
            if (options != null) {
                options.optInt("frameSize");//指定帧大小
            }
            String audioSource = options != null ? options.optString("audioSource") : "auto";
            // The extension stays .3gp for a format that matches no case.
            String ext = ".3gp";
            switch (audioSource) {
                case "mic":
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    break;
                case "camcorder":
                    recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                    break;
                case "auto":
                default:
                    recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                    break;

            }
            switch (format) {
                case "3gp":
                // mp3 uses the same 3GPP container and AMR_WB encoder as 3gp; only the file
                // extension follows the requested name.
                case "mp3":
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                    ext = "." + format;
                    break;
                case "aac":
                    ext = ".aac";
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    break;
                default:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                    break;

            }

            // The file name is the current millisecond count followed by ext, appended directly to
            // storageDir.
            tempFilePath = storageDir + System.currentTimeMillis() + ext;
            Logger.debug(TAG, "start tempFilePath=" + tempFilePath);
            File tempFile = new File(tempFilePath);
            // Missing parent directories and an empty file are created so the path exists before
            // setOutputFile.
            if (!tempFile.exists()) {
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                tempFile.createNewFile();
            }
            recorder.setOutputFile(tempFilePath);
            try {
                recorder.setMaxDuration(duration);
                recorder.setAudioSamplingRate(sampleRate);
                // -1 comes from findBestBitRate for a sample rate missing from the table, and
                // leaves the bit rate unset.
                if (encodeBitRate != -1) {
                    recorder.setAudioEncodingBitRate(encodeBitRate);
                }
                recorder.setAudioChannels(numberOfChannels);
                HashMap<String, Object> result = new HashMap<>();
                result.put("type", "start");
                listener.onSuccess(result);
            } catch (Exception e) {
                // If any of these settings throws, the recorder is reset and set up again with the
                // default source and format and the AMR_NB encoder, which drops the requested
                // rate, bit rate, channels and duration limit; the start event is then not sent.
                recorder.reset();
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setOutputFile(tempFilePath);
                Logger.error(TAG, e.getMessage());
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }

            // prepare() and start() run after both the configured and the reset setup; a failure
            // here goes to the outer catch.
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            Logger.debug(TAG, "staring");
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            // stop() would report a result to the listener, so keep it for the failure callback
            // and clear it before stopping
            IJsApiListener failListener = listener;
            listener = null;
            stop();
            if (failListener != null) {
                failListener.onFail("fail:" + e.getMessage());
            }
        }
    }

    @Override
    public void onPermissionResult(String[] granted, String[] denied) {
        // Any entry in denied is treated as a denial; an empty array goes on to startRecording,
        // which checks the permission again itself.
        if (denied.length > 0) {
            listener.onFail("fail:permission dened");
        } else {
            startRecording();
        }
    }

    /**
     * Returns the requested rate when it lies within the table's inclusive range, otherwise the
     * nearer bound, with ties going to the lower one. At 16000 Hz ([24000, 96000]), 200000 gives
     * 96000 and 10000 gives 24000; the null-options default of 16000 at 8000 Hz is kept. Sample
     * rates not in the table give -1.
     */
    private int findBestBitRate(int sampleRate, int encodeBitRate) {
        int[] bitRates = sampleRateBitRates.get(Integer.valueOf(sampleRate));
        if (bitRates != null) {
            if (bitRates[0] <= encodeBitRate && bitRates[1] >= encodeBitRate) {
                return encodeBitRate;
            } else {
                return Math.abs(encodeBitRate - bitRates[0]) > Math.abs(encodeBitRate - bitRates[1]) ? bitRates[1] : bitRates[0];
            }
        } else {
            return -1;
        }
    }

}
