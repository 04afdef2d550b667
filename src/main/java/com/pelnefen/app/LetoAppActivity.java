package com.pelnefen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.pelnefen.app.engine.AppHost;
import com.pelnefen.app.engine.MiniAppPackage;
import com.pelnefen.app.engine.interfaces.ActionSheetCallback;
import com.pelnefen.app.engine.interfaces.DocumentOpenCallback;
import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.interfaces.ILetoAppMenuListener;
import com.pelnefen.app.engine.interfaces.ImageChooseCallback;
import com.pelnefen.app.engine.interfaces.KeyboardListener;
import com.pelnefen.app.engine.interfaces.ModalCallback;
import com.pelnefen.app.engine.interfaces.PermissionCallback;
import com.pelnefen.app.engine.interfaces.PreviewCallback;
import com.pelnefen.app.engine.interfaces.SaveImageCallback;
import com.pelnefen.app.engine.interfaces.SaveVideoCallback;
import com.pelnefen.app.engine.interfaces.VideoChooseCallback;
import com.pelnefen.app.engine.jsapi.JsApiManager;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.utils.StatusBarHelper;
import com.pelnefen.app.engine.web.WebViewManager;
import com.pelnefen.app.hull.ApkFloatData;
import com.pelnefen.app.hull.DefaultExternalService;
import com.pelnefen.app.hull.RecordManager;
import com.pelnefen.app.hull.ui.ApkFloatView;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mini-app container: opens the package named by the extras "appid" and "filepath" (page
 * "pagepath", title "title") in an AppHost, serves its JS APIs through a JsApiManager, and does
 * for them what needs the activity: pickers, dialogs, records, permissions and results.
 */
public class LetoAppActivity extends Activity implements ILetoAppContainer, NavigationBar.NavigationBackListener {
    private static final String TAG = "LetoAppActivity";
    private static final int REQUEST_CHOOSE_IMAGE = 0x4c01;
    private static final int REQUEST_CHOOSE_VIDEO = 0x4c02;
    private static final int REQUEST_SCAN_CODE = 0x4c03;

    private String appId;
    private AppHost host;
    private JsApiManager apiManager;
    private final WebViewManager webViewManager = new WebViewManager();
    private AppConfig appConfig;
    private FrameLayout root;
    private ILetoAppMenuListener menuListener;
    private final RecordManager recordManager = new RecordManager();
    private ImageChooseCallback imageCallback;
    private VideoChooseCallback videoCallback;
    private IJsApiListener scanListener;
    private final Map<Integer, IJsApiListener> resultListeners = new HashMap<>();
    private final Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    private final List<KeyboardListener> keyboardListeners = new CopyOnWriteArrayList<>();
    private boolean keyboardShown;
    private boolean pageLoading;
    private final Set<String> disabledLogEvents = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appid");
        String filePath = intent.getStringExtra("filepath");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            Toast.makeText(this, "mini app package not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        appConfig = new AppConfig(BaseAppUtil.getChannelID(this), LoginManager.getUserId(this));
        appConfig.setAppId(appId);

        root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        host = AppHost.create(this, this, new DefaultExternalService(), this);
        apiManager = new JsApiManager(this);
        root.addView(host.getContainer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        watchKeyboard();

        final Intent start = intent;
        MiniAppPackage.open(appId, filePath, intent, new ValueCallback<MiniAppPackage>() {
            @Override
            public void onReceiveValue(MiniAppPackage pkg) {
                if (isFinishing() || host == null) {
                    return;
                }
                if (pkg == null || !pkg.hasConfig()) {
                    Toast.makeText(LetoAppActivity.this, "mini app package is damaged", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                host.openApp(pkg, start, null);
            }
        });
    }

    private void watchKeyboard() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                boolean shown = height > 0 && height - visible.bottom > height / 4;
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    for (KeyboardListener l : keyboardListeners) {
                        l.onKeyboardToggled(shown);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (host != null) {
            host.onShow();
            host.onAppForeground(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (host != null) {
            host.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (host != null) {
            host.destroy();
            host = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (host == null || !host.canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNavigationBackClick() {
        onBackPressed();
    }

    // ILetoContainer

    @Override
    public JsApiManager getApiManager() {
        return apiManager;
    }

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public Context getLetoContext() {
        return this;
    }

    @Override
    public ViewGroup getAdContainer() {
        return root;
    }

    @Override
    public String getRunningGameId() {
        return appId;
    }

    @Override
    public void killContainer() {
        finish();
    }

    @Override
    public void reloadContainer(String url) {
        if (host != null) {
            host.open(new Intent(getIntent()).putExtra("pagepath", url), null);
        }
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String data, int webviewId) {
        if (webViewManager.getServiceWebView() != null) {
            webViewManager.getServiceWebView().getWeixinJSCore().subscribeHandler(event, data, webviewId);
        }
    }

    @Override
    public void onPermissionRequested(String[] permissions, final PendingApiInvocation invocation) {
        // the module's call runs again once the user has answered
        final int requestCode = 0x4c10 + permissionCallbacks.size();
        addPermissionCallback(requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(String[] granted, String[] denied) {
                apiManager.invoke(invocation.event, invocation.params, invocation.callback);
            }
        });
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void disableLogEvent(String event) {
        disabledLogEvents.add(event);
    }

    // ILetoAppContainer

    @Override
    public void switchMode(int mode) {
        StatusBarHelper.setStatusBarTextColor(this, mode);
    }

    @Override
    public void chooseImage(ImageChooseCallback callback, int count, String sizeType, String sourceType, String camera) {
        imageCallback = callback;
        Intent intent;
        if (sourceType != null && sourceType.contains("camera") && !sourceType.contains("album")) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        }
        try {
            startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
        } catch (Exception e) {
            imageCallback = null;
            callback.onCancel();
        }
    }

    @Override
    public void chooseVideo(VideoChooseCallback callback, String sourceType, int maxDuration, boolean compressed, String camera) {
        videoCallback = callback;
        Intent intent;
        if (sourceType != null && sourceType.contains("camera") && !sourceType.contains("album")) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);
        } catch (Exception e) {
            videoCallback = null;
            callback.onFail("fail:no app to pick a video");
        }
    }

    @Override
    public void startRecord(IJsApiListener listener, String path, JSONObject params) {
        recordManager.setup(this, listener, params);
        recordManager.storageDir = path;
        recordManager.requestAndStart(this);
    }

    @Override
    public void pauseRecord() {
        recordManager.pause();
    }

    @Override
    public void resumeRecord() {
        recordManager.resume();
    }

    @Override
    public void stopRecord() {
        recordManager.stop();
    }

    @Override
    public void onPageLoadStart() {
        pageLoading = true;
    }

    @Override
    public void onPageLoadFinish() {
        pageLoading = false;
    }

    @Override
    public WebViewManager getWebViewManager() {
        return webViewManager;
    }

    @Override
    public void onPreviewImage(final PreviewCallback callback, String current, String[] urls) {
        String shown = !TextUtils.isEmpty(current) ? current : (urls != null && urls.length > 0 ? urls[0] : null);
        if (shown == null) {
            return;
        }
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.setOnDismissListener(d -> callback.onClosed());
        Glide.with(this).load(shown.startsWith("/") ? new File(shown) : shown).into(image);
        dialog.show();
        callback.onOpened();
    }

    private Uri insertMedia(Uri collection, String mime, File file) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        Uri uri = getContentResolver().insert(collection, values);
        if (uri == null) {
            throw new IOException("cannot insert into the media store");
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return uri;
    }

    @Override
    public void saveImageToPhotosAlbum(SaveImageCallback callback, String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            insertMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, options.outMimeType, new File(filePath));
            callback.onSaved();
        } catch (Exception e) {
            callback.onFail();
        }
    }

    @Override
    public void saveVideoToPhotosAlbum(SaveVideoCallback callback, String filePath) {
        try {
            insertMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", new File(filePath));
            callback.onSaved();
        } catch (Exception e) {
            callback.onFail();
        }
    }

    @Override
    public void onOpenDocument(DocumentOpenCallback callback, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(new File(filePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            callback.onOpened();
        } catch (Exception e) {
            callback.onFail();
        }
    }

    @Override
    public void showModal(final ModalCallback callback, String title, String content, boolean showCancel, String cancelText,
                          String cancelColor, String confirmText, String confirmColor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? "OK" : confirmText,
                        (d, w) -> callback.onModalResult("true", "false"));
        if (showCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "Cancel" : cancelText,
                    (d, w) -> callback.onModalResult("false", "true"));
        }
        builder.show();
    }

    @Override
    public void showActionSheet(final ActionSheetCallback callback, String[] itemList, String itemColor, String title, String cancelText) {
        new AlertDialog.Builder(this)
                .setItems(itemList, (d, which) -> callback.onItemSelected(which))
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }

    @Override
    public void navigateBackMiniProgram(IJsApiListener listener, JSONObject params) {
        listener.onSuccess(new HashMap<String, Object>());
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showApkFloatView(ApkFloatData apkFloatData) {
        ApkFloatView view = ApkFloatView.create(this);
        view.setStatusListener(apkFloatData);
        view.show();
    }

    @Override
    public AppHost getAppHost() {
        return host;
    }

    @Override
    public boolean shouldShowMoreMenu() {
        return menuListener != null;
    }

    @Override
    public void setLetoAppMenuListener(ILetoAppMenuListener listener) {
        menuListener = listener;
    }

    @Override
    public void scanCode(IJsApiListener listener, JSONObject params) {
        scanListener = listener;
        try {
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN_CODE);
        } catch (Exception e) {
            scanListener = null;
            listener.onFail("fail:no scanner on this device");
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setActivityResultListener(int requestCode, IJsApiListener listener) {
        resultListeners.put(requestCode, listener);
    }

    @Override
    public void addPermissionCallback(int requestCode, PermissionCallback permissionCallback) {
        permissionCallbacks.put(requestCode, permissionCallback);
    }

    @Override
    public void addKeyboardShowHideListener(KeyboardListener keyboardListener) {
        keyboardListeners.add(keyboardListener);
    }

    @Override
    public void removeKeyboardShowHideListener(KeyboardListener keyboardListener) {
        keyboardListeners.remove(keyboardListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        callback.onPermissionResult(granted.toArray(new String[0]), denied.toArray(new String[0]));
    }

    /** Copies a picked item into the app's temporary files; its local path, or null. */
    private String copyToTemp(Uri uri, String prefix) {
        File dir = new File(FileNameUtils.getTmpDir(this, appId));
        dir.mkdirs();
        File out = new File(dir, prefix + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_IMAGE && imageCallback != null) {
            ImageChooseCallback callback = imageCallback;
            imageCallback = null;
            List<String> paths = new ArrayList<>();
            if (resultCode == RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        String p = copyToTemp(data.getClipData().getItemAt(i).getUri(), "img_");
                        if (p != null) {
                            paths.add(p);
                        }
                    }
                } else if (data.getData() != null) {
                    String p = copyToTemp(data.getData(), "img_");
                    if (p != null) {
                        paths.add(p);
                    }
                } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                    // the camera, asked with no output file, answers a thumbnail
                    File out = new File(FileNameUtils.getTmpDir(this, appId), "img_" + System.currentTimeMillis() + ".jpg");
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, os);
                        paths.add(out.getAbsolutePath());
                    } catch (IOException e) {
                        Logger.logException(TAG, e);
                    }
                }
            }
            if (paths.isEmpty()) {
                callback.onCancel();
            } else {
                callback.onImagesChosen(paths.toArray(new String[0]));
            }
            return;
        }
        if (requestCode == REQUEST_CHOOSE_VIDEO && videoCallback != null) {
            VideoChooseCallback callback = videoCallback;
            videoCallback = null;
            String path = resultCode == RESULT_OK && data != null && data.getData() != null ? copyToTemp(data.getData(), "video_") : null;
            if (path == null) {
                callback.onFail("fail:cancel");
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                int duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                callback.onVideoChosen(path, duration, new File(path).length(), width, height);
            } catch (Exception e) {
                callback.onVideoChosen(path, 0, new File(path).length(), 0, 0);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        if (requestCode == REQUEST_SCAN_CODE && scanListener != null) {
            IJsApiListener listener = scanListener;
            scanListener = null;
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", data.getStringExtra("SCAN_RESULT"));
                result.put("scanType", data.getStringExtra("SCAN_RESULT_FORMAT"));
                listener.onSuccess(result);
            } else {
                listener.onFail("fail:cancel");
            }
            return;
        }
        IJsApiListener listener = resultListeners.remove(requestCode);
        if (listener != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("resultCode", resultCode);
            if (data != null && data.getExtras() != null) {
                for (String key : data.getExtras().keySet()) {
                    result.put(key, data.getExtras().get(key));
                }
            }
            if (resultCode == RESULT_OK) {
                listener.onSuccess(result);
            } else {
                listener.onFail("fail:cancel");
            }
            return;
        }
        if (apiManager != null) {
            apiManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
