/*
 * Keeps native Android views layered over a page web view inside one FrameLayout root, driven by
 * JSONObject configs. Text inputs and text areas are kept by input id, and every other native view
 * is kept by integer id in coverViews, mostly wrapped in a CoverViewContainer. Insert methods
 * build the view, choose the root (parentId 0) or a registered container as parent, add it with
 * layout params from ViewPositionHelper and register it. Update, operate and remove methods look
 * the id up again and check the inner view's type with findView before acting. Shared state is the
 * scroll translation in offsetX/offsetY, the landscape flag and the keyboard listener list, which
 * a KeyboardListener registered with the app container (onAttach, undone by onDetach) feeds.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.interfaces.KeyboardListener;
import com.pelnefen.app.engine.jsapi.JsApiEvent;
import com.pelnefen.app.engine.jsapi.event.touch.TouchEndApi;
import com.pelnefen.app.engine.jsapi.event.touch.TouchMoveApi;
import com.pelnefen.app.engine.jsapi.event.touch.TouchStartApi;
import com.pelnefen.app.engine.jsapi.page.view.ScrollListener;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeViewManager {

    /**
     * Callback for keyboard visibility changes. The height is the pixel value from
     * getKeyboardHeight, read at the moment of the change.
     */
    public interface KeyboardChangeListener {
        void onKeyboardChanged(boolean visible, int height);
    }


    /**
     * FrameLayout created in the constructor. It is the parent for every view inserted with
     * parentId 0, and hitTestCover scans its children. This class never adds it to a parent
     * itself; callers reach it through getRootContainer.
     */
    private ViewGroup rootContainer;
    /**
     * Set only by updateOrientation. While true, setOffset records the offsets but does not
     * translate any view.
     */
    private boolean landscape = false;
    private PageWebView webView;
    private Context context;
    /**
     * Edit texts and text areas add themselves here when inserted and are taken out when removed.
     * Notification walks the list in order and skips null entries.
     */
    private List<KeyboardChangeListener> keyboardListeners;

    /**
     * Inputs keyed by their own input id. insertEditText uses put, so a second input with the same
     * id replaces the map entry.
     */
    private SparseArray<NativeEditText> editTexts;
    private SparseArray<NativeEditTextArea> editTextAreas;
    /**
     * One key space for every cover type: canvas, image, text, scroll, pusher, player, video,
     * camera, map and generic views. Scroll views are stored as themselves, not wrapped, and a put
     * with an id already in use replaces the old entry.
     */
    private SparseArray<CoverViewContainer> coverViews;
    /**
     * Registered with the app container in onAttach and unregistered in onDetach. It relays
     * keyboard show/hide to keyboardListeners.
     */
    private KeyboardListener keyboardListener;
    /**
     * Stored as the negation of the values given to setOffset, and applied as translation to
     * inputs and cover containers.
     */
    private int offsetX, offsetY;


    public NativeViewManager(Context context, PageWebView webView) {
        this.context = context;
        this.webView = webView;
        // New inputs and covers live in this container rather than in the web view.
        this.rootContainer = new FrameLayout(context);

        keyboardListeners = new ArrayList<>();

        editTexts = new SparseArray<>(4);
        editTextAreas = new SparseArray<>(4);
        coverViews = new SparseArray<>(32);
        // The listener remembers the last reported state, so a repeated toggle with the same
        // visibility is ignored. A real change reads the current height once and passes it to each
        // listener.
        keyboardListener = new KeyboardListener() {
            boolean keyboardVisible = false;
            @Override
            public void onKeyboardToggled(boolean visible) {
                if (keyboardVisible != visible) {
                    keyboardVisible = visible;
                    int height = getKeyboardHeight();
                    for (int i = 0; i < keyboardListeners.size(); i++) {
                        KeyboardChangeListener listener = keyboardListeners.get(i);
                        if (listener != null) {
                            listener.onKeyboardChanged(keyboardVisible, height);
                        }
                    }
                }
            }
        };
        // Registration happens during construction, so webView's interface manager and app
        // container must already be available here.
        onAttach();
    }

    public ViewGroup getRootContainer() {
        return rootContainer;
    }


    /**
     * The height is the device height minus the bottom of the window's visible frame. For example,
     * a device height of 2000 px and a visible frame bottom of 1200 gives 800 px. It is a plain
     * difference, so anything else that shortens the visible frame also counts toward it.
     */
    public int getKeyboardHeight() {
        Rect r = new Rect();
        rootContainer.getRootView().getWindowVisibleDisplayFrame(r);
        int screenHeight = BaseAppUtil.getDeviceHeight(rootContainer.getContext());
        return screenHeight - r.bottom;
    }

    /**
     * Same pixel measurement as getKeyboardHeight, converted to dip through DensityUtil.
     */
    public int getKeyboardHeightDip() {
        int keyboardHeight = getKeyboardHeight();
        return DensityUtil.px2dip(rootContainer.getContext(), keyboardHeight);
    }

    /**
     * The arguments are negated before use. setOffset(0, 300) therefore moves every input and
     * cover container up by 300 px. In landscape the fields are updated but no translation is
     * touched, and views inserted later pick up the stored offsets only where their insert method
     * applies them.
     */
    public void setOffset(int x, int y) {
        offsetX = -x;
        offsetY = -y;
        if (!landscape) {
            for (int i = 0; i < editTexts.size(); i++) {
                int key = editTexts.keyAt(i);
                NativeEditText editText = editTexts.get(key);
                editText.setTranslationX(offsetX);
                editText.setTranslationY(offsetY);
            }
            for (int i = 0; i < editTextAreas.size(); i++) {
                int key = editTextAreas.keyAt(i);
                NativeEditTextArea editTextArea = editTextAreas.get(key);
                editTextArea.setTranslationX(offsetX);
                editTextArea.setTranslationY(offsetY);
            }
            for (int i = 0; i < coverViews.size(); i++) {
                int key = coverViews.keyAt(i);
                CoverViewContainer container = coverViews.get(key);
                container.setTranslationX(offsetX);
                container.setTranslationY(offsetY);
            }
        }
    }

    /**
     * Switches between portrait, where views follow the scroll offset, and landscape, where
     * translations are zeroed but the offsets are kept for later.
     */
    public void updateOrientation(Configuration configuration) {
        landscape = false;
        // Saved first because each setOffset call below overwrites offsetX and offsetY.
        int x = offsetX, y = offsetY;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape is still false at this point, so this call really resets every translation
            // to 0. The saved values are then put back into the fields.
            setOffset(0, 0);
            offsetX = x;
            offsetY = y;
            landscape = true;
        } else {
            // setOffset negates its arguments, so passing the negated fields restores them. A
            // stored offsetY of -300 becomes an argument of 300, is stored again as -300 and
            // applied as translation -300.
            setOffset(-offsetX, -offsetY);
        }
    }

    /**
     * Forwards resume to each inner view that implements LifecycleView, in key order. Containers
     * without an inner view are skipped.
     */
    public void onResume() {
        if (coverViews.size() > 0) {
            for (int i = 0; i < coverViews.size(); i++) {
                int key = coverViews.keyAt(i);
                CoverViewContainer container = coverViews.get(key);
                View coverView = container.getInnerView();
                if(coverView == null) continue;
                if (coverView instanceof LifecycleView) {
                    ((LifecycleView)coverView).resume();
                }
            }
        }
    }

    /**
     * Mirror of onResume that forwards pause to each LifecycleView inner view.
     */
    public void onPause() {
        if (coverViews.size() > 0) {
            for (int i = 0; i < coverViews.size(); i++) {
                int key = coverViews.keyAt(i);
                CoverViewContainer container = coverViews.get(key);
                View coverView = container.getInnerView();
                if(coverView == null) continue;
                if (coverView instanceof LifecycleView) {
                    ((LifecycleView)coverView).pause();
                }
            }
        }
    }

    /**
     * Marks the root activated and starts receiving keyboard show/hide from the app container.
     * onDetach undoes both steps.
     */
    public void onAttach() {
        rootContainer.setActivated(true);
        webView.getInterfaceManager().getAppContainer().addKeyboardShowHideListener(keyboardListener);
    }

    public void onDetach() {
        rootContainer.setActivated(false);
        webView.getInterfaceManager().getAppContainer().removeKeyboardShowHideListener(keyboardListener);
    }

    /**
     * Gives each LifecycleView inner view the back press in key order. It returns true at the
     * first view that reports it handled it, so later views are not asked. It returns false when
     * no cover exists or none handles it.
     */
    public boolean isInnerViewBusy() {
        if (coverViews.size() > 0) {
            for (int i = 0; i < coverViews.size(); i++) {
                int key = coverViews.keyAt(i);
                CoverViewContainer container = coverViews.get(key);
                View coverView = container.getInnerView();
                if(coverView == null) continue;
                if (coverView instanceof LifecycleView && ((LifecycleView)coverView).onBackPressed()) {
                   return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取 ID对应的 view
     */
    public View getCoverView(int viewId) {
        // Returns the CoverViewContainer wrapper registered under the id, not the inner view;
        // getCoverViewAs reaches the inner view. For scroll views the registered object is the
        // scroll view itself.
        return coverViews.get(viewId);
    }

    /**
     * Looks up the container and asks findView for a view of the given class. The result is null
     * when the id is unknown or nothing of that type is inside.
     */
    public <T extends View> T getCoverViewAs(int viewId, Class<T> viewClass) {
        CoverViewContainer coverView = coverViews.get(viewId);
        if (coverView != null) {
            return coverView.findView(viewClass);
        }
        return null;
    }

    public NativeEditText getEditText(int inputId) {
        return editTexts.get(inputId);
    }

    /**
     * Linear scan in key order that returns the first input holding focus, or null if none does.
     */
    public NativeEditText getFocusedEditText() {
        for (int i = 0; i < editTexts.size(); i++) {
            int key = editTexts.keyAt(i);
            NativeEditText native_ = editTexts.get(key);
            if (native_.hasFocus()) {
                return native_;
            }
        }
        return null;
    }

    /**
     * 显示输入框
     *
     * @param config - JsApi 配置
     */
    public void insertEditText(JSONObject config, NativeEditText.InputCallback listener) {
        // createAndAdd builds the input and attaches it to rootContainer. The input is then
        // registered, shifted by the current offset so it lines up with the scrolled page, focused
        // with the keyboard shown, and finally subscribed to keyboard changes.
        NativeEditText editText = NativeEditText.createAndAdd(config, rootContainer, listener);
        int inputId = editText.getInputId();
        editTexts.put(inputId, editText);
        editText.setTranslationX(offsetX);
        editText.setTranslationY(offsetY);
        editText.focusAndShowKeyboard();
        keyboardListeners.add(editText);
    }

    /**
     * When the id is unknown, the currently focused input is closed instead. It returns false only
     * when neither exists.
     */
    public boolean closeEditText(int inputId) {
        NativeEditText editText = editTexts.get(inputId);
        if (editText == null) {
            // Fallback for an id that is not registered.
            editText = getFocusedEditText();
        }
        if (editText != null) {
            // The keyboard is hidden before the view is detached.
            editText.hideKeyboard();
            removeEditText(editText);
            return true;
        }
        return false;
    }


    /**
     * 移除输入框
     *
     * @param editText - 输入框
     * @return 是否移除成功
     */
    public boolean removeEditText(NativeEditText editText) {
        // Removal by instance. The input is unsubscribed from keyboard changes, dropped from the
        // map and detached from its parent, so that no later notification or lookup reaches it.
        if (editText != null) {
            final int inputId = editText.getInputId();
            keyboardListeners.remove(editText);
            editTexts.remove(inputId);
            editText.removeFromParent();
            return true;
        }
        return false;
    }

    /**
     * 更新输入框
     *
     * @param inputId 输入框ID
     * @return 是否更新成功
     */
    public boolean updateEditText(int inputId, String data, int cursorPosition) {
        // Only registered inputs are updated; an unknown id returns false without touching the
        // focused input.
        NativeEditText editText = editTexts.get(inputId);
        if (editText != null) {
            editText.updateText(data, cursorPosition);
            return true;
        }
        return false;
    }

    /**
     * 插入TextArea
     */
    public boolean insertEditTextArea(JSONObject config, NativeEditTextArea.AreaCallback listener) {
        // Unlike insertEditText, this does not focus the area or show the keyboard. It returns
        // true whenever it finishes without throwing.
        NativeEditTextArea editTextArea = NativeEditTextArea.createAndAdd(config, rootContainer, listener);
        keyboardListeners.add(editTextArea);
        final int inputId = editTextArea.getInputId();
        editTextAreas.put(inputId, editTextArea);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) editTextArea.getLayoutParams();
        // Same offset as edit texts so the area scrolls with the page.
        editTextArea.setTranslationX(offsetX);
        editTextArea.setTranslationY(offsetY);
        return true;
    }

    /**
     * 更新TextArea
     */
    public boolean updateEditTextArea(JSONObject config) {
        // A missing or non-integer inputId throws inside the try and ends as false. An absent
        // "style" reaches applyStyle as null.
        try {
            int inputId = config.getInt("inputId");
            NativeEditTextArea editTextArea = editTextAreas.get(inputId);
            if (editTextArea != null) {
                editTextArea.applyStyle(config.optJSONObject("style"));
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 移除输入框
     */
    public boolean removeEditTextArea(JSONObject config) {
        // Order: dismiss the keyboard, stop notifications, detach the view, then forget the id.
        // Any exception, including a missing inputId, gives false.
        int inputId;
        try {
            inputId = config.getInt("inputId");
            NativeEditTextArea editText = editTextAreas.get(inputId);
            if (editText != null) {
                editText.dismissKeyboard();
                keyboardListeners.remove(editText);
                editText.removeFromParent();
                editTextAreas.remove(inputId);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Layout params are built relative to the target parent from the "position" object, which is
     * null when the key is absent.
     */
    private void addContainer(JSONObject config, CoverViewContainer container, ViewGroup parent) {
        ViewGroup.LayoutParams lp = ViewPositionHelper.buildGroupLayoutParams(parent, config.optJSONObject("position"));
        parent.addView(container, lp);
    }

    /**
     * Params are built for the existing container and applied only when they are non-null and
     * applyLayout is true. They are returned either way, so player callers can still forward the
     * size while in full screen.
     */
    private ViewGroup.LayoutParams applyPosition(JSONObject config, CoverViewContainer container, boolean applyLayout) {
        ViewGroup.LayoutParams lp = ViewPositionHelper.buildViewLayoutParams(container, config.optJSONObject("position"));
        if (lp != null && applyLayout) {
            container.setLayoutParams(lp);
        }
        return lp;
    }

    /**
     * id 0 selects rootContainer as parent. The entry is dropped and true returned whenever both
     * lookups succeed.
     */
    public boolean removeCoverView(int id, int coverViewId) {
        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        View coverView = coverViews.get(coverViewId);
        if (parent != null && coverView != null) {
            parent.removeView(coverView);
            coverViews.remove(coverViewId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when the canvas cannot be created or parentId names no registered container.
     * The new container is registered under the canvas id from the drawable view, not under a
     * viewId key.
     */
    public boolean insertDrawableView(JSONObject config) {
        NativeDrawableView drawableView =
                NativeDrawableView.create(context, config, webView.getInterfaceManager());
        // Absent parentId defaults to 0, meaning the root container.
        int id = config.optInt("parentId", 0);
        if (drawableView == null) {
            return false;
        }
        CoverViewContainer container = new CoverViewContainer(context, drawableView, true);
        // With "gesture" true, touches on the canvas are forwarded to JS together with the
        // config's "data" string.
        if (config.optBoolean("gesture", false)) {
            container.setOnTouchListener(new TouchListener(webView, config.optString("data")));
        }
        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }

        addContainer(config, container, parent);
        coverViews.put(drawableView.getCanvasId(), container);
        return true;
    }

    /**
     * The container must hold a NativeDrawableView. A canvasId registered for another cover type
     * returns false and is not moved.
     */
    public boolean updateDrawablePosition(JSONObject config) {
        try {
            int canvasId = config.getInt("canvasId");
            CoverViewContainer container = coverViews.get(canvasId);
            if (container == null) {
                return false;
            }
            NativeDrawableView drawableView = container.findView(NativeDrawableView.class);
            if (drawableView == null) {
                return false;
            }
            applyPosition(config, container, true);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The actions array goes to the canvas, and the second argument is the negation of "reserve".
     * Absent or false gives true, {"reserve":true} gives false. A missing canvasId or "actions"
     * ends as false.
     */
    public boolean drawActions(JSONObject config) {
        try {
            int canvasId = config.getInt("canvasId");
            CoverViewContainer container = coverViews.get(canvasId);
            if (container == null) {
                return false;
            }
            NativeDrawableView drawableView = container.findView(NativeDrawableView.class);
            if (drawableView == null) {
                return false;
            }
            JSONArray actions = config.getJSONArray("actions");
            drawableView.setCommands(actions, !config.optBoolean("reserve", false));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }


    /**
     * Returns true once the export has been handed to the canvas; the export result reaches the
     * caller only through callback.
     */
    public boolean drawWithCallback(JSONObject config, NativeDrawableView.ResultCallback callback) {
        try {
            int canvasId = config.getInt("canvasId");
            CoverViewContainer container = coverViews.get(canvasId);
            if (container == null) {
                return false;
            }
            NativeDrawableView drawableView = container.findView(NativeDrawableView.class);
            if (drawableView == null) {
                return false;
            }
            drawableView.exportToFile(config, callback);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The container's current parent is used rather than parentId, so nested canvases are detached
     * from whichever container holds them.
     */
    public boolean removeDrawableView(JSONObject config) {
        try {
            int canvasId = config.getInt("canvasId");
            CoverViewContainer container = coverViews.get(canvasId);
            if (container == null) {
                return false;
            }
            NativeDrawableView drawableView = container.findView(NativeDrawableView.class);
            if (drawableView == null) {
                return false;
            }
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            coverViews.remove(canvasId);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * A viewId already registered returns true without creating anything, which makes repeated
     * inserts harmless. The click listener is always installed. The touch listener is installed
     * only when "clickable" is false and "gesture" is true, so clickable wins when both are set.
     */
    public boolean insertImageView(JSONObject config, View.OnClickListener clickListener, View.OnTouchListener listener) {
        if (containsViewId(config)) {
            return true;
        }
        NativeImageView v = NativeImageView.create(context, webView.getInterfaceManager(), config);
        int id = config.optInt("parentId", 0);
        if (v == null) {
            return false;
        }
        boolean clickScene = config.optBoolean("clickable");
        v.setClick(clickScene);
        boolean gestureScene = config.optBoolean("gesture");
        v.setClickListener(clickListener);
        if (!clickScene && gestureScene) {
            v.setOnTouchListener(listener);
        }
        // The style is applied to the wrapper, and the wrapper is what gets positioned and added.
        CoverViewContainer container = new CoverViewContainer(context, v, true);
        CoverViewContainer.applyStyle(container, config.optJSONObject("style"));
        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, container, parent);
        // Registered under the image view's own id rather than the config's viewId that
        // containsViewId checked.
        coverViews.put(v.getViewId(), container);
        return true;

    }

    /**
     * Removes whatever container is registered under viewId, without checking that it holds an
     * image.
     */
    public boolean removeImageView(JSONObject config) {
        int id = -1;
        try {
            id = config.getInt("viewId");
            CoverViewContainer container = coverViews.get(id);
            if (container != null) {
                ViewGroup parent = (ViewGroup) container.getParent();
                parent.removeView(container);
                coverViews.remove(id);
                return true;
            }
        } catch (JSONException e) {
        }

        return false;
    }

    /**
     * Accepts any inner view. A hidden one is made visible, positioned again, and reloaded through
     * loadIcon when it is a NativeImageView.
     */
    public boolean updateImageView(JSONObject config) {
        try {
            int viewId = config.getInt("viewId");
            CoverViewContainer container = coverViews.get(viewId);
            if (container == null) {
                return false;
            }
            View v = container.findView(View.class);
            if (v == null) {
                return false;
            }
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
            }
            applyPosition(config, container, true);
            if (v instanceof NativeImageView) {
                ((NativeImageView) v).loadIcon(config);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }

    }

    /**
     * Wraps a view supplied by the caller and registers it under the config's viewId. The view
     * starts INVISIBLE; updateImageView makes whatever view findView returns visible. Any
     * exception, including a missing viewId, gives false.
     */
    public boolean insertView(JSONObject config, View v) {
        boolean success = false;
        try {
            int viewId = config.getInt("viewId");
            int id = config.optInt("parentId", 0);
            if (v == null) {
                return success;
            }
            v.setVisibility(View.INVISIBLE);
            CoverViewContainer container = new CoverViewContainer(context, v);

            ViewGroup parent;
            if (id == 0) {
                parent = rootContainer;
            } else {
                parent = coverViews.get(id);
            }
            if (parent == null) {
                return false;
            }
            addContainer(config, container, parent);
            coverViews.put(viewId, container);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Reports false when viewId is missing or not an integer, so inserts without one proceed.
     */
    private boolean containsViewId(JSONObject config) {
        try {
            CoverViewContainer container = coverViews.get(config.getInt("viewId"));
            if(container != null) return true;
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Same flow as insertImageView: skip on a known viewId, clickable over gesture, style on the
     * wrapper, registration under the text view's own id.
     */
    public boolean insertTextView(JSONObject config, View.OnClickListener clickListener, View.OnTouchListener listener) {
        if (containsViewId(config)) {
            return true;
        }
        NativeTextView v = NativeTextView.create(context, config);
        int id = config.optInt("parentId", 0);
        if (v == null) {
            return false;
        }

        boolean clickScene = config.optBoolean("clickable");
        v.setClick(clickScene);
        boolean gestureScene = config.optBoolean("gesture");
        v.setClickListener(clickListener);
        if (!clickScene && gestureScene) {
            v.setOnTouchListener(listener);
        }

        CoverViewContainer container = new CoverViewContainer(context, v, true);
        CoverViewContainer.applyStyle(container, config.optJSONObject("style"));
        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, container, parent);
        coverViews.put(v.getViewId(), container);
        return true;

    }

    /**
     * Like removeImageView, this detaches whatever container is registered under viewId.
     */
    public boolean removeTextView(JSONObject config) {
        int id = -1;
        try {
            id = config.getInt("viewId");
            CoverViewContainer container = coverViews.get(id);
            if (container != null) {
                ViewGroup parent = (ViewGroup) container.getParent();
                parent.removeView(container);
                coverViews.remove(id);

                return true;
            }
        } catch (JSONException e) {
        }

        return false;
    }

    /**
     * Requires a NativeTextView inside. The container is positioned first, then the text view
     * applies the rest of the config.
     */
    public boolean updateTextView(JSONObject config) {
        try {
            int viewId = config.getInt("viewId");
            CoverViewContainer container = coverViews.get(viewId);
            if (container == null) {
                return false;
            }
            NativeTextView v = container.findView(NativeTextView.class);
            if (v == null) {
                return false;
            }
            applyPosition(config, container, true);
            v.applyJson(config);
            return true;
        } catch (JSONException e) {
            return false;
        }

    }

    /**
     * Built with the app container instead of a plain context. After the wrapper is added, its
     * final layout params are passed to the pusher so the inner view matches the slot.
     */
    public boolean insertLivePusher(JSONObject config, NativeLivePusherView.PusherListener listener) {
        NativeLivePusherView v = NativeLivePusherView.create(webView.getInterfaceManager().getAppContainer(), config, listener);
        int id = config.optInt("parentId", 0);
        if (v == null) {
            return false;
        }
        CoverViewContainer container = new CoverViewContainer(context, v);

        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, container, parent);
        v.applyLayoutParams(container.getLayoutParams());
        coverViews.put(v.getLivePusherId(), container);
        return true;
    }

    /**
     * Layout is always applied here because the pusher has no full-screen check. The result of
     * updateConfig becomes the return value.
     */
    public boolean updateLivePusher(JSONObject config) {
        try {
            int livePusherId = config.getInt("livePusherId");
            CoverViewContainer container = coverViews.get(livePusherId);
            if (container == null) {
                return false;
            }
            NativeLivePusherView v = container.findView(NativeLivePusherView.class);
            if (v == null) {
                return false;
            }
            ViewGroup.LayoutParams lp = applyPosition(config, container, true);
            if (lp != null) {
                v.applyLayoutParams(lp);
            }
            return v.updateConfig(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Delegates the operation in config to the pusher and returns its result.
     */
    public boolean operateLivePusher(JSONObject config) {
        try {
            int livePusherId = config.getInt("livePusherId");
            CoverViewContainer container = coverViews.get(livePusherId);
            if (container == null) {
                return false;
            }
            NativeLivePusherView v = container.findView(NativeLivePusherView.class);
            if (v == null) {
                return false;
            }
            return v.handleOperation(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The pusher is released before its container is detached and unregistered.
     */
    public boolean removeLivePusher(JSONObject config) {
        try {
            int livePusherId = config.getInt("livePusherId");
            CoverViewContainer container = coverViews.get(livePusherId);
            if (container == null) {
                return false;
            }
            NativeLivePusherView v = container.findView(NativeLivePusherView.class);
            if (v == null) {
                return false;
            }
            v.release();
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            coverViews.remove(livePusherId);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Same flow as insertLivePusher but built from context, and keyed by the player id.
     */
    public boolean insertLivePlayer(JSONObject config, NativeLivePlayerView.PlayerListener listener) {
        NativeLivePlayerView v = NativeLivePlayerView.create(context, config, listener);
        int id = config.optInt("parentId", 0);
        if (v == null) {
            return false;
        }
        CoverViewContainer container = new CoverViewContainer(context, v);

        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, container, parent);
        v.applyLayoutParams(container.getLayoutParams());
        coverViews.put(v.getLivePlayerId(), container);
        return true;
    }

    /**
     * In full screen the container keeps its layout, but the new params still reach the player for
     * when it leaves full screen.
     */
    public boolean updateLivePlayer(JSONObject config) {
        try {
            int livePlayerId = config.getInt("livePlayerId");
            CoverViewContainer container = coverViews.get(livePlayerId);
            if (container == null) {
                return false;
            }
            NativeLivePlayerView v = container.findView(NativeLivePlayerView.class);
            if (v == null) {
                return false;
            }
            ViewGroup.LayoutParams lp = applyPosition(config, container, !v.isFullScreen());
            if (lp != null) {
                v.applyLayoutParams(lp);
            }
            return v.updateConfig(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Delegates the operation to the player and returns its result.
     */
    public boolean operateLivePlayer(JSONObject config) {
        try {
            int livePlayerId = config.getInt("livePlayerId");
            CoverViewContainer container = coverViews.get(livePlayerId);
            if (container == null) {
                return false;
            }
            NativeLivePlayerView v = container.findView(NativeLivePlayerView.class);
            if (v == null) {
                return false;
            }
            return v.handleOperation(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Releases the player, then detaches and unregisters its container.
     */
    public boolean removeLivePlayer(JSONObject config) {
        try {
            int livePlayerId = config.getInt("livePlayerId");
            CoverViewContainer container = coverViews.get(livePlayerId);
            if (container == null) {
                return false;
            }
            NativeLivePlayerView v = container.findView(NativeLivePlayerView.class);
            if (v == null) {
                return false;
            }
            v.release();
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            coverViews.remove(livePlayerId);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * After the container is added, its params size the video player through setPlayerLayout.
     */
    public boolean insertVideo(JSONObject config, NativeVideoView.VideoEventListener listener) {
        NativeVideoView v = NativeVideoView.create(context, config, listener);
        int id = config.optInt("parentId", 0);
        if (v == null) {
            return false;
        }
        CoverViewContainer container = new CoverViewContainer(context, v);

        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, container, parent);
        v.setPlayerLayout(container.getLayoutParams());
        coverViews.put(v.getVideoPlayerId(), container);
        return true;
    }

    /**
     * Same full-screen rule as updateLivePlayer: the container layout is skipped while in full
     * screen, but the params are still forwarded.
     */
    public boolean updateVideo(JSONObject config) {
        try {
            int videoPlayerId = config.getInt("videoPlayerId");
            CoverViewContainer container = coverViews.get(videoPlayerId);
            if (container == null) {
                return false;
            }
            NativeVideoView v = container.findView(NativeVideoView.class);
            if (v == null) {
                return false;
            }
            ViewGroup.LayoutParams lp = applyPosition(config, container, !v.isFullScreen());
            if (lp != null) {
                v.setPlayerLayout(lp);
            }
            return v.updateConfig(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Routes the command through handleCommand and returns its result.
     */
    public boolean operateVideo(JSONObject config) {
        try {
            int videoPlayerId = config.getInt("videoPlayerId");
            CoverViewContainer container = coverViews.get(videoPlayerId);
            if (container == null) {
                return false;
            }
            NativeVideoView v = container.findView(NativeVideoView.class);
            if (v == null) {
                return false;
            }
            return v.handleCommand(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Releases the video, then detaches and unregisters its container.
     */
    public boolean removeVideo(JSONObject config) {
        try {
            int videoPlayerId = config.getInt("videoPlayerId");
            CoverViewContainer container = coverViews.get(videoPlayerId);
            if (container == null) {
                return false;
            }
            NativeVideoView v = container.findView(NativeVideoView.class);
            if (v == null) {
                return false;
            }
            v.release();
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            coverViews.remove(videoPlayerId);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }


    /**
     * Unlike the players, the camera view is given no layout params after being added.
     */
    public boolean insertCamera(JSONObject config, NativeCameraView.CameraFailureListener listener) {
        NativeCameraView v = NativeCameraView.create(context, config, listener);
        int id = config.optInt("parentId", 0);
        if (v == null) {
            return false;
        }
        CoverViewContainer container = new CoverViewContainer(context, v);

        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, container, parent);
        coverViews.put(v.getCameraViewId(), container);
        return true;
    }

    /**
     * Always repositions the container, then returns updateConfig's result.
     */
    public boolean updateCamera(JSONObject config) {
        try {
            int cameraId = config.getInt("cameraId");
            CoverViewContainer container = coverViews.get(cameraId);
            if (container == null) {
                return false;
            }
            NativeCameraView v = container.findView(NativeCameraView.class);
            if (v == null) {
                return false;
            }
            applyPosition(config, container, true);
            return v.updateConfig(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Reports failure through listener instead of a return value. An unknown id or non-camera view
     * gives "fail:no cameraId N", and any exception, including a missing cameraId or one thrown by
     * performAction, gives "fail:exception".
     */
    public void operateCamera(JSONObject config, IJsApiListener listener) {
        try {
            int cameraId = config.getInt("cameraId");
            CoverViewContainer container = coverViews.get(cameraId);
            if (container == null) {
                listener.onFail("fail:no cameraId " + cameraId);
                return;
            }
            NativeCameraView v = container.findView(NativeCameraView.class);
            if (v == null) {
                listener.onFail("fail:no cameraId " + cameraId);
                return;
            }
            v.performAction(config, listener);
        } catch (Exception e) {
            listener.onFail("fail:exception");
        }
    }

    /**
     * Releases the camera, then detaches and unregisters its container.
     */
    public boolean removeCamera(JSONObject config) {
        try {
            int cameraId = config.getInt("cameraId");
            CoverViewContainer container = coverViews.get(cameraId);
            if (container == null) {
                return false;
            }
            NativeCameraView v = container.findView(NativeCameraView.class);
            if (v == null) {
                return false;
            }
            v.release();
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            coverViews.remove(cameraId);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Built with the interface manager and keyed by the map id from the created view.
     */
    public boolean insertMap(JSONObject config, NativeMapView.CameraChangeListener listener) {
        NativeMapView mapView = NativeMapView.create(context, webView.getInterfaceManager(), config, listener);
        int id = config.optInt("parentId", 0);
        if (mapView == null) {
            return false;
        }
        CoverViewContainer container = new CoverViewContainer(context, mapView, true);

        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, container, parent);
        coverViews.put(mapView.getMapId(), container);
        return true;
    }

    /**
     * Repositions the container before passing the config on as map state.
     */
    public boolean updateMap(JSONObject config) {
        try {
            int mapId = config.getInt("mapId");
            CoverViewContainer container = coverViews.get(mapId);
            if (container == null) {
                return false;
            }
            NativeMapView mapView = container.findView(NativeMapView.class);
            if (mapView == null) {
                return false;
            }
            applyPosition(config, container, true);
            mapView.updateMapState(config);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns null when mapId is missing, unknown or registered for another view type.
     */
    public NativeMapView getMapView(JSONObject config) {
        try {
            int mapId = config.getInt("mapId");
            return getCoverViewAs(mapId, NativeMapView.class);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 测试坐标是否命中组件。
     *
     * @param x x坐标
     * @param y y坐标
     */
    public boolean hitTestCover(int x, int y) {
        // Screen coordinates are compared with each child's global visible rect, from the topmost
        // (last added) child down. A hit EditText gives false at once, and the first hit
        // CoverViewContainer decides the result. Other hit views only set hit, and the scan
        // continues so a lower input or container can still decide.
        try {
            ViewGroup container = rootContainer;
            Rect hitRect = new Rect();
            boolean hit = false;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                // Cleared before each child so bounds left from the previous child are never
                // reused.
                hitRect.setEmpty();
                View child = container.getChildAt(i);
                child.getGlobalVisibleRect(hitRect);
                if (hitRect.contains(x, y)) {
                    if (child instanceof EditText) {
                        return false;
                    } else if (child instanceof CoverViewContainer) {
                        // The flag is true when the web content is more than 15 px taller than the
                        // web view. For example, 1000 dip of content at density 2 is 2000 px; with
                        // a view height of 1900, 100 > 15 gives true. The container's findCoverAt
                        // result is inverted.
                        return !((CoverViewContainer) child).findCoverAt(x, y, DensityUtil.dip2px(webView.getContext(), webView.getContentHeight()) - webView.getHeight() > 15);
                    } else {
                        hit = true;
                    }
                }
            }
            return hit;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Removes any container registered under viewId from its current parent.
     */
    public boolean removeScrollView(JSONObject config) {
        try {
            int viewId = config.getInt("viewId");
            CoverViewContainer container = coverViews.get(viewId);
            if (container == null) {
                return false;
            }
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            coverViews.remove(viewId);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The registered entry is cast to NativeScrollView, since scroll views are registered as
     * themselves. The return value comes from applyStyle.
     */
    public boolean updateScrollView(JSONObject config) {
        try {
            int viewId = config.getInt("viewId");
            CoverViewContainer container = coverViews.get(viewId);
            if (container == null) {
                return false;
            }
            applyPosition(config, container, true);
            return ((NativeScrollView) container).applyStyle(config);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Known viewId returns true unchanged. The listener is attached only when both the view and
     * listener are non-null. The scroll view acts as its own container, so it is added and
     * registered directly under its own view id.
     */
    public boolean insertScrollView(JSONObject config, ScrollListener scrollListener) {
        if (containsViewId(config)) {
            return true;
        }
        NativeScrollView v = NativeScrollView.create(context, config);
        if (v != null && scrollListener != null) {
            v.setScrollListener(scrollListener);
        }
        int id = config.optInt("parentId", 0);
        if (v == null) {
            return false;
        }
        ViewGroup parent;
        if (id == 0) {
            parent = rootContainer;
        } else {
            parent = coverViews.get(id);
        }
        if (parent == null) {
            return false;
        }
        addContainer(config, v, parent);
        coverViews.put(v.getViewId(), v);
        return true;
    }

    /**
     * Turns touches on a cover into JS touch events for the service web view at this page's index.
     * Pointer positions are divided by display density to report dip, and the config's "data"
     * string is sent with every event.
     */
    public static class TouchListener implements View.OnTouchListener {

        String data;
        PageWebView webView;
        /**
         * Read once at construction from the web view's context.
         */
        private float density;

        public TouchListener(PageWebView webView, String data) {
            this.webView = webView;
            this.data = data;
            density = DensityUtil.getDisplayDensity(webView.getContext());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            JSONObject touchJson;
            HashMap<String, Object> data;
            // The masked action drops the pointer index, so secondary pointers going down or up
            // are handled like the first.
            int action = event.getActionMasked();
            JsApiEvent jsApiEvent = null;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // 禁止父控件拦截后续触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Stops the view from taking pressed or other drawable state from its parent
                    // while the gesture runs.
                    v.setDuplicateParentStateEnabled(false);

                    jsApiEvent = new TouchStartApi();
                    jsApiEvent.attach(webView.getServiceWebView(), webView.getIndex());
                    touchJson = new JSONObject();
                    // A new object is created per pointer, so only the last pointer is sent. With
                    // two pointers down, the event carries id 1.
                    for (int pos = 0; pos < event.getPointerCount(); pos++) {
                        float x = event.getX(pos);
                        float y = event.getY(pos);
                        touchJson = new JSONObject();
                        try {
                            touchJson.put("id", pos);
                            touchJson.put("x", x / density);
                            touchJson.put("y", y / density);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    data = new HashMap<>();
                    data.put("data", this.data);
                    data.put("touch", touchJson);
                    jsApiEvent.setData(data);
                    jsApiEvent.dispatch();
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    jsApiEvent = new TouchEndApi();
                    jsApiEvent.attach(webView.getServiceWebView(), webView.getIndex());
                    touchJson = new JSONObject();
                    // One object is reused and put overwrites each key, so again only the last
                    // pointer's id, x and y remain. On ACTION_UP the lifting pointer is still
                    // counted.
                    for (int pos = 0; pos < event.getPointerCount(); pos++) {
                        float x = event.getX(pos);
                        float y = event.getY(pos);
                        try {
                            touchJson.put("id", pos);
                            touchJson.put("x", x / density);
                            touchJson.put("y", y / density);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    data = new HashMap<>();
                    data.put("data", this.data);
                    data.put("touch", touchJson);
                    jsApiEvent.setData(data);
                    jsApiEvent.dispatch();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    jsApiEvent = new TouchMoveApi();
                    jsApiEvent.attach(webView.getServiceWebView(), webView.getIndex());
                    // Unlike start and end, move sends every pointer as an array under "touches"
                    // instead of one object under "touch".
                    JSONArray touchesJson = new JSONArray();
                    for (int pos = 0; pos < event.getPointerCount(); pos++) {
                        float x = event.getX(pos);
                        float y = event.getY(pos);
                        JSONObject temp = new JSONObject();
                        try {
                            temp.put("id", pos);
                            temp.put("x", x / density);
                            temp.put("y", y / density);
                        } catch (JSONException e) {
                        }
                        touchesJson.put(temp);
                    }
                    data = new HashMap<>();
                    data.put("data", this.data);
                    data.put("touches", touchesJson);
                    jsApiEvent.setData(data);
                    jsApiEvent.dispatch();
                    return true;
            }
            // Other actions, such as cancel, are consumed without dispatching any event.
            return true;
        }
    }

}
