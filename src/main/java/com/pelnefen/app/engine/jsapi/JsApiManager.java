/*
 * Builds the registry through which calls from script code reach native handlers. At construction
 * it fills two name-keyed tables of BaseJsApi instances, one for app-level calls and one for
 * page-level calls. It then loads optional provider classes by reflection, and each provider may
 * hand AbsModule objects back through add. invoke routes a call name only to those modules, and
 * onActivityResult passes an activity result to the first module that claims its request code. The
 * two api tables are only handed out through their getters; invoke itself does not read them.
 */
package com.pelnefen.app.engine.jsapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.account.GetLoginStateApi;
import com.pelnefen.app.engine.jsapi.account.GetOpenIdApi;
import com.pelnefen.app.engine.jsapi.account.GetUserIdApi;
import com.pelnefen.app.engine.jsapi.account.GetUserProfileApi;
import com.pelnefen.app.engine.jsapi.account.LogoutApi;
import com.pelnefen.app.engine.jsapi.app.CheckSessionApi;
import com.pelnefen.app.engine.jsapi.app.DebugLogApi;
import com.pelnefen.app.engine.jsapi.app.ExitMiniProgramApi;
import com.pelnefen.app.engine.jsapi.app.GetAccountInfoApi;
import com.pelnefen.app.engine.jsapi.app.GetAppInfoApi;
import com.pelnefen.app.engine.jsapi.app.GetLaunchOptionsApi;
import com.pelnefen.app.engine.jsapi.app.GetMenuButtonBoundingRectApi;
import com.pelnefen.app.engine.jsapi.app.GetUserInfoApi;
import com.pelnefen.app.engine.jsapi.app.HideLoadingApi;
import com.pelnefen.app.engine.jsapi.navigation.NavigateToMiniProgram;
import com.pelnefen.app.engine.jsapi.app.OpenUrlApi;
import com.pelnefen.app.engine.jsapi.app.ReportAnalyticsApi;
import com.pelnefen.app.engine.jsapi.app.RestartAppApi;
import com.pelnefen.app.engine.jsapi.app.SetEnableDebugApi;
import com.pelnefen.app.engine.jsapi.app.SetTopBarTextApi;
import com.pelnefen.app.engine.jsapi.app.ShowLoadingApi;
import com.pelnefen.app.engine.jsapi.audio.CreateAudioInstanceApi;
import com.pelnefen.app.engine.jsapi.audio.DestroyAudioInstanceApi;
import com.pelnefen.app.engine.jsapi.audio.OperateAudioApi;
import com.pelnefen.app.engine.jsapi.auth.Authorize;
import com.pelnefen.app.engine.jsapi.auth.GetSetting;
import com.pelnefen.app.engine.jsapi.auth.Login;
import com.pelnefen.app.engine.jsapi.auth.OpenSetting;
import com.pelnefen.app.engine.jsapi.auth.OperateWxData;
import com.pelnefen.app.engine.jsapi.device.GetClipboardData;
import com.pelnefen.app.engine.jsapi.device.SetClipboardData;
import com.pelnefen.app.engine.jsapi.device.AddPhoneContactApi;
import com.pelnefen.app.engine.jsapi.device.CloseBluetoothAdapterApi;
import com.pelnefen.app.engine.jsapi.device.GetBatteryInfo;
import com.pelnefen.app.engine.jsapi.bluetooth.GetBluetoothAdapterState;
import com.pelnefen.app.engine.jsapi.device.GetDeviceIdApi;
import com.pelnefen.app.engine.jsapi.device.GetNetworkType;
import com.pelnefen.app.engine.jsapi.device.GetScreenBrightness;
import com.pelnefen.app.engine.jsapi.device.GetSystemInfo;
import com.pelnefen.app.engine.jsapi.device.GetSystemInfoSyncApi;
import com.pelnefen.app.engine.jsapi.device.MakePhoneCall;
import com.pelnefen.app.engine.jsapi.bluetooth.OpenBluetoothAdapter;
import com.pelnefen.app.engine.jsapi.device.ScanCode;
import com.pelnefen.app.engine.jsapi.device.SetKeepScreenOn;
import com.pelnefen.app.engine.jsapi.device.SetScreenBrightness;
import com.pelnefen.app.engine.jsapi.device.StartWifiApi;
import com.pelnefen.app.engine.jsapi.device.StopWifiApi;
import com.pelnefen.app.engine.jsapi.device.VibrateLong;
import com.pelnefen.app.engine.jsapi.device.VibrateShort;
import com.pelnefen.app.engine.jsapi.device.battery.StartBatteryMonitorApi;
import com.pelnefen.app.engine.jsapi.device.battery.StopBatteryMonitorApi;
import com.pelnefen.app.engine.jsapi.file.AccessApi;
import com.pelnefen.app.engine.jsapi.file.AccessSyncApi;
import com.pelnefen.app.engine.jsapi.file.AppendFileApi;
import com.pelnefen.app.engine.jsapi.file.AppendFileSyncApi;
import com.pelnefen.app.engine.jsapi.file.CopyFileApi;
import com.pelnefen.app.engine.jsapi.file.CopyFileSyncApi;
import com.pelnefen.app.engine.jsapi.file.GetFileInfoApi;
import com.pelnefen.app.engine.jsapi.file.GetSavedFileInfoApi;
import com.pelnefen.app.engine.jsapi.file.GetSavedFileListApi;
import com.pelnefen.app.engine.jsapi.file.MkdirApi;
import com.pelnefen.app.engine.jsapi.file.MkdirSyncApi;
import com.pelnefen.app.engine.jsapi.file.OpenDocumentApi;
import com.pelnefen.app.engine.jsapi.file.ReadFileApi;
import com.pelnefen.app.engine.jsapi.file.ReadFileSyncApi;
import com.pelnefen.app.engine.jsapi.file.ReaddirApi;
import com.pelnefen.app.engine.jsapi.file.ReaddirSyncApi;
import com.pelnefen.app.engine.jsapi.file.RemoveSavedFileApi;
import com.pelnefen.app.engine.jsapi.file.RenameFileApi;
import com.pelnefen.app.engine.jsapi.file.RenameFileSyncApi;
import com.pelnefen.app.engine.jsapi.file.RmdirApi;
import com.pelnefen.app.engine.jsapi.file.RmdirSyncApi;
import com.pelnefen.app.engine.jsapi.file.SaveFileApi;
import com.pelnefen.app.engine.jsapi.file.SaveFileSyncApi;
import com.pelnefen.app.engine.jsapi.file.StatSync;
import com.pelnefen.app.engine.jsapi.file.Unlink;
import com.pelnefen.app.engine.jsapi.file.UnlinkSync;
import com.pelnefen.app.engine.jsapi.file.UnzipApi;
import com.pelnefen.app.engine.jsapi.file.WriteFileApi;
import com.pelnefen.app.engine.jsapi.file.WriteFileSyncApi;
import com.pelnefen.app.engine.jsapi.ui.HideToast;
import com.pelnefen.app.engine.jsapi.ui.ShowActionSheet;
import com.pelnefen.app.engine.jsapi.ui.ShowModal;
import com.pelnefen.app.engine.jsapi.ui.ShowToast;
import com.pelnefen.app.engine.jsapi.location.ChooseLocation;
import com.pelnefen.app.engine.jsapi.location.GetLocation;
import com.pelnefen.app.engine.jsapi.location.OpenLocation;
import com.pelnefen.app.engine.jsapi.map.GetMapCenterLocation;
import com.pelnefen.app.engine.jsapi.map.GetMapRegion;
import com.pelnefen.app.engine.jsapi.map.GetMapScale;
import com.pelnefen.app.engine.jsapi.map.MoveToMapLocation;
import com.pelnefen.app.engine.jsapi.media.ChooseImageApi;
import com.pelnefen.app.engine.jsapi.media.ChooseMediaApi;
import com.pelnefen.app.engine.jsapi.media.ChooseVideoApi;
import com.pelnefen.app.engine.jsapi.media.CompressImageApi;
import com.pelnefen.app.engine.jsapi.media.GetImageInfoApi;
import com.pelnefen.app.engine.jsapi.media.GetVideoInfoApi;
import com.pelnefen.app.engine.jsapi.media.PauseVoiceApi;
import com.pelnefen.app.engine.jsapi.media.PlayVoiceApi;
import com.pelnefen.app.engine.jsapi.media.PreviewImageApi;
import com.pelnefen.app.engine.jsapi.media.SaveImageToPhotosAlbumApi;
import com.pelnefen.app.engine.jsapi.media.SaveVideoToPhotosAlbumApi;
import com.pelnefen.app.engine.jsapi.media.StartRecordApi;
import com.pelnefen.app.engine.jsapi.media.StopRecordApi;
import com.pelnefen.app.engine.jsapi.media.StopVoiceApi;
import com.pelnefen.app.engine.jsapi.musicplayer.GetMusicPlayerState;
import com.pelnefen.app.engine.jsapi.network.CloseSocketApi;
import com.pelnefen.app.engine.jsapi.network.ConnectSocketApi;
import com.pelnefen.app.engine.jsapi.network.DownloadFileApi;
import com.pelnefen.app.engine.jsapi.network.RequestApi;
import com.pelnefen.app.engine.jsapi.network.SendSocketMessageApi;
import com.pelnefen.app.engine.jsapi.network.UploadFileApi;
import com.pelnefen.app.engine.jsapi.page.PageHideApi;
import com.pelnefen.app.engine.jsapi.page.PageLoadApi;
import com.pelnefen.app.engine.jsapi.page.PageReadyApi;
import com.pelnefen.app.engine.jsapi.page.PageShowApi;
import com.pelnefen.app.engine.jsapi.page.camera.InsertCameraApi;
import com.pelnefen.app.engine.jsapi.page.live.InsertLivePlayer;
import com.pelnefen.app.engine.jsapi.page.live.InsertLivePusher;
import com.pelnefen.app.engine.jsapi.page.live.OperateLivePlayer;
import com.pelnefen.app.engine.jsapi.page.live.OperateLivePusher;
import com.pelnefen.app.engine.jsapi.page.camera.OperateCameraApi;
import com.pelnefen.app.engine.jsapi.page.camera.RemoveCameraApi;
import com.pelnefen.app.engine.jsapi.page.live.RemoveLivePlayer;
import com.pelnefen.app.engine.jsapi.page.live.RemoveLivePusher;
import com.pelnefen.app.engine.jsapi.page.view.UpdateCamera;
import com.pelnefen.app.engine.jsapi.page.live.UpdateLivePlayer;
import com.pelnefen.app.engine.jsapi.page.live.UpdateLivePusher;
import com.pelnefen.app.engine.jsapi.page.canvas.CanvasGetImageDataApi;
import com.pelnefen.app.engine.jsapi.page.canvas.CanvasPutImageDataApi;
import com.pelnefen.app.engine.jsapi.page.canvas.CanvasToTempFilePath;
import com.pelnefen.app.engine.jsapi.page.canvas.DrawCanvas;
import com.pelnefen.app.engine.jsapi.page.canvas.InsertCanvas;
import com.pelnefen.app.engine.jsapi.page.canvas.RemoveCanvas;
import com.pelnefen.app.engine.jsapi.page.canvas.UpdateCanvas;
import com.pelnefen.app.engine.jsapi.page.input.ShowKeyboard;
import com.pelnefen.app.engine.jsapi.page.input.UpdateInput;
import com.pelnefen.app.engine.jsapi.page.pagestyle.HideNavigationBarLoadingApi;
import com.pelnefen.app.engine.jsapi.navigation.HideTabBar;
import com.pelnefen.app.engine.jsapi.page.pagestyle.PageScrollToApi;
import com.pelnefen.app.engine.jsapi.page.pagestyle.SetBackgroundColorApi;
import com.pelnefen.app.engine.jsapi.page.pagestyle.SetBackgroundTextStyleApi;
import com.pelnefen.app.engine.jsapi.page.pagestyle.SetNavigationBarColorApi;
import com.pelnefen.app.engine.jsapi.page.pagestyle.SetNavigationBarTitleApi;
import com.pelnefen.app.engine.jsapi.navigation.SetTabBarBadge;
import com.pelnefen.app.engine.jsapi.navigation.SetTabBarItem;
import com.pelnefen.app.engine.jsapi.navigation.SetTabBarStyle;
import com.pelnefen.app.engine.jsapi.page.pagestyle.ShowNavigationBarLoadingApi;
import com.pelnefen.app.engine.jsapi.navigation.ShowTabBar;
import com.pelnefen.app.engine.jsapi.navigation.StartPullDownRefresh;
import com.pelnefen.app.engine.jsapi.navigation.StopPullDownRefresh;
import com.pelnefen.app.engine.jsapi.page.phone.GetPhoneNumber;
import com.pelnefen.app.engine.jsapi.page.picker.ShowDatePickerApi;
import com.pelnefen.app.engine.jsapi.page.picker.ShowMultiPickerApi;
import com.pelnefen.app.engine.jsapi.page.picker.ShowPickerApi;
import com.pelnefen.app.engine.jsapi.page.picker.UpdateMultiPickerApi;
import com.pelnefen.app.engine.jsapi.page.picker.widget.HideSliderApi;
import com.pelnefen.app.engine.jsapi.page.picker.widget.InsertSliderApi;
import com.pelnefen.app.engine.jsapi.page.picker.widget.RemoveSliderApi;
import com.pelnefen.app.engine.jsapi.page.picker.widget.ShowSliderApi;
import com.pelnefen.app.engine.jsapi.page.picker.widget.UpdateSliderApi;
import com.pelnefen.app.engine.jsapi.page.route.BackHandlerApi;
import com.pelnefen.app.engine.jsapi.page.route.CloseRouteApi;
import com.pelnefen.app.engine.jsapi.page.route.GetCurrentRouteApi;
import com.pelnefen.app.engine.jsapi.navigation.NavigateBack;
import com.pelnefen.app.engine.jsapi.navigation.NavigateTo;
import com.pelnefen.app.engine.jsapi.navigation.ReLaunch;
import com.pelnefen.app.engine.jsapi.navigation.RedirectTo;
import com.pelnefen.app.engine.jsapi.navigation.SwitchTab;
import com.pelnefen.app.engine.jsapi.page.input.InsertTextArea;
import com.pelnefen.app.engine.jsapi.page.input.RemoveTextArea;
import com.pelnefen.app.engine.jsapi.page.input.UpdateTextArea;
import com.pelnefen.app.engine.jsapi.page.video.InsertVideoPlayer;
import com.pelnefen.app.engine.jsapi.page.video.OperateVideoPlayer;
import com.pelnefen.app.engine.jsapi.page.video.RemoveVideoPlayer;
import com.pelnefen.app.engine.jsapi.page.video.UpdateVideoPlayer;
import com.pelnefen.app.engine.jsapi.page.view.GetViewRectApi;
import com.pelnefen.app.engine.jsapi.page.view.InsertImageViewApi;
import com.pelnefen.app.engine.jsapi.page.view.InsertTextViewApi;
import com.pelnefen.app.engine.jsapi.page.view.InsertViewApi;
import com.pelnefen.app.engine.jsapi.page.view.RemoveImageView;
import com.pelnefen.app.engine.jsapi.page.view.RemoveTextView;
import com.pelnefen.app.engine.jsapi.page.view.RemoveViewApi;
import com.pelnefen.app.engine.jsapi.page.view.UpdateImageView;
import com.pelnefen.app.engine.jsapi.page.view.UpdateTextView;
import com.pelnefen.app.engine.jsapi.page.view.UpdateViewApi;
import com.pelnefen.app.engine.jsapi.payment.RequestPaymentApi;
import com.pelnefen.app.engine.jsapi.realtime.OperateRealtimeData;
import com.pelnefen.app.engine.jsapi.realtime.ReportIdKey;
import com.pelnefen.app.engine.jsapi.realtime.ReportKeyValue;
import com.pelnefen.app.engine.jsapi.realtime.ReportRealtimeAction;
import com.pelnefen.app.engine.jsapi.sensor.EnableAccelerometer;
import com.pelnefen.app.engine.jsapi.sensor.EnableCompass;
import com.pelnefen.app.engine.jsapi.share.HideShareMenuApi;
import com.pelnefen.app.engine.jsapi.share.ShowShareMenuApi;
import com.pelnefen.app.engine.jsapi.storage.ClearStorage;
import com.pelnefen.app.engine.jsapi.storage.ClearStorageSync;
import com.pelnefen.app.engine.jsapi.storage.GetStorage;
import com.pelnefen.app.engine.jsapi.storage.GetStorage;
import com.pelnefen.app.engine.jsapi.storage.GetStorageInfo;
import com.pelnefen.app.engine.jsapi.storage.GetStorageInfo;
import com.pelnefen.app.engine.jsapi.storage.GetStorageInfoSync;
import com.pelnefen.app.engine.jsapi.storage.GetStorageSync;
import com.pelnefen.app.engine.jsapi.storage.RemoveStorage;
import com.pelnefen.app.engine.jsapi.storage.RemoveStorageSync;
import com.pelnefen.app.engine.jsapi.storage.SetStorage;
import com.pelnefen.app.engine.jsapi.storage.SetStorage;
import com.pelnefen.app.engine.jsapi.storage.SetStorageSync;
import com.pelnefen.app.engine.jsapi.subpackage.CancelSubpackageApi;
import com.pelnefen.app.engine.jsapi.subpackage.CreateLoadSubpackageTaskApi;
import com.pelnefen.app.engine.jsapi.subpackage.GetSubpackageStateApi;
import com.pelnefen.app.engine.jsapi.device.LoadSubpackage;
import com.pelnefen.app.engine.jsapi.subpackage.PreloadSubpackageApi;
import com.pelnefen.app.engine.jsapi.update.ApplyUpdateApi;
import com.pelnefen.app.engine.jsapi.update.CheckUpdateApi;
import com.pelnefen.app.engine.jsapi.update.GetUpdateStateApi;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.OnActivityResultListener;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the call dispatcher and the module sink. The constructor passes this object to each
 * provider's installModules as the IApiModuleManager, so modules that providers create come back
 * in through add and become reachable from invoke and onActivityResult.
 */
public class JsApiManager implements IApiManager, IApiModuleManager {

    // Optional providers, loaded by reflection; a missing one is only logged
    private static final String[] providerClassNames = new String[] {
            "com.galrenex.leto.game.base.be.LetoAdApiProvider",
            "com.pelnefen.app.engine.jsapi.LetoAppApiProvider"
    };

    /**
     * App-level apis keyed by each api's getName(), filled once by registerAppApis in the
     * constructor. An initial capacity of 500 becomes a 512-slot table with a resize threshold of
     * 384 at the default 0.75 load factor, which holds every entry registered below without
     * rehashing.
     */
    private Map<String, BaseJsApi> appApis = new HashMap<>(500);
    /**
     * Page-level apis, built the same way by registerPageApis. This table holds its own instances,
     * so an api class listed in both tables, such as NavigateBack, has two separate objects, one
     * per table.
     */
    private Map<String, BaseJsApi> pageApis = new HashMap<>(500);
    /**
     * Maps every non-empty name from a module's LetoApi annotation to that module, so one module
     * can answer several names. A later add that declares the same name replaces the earlier owner
     * here.
     */
    private Map<String, AbsModule>modulesByName = new HashMap<>();
    /**
     * Every module accepted by add, in the order added. Unlike modulesByName, it keeps a module
     * even after all of its names are taken over by later modules; within this class it is only
     * appended to.
     */
    private List<AbsModule> modules = new ArrayList<>();


    /**
     * Returns the live table, not a copy, so entries a caller puts or removes change this
     * manager's table.
     */
    public Map<String, BaseJsApi> getAppApis() {
        return appApis;
    }

    /**
     * Same as getAppApis, for the page-level table.
     */
    public Map<String, BaseJsApi> getPageApis() {
        return pageApis;
    }

    /**
     * Built-in apis are registered first, then each provider is tried in array order. A provider
     * is used only if its class loads, has an accessible no-argument constructor and has a public
     * installModules(IApiModuleManager, Context) method. That method receives this manager and the
     * container's context. Each provider is attempted independently, so a failure in the first
     * does not stop the second.
     */
    public JsApiManager(ILetoAppContainer container) {
        // These two calls sit outside the try. addApi throws on an api with an empty name, and
        // that exception ends construction instead of being logged.
        registerPageApis(pageApis);
        registerAppApis(appApis);
        // The loop order decides which provider's modules are added first. Where two providers
        // declare the same name, the module from the later provider owns it.
        for (String providerName : providerClassNames) {
            try {
                // Class.forName throws ClassNotFoundException when the provider class is absent;
                // the catch below turns that into a log line.
                Class<?> providerClazz = Class.forName(providerName);
                Object providerInstance = providerClazz.newInstance();
                Method method = providerClazz.getMethod("installModules", IApiModuleManager.class, Context.class);
                // The container's context is fetched inside the try, so an exception from it is
                // also only logged. The same holds for an exception from installModules itself,
                // which arrives wrapped in InvocationTargetException.
                method.invoke(providerInstance, this, container.getLetoContext());
            } catch (Throwable e) {
                // Catching Throwable also covers errors such as NoClassDefFoundError from the
                // provider's own dependencies. Whatever the provider registered through add before
                // failing stays registered, since nothing is rolled back.
                LetoTrace.d("Page", "Install module failed :" + e.getLocalizedMessage());
            }
        }
    }
    
    /**
     * Fills the app-level table with one new instance per api. addApi keys by getName() and uses
     * put, so if two instances here reported the same name, the one added later would be kept. The
     * order of these lines matters only in that case.
     */
    private void registerAppApis(Map<String, BaseJsApi> map) {
    	addApi(map, new NavigateBack());
    	addApi(map, new Login());
    	addApi(map, new GetLoginStateApi());
    	addApi(map, new GetUserIdApi());
    	addApi(map, new GetOpenIdApi());
    	addApi(map, new GetUserProfileApi());
    	addApi(map, new LogoutApi());
    	addApi(map, new OperateWxData());
    	addApi(map, new OpenSetting());
    	addApi(map, new GetSetting());
    	addApi(map, new GetMusicPlayerState());
    	addApi(map, new CheckSessionApi());
    	addApi(map, new DebugLogApi());
    	addApi(map, new ChooseLocation());
    	addApi(map, new OpenLocation());
    	addApi(map, new RequestApi());
    	addApi(map, new CloseSocketApi());
    	addApi(map, new OperateVideoPlayer());
    	addApi(map, new CreateLoadSubpackageTaskApi());
    	addApi(map, new GetSubpackageStateApi());
    	addApi(map, new ShowModal());
    	addApi(map, new ShowToast());
    	addApi(map, new HideToast());
    	addApi(map, new ShowActionSheet());
    	addApi(map, new EnableAccelerometer());
    	addApi(map, new EnableCompass());
    	addApi(map, new GetLaunchOptionsApi());
    	addApi(map, new GetUserInfoApi());
    	addApi(map, new GetMenuButtonBoundingRectApi());
    	addApi(map, new SetEnableDebugApi());
    	addApi(map, new GetImageInfoApi());
    	addApi(map, new NavigateToMiniProgram());
    	addApi(map, new GetSystemInfo());
    	addApi(map, new UploadFileApi());
    	addApi(map, new SendSocketMessageApi());
    	addApi(map, new ConnectSocketApi());
    	addApi(map, new GetLocation());
    	addApi(map, new GetStorage());
    	addApi(map, new GetStorageSync());
    	addApi(map, new SetStorage());
    	addApi(map, new SetStorageSync());
    	addApi(map, new OperateCameraApi());
    	addApi(map, new RequestPaymentApi());
    	addApi(map, new DrawCanvas());
    	addApi(map, new CanvasToTempFilePath());
    	addApi(map, new GetAppInfoApi());
    	addApi(map, new SetTopBarTextApi());
    	addApi(map, new ReportAnalyticsApi());
    	addApi(map, new ChooseImageApi());
    	addApi(map, new PauseVoiceApi());
    	addApi(map, new StopVoiceApi());
    	addApi(map, new LoadSubpackage());
    	addApi(map, new PreloadSubpackageApi());
    	addApi(map, new OpenUrlApi());
    	addApi(map, new ShowLoadingApi());
    	addApi(map, new ChooseVideoApi());
    	addApi(map, new AddPhoneContactApi());
    	addApi(map, new StartWifiApi());
    	addApi(map, new StopWifiApi());
    	addApi(map, new RestartAppApi());
    	addApi(map, new GetVideoInfoApi());
    	addApi(map, new ClearStorage());
    	addApi(map, new ClearStorageSync());
    	addApi(map, new GetStorageInfo());
    	addApi(map, new GetStorageInfoSync());
    	addApi(map, new RemoveStorage());
    	addApi(map, new RemoveStorageSync());
    	addApi(map, new OpenDocumentApi());
    	addApi(map, new GetDeviceIdApi());
    	addApi(map, new GetFileInfoApi());
    	addApi(map, new OpenBluetoothAdapter());
    	addApi(map, new CompressImageApi());
    	addApi(map, new GetScreenBrightness());
    	addApi(map, new DownloadFileApi());
    	addApi(map, new GetSavedFileListApi());
    	addApi(map, new SaveFileApi());
    	addApi(map, new SaveFileSyncApi());
    	addApi(map, new GetSystemInfoSyncApi());
    	addApi(map, new GetSavedFileInfoApi());
    	addApi(map, new RemoveSavedFileApi());
    	addApi(map, new StopRecordApi());
    	addApi(map, new ReportIdKey());
    	addApi(map, new ReportKeyValue());
    	addApi(map, new ReportRealtimeAction());
    	addApi(map, new OperateRealtimeData());
    	addApi(map, new MoveToMapLocation());
    	addApi(map, new GetMapCenterLocation());
    	addApi(map, new GetMapScale());
    	addApi(map, new VibrateShort());
    	addApi(map, new GetMapRegion());
    	addApi(map, new HideLoadingApi());
    	addApi(map, new GetViewRectApi());
    	addApi(map, new CancelSubpackageApi());
    	addApi(map, new CheckUpdateApi());
    	addApi(map, new ApplyUpdateApi());
    	addApi(map, new SaveImageToPhotosAlbumApi());
    	addApi(map, new PreviewImageApi());
    	addApi(map, new SaveVideoToPhotosAlbumApi());
    	addApi(map, new StartRecordApi());
    	addApi(map, new PlayVoiceApi());
    	addApi(map, new ChooseMediaApi());
    	addApi(map, new SetClipboardData());
    	addApi(map, new GetClipboardData());
    	addApi(map, new GetBatteryInfo());
    	addApi(map, new StartBatteryMonitorApi());
    	addApi(map, new StopBatteryMonitorApi());
    	addApi(map, new SetKeepScreenOn());
    	addApi(map, new SetScreenBrightness());
    	addApi(map, new ScanCode());
    	addApi(map, new GetBluetoothAdapterState());
    	addApi(map, new GetNetworkType());
    	addApi(map, new CloseBluetoothAdapterApi());
    	addApi(map, new VibrateLong());
    	addApi(map, new MakePhoneCall());
    	addApi(map, new Authorize());
    	addApi(map, new PageScrollToApi());
    	addApi(map, new CreateAudioInstanceApi());
    	addApi(map, new OperateAudioApi());
    	addApi(map, new DestroyAudioInstanceApi());
    	addApi(map, new ExitMiniProgramApi());
    	addApi(map, new AccessApi());
    	addApi(map, new AccessSyncApi());
    	addApi(map, new CopyFileApi());
    	addApi(map, new CopyFileSyncApi());
    	addApi(map, new MkdirApi());
    	addApi(map, new MkdirSyncApi());
    	addApi(map, new ReaddirApi());
    	addApi(map, new ReaddirSyncApi());
    	addApi(map, new ReadFileApi());
    	addApi(map, new ReadFileSyncApi());
    	addApi(map, new RenameFileApi());
    	addApi(map, new RenameFileSyncApi());
    	addApi(map, new RmdirApi());
    	addApi(map, new RmdirSyncApi());
    	addApi(map, new Unlink());
    	addApi(map, new UnlinkSync());
    	addApi(map, new UnzipApi());
    	addApi(map, new WriteFileApi());
    	addApi(map, new WriteFileSyncApi());
    	addApi(map, new AppendFileSyncApi());
    	addApi(map, new AppendFileApi());
    	addApi(map, new StatSync());
    	addApi(map, new GetUpdateStateApi());
    	addApi(map, new GetAccountInfoApi());
    	addApi(map, new ShowShareMenuApi());
    	addApi(map, new HideShareMenuApi());
    	addApi(map, new BackHandlerApi());
    	addApi(map, new NavigateTo());
    	addApi(map, new ShowDatePickerApi());
    	// these answer only on the service side
    	addApi(map, new RedirectTo());
    	addApi(map, new ReLaunch());
    	addApi(map, new SwitchTab());
    	addApi(map, new ShowTabBar());
    	addApi(map, new HideTabBar());
    	addApi(map, new SetTabBarBadge());
    	addApi(map, new SetTabBarItem());
    	addApi(map, new SetTabBarStyle());
    	addApi(map, new StartPullDownRefresh());
    	addApi(map, new StopPullDownRefresh());
    }
    
    /**
     * Fills the page-level table the same way. Several classes, such as NavigateBack, DrawCanvas,
     * GetStorage and ReportIdKey, are also in the app table. Each table gets its own instance, and
     * nothing in this class makes one table fall back to the other.
     */
    private void registerPageApis(Map<String, BaseJsApi> map) {
    	addApi(map, new PageReadyApi());
    	addApi(map, new GetPhoneNumber());
    	addApi(map, new UpdateInput());
    	addApi(map, new RedirectTo());
    	addApi(map, new GetCurrentRouteApi());
    	addApi(map, new NavigateBack());
    	addApi(map, new SwitchTab());
    	addApi(map, new ReLaunch());
    	addApi(map, new BackHandlerApi());
    	addApi(map, new NavigateTo());
    	addApi(map, new CloseRouteApi());
    	addApi(map, new DebugLogApi());
    	addApi(map, new ShowSliderApi());
    	addApi(map, new HideSliderApi());
    	addApi(map, new InsertTextArea());
    	addApi(map, new UpdateTextArea());
    	addApi(map, new RemoveTextArea());
    	addApi(map, new UpdateLivePlayer());
    	addApi(map, new UpdateLivePusher());
    	addApi(map, new ShowPickerApi());
    	addApi(map, new ShowNavigationBarLoadingApi());
    	addApi(map, new HideTabBar());
    	addApi(map, new SetTabBarBadge());
    	addApi(map, new SetTabBarItem());
    	addApi(map, new InsertLivePlayer());
    	addApi(map, new InsertLivePusher());
    	addApi(map, new OperateLivePlayer());
    	addApi(map, new OperateLivePusher());
    	addApi(map, new OperateCameraApi());
    	addApi(map, new InsertCanvas());
    	addApi(map, new RemoveCanvas());
    	addApi(map, new UpdateCanvas());
    	addApi(map, new InsertCameraApi());
    	addApi(map, new DrawCanvas());
    	addApi(map, new CanvasPutImageDataApi());
    	addApi(map, new InsertVideoPlayer());
    	addApi(map, new RemoveVideoPlayer());
    	addApi(map, new OperateVideoPlayer());
    	addApi(map, new UpdateVideoPlayer());
    	addApi(map, new UpdateCamera());
    	addApi(map, new RemoveLivePlayer());
    	addApi(map, new RemoveLivePusher());
    	addApi(map, new RemoveImageView());
    	addApi(map, new RemoveTextView());
    	addApi(map, new InsertImageViewApi());
    	addApi(map, new UpdateTextView());
    	addApi(map, new PageHideApi());
    	addApi(map, new ReportIdKey());
    	addApi(map, new ReportKeyValue());
    	addApi(map, new ReportRealtimeAction());
    	addApi(map, new PageLoadApi());
    	addApi(map, new PageShowApi());
    	addApi(map, new UpdateImageView());
    	addApi(map, new RemoveViewApi());
    	addApi(map, new InsertTextViewApi());
    	addApi(map, new StopPullDownRefresh());
    	addApi(map, new SetBackgroundTextStyleApi());
    	addApi(map, new InsertViewApi());
    	addApi(map, new HideLoadingApi());
    	addApi(map, new CanvasGetImageDataApi());
    	addApi(map, new RemoveCameraApi());
    	addApi(map, new UpdateViewApi());
    	addApi(map, new GetMenuButtonBoundingRectApi());
    	addApi(map, new RemoveSliderApi());
    	addApi(map, new UpdateSliderApi());
    	addApi(map, new InsertSliderApi());
    	addApi(map, new SetNavigationBarColorApi());
    	addApi(map, new StartPullDownRefresh());
    	addApi(map, new PageScrollToApi());
    	addApi(map, new ShowTabBar());
    	addApi(map, new ShowMultiPickerApi());
    	addApi(map, new UpdateMultiPickerApi());
    	addApi(map, new SetNavigationBarTitleApi());
    	addApi(map, new HideNavigationBarLoadingApi());
    	addApi(map, new SetTabBarStyle());
    	addApi(map, new SetBackgroundColorApi());
    	addApi(map, new OperateWxData());
    	addApi(map, new GetStorage());
    	addApi(map, new GetStorageInfo());
    	addApi(map, new SetStorage());
    	addApi(map, new ShowDatePickerApi());
    	addApi(map, new ShowKeyboard());
    }

    /**
     * Registers one api under the name it reports. A null or empty name throws a RuntimeException
     * naming the class. Both register methods run directly from the constructor, so a misnamed api
     * makes construction of the whole manager fail.
     */
    private void addApi(Map<String, BaseJsApi> map, BaseJsApi api) {
        if (TextUtils.isEmpty(api.getName())) {
            throw new RuntimeException(api.getClass() + " unknow jsapi name");
        }
        // put replaces any earlier api with the same name in this map, so the last registration of
        // a name wins. getName() is read again here, so it has to return the same value it
        // returned for the check above.
        map.put(api.getName(), api);
    }

    /**
     * Routes a call only to modules installed through add; the built-in api tables are not
     * consulted. The key is looked up exactly as given and passed on to the module unchanged, so a
     * module registered under several names can tell which one was called. Returns true once the
     * module has been handed the call, whatever the module then does with it, and false when no
     * module owns the key.
     */
    @Override
    public boolean invoke(String key, String paramsString, IApiCallback callback) {
        AbsModule module = modulesByName.get(key);
        if (module != null) {
            Logger.d("JsApi", "==========> invokeByModule:" + key + ", params: " + paramsString);
            // The callback goes to the module as is; this method neither waits for it nor calls
            // it.
            module.invoke(key, paramsString, callback);
            return true;
        }
        // An unknown key lands here, and so does null, because add never stores a null or empty
        // key and a HashMap lookup of null then finds nothing.
        return false;
    }

    /**
     * Offers an activity result to modules that implement OnActivityResultListener and stops at
     * the first one whose isResultReceiver accepts the request code. Returns true only when one
     * did. A module that is in modules but no longer owns any name is not asked, because the loop
     * walks modulesByName.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A module listed under several names is visited once per name. HashMap iteration order is
        // not defined, so if two modules accept the same request code, which one receives the
        // result is not fixed. For example, if modules A and B both accept code 100, either may be
        // called, but never both.
        for (AbsModule module : this.modulesByName.values()) {
            if (module != null && module instanceof OnActivityResultListener) {
                OnActivityResultListener listener = (OnActivityResultListener) module;
                if (listener.isResultReceiver(requestCode)) {
                    listener.onActivityResult(requestCode, resultCode, data);
                    // Returning at the first match means at most one listener sees each result.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Accepts a module only if it is non-null, carries a LetoApi annotation and declares at least
     * one name; any other module is dropped without a log or exception. For an accepted module,
     * onCreate runs first, before the module is recorded or any of its names become routable, and
     * then each non-empty name is pointed at it. For example, names {"a", "", "b"} make invoke
     * route "a" and "b" to the module and ignore the empty entry.
     */
    @Override
    public void add(AbsModule module) {
        if(null == module) return;
        // getAnnotation finds the annotation only when it has runtime retention and is present on
        // the module's concrete class or inherited through @Inherited.
        LetoApi letoApi = module.getClass().getAnnotation(LetoApi.class);
        if (letoApi == null)
            return;
        String[] names = letoApi.names();
        if(names.length == 0)return;
        // If onCreate throws, the exception reaches the caller, and the module is neither listed
        // nor routable.
        module.onCreate();
        // The same module passed twice is listed twice and has onCreate run twice; this method
        // does not check for repeats.
        modules.add(module);
        for(String key: names) {
            if(!TextUtils.isEmpty(key)){
                // An existing owner of the name is replaced; the previous module keeps its other
                // names and stays in modules.
                modulesByName.put(key, module);
            }
        }
    }
}
