/*
 * Static entry points for the mini-app runtime. Two media-player classes are looked up by name
 * through reflection and cached, so each player kind is created only when its class is present,
 * and null is returned otherwise. It also holds a process-wide URL scheme with a fallback rule, an
 * image loader set once in the static initializer, a launcher that packs game details into an
 * Intent, and init, which sets up logging, the image picker, process info and the X5 web core.
 */
package com.pelnefen.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.pelnefen.app.engine.AppActivityManager;
import com.pelnefen.app.engine.interfaces.ILetoMediaPlayer;
import com.pelnefen.app.engine.utils.DefaultImageLoader;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.extui.lzy.imagepicker.ImagePicker;
import com.pelnefen.app.extui.lzy.imagepicker.view.CropImageView;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.interfaces.IImageLoader;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class LetoApp {
    private final static String TAG = LetoApp.class.getSimpleName();

    private static Class ijkPlayerClass;
    private static Class defaultPlayerClass;
    private static String scheme = null;
    private static IImageLoader imageLoader;

    static {
        imageLoader = new DefaultImageLoader();
    }

    private static final LetoApp INSTANCE = new LetoApp();
    private static JSONObject launchParam;
    // decoded images of the canvas, by app and local path, up to 16 MB
    private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private LetoApp() {

    }

    public static LetoApp getInstance() {
        return INSTANCE;
    }

    /** The launch parameters of the mini app being opened; a new package clears them. */
    public static void setLaunchParam(JSONObject param) {
        launchParam = param;
    }

    /** The image at a local path, decoded once and kept; null when it cannot be read. */
    public Bitmap getBitmap(String appId, String localPath) {
        if (localPath == null) {
            return null;
        }
        String key = appId + ":" + localPath;
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(localPath);
            if (bitmap != null) {
                bitmaps.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public static boolean hasIjkPlayer() {
        try {
            // The class reference is cached after the first successful lookup. A failed lookup is
            // swallowed and leaves the field null, so later calls try again.
            if (ijkPlayerClass == null) {
                ijkPlayerClass = Class.forName("com.pelnefen.app.video.LetoIJKMediaPlayer");
            }
        } catch (final Throwable localThrowable) {
        }
        return ijkPlayerClass != null;
    }
    public static boolean hasDefaultPlayer() {
        try {
            if (defaultPlayerClass == null) {
                defaultPlayerClass = Class.forName("com.pelnefen.app.video.LetoDefaultMediaPlayer");
            }
        } catch (final Throwable localThrowable) {
        }
        return defaultPlayerClass != null;
    }

    public static ILetoMediaPlayer createIjkPlayer(final JSONObject options) {
        if (!hasIjkPlayer()) {
            return null;
        }
        final ILetoMediaPlayer player;
        try {
            JSONObject finalOptions = options;
            // A null options argument is replaced with an empty JSONObject, so create always
            // receives an object.
            if (finalOptions == null) {
                finalOptions = new JSONObject();
            }
            // Calls a public static create(JSONObject) on the loaded class. Any reflection
            // failure, exception from create, or failed cast makes the method return null instead
            // of throwing.
            final Method method = ijkPlayerClass.getMethod("create", JSONObject.class);
            player = (ILetoMediaPlayer)method.invoke(ijkPlayerClass, finalOptions);
        }
        catch (final Throwable localThrowable) {
            return null;
        }
        return player;
    }
    public static ILetoMediaPlayer createDefaultPlayer(final JSONObject options) {
        if (!hasDefaultPlayer()) {
            return null;
        }
        final ILetoMediaPlayer player;
        try {
            JSONObject finalOptions = options;
            if (finalOptions == null) {
                finalOptions = new JSONObject();
            }
            final Method method = defaultPlayerClass.getMethod("create", JSONObject.class);
            player = (ILetoMediaPlayer)method.invoke(defaultPlayerClass, finalOptions);
        }
        catch (final Throwable localThrowable) {
            return null;
        }
        return player;
    }


    /**
     * 启动小游戏
     * @param context
     * @param gameModel 游戏信息
     * @param filePath 文件路径
     * @param fromAppID 跳轉源小遊戲ID
     */
    public static void startMiniApp(Context context, GameModel gameModel, String filePath,String fromAppID) {
        Intent intent = new Intent(context, LetoAppActivity.class);
        intent.putExtra("appid", gameModel.getAppId());
        intent.putExtra("filepath", filePath);
        intent.putExtra("title", gameModel.getName());
        // The whole GameModel travels as an extra next to its appid and name, so the activity can
        // read single fields without unpacking the model.
        intent.putExtra("game_model", gameModel);
        intent.putExtra("src_app_id", fromAppID);
        context.startActivity(intent);
    }

    public static String getScheme(){
        return scheme;
    }
    public static String getFallbackScheme() {
        return "https://".equals(scheme) ? "http://" : scheme == null ? null : "https://";
    }
    public static void setScheme(String scheme){
        LetoApp.scheme = scheme;
    }

    public static IImageLoader getImageLoader() {
        // Always the DefaultImageLoader set in the static initializer, because nothing in this
        // class assigns the field again.
        return imageLoader;
    }

    private static boolean logEnabled = true;
    public static void init(Context context){
        // The application context is passed on, so the managers set up here never hold on to the
        // caller's activity.
        Context applicationContext = context.getApplicationContext();
        Logger.setLogEnabled(logEnabled);
        configImagePicker();
        AppActivityManager.get().collectAppProcessInfo(applicationContext);
        initX5Environment(applicationContext);
    }

    private static void configImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Settings for the shared ImagePicker singleton, applied on every call to init.
        imagePicker.setCrop(true);
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private static void initX5Environment(Context context){
        // The callback only logs the result: the boolean in onViewInitFinished tells whether the
        // X5 core loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Logger.d(TAG," onViewInitFinished isX5Core:"+b);
                //x5內核初始化完成的回调，为true表示x5内核加载成功
            }

            @Override
            public void onCoreInitFinished() {
                Logger.d(TAG," onCoreInitFinished ");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);

    }

}
