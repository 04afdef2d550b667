/*
 * Builds a banner ad view from an AdInfo2 and a QyBannerStyle, and turns touches on it into click
 * events for a listener. bind copies the ad's fields, creates the core image, badge, close icon
 * and an optional action button, then places them with ConstraintLayout params chosen by the
 * style. onTouch records where each press started, and onClick packs the click area, view bounds
 * and that position into a ClickBean for a weakly held BannerEventListener. The close icon opens a
 * ReportPopup instead of reporting a click. setShowCloseIcon must be called before bind, and
 * setListener before the user interacts, because both flags are read at those moments.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.download.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.ssp.binder.DownloadButtonPresenter;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Base banner view whose protected fields are filled by bind. Subclasses can change how the banner
 * is built by overriding createCoreImage, getImageRatio and getClickType.
 */
class BaseBannerView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener, AdCallback<Integer>, FeedbackPopup.FeedbackListener {
    /**
     * Chosen by bind. It selects the layout branch and supplies the image aspect ratio, so it must
     * be non-null before bind reaches its switch.
     */
    protected QyBannerStyle bannerStyle = null;
    private TextView titleView = null; // 标题
    private ImageView badgeView = null; // 广告角标
    private TextView nameView = null; // 广告名称
    private QYNiceImageView iconView = null; // 广告图标
    private Guideline guideline = null; // 控制标题与按钮的对齐
    private DownloadButtonView downloadButton = null; // 下载类按钮
    private ImageView closeIcon = null; // 关闭按钮
    /**
     * Read only while bind lays out the views, so changing it afterwards has no effect on the
     * current layout.
     */
    private boolean showCloseIcon = true;
    /**
     * Held weakly, so the view does not keep the listener alive. Once the listener is collected,
     * dispatched events are silently dropped.
     */
    protected WeakReference<BannerEventListener> listener = null; // 事件回调
    protected AdInfo2 adInfo = null; // 广告信息
    protected String imageUrl = null; // 核心图片地址
    protected String title = null; // 标题
    protected String mediaType = null; // 媒体类型 (image / video)
    protected String adName = null; // 广告品牌
    protected String iconUrl = null; // 广告品牌图标
    protected String downloadUrl = null; // 应用下载链接
    protected String apkName = null; // 应用包名
    /**
     * Decides the action button. DIRECT_DOWNLOAD gets a DownloadButtonView and UNKNOWN gets no
     * button. Any other value, including null, gets a plain TextView button.
     */
    protected AdMaterial downloadType = null; // 跳转类型 (click through / direct download)
    protected String buttonText = null; // 推广按钮文案

    // 布局参数
    private ConstraintLayout.LayoutParams bgParams = null; // 核心图片
    private ConstraintLayout.LayoutParams badgeParams = null; // 角标
    private ConstraintLayout.LayoutParams titleParams = null; // 标题
    private ConstraintLayout.LayoutParams nameParams = null; // 名称
    private ConstraintLayout.LayoutParams closeParams = null; // 关闭按钮
    private ConstraintLayout.LayoutParams buttonParams = null; // 核心按钮
    private ConstraintLayout.LayoutParams iconParams = null; // icon 图标
    private ConstraintLayout.LayoutParams guidelineParams = null; // 辅助线

    /**
     * Typed as View so subclasses can create something other than the base QYNiceImageView. Every
     * layout anchors other views to its id, qy_banner_core.
     */
    protected View coreImage = null;
    /**
     * Shares the id qy_banner_download_btn with downloadButton. bind creates at most one of the
     * two, so constraints that target that id reach whichever one exists.
     */
    protected TextView downloadTextView = null;

    // 按下坐标
    protected float downX = 0f;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN seen by onTouch. If a click arrives
     * without a recorded press, the values from the previous press, or 0, are sent.
     */
    protected float downY = 0f;

    public BaseBannerView(Context context) {
        super(context);
    }

    /**
     * Requires non-null adInfo and bannerStyle. Each call creates and adds new children without
     * removing earlier ones. Call setShowCloseIcon first if the close icon should be left out.
     */
    public void bind(AdInfo2 adInfo, QyBannerStyle bannerStyle) {
        // The banner's own id is set first because the child constraints below refer to
        // R.id.qy_banner_view as their outer anchor.
        this.setId(R.id.qy_banner_view);

        this.adInfo = adInfo;
        this.bannerStyle = bannerStyle;
        imageUrl = adInfo.getImageUrl();
        mediaType = adInfo.getMediaType();
        buttonText = adInfo.getButtonText();
        // optString from org.json returns an empty string for a missing key, so title and apkName
        // are never null. The other fields come from AdInfo2 getters and may be null.
        title = adInfo.getAdJson().optString("title");
        adName = adInfo.getAdName();
        iconUrl = adInfo.getIconUrl();
        downloadUrl = adInfo.getDownloadUrl();
        downloadType = adInfo.getDownloadType();
        apkName = adInfo.getAdJson().optString("apkName");

        // 关闭按钮
        closeIcon = new ImageView(getContext());
        closeIcon.setId(R.id.qy_banner_close_icon);
        closeIcon.setImageResource(R.drawable.qy_close_black);
        closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeIcon.setOnClickListener(this);

        // Only an empty media type, "image" or "video" builds any children. Any other media type
        // leaves the banner empty, with only its own touch and click listeners set at the end.
        if (TextUtils.isEmpty(mediaType) || mediaType.equals("image") || mediaType.equals("video")) {
            // 核心图片
            createCoreImage();

            // 广告标识
            badgeView = new ImageView(getContext());
            badgeView.setId(R.id.qy_ad_badge);
            badgeView.setImageResource(R.drawable.qy_ad_icon);
            badgeView.setScaleType(ImageView.ScaleType.FIT_XY);

            /*
               按钮样式
                    位置决定在显示样式构造时
             */
            if (AdMaterial.DIRECT_DOWNLOAD.equals(downloadType)) {
                downloadButton = new DownloadButtonView(getContext());
                downloadButton.setId(R.id.qy_banner_download_btn);
                downloadButton.setWidth(DisplayUtils.dpToPx(getContext(), 85));
                downloadButton.setHeight(DisplayUtils.dpToPx(getContext(), 30));
                downloadButton.setTextSizeDp(12);
                downloadButton.markComplete();
                // The presenter receives the download URL and package name and becomes the
                // button's listener. Clicks and touches on the button still come to this view
                // through the two listeners set below.
                DownloadButtonPresenter presenter = new DownloadButtonPresenter(downloadButton);
                presenter.bindData(downloadUrl, apkName);

                downloadButton.setListener(presenter);
                downloadButton.setOnClickListener(this);
                downloadButton.setOnTouchListener(this);
            } else if (!AdMaterial.UNKNOWN.equals(downloadType)) {
                downloadTextView = new TextView(getContext());
                downloadTextView.setId(R.id.qy_banner_download_btn);
                // From API 16 the button gets the rounded-corner drawable as its background. Older
                // versions fall back to a flat background color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    downloadTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.qy_player_button_corners_bg));
                } else {
                    downloadTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_button_bg));
                }
                downloadTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_player_btn_text_color));
                downloadTextView.setText(buttonText);
                downloadTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 12));
                downloadTextView.setGravity(Gravity.CENTER);
                downloadTextView.setWidth(DisplayUtils.dpToPx(getContext(), 85));
                downloadTextView.setHeight(DisplayUtils.dpToPx(getContext(), 30));
                downloadTextView.setOnClickListener(this);
                downloadTextView.setOnTouchListener(this);
            }

            Logger.w("ssp_BannerView", "wrapper banner,click through:", downloadType, ",style:", this.bannerStyle);
            // A switch on a null enum throws NullPointerException, which is why bannerStyle must
            // be set.
            switch (this.bannerStyle) {
                // The image fills the banner, and the badge, title and close icon are overlaid on
                // its corners and bottom edge.
                case QYBANNER_TITLEIN:
                    /*
                     * * 底边文字形式 *
                     * 内容与图片约束
                     */
                    bgParams = new Constraints.LayoutParams(0, 0);
                    bgParams.topToTop = R.id.qy_banner_view;
                    bgParams.leftToLeft = R.id.qy_banner_view;
                    bgParams.rightToRight = R.id.qy_banner_view;
                    bgParams.bottomToBottom = R.id.qy_banner_view;
                    bgParams.dimensionRatio = getImageRatio();
                    this.addView(coreImage, bgParams);

                    // 角标
                    badgeParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    badgeParams.leftToLeft = R.id.qy_banner_core;
                    badgeParams.topToTop = R.id.qy_banner_core;
                    badgeParams.topMargin = DisplayUtils.dpToPx(getContext(), 5);
                    badgeParams.leftMargin = DisplayUtils.dpToPx(getContext(), 5);
                    this.addView(badgeView, badgeParams);

                    // 标题
                    titleView = new TextView(getContext());
                    titleView.setId(R.id.qy_banner_title);
                    titleView.setText(title);
                    titleView.setTextColor(Color.WHITE);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 16));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);

                    // A width of 0 stretches the title between the image's left and right edges.
                    // The 60dp right margin keeps its text clear of the right side.
                    titleParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    titleParams.leftToLeft = R.id.qy_banner_core;
                    titleParams.rightToRight = R.id.qy_banner_core;
                    titleParams.bottomToBottom = R.id.qy_banner_core;
                    titleParams.leftMargin = DisplayUtils.dpToPx(getContext(), 12);
                    titleParams.rightMargin = DisplayUtils.dpToPx(getContext(), 60);
                    titleParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 7);
                    addView(titleView, titleParams);

                    // 关闭按钮
                    if (showCloseIcon) {
                        closeParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 15));
                        closeParams.topToTop = R.id.qy_banner_core;
                        closeParams.rightToRight = R.id.qy_banner_core;
                        closeParams.topMargin = DisplayUtils.dpToPx(getContext(), 5);
                        closeParams.rightMargin = DisplayUtils.dpToPx(getContext(), 5);
                        addView(closeIcon, closeParams);
                    }

                    // 直接下载按钮
                    if (AdMaterial.DIRECT_DOWNLOAD.equals(downloadType)) {
                        downloadButton.setVisibility(GONE);
                        addView(downloadButton);
                    }
                    break;
                // The image sits at the top inside 12dp margins. Below it, a row holds the title
                // and ad name on the left and the button and close icon on the right.
                case QYBANNER_TITLEBELOW:
                    /*
                     * * 底边文字 *
                     */

                    // 内容与图片约束
                    bgParams = new Constraints.LayoutParams(0, 0);
                    bgParams.leftToLeft = R.id.qy_banner_view;
                    bgParams.rightToRight = R.id.qy_banner_view;
                    bgParams.topToTop = R.id.qy_banner_view;
                    bgParams.topMargin = DisplayUtils.dpToPx(getContext(), 12);
                    bgParams.leftMargin = DisplayUtils.dpToPx(getContext(), 12);
                    bgParams.rightMargin = DisplayUtils.dpToPx(getContext(), 12);
                    bgParams.dimensionRatio = getImageRatio();
                    this.addView(coreImage, bgParams);

                    // 辅助线
                    guideline = new Guideline(getContext());
                    guideline.setId(R.id.qy_banner_title_btn_guideline_v);

                    guidelineParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    guidelineParams.leftToLeft = R.id.parent;
                    guidelineParams.rightToRight = R.id.parent;
                    guidelineParams.guidePercent = 0.6f;
                    guidelineParams.orientation = ConstraintSet.VERTICAL;
                    this.addView(guideline, guidelineParams);

                    // 标题
                    titleView = new TextView(getContext());
                    titleView.setId(R.id.qy_banner_title);
                    titleView.setText(title);
                    titleView.setTextColor(Color.BLACK);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 14));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    // A blank title is GONE, so the name's goneTopMargin applies and the name
                    // moves up under the image.
                    titleView.setVisibility(!StringUtils2.isBlank(title) ? VISIBLE : GONE);

                    titleParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    titleParams.topToBottom = R.id.qy_banner_core;
                    titleParams.startToStart = R.id.qy_banner_core;
                    titleParams.endToStart = R.id.qy_banner_title_btn_guideline_v;
                    titleParams.topMargin = DisplayUtils.dpToPx(getContext(), 7);
                    addView(titleView, titleParams);

                    // 广告名称
                    nameView = new TextView(getContext());
                    nameView.setId(R.id.qy_banner_name);
                    // The label is prepended to the stored adName field itself, so later reads of
                    // adName see the prefixed text.
                    adName = "广告  " + (adName == null ? "" : adName);
                    nameView.setText(adName);
                    nameView.setTextColor(Color.GRAY);
                    nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 12));
                    nameView.getPaint().setFakeBoldText(true);
                    nameView.setSingleLine();
                    nameView.setEllipsize(TextUtils.TruncateAt.END);

                    nameParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    nameParams.startToStart = R.id.qy_banner_core;
                    nameParams.topToBottom = R.id.qy_banner_title;
                    nameParams.bottomToBottom = R.id.qy_banner_view;
                    nameParams.rightToLeft = R.id.qy_banner_title_btn_guideline_v;
                    // When the title is GONE, the name sits 7dp below the image instead of 2dp
                    // below the title.
                    nameParams.goneTopMargin = DisplayUtils.dpToPx(getContext(), 7);
                    nameParams.topMargin = DisplayUtils.dpToPx(getContext(), 2);
                    nameParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 7);
                    addView(nameView, nameParams);

                    // 关闭按钮
                    if (showCloseIcon) {
                        closeParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 15));
                        closeParams.topToBottom = R.id.qy_banner_core;
                        closeParams.bottomToBottom = R.id.qy_banner_view;
                        closeParams.rightToRight = R.id.qy_banner_view;
                        closeParams.rightMargin = DisplayUtils.dpToPx(getContext(), 10);
                        addView(closeIcon, closeParams);
                    }

                    // 按钮
                    buttonParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    buttonParams.topToBottom = R.id.qy_banner_core;
                    buttonParams.bottomToBottom = R.id.qy_banner_view;
                    // When the close icon was not added, its id cannot serve as an anchor, so the
                    // button is tied to the banner's right edge instead.
                    if (showCloseIcon) {
                        buttonParams.rightToLeft = R.id.qy_banner_close_icon;
                    } else {
                        buttonParams.rightToRight = R.id.qy_banner_view;
                    }
                    buttonParams.rightMargin = DisplayUtils.dpToPx(getContext(), 10);

                    // 直接下载按钮或按钮文字
                    if (AdMaterial.DIRECT_DOWNLOAD.equals(downloadType)) {
                        addView(downloadButton, buttonParams);
                    } else if (!AdMaterial.UNKNOWN.equals(downloadType)) {
                        addView(downloadTextView, buttonParams);
                    }
                    break;
                // A header row with the brand icon and title sits above the image. A footer row
                // with an ad label, brand name, button and close icon sits below it.
                case QYBANNER_TITLEABOVE:
                    /*
                     * * 顶部标题样式 *
                     */

                    // 广告品牌图标
                    iconView = new QYNiceImageView(getContext());
                    iconView.setId(R.id.qy_banner_icon);
                    iconView.setImageUrl(iconUrl);
                    iconView.load();
                    iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // A blank icon URL makes the icon GONE. The title's goneLeftMargin of 12dp
                    // then lines it up with the left edge.
                    iconView.setVisibility(StringUtils2.isBlank(iconUrl) ? GONE : VISIBLE);

                    int size = DisplayUtils.dpToPx(getContext(), 36);
                    iconParams = new Constraints.LayoutParams(size, size);
                    iconParams.topToTop = R.id.qy_banner_view;
                    iconParams.bottomToTop = R.id.qy_banner_core;
                    iconParams.leftToLeft = R.id.qy_banner_view;
                    iconParams.leftMargin = DisplayUtils.dpToPx(getContext(), 12);
                    iconParams.topMargin = DisplayUtils.dpToPx(getContext(), 10);
                    iconParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 10);
                    addView(iconView, iconParams);

                    // 标题
                    titleView = new TextView(getContext());
                    titleView.setId(R.id.qy_banner_title);
                    titleView.setText(title);
                    titleView.setTextColor(Color.BLACK);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 14));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setVisibility(StringUtils2.isBlank(title) ? GONE : VISIBLE);

                    titleParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    titleParams.topToTop = R.id.qy_banner_view;
                    titleParams.bottomToTop = R.id.qy_banner_core;
                    titleParams.startToEnd = R.id.qy_banner_icon;
                    titleParams.endToEnd = R.id.qy_banner_view;
                    titleParams.leftMargin = DisplayUtils.dpToPx(getContext(), 8);
                    titleParams.rightMargin = DisplayUtils.dpToPx(getContext(), 74);
                    // Applies only when the icon is GONE, and replaces the 8dp gap that would
                    // otherwise follow the icon.
                    titleParams.goneLeftMargin = DisplayUtils.dpToPx(getContext(), 12);
                    addView(titleView, titleParams);

                    // 内容与图片约束
                    bgParams = new Constraints.LayoutParams(0, 0);
                    bgParams.dimensionRatio = getImageRatio();
                    bgParams.leftToLeft = R.id.qy_banner_view;
                    bgParams.rightToRight = R.id.qy_banner_view;
                    bgParams.topToTop = R.id.qy_banner_view;
                    // The 56dp top margin equals the header row: a 36dp icon plus its 10dp top and
                    // 10dp bottom margins. It drops to 0 only when both the icon and the title are
                    // GONE.
                    bgParams.topMargin = DisplayUtils.dpToPx(getContext(),
                            iconView.getVisibility() == GONE && titleView.getVisibility() == GONE ? 0 : 56);
                    addView(coreImage, bgParams);

                    // 广告文案
                    TextView textView = new TextView(getContext());
                    textView.setText("广告");
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 12));
                    textView.setId(R.id.qy_ad_badge_text);
                    // An opaque ARGB color shared with nameView below.
                    textView.setTextColor(0xFF6D7380);
                    textView.getPaint().setFakeBoldText(true);

                    ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topToBottom = R.id.qy_banner_core;
                    params.bottomToBottom = R.id.qy_banner_view;
                    params.leftToLeft = R.id.qy_banner_view;
                    params.leftMargin = DisplayUtils.dpToPx(getContext(), 12);
                    addView(textView, params);

                    // 广告商
                    nameView = new TextView(getContext());
                    nameView.setId(R.id.qy_banner_name);
                    nameView.setText(adName);
                    nameView.setTextColor(0xFF6D7380);
                    nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 12));
                    nameView.getPaint().setFakeBoldText(true);
                    nameView.setSingleLine();
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    nameView.setVisibility(!StringUtils2.isBlank(adName) ? VISIBLE : GONE);

                    nameParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    nameParams.leftToRight = R.id.qy_ad_badge_text;
                    // The brand name is stretched between the ad label and the action button, and
                    // is ellipsized at its end when too long.
                    nameParams.rightToLeft = R.id.qy_banner_download_btn;
                    nameParams.topToBottom = R.id.qy_banner_core;
                    nameParams.bottomToBottom = R.id.qy_banner_view;
                    nameParams.leftMargin = DisplayUtils.dpToPx(getContext(), 9);
                    // Applies when the ad label is GONE.
                    nameParams.goneLeftMargin = DisplayUtils.dpToPx(getContext(), 12);
                    addView(nameView, nameParams);

                    // 关闭按钮
                    if (showCloseIcon) {
                        closeParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 15));
                        closeParams.topToBottom = R.id.qy_banner_core;
                        closeParams.bottomToBottom = R.id.qy_banner_view;
                        closeParams.rightToRight = R.id.qy_banner_view;
                        closeParams.rightMargin = DisplayUtils.dpToPx(getContext(), 10);
                        addView(closeIcon, closeParams);
                    }

                    // 按钮
                    buttonParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    buttonParams.topToBottom = R.id.qy_banner_core;
                    buttonParams.bottomToBottom = R.id.qy_banner_view;
                    if (showCloseIcon) {
                        buttonParams.rightToLeft = R.id.qy_banner_close_icon;
                    } else {
                        buttonParams.rightToRight = R.id.qy_banner_view;
                    }
                    // The 8dp top and bottom margins give the footer row its height around the
                    // button.
                    buttonParams.topMargin = DisplayUtils.dpToPx(getContext(), 8);
                    buttonParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 8);
                    buttonParams.rightMargin = DisplayUtils.dpToPx(getContext(), 10);

                    // 直接下载按钮或按钮文字
                    if (AdMaterial.DIRECT_DOWNLOAD.equals(downloadType)) {
                        addView(downloadButton, buttonParams);
                    } else if (!AdMaterial.UNKNOWN.equals(downloadType)) {
                        addView(downloadTextView, buttonParams);
                    }
                    break;
                // The "banner_pic" template reuses the full-image layout without a title. Every
                // other template gets a horizontal row: a 100x50dp image, a two-line title in the
                // middle and a 70x36dp button on the right.
                case QYBANNER_STRIP:
                    /*
                     * * 左右图文 *
                     */

                    if (TextUtils.equals("banner_pic", this.adInfo.getTemplateType())) {
                        // 内容与图片约束
                        bgParams = new Constraints.LayoutParams(0, 0);
                        bgParams.topToTop = R.id.qy_banner_view;
                        bgParams.leftToLeft = R.id.qy_banner_view;
                        bgParams.rightToRight = R.id.qy_banner_view;
                        bgParams.bottomToBottom = R.id.qy_banner_view;
                        bgParams.dimensionRatio = getImageRatio();
                        this.addView(coreImage, bgParams);

                        badgeParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        badgeParams.leftToLeft = R.id.qy_banner_core;
                        badgeParams.topToTop = R.id.qy_banner_core;
                        badgeParams.topMargin = DisplayUtils.dpToPx(getContext(), 5);
                        badgeParams.leftMargin = DisplayUtils.dpToPx(getContext(), 5);
                        addView(badgeView, badgeParams);

                        // 关闭按钮
                        if (showCloseIcon) {
                            closeParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 15));
                            closeParams.topToTop = R.id.qy_banner_core;
                            closeParams.rightToRight = R.id.qy_banner_core;
                            closeParams.rightMargin = DisplayUtils.dpToPx(getContext(), 5);
                            closeParams.topMargin = DisplayUtils.dpToPx(getContext(), 5);
                            addView(closeIcon, closeParams);
                        }

                        // 直接下载按钮
                        if (AdMaterial.DIRECT_DOWNLOAD.equals(downloadType)) {
                            downloadButton.setVisibility(GONE);
                            addView(downloadButton);
                        }
                        // This break is inside the if, so it leaves the whole switch and skips the
                        // horizontal layout below.
                        break;
                    }

                    // 边距
                    int margin = DisplayUtils.dpToPx(getContext(), 5);

                    // 标题
                    titleView = new TextView(getContext());
                    titleView.setId(R.id.qy_banner_title);
                    titleView.setText(title);
                    titleView.setTextColor(Color.BLACK);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.dpToFloat(getContext(), 14));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setLines(2);
                    // An empty title is made INVISIBLE rather than GONE, so it keeps its space and
                    // the button stays placed after it.
                    titleView.setVisibility(!TextUtils.isEmpty(title) ? VISIBLE : INVISIBLE);

                    // 内容控件
                    bgParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 100), DisplayUtils.dpToPx(getContext(), 50));
                    bgParams.bottomToBottom = R.id.qy_banner_view;
                    bgParams.topToTop = R.id.qy_banner_view;
                    bgParams.startToStart = R.id.qy_banner_view;
                    bgParams.leftMargin = margin;
                    bgParams.bottomMargin = margin;
                    bgParams.topMargin = margin;
                    addView(coreImage, bgParams);

                    // 按钮
                    buttonParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 70), DisplayUtils.dpToPx(getContext(), 36));
                    buttonParams.topToTop = R.id.qy_banner_view;
                    buttonParams.bottomToBottom = R.id.qy_banner_view;
                    buttonParams.endToEnd = R.id.qy_banner_view;
                    // The button's start is tied to the title's end, and the title's end is tied
                    // to the button's start below. The two share the space between the image and
                    // the banner's right edge.
                    buttonParams.startToEnd = R.id.qy_banner_title;
                    buttonParams.topMargin = margin;
                    buttonParams.bottomMargin = margin;
                    buttonParams.leftMargin = margin;
                    buttonParams.rightMargin = DisplayUtils.dpToPx(getContext(), 18);

                    // 直接下载按钮或按钮文字
                    if (AdMaterial.DIRECT_DOWNLOAD.equals(downloadType)) {
                        addView(downloadButton, buttonParams);
                    } else if (!AdMaterial.UNKNOWN.equals(downloadType)) {
                        addView(downloadTextView, buttonParams);
                    }

                    // 标题文字
                    titleParams = new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    titleParams.topToTop = R.id.qy_banner_view;
                    titleParams.bottomToBottom = R.id.qy_banner_view;
                    titleParams.startToEnd = R.id.qy_banner_core;
                    // A width of 0 lets the title fill the gap between the image and the action
                    // button, wrapping over its two lines.
                    titleParams.endToStart = R.id.qy_banner_download_btn;
                    titleParams.rightMargin = margin;
                    titleParams.leftMargin = margin;
                    titleParams.topMargin = margin;
                    titleParams.bottomMargin = margin;
                    addView(titleView, titleParams);

                    // 角标
                    badgeParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Here the badge is pinned to the banner's bottom-left corner with no margin,
                    // not to the image.
                    badgeParams.startToStart = R.id.qy_banner_view;
                    badgeParams.bottomToBottom = R.id.qy_banner_view;
                    addView(badgeView, badgeParams);

                    // 关闭按钮
                    if (showCloseIcon) {
                        closeParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 15));
                        closeParams.topToTop = R.id.qy_banner_view;
                        closeParams.rightToRight = R.id.qy_banner_view;
                        closeParams.rightMargin = margin;
                        closeParams.topMargin = margin;
                        addView(closeIcon, closeParams);
                    }
                    break;
                // Any other style gets the full-image layout with the badge and close icon on the
                // image's top corners and no title.
                default:
                    bgParams = new ConstraintLayout.LayoutParams(0, 0);
                    bgParams.topToTop = R.id.qy_banner_view;
                    bgParams.leftToLeft = R.id.qy_banner_view;
                    bgParams.rightToRight = R.id.qy_banner_view;
                    bgParams.bottomToBottom = R.id.qy_banner_view;
                    bgParams.dimensionRatio = getImageRatio();
                    addView(coreImage, bgParams);

                    badgeParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    badgeParams.topToTop = R.id.qy_banner_core;
                    badgeParams.leftToLeft = R.id.qy_banner_core;
                    badgeParams.topMargin = DisplayUtils.dpToPx(getContext(), 5);
                    badgeParams.leftMargin = DisplayUtils.dpToPx(getContext(), 5);
                    addView(badgeView, badgeParams);

                    // 关闭按钮
                    if (showCloseIcon) {
                        closeParams = new Constraints.LayoutParams(DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 15));
                        closeParams.topToTop = R.id.qy_banner_core;
                        closeParams.rightToRight = R.id.qy_banner_core;
                        closeParams.topMargin = DisplayUtils.dpToPx(getContext(), 5);
                        closeParams.rightMargin = DisplayUtils.dpToPx(getContext(), 5);
                        addView(closeIcon, closeParams);
                    }

                    // 直接下载按钮
                    if (AdMaterial.DIRECT_DOWNLOAD.equals(downloadType)) {
                        downloadButton.setVisibility(GONE);
                        addView(downloadButton);
                    }
                    break;
            }
        }

        // The banner is its own touch and click listener, so a press anywhere outside a child that
        // handles it goes through the same onTouch and onClick path.
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    /**
     * Takes effect only if called before bind.
     */
    /** Whether the close icon shows (it opens the negative feedback popup); set before bind. */
    public void setSupportNegativeFeedback(boolean support) {
        setShowCloseIcon(support);
    }

    /** Takes the banner's views down. */
    public void release() {
        clearViews();
    }

    public void setShowCloseIcon(boolean showClose){
        this.showCloseIcon = showClose;
    }

    /**
     * Subclasses may override this, but the view they create must take the id qy_banner_core
     * because every layout anchors to it. This view is registered as the image's listener.
     */
    protected void createCoreImage() {
        // 核心图片
        coreImage = new QYNiceImageView(getContext());
        coreImage.setId(R.id.qy_banner_core);
        ((QYNiceImageView)coreImage).setListener(this);
        ((QYNiceImageView)coreImage).setImageUrl(imageUrl);
        ((QYNiceImageView)coreImage).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Returns the ratio string that bind assigns as dimensionRatio to the 0-sized image params.
     * Subclasses can override it to change the image proportions.
     */
    protected String getImageRatio() {
        return bannerStyle.getImageRatio();
    }

    /**
     * Acts only in the TITLEIN style, where the title overlays the image. In every other style,
     * and before bind, it does nothing.
     */
    protected final void hideTitle() {
        if (titleView != null && bannerStyle == QyBannerStyle.QYBANNER_TITLEIN) {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏角标.
     */
    public void hideBadge() {
        // badgeView is null before bind and for unsupported media types. The "广告" text label of
        // the TITLEABOVE style is a separate view and is not hidden here.
        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }

    /**
     * 设置事件监听.
     */
    public void setListener(BannerEventListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly for events
        // to keep arriving.
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 避免触摸移动
        if (listener != null && motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The close icon only opens the report popup anchored at itself. No click event is
        // dispatched for it.
        if (view == closeIcon) {
            new FeedbackPopup(getContext()).setListener(this).show(closeIcon);
            return;
        }

        ClickArea clickType = null;

        // Either kind of action button reports BUTTON. Everything else goes through getClickType,
        // which returns GRAPHIC unless a subclass overrides it.
        if (view == downloadButton || view == downloadTextView) {
            clickType = ClickArea.BUTTON;
        } else {
            clickType = getClickType(view);
        }

        // 点击回调
        ClickBean bean = new ClickBean.Builder()
                .setClickArea(clickType)
                .setClickVideoLocation(ViewUtils.getViewBounds(view))
                .setClickPosition(downX, downY)
                .build();

        // Only the direct-download path creates downloadButton. State 5 sets a click count of 1
        // and attaches the button's extra. Any other nonzero state sets a count of 2, and state 0
        // leaves the count as the builder made it.
        if (downloadButton != null) {
            if (downloadButton.getState() == 5) {
                bean.setClickCount(1);
                bean.setExtraInfo(downloadButton.getExtra());
            } else if (downloadButton.getState() != 0) {
                bean.setClickCount(2);
            }
        }
        dispatchEvent(bean);
    }

    /**
     * The default treats every non-button view as the core image area. Subclasses override it to
     * tell their own regions apart.
     */
    protected ClickArea getClickType(View view) {
        return ClickArea.GRAPHIC; // 核心图片区
    }

    private void dispatchEvent(ClickBean clickBean) {
        // With no listener set, or one that has been collected, the event is dropped without
        // error.
        if (listener == null) {
            return;
        }
        BannerEventListener _listener = listener.get();
        if (_listener == null) {
            return;
        }
        _listener.onClick(clickBean);
    }

    @Override
    public void onCallback(Integer event) {
        // Unboxing a null event throws NullPointerException before the listener check is reached.
        int intValue = event;
        if (listener != null) {
            BannerEventListener _listener = listener.get();
            if (_listener != null) {
                _listener.onEvent(intValue);
            }
        }
    }

    // 清理可视界面
    protected void clearViews() {
        // Removes every child, but the fields still refer to the old views, so later calls such as
        // hideBadge act on detached views.
        removeAllViews();
    }

    @Override
    public void onFeedback(int code, String msg) {
        // Every failure is reported the same way: code and msg are ignored, and a NEGATIVE click
        // area is sent without bounds or press position.
        dispatchEvent(new ClickBean.Builder().setClickArea(ClickArea.NEGATIVE).build());
    }
}
