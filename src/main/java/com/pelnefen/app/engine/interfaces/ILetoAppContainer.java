/*
 * Extends ILetoContainer with what the app engine asks of its hosting screen: picking images and
 * video, recording, previewing images, opening documents, saving to the album, modal dialogs and
 * action sheets, code scanning and navigating back. Most of these actions return nothing and
 * instead hand results back through the callback or IJsApiListener passed as the first argument.
 * It also exposes the hosting Activity, the AppHost, the WebViewManager and the app id. Callers
 * can register listeners for activity results and permission results by request code, and for
 * keyboard show and hide.
 */
package com.pelnefen.app.engine.interfaces;

import android.app.Activity;

import com.pelnefen.app.engine.AppHost;
import com.pelnefen.app.engine.web.WebViewManager;
import com.pelnefen.app.hull.ApkFloatData;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import org.json.JSONObject;

public interface ILetoAppContainer extends ILetoContainer {
    void switchMode(int mode);

    void chooseImage(ImageChooseCallback callback, int count, String sizeType, String sourceType, String camera);

    void chooseVideo(VideoChooseCallback callback, String sourceType, int maxDuration, boolean compressed, String camera);

    /**
     * Recording is driven by startRecord and then pauseRecord, resumeRecord and stopRecord, which
     * take no listener and so report nothing directly.
     */
    void startRecord(IJsApiListener listener, String path, JSONObject params);

    void pauseRecord();

    void resumeRecord();

    void stopRecord();

    void onPageLoadFinish();

    WebViewManager getWebViewManager();

    void onPreviewImage(PreviewCallback callback, String current, String[] urls);

    void saveImageToPhotosAlbum(SaveImageCallback callback, String filePath);

    void saveVideoToPhotosAlbum(SaveVideoCallback callback, String filePath);

    void onOpenDocument(DocumentOpenCallback callback, String filePath);

    void showModal(ModalCallback callback, String title, String content, boolean showCancel, String cancelText, String cancelColor, String confirmText, String confirmColor);

    void showActionSheet(ActionSheetCallback callback, String[] itemList, String itemColor, String title, String cancelText);

    void navigateBackMiniProgram(IJsApiListener listener, JSONObject params);

    Activity getActivity();

    void showApkFloatView(ApkFloatData apkFloatData);

    AppHost getAppHost();

    boolean shouldShowMoreMenu();

    void setLetoAppMenuListener(ILetoAppMenuListener listener);

    void scanCode(IJsApiListener listener, JSONObject params);

    String getAppId();

    void setActivityResultListener(int requestCode, IJsApiListener listener);

    void addPermissionCallback(int requestCode, PermissionCallback permissionCallback);

    void addKeyboardShowHideListener(KeyboardListener keyboardListener);

    void removeKeyboardShowHideListener(KeyboardListener keyboardListener);

    void onPageLoadStart();
}
