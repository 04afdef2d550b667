/*
 * Builds one tab of a tab bar as a frame that stacks a vertical icon-and-title column with a badge
 * and a red dot and, for tabs without icons, an underline bar in the bar style's colour.
 * setSelected switches the text colour, icon and underline between the selected and normal looks.
 * On first use it decodes the Base64 icon data from the TabBarItem and caches the bitmaps.
 * loadIcons can later replace those cached bitmaps from files, skipping files whose hash has not
 * changed. It then posts a re-run of setSelected with the last selection state so the new images
 * appear.
 */
package com.pelnefen.app.engine.ui.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.io.File;

public class TabBarItemView extends FrameLayout {
    public static final String TAG = TabBarItemView.class.getSimpleName();

    /**
     * Source of the title text and of the Base64 icon data that setSelected falls back to.
     */
    private TabBarItem tabItem;
    /**
     * Cached icons shared by setSelected and loadIcons; once a bitmap is cached, setSelected never
     * decodes Base64 data for that state, so icons loaded from files take precedence over
     * iconData.
     */
    private Bitmap normalIconBitmap, selectedIconBitmap;
    private ImageView iconView;
    private LinearLayout container;

    BadgeView badgeView;
    RedDotView redDotView;
    TextView titleView;
    /**
     * Hashes of the last loaded icon files; null until loadIcons first reads a file, so the first
     * existing file always counts as changed.
     */
    String normalIconHash = null, selectedIconHash = null;

    /**
     * Set once in the constructor; when true, iconView stays null and loadIcons returns at once.
     */
    boolean noIcon = false;
    /**
     * Remembered so that loadIcons can re-apply the current look after new bitmaps arrive.
     */
    boolean isSelected = false;
    private View borderView;
    final AppPage page;

    public TabBarItemView(AppPage page, Context context, TabBarItem tab, boolean noIcon) {
        super(context);
        this.page = page;
        tabItem = tab;

        LayoutParams flp;

        flp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        container = new LinearLayout(context);
        // The column is at least 48dp tall, while the whole item's own minimum, set at the end, is
        // 30dp.
        container.setMinimumHeight(dipToPx(48));
        addView(container, flp);

        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        this.noIcon = noIcon;
        TabBarStyle style = page.windowInfo.getTabBarStyle();
        if (!noIcon) {
            iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(dipToPx(32), dipToPx(28)));
            container.addView(iconView);
        } else {
            // Without icons, selection is shown by a 35x3dp bar at the bottom centre, coloured
            // with selectedColor or, when that is empty, with color; if both are empty no bar is
            // made and selection shows only through the text colour.
            if (page.windowInfo != null && style != null) {
                String s = style.selectedColor;
                if (TextUtils.isEmpty(s)) {
                    s = style.color;
                }
                if (!TextUtils.isEmpty(s)) {
                    borderView = new View(context);
                    borderView.setBackgroundColor(Color.parseColor(s));
                    LayoutParams flp1 = new LayoutParams(dipToPx(35), dipToPx(3));
                    flp1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    addView(borderView, flp1);
                    // Starts hidden; setSelected(true) makes it visible, and INVISIBLE rather than
                    // GONE keeps its space in the layout.
                    borderView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // 角标初始化
        badgeView = new BadgeView(context);
        // Badge and red dot are overlays in the frame, top-centred and shifted right of centre by
        // 15dp and 17dp, so they sit beside the upper part of the column.
        LayoutParams blp = new LayoutParams(dipToPx(18), dipToPx(18));
        blp.topMargin = dipToPx(5);
        blp.leftMargin = dipToPx(15);
        blp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        addView(badgeView, blp);

        // 小红点初始化
        redDotView = new RedDotView(context);
        // Hidden at start; the badge gets no such call here.
        redDotView.setVisibility(View.GONE);
        LayoutParams redlp = new LayoutParams(dipToPx(11), dipToPx(11));
        redlp.topMargin = dipToPx(5);
        redlp.leftMargin = dipToPx(17);
        redlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        addView(redDotView, redlp);

        titleView = new TextView(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(llp);
        container.addView(titleView);
        // 只显示一行
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setText(tab.text);
        // An empty title is removed from the layout, so the icon alone is centred.
        titleView.setVisibility(TextUtils.isEmpty(tab.text) ? View.GONE : View.VISIBLE);
        setMinimumHeight(dipToPx(30));
    }

    /**
     * Converts density-independent pixels to pixels for the current screen through DensityUtil.
     */
    private int dipToPx(int dip) {
        return DensityUtil.dip2px(getContext(), dip);
    }

    @Override
    public void setSelected(boolean selected) {
        // A null style leaves the title colour unchanged in both branches.
        TabBarStyle style = page.windowInfo.getTabBarStyle();
        isSelected = selected;

        if (selected) {
            if (style != null && !TextUtils.isEmpty(style.selectedColor))
                titleView.setTextColor(Color.parseColor(style.selectedColor));
            // Base64 data is decoded only when no bitmap is cached; if decoding yields null, the
            // attempt repeats on every later call.
            if (selectedIconBitmap == null && !TextUtils.isEmpty(tabItem.selectedIconData)) {
                byte[] icons = Base64.decode(tabItem.selectedIconData, Base64.NO_WRAP);
                selectedIconBitmap = BitmapFactory.decodeByteArray(icons, 0, icons.length);
            }

            // When the state has no bitmap, the icon is set GONE instead of keeping the other
            // state's image.
            if (iconView != null) {
                if (selectedIconBitmap != null) {
                    iconView.setImageBitmap(selectedIconBitmap);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
            if (borderView != null) {
                borderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (style != null && !TextUtils.isEmpty(style.color))
                titleView.setTextColor(Color.parseColor(style.color));

            // Same lazy decode for the normal icon, except that an empty decoded byte array is
            // skipped.
            if (normalIconBitmap == null && !TextUtils.isEmpty(tabItem.iconData)) {
                byte[] icons = Base64.decode(tabItem.iconData, Base64.NO_WRAP);
                if (icons != null && icons.length > 0) {
                    normalIconBitmap = BitmapFactory.decodeByteArray(icons, 0, icons.length);
                }
            }
            if (iconView != null) {
                if (normalIconBitmap != null) {
                    iconView.setImageBitmap(normalIconBitmap);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
            if (borderView != null) {
                borderView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * normalIcon and selectedIcon are file paths; a missing file keeps the current bitmap for that
     * state, and failures are logged and swallowed here.
     */
    public void loadIcons(String normalIcon, String selectedIcon) throws Exception {
        if (noIcon) {
            return;
        }
        try {
            File normalIconFile = new File(normalIcon);
            boolean refreshUI = false;
            Bitmap oldNormalBitmap = null, oldSelectedBitmap = null;

            if (normalIconFile.exists()) {
                String iconHash = FileNameUtils.getFileHash(new File(normalIcon));
                if (!TextUtils.equals(iconHash, normalIconHash)) {
                    refreshUI = true;
                    // On a changed hash the file is decoded and the old bitmap is recycled after
                    // the posted setSelected; if decoding returns null, that setSelected hides the
                    // icon for that state.
                    if (normalIconBitmap != null) {
                        oldNormalBitmap = normalIconBitmap;
                    }
                    normalIconHash = iconHash;
                    normalIconBitmap = BitmapFactory.decodeFile(normalIcon);
                }
            }
            // The same File variable is reused for the selected icon path.
            normalIconFile = new File(selectedIcon);
            if (normalIconFile.exists()) {
                String iconHash = FileNameUtils.getFileHash(normalIconFile);
                if (!TextUtils.equals(iconHash, selectedIconHash)) {
                    refreshUI = true;
                    if (selectedIconBitmap != null) {
                        oldSelectedBitmap = selectedIconBitmap;
                    }
                    selectedIconHash = iconHash;
                    selectedIconBitmap = BitmapFactory.decodeFile(selectedIcon);
                }
            }

            if (refreshUI) {
                // post queues setSelected on the view's message queue, so the child views are
                // updated on the UI thread even when loadIcons runs on another thread.
                final Bitmap oldNormal = oldNormalBitmap, oldSelected = oldSelectedBitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        setSelected(isSelected);
                        if (oldNormal != null) {
                            oldNormal.recycle();
                        }
                        if (oldSelected != null) {
                            oldSelected.recycle();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
