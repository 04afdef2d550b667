/*
 * Builds a small ad card inside a ConstraintLayout: an app icon, name, title or rating label, star
 * bar, download count and a download button, plus optional scale, rotate and heartbeat animations.
 * The setters and setLayoutStyle store the ad data first, initViews turns that data into child
 * views with fixed ids, and layoutCard(videoType) attaches those views with constraints chosen by
 * video type and AwardViewStyle. The animation methods then act on whichever download button and
 * heart image are current. onTouch and onClick share downX, downY and touchValid, so a tap becomes
 * a ClickBean for the AdActionListener only if the finger stayed within 10 px.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.AwardViewStyle;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.component.download.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.ratingbar.StarRatingBar;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.binder.DownloadButtonPresenter;
import com.norvabex.sspsdk.ssp.listener.AdActionListener;

import java.util.Random;

/**
 * True view 落版小卡样式。
 */
public final class TrueViewCardView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Orientation pair that layoutCard switches on; set it through setLayoutStyle before
     * layoutCard, because a switch on a null enum throws NullPointerException.
     */
    private AwardViewStyle layoutStyle;
    private AdMaterial adMaterial;
    private final String tag = "ssp_trueview";

    /**
     * Same object that getContext() returns, since the constructor also passes it to super; dp
     * conversions and child construction use either one.
     */
    private Context context;

    private String iconUrl;
    private String appName;
    private String title;
    /**
     * Passed with downloadUrl to DownloadButtonPresenter.bindData by each createDownloadButton
     * call; initViews overwrites it with the first nine characters of appName when appName is
     * longer than ten.
     */
    private String shortName;
    /**
     * Read only when createDownloadButton binds a presenter, so a value set after the last
     * createDownloadButton call does not reach the attached button.
     */
    private String downloadUrl;
    /**
     * Read by createDownloadButton and by initViews for actionButton, so set it before either
     * runs.
     */
    private String buttonText;
    /**
     * Its hashCode seeds the Random that picks displayCount, so equal seeds give equal counts; it
     * must be non-null before initViews.
     */
    private String seed;

    private QYNiceImageView iconView;
    private TextView nameText;
    private TextView ratingText;
    private TextView countText;
    private ImageView countIcon;
    private ImageView cycleHeartView;
    /**
     * A new instance replaces this on every createDownloadButton call; animations, stopAnimations
     * and onClick use whichever instance the field holds at that moment.
     */
    private DownloadButtonView downloadButton;

    private StarRatingBar ratingBar;

    /**
     * Styled text button built in initViews with this card as its click and touch listener;
     * layoutCard adds downloadButton instead of this view.
     */
    protected TextView actionButton;

    /**
     * Receives each click that passes the drag filter; onClick calls it with no null check, so set
     * it before the card can be tapped.
     */
    private AdActionListener clickHandler;

    /**
     * Created only by the videoType 3 landscape-in-portrait layout, as a horizontal line at half
     * the card height.
     */
    private Guideline guideline;

    // 基础布局(9)
    private ConstraintLayout.LayoutParams iconParams, titleParams, ratingBarParams, ratingTextParams;
    private ConstraintLayout.LayoutParams downloadBtnParams, scoreIconParams, countParams, cycleHeartParams;
    /**
     * Holds the half-height placement of the guideline built in layoutCard.
     */
    private ConstraintLayout.LayoutParams guidelineParams;

    // 按钮缩放动画与心跳动画
    private AnimatorSet iconAnimatorSet;
    private AnimatorSet cycleAnimatorSet;

    /**
     * Pseudo-random count from 5000 to 19999 set by initViews; each layout prints it in its own
     * text format.
     */
    private  int displayCount;

    // 按下时的屏幕坐标
    protected float downX = 0f, downY = 0f;

    /**
     * Cleared by onTouch when the finger drifts more than 10 px from the down point and reset on
     * the next ACTION_DOWN; onClick drops taps while it is false.
     */
    private boolean touchValid = true;

    /**
     * Registers the card itself as click and touch listener, so taps on the card background pass
     * the same drag filter and reach onClick like taps on the child views.
     */
    public TrueViewCardView(Context context) {
        super(context);
        this.context = context;
        this.setOnClickListener(this);
        this.setOnTouchListener(this);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Must be non-null before initViews, which calls length() on it and may cut it to ten
     * characters.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Stored for the card; none of the methods shown here read it.
     */
    public void setAdMaterial(AdMaterial adMaterial) {
        this.adMaterial = adMaterial;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    /**
     * 开始布局小卡
     *
     * @param videoType 视频类型
     */

    public void layoutCard(int videoType) {
        // Attaches the views built by initViews, so initViews must run first; only videoType 7 and
        // 3 are handled, and any other value adds no children.
        Logger.log("layoutCardView:", videoType, ",style:", layoutStyle);
        switch (videoType) {
            case 7: {
                // Only this branch clears existing children, so layout 7 can run again without
                // re-adding a view that already has a parent.
                removeAllViews();
                // A style missing from these cases leaves the card empty after the clear above.
                switch (layoutStyle) {
                    case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT: {
                        // icon
                        iconParams = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(context, 100f),DisplayUtils.dpToPx(context, 100f) );
                        iconParams.leftToLeft = R.id.qy_card_view;
                        iconParams.rightToRight = R.id.qy_card_view;
                        iconParams.topToTop = R.id.qy_card_view;
                        iconParams.topMargin = DisplayUtils.dpToPx(context, 58f);
                        addView(iconView, iconParams);

                        //name
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 26));
                        nameText.getPaint().setFakeBoldText(true);
                        nameText.setTextColor(Color.BLACK);
                        titleParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        titleParams.leftToLeft = R.id.qy_card_view;
                        titleParams.rightToRight = R.id.qy_card_view;
                        titleParams.topToBottom = R.id.qy_card_icon_img;
                        titleParams.topMargin = DisplayUtils.dpToPx(context, 16f);
                        // If the icon is GONE because iconUrl is empty, the name stays where it
                        // would have been: 58dp top margin + 100dp icon + 16dp gap = 174dp.
                        titleParams.goneTopMargin = DisplayUtils.dpToPx(context, 174f);
                        addView(nameText, titleParams);

                        // star
                        ratingBar.setMinimumHeight(DisplayUtils.dpToPx(context, 24f));
                        ratingBar.setMinimumWidth(DisplayUtils.dpToPx(context, 24f));
                        ratingBar.setStarSpacing(DisplayUtils.dpToPx(context, 10f));
                        // MATCH_CONSTRAINT width between two 108dp margins, so the star bar is
                        // card width minus 216dp, e.g. 144dp on a 360dp-wide card.
                        ratingBarParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                DisplayUtils.dpToPx(context, 24f)
                        );
                        ratingBarParams.leftToLeft = R.id.qy_card_view;
                        ratingBarParams.rightToRight = R.id.qy_card_view;
                        ratingBarParams.topToBottom = R.id.qy_card_name_text;
                        ratingBarParams.leftMargin = DisplayUtils.dpToPx(context, 108f);
                        ratingBarParams.rightMargin = DisplayUtils.dpToPx(context, 108f);
                        ratingBarParams.topMargin = DisplayUtils.dpToPx(context, 32f);
                        // Used when nameText is GONE for an empty appName, so the stars still sit
                        // low enough under the icon.
                        ratingBarParams.goneTopMargin = DisplayUtils.dpToPx(context, 240f);
                        addView(ratingBar, ratingBarParams);

                        // 人数
                        scoreIconParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 18f),
                                DisplayUtils.dpToPx(context, 18f)
                        );
                        // Icon and count text both hang 16dp under the stars, one on the icon
                        // image's left edge and the other on its right edge, so the pair spans the
                        // icon's width.
                        scoreIconParams.leftToLeft = R.id.qy_card_icon_img;
                        scoreIconParams.topToBottom = R.id.qy_card_score_stars_bar;
                        scoreIconParams.topMargin = DisplayUtils.dpToPx(context, 16f);
                        addView(countIcon, scoreIconParams);

                        // Renders as, for example, "( 12345 )".
                        countText.setText("( " +  displayCount + " )");
                        countText.setTextColor(Color.GRAY);
                        countParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 18f));
                        countParams.topToBottom = R.id.qy_card_score_stars_bar;
                        countParams.rightToRight = R.id.qy_card_icon_img;
                        countParams.topMargin = DisplayUtils.dpToPx(context, 16f);
                        addView(countText, countParams);

                        // 下载按鈕
                        createDownloadButton(260f, 50f, 25f);
                        downloadBtnParams = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(context, 260f),DisplayUtils.dpToPx(context, 50f));
                        downloadBtnParams.bottomToBottom = R.id.qy_card_view;
                        downloadBtnParams.leftToLeft = R.id.qy_card_view;
                        downloadBtnParams.rightToRight = R.id.qy_card_view;
                        downloadBtnParams.bottomMargin = DisplayUtils.dpToPx(context, 60f);
                        addView(downloadButton, downloadBtnParams);

                        break;

                    }

                    // Same icon, name and star placement as portrait-in-portrait; only the count
                    // row and the button's width rules differ.
                    case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT: {
                        // icon
                        iconParams = new ConstraintLayout.LayoutParams( DisplayUtils.dpToPx(context, 100f),DisplayUtils.dpToPx(context, 100f));
                        iconParams.leftToLeft = R.id.qy_card_view;
                        iconParams.rightToRight = R.id.qy_card_view;
                        iconParams.topToTop = R.id.qy_card_view;
                        iconParams.topMargin = DisplayUtils.dpToPx(context, 58f);
                        addView(iconView, iconParams);

                        //name
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 26));
                        nameText.getPaint().setFakeBoldText(true);
                        nameText.setTextColor(Color.BLACK);
                        titleParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        titleParams.leftToLeft = R.id.qy_card_view;
                        titleParams.topToBottom = R.id.qy_card_icon_img;
                        titleParams.rightToRight = R.id.qy_card_view;
                        titleParams.topMargin = DisplayUtils.dpToPx(context, 16f);
                        titleParams.goneTopMargin = DisplayUtils.dpToPx(context, 174f);
                        addView(nameText, titleParams);

                        // star
                        ratingBar.setMinimumHeight(DisplayUtils.dpToPx(context, 24f));
                        ratingBar.setMinimumWidth(DisplayUtils.dpToPx(context, 24f));
                        ratingBar.setStarSpacing(DisplayUtils.dpToPx(context, 10f));
                        ratingBarParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                DisplayUtils.dpToPx(context, 24f)
                        );
                        ratingBarParams.leftToLeft = R.id.qy_card_view;
                        ratingBarParams.rightToRight = R.id.qy_card_view;
                        ratingBarParams.topToBottom = R.id.qy_card_name_text;
                        ratingBarParams.leftMargin = DisplayUtils.dpToPx(context, 108f);
                        ratingBarParams.rightMargin = DisplayUtils.dpToPx(context, 108f);
                        ratingBarParams.topMargin = DisplayUtils.dpToPx(context, 32f);
                        ratingBarParams.goneTopMargin = DisplayUtils.dpToPx(context, 240f);
                        addView(ratingBar, ratingBarParams);

                        //人数
                        scoreIconParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        scoreIconParams.leftToLeft = R.id.qy_card_icon_img;
                        scoreIconParams.topToBottom = R.id.qy_card_score_stars_bar;
                        scoreIconParams.leftMargin = DisplayUtils.dpToPx(context, 2f);
                        scoreIconParams.topMargin = DisplayUtils.dpToPx(context, 15f);
                        addView(countIcon, scoreIconParams);

                        countText.setText("( " +  displayCount + " )");
                        countText.setTextColor(Color.GRAY);
                        countParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Count text shares its bottom edge with the count icon and ends 2dp
                        // inside the icon image's right edge.
                        countParams.bottomToBottom = R.id.qy_card_download_counts_img;
                        countParams.rightToRight = R.id.qy_card_icon_img;
                        countParams.rightMargin = DisplayUtils.dpToPx(context, 2f);
                        addView(countText, countParams);


                        // 下载按鈕
                        createDownloadButton(260f, 50f, 25f);
                        // Width comes from the constraints: card width minus two 58dp margins,
                        // e.g. 244dp on a 360dp card.
                        downloadBtnParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        downloadBtnParams.bottomToBottom = R.id.qy_card_view;
                        downloadBtnParams.leftToLeft = R.id.qy_card_view;
                        downloadBtnParams.rightToRight = R.id.qy_card_view;
                        downloadBtnParams.leftMargin = DisplayUtils.dpToPx(context,58f);
                        downloadBtnParams.rightMargin = DisplayUtils.dpToPx(context,58f);
                        downloadBtnParams.bottomMargin = DisplayUtils.dpToPx(context,60f);
                        addView(downloadButton, downloadBtnParams);

                        break;
                    }

                    // Empty case falls through, so portrait video in landscape uses the same
                    // layout as landscape in landscape.
                    case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE: {
                    }
                    case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE: {
                        // This layout never adds ratingText, so it is also marked GONE.
                        ratingText.setVisibility(View.GONE);

                        // icon
                        iconParams = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(context, 88),DisplayUtils.dpToPx(context, 88));
                        iconParams.leftToLeft = R.id.qy_card_view;
                        iconParams.rightToRight = R.id.qy_card_view;
                        iconParams.topToTop = R.id.qy_card_view;
                        iconParams.topMargin = DisplayUtils.dpToPx(context, 45f);
                        addView(iconView, iconParams);

                        // name
                        titleParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        titleParams.leftToLeft = R.id.qy_card_view;
                        titleParams.topToBottom = R.id.qy_card_icon_img;
                        titleParams.rightToRight = R.id.qy_card_view;
                        titleParams.leftMargin = DisplayUtils.dpToPx(context, 50f);
                        titleParams.rightMargin = DisplayUtils.dpToPx(context, 50f);
                        titleParams.topMargin = DisplayUtils.dpToPx(context, 16f);
                        // Name is used when the icon is GONE; the 50dp side margins keep a long
                        // name inside the card.
                        titleParams.goneTopMargin = DisplayUtils.dpToPx(context, 154f);

                        addView(nameText, titleParams);

                        // ratingBar
                        ratingBar.setMinimumHeight(DisplayUtils.dpToPx(context, 24f));
                        ratingBar.setMinimumWidth(DisplayUtils.dpToPx(context, 24f));
                        ratingBar.setStarSpacing(DisplayUtils.dpToPx(context, 10f));

                        ratingBarParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                DisplayUtils.dpToPx(context, 24f)
                        );
                        ratingBarParams.leftToLeft = R.id.qy_card_view;
                        ratingBarParams.rightToRight = R.id.qy_card_view;
                        ratingBarParams.topToBottom = R.id.qy_card_name_text;
                        // Star bar width is card width minus 166dp.
                        ratingBarParams.leftMargin = DisplayUtils.dpToPx(context, 83f);
                        ratingBarParams.rightMargin = DisplayUtils.dpToPx(context, 83f);
                        ratingBarParams.topMargin = DisplayUtils.dpToPx(context, 16f);
                        ratingBarParams.goneTopMargin = DisplayUtils.dpToPx(context, 200f);
                        addView(ratingBar, ratingBarParams);

                        //人数
                        scoreIconParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 18f),
                                DisplayUtils.dpToPx(context, 18f)
                        );
                        // Uses start and end edges here, which match left and right in a
                        // left-to-right layout direction.
                        scoreIconParams.startToStart = R.id.qy_card_icon_img;
                        scoreIconParams.topToBottom = R.id.qy_card_score_stars_bar;
                        scoreIconParams.topMargin = DisplayUtils.dpToPx(context, 10f);
                        addView(countIcon, scoreIconParams);

                        countText.setText("( " +  displayCount + " )");
                        countText.setTextColor(Color.GRAY);
                        countParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Tying both top and bottom to the count icon centers the text vertically
                        // on it.
                        countParams.topToTop = R.id.qy_card_download_counts_img;
                        countParams.bottomToBottom = R.id.qy_card_download_counts_img;
                        countParams.endToEnd = R.id.qy_card_icon_img;
                        addView(countText, countParams);

                        // 下载按鈕
                        createDownloadButton(185f, 48f, 19f);
                        downloadBtnParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Button sits 25dp under the count icon, centered horizontally.
                        downloadBtnParams.topToBottom = R.id.qy_card_download_counts_img;
                        downloadBtnParams.leftToLeft = R.id.qy_card_view;
                        downloadBtnParams.rightToRight = R.id.qy_card_view;
                        downloadBtnParams.topMargin = DisplayUtils.dpToPx(context, 25f);
                        addView(downloadButton, downloadBtnParams);

                        break;
                    }
                }

                // Ends videoType 7 whatever the style matched.
                return;
            }

            // Unlike videoType 7, this branch does not call removeAllViews, so it expects a card
            // to which these views have not yet been added; addView throws IllegalStateException
            // for a child that already has a parent.
            case 3: {
                switch (layoutStyle) {
                    case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT: {
                        // ICON
                        iconParams = new Constraints.LayoutParams(
                                0,
                                0
                        );
                        iconParams.leftToLeft = R.id.qy_card_view;
                        iconParams.topToTop = R.id.qy_card_view;
                        iconParams.bottomToBottom = R.id.qy_card_view;
                        iconParams.topMargin = DisplayUtils.dpToPx(context, 16f);
                        iconParams.leftMargin = DisplayUtils.dpToPx(context, 16f);
                        iconParams.bottomMargin = DisplayUtils.dpToPx(context, 16f);
                        iconParams.dimensionRatio = "H,1:1";
                        addView(iconView, iconParams);

                        // TITLE
                        titleParams = new Constraints.LayoutParams(
                                0,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );

                        // Title stretches between the icon and the download button; if the icon is
                        // GONE it starts 80dp from the left instead.
                        titleParams.leftToRight = R.id.qy_card_icon_img;
                        titleParams.topToTop = R.id.qy_card_view;
                        // Refers to the download button before that button is added;
                        // ConstraintLayout resolves ids at layout time, so the order of addView
                        // calls does not matter.
                        titleParams.rightToLeft = R.id.qy_card_download_btn;
                        titleParams.leftMargin = DisplayUtils.dpToPx(context, 8f);
                        titleParams.topMargin = DisplayUtils.dpToPx(context, 24f);
                        titleParams.rightMargin = DisplayUtils.dpToPx(context, 16f);
                        titleParams.goneLeftMargin = DisplayUtils.dpToPx(context, 80f);

                        addView(nameText, titleParams);

                        // RATING TEXT
                        ratingTextParams = new Constraints.LayoutParams(
                                0,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Title line is pinned to the bottom of the card and has the same
                        // horizontal span and gone margin as the name above it.
                        ratingTextParams.leftToRight = R.id.qy_card_icon_img;
                        ratingTextParams.bottomToBottom = R.id.qy_card_view;
                        ratingTextParams.rightToLeft = R.id.qy_card_download_btn;
                        ratingTextParams.leftMargin = DisplayUtils.dpToPx(context, 8f);
                        ratingTextParams.bottomMargin = DisplayUtils.dpToPx(context, 24f);
                        ratingTextParams.rightMargin = DisplayUtils.dpToPx(context, 16f);
                        ratingTextParams.goneLeftMargin = DisplayUtils.dpToPx(context, 80f);

                        addView(ratingText, ratingTextParams);

                        // 下载按鈕
                        downloadBtnParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        downloadBtnParams.topToTop = R.id.qy_card_view;
                        downloadBtnParams.bottomToBottom = R.id.qy_card_view;
                        downloadBtnParams.rightToRight = R.id.qy_card_view;

                        downloadBtnParams.rightMargin = DisplayUtils.dpToPx(context, 16f);
                        downloadBtnParams.topMargin = DisplayUtils.dpToPx(context, 30f);
                        downloadBtnParams.bottomMargin = DisplayUtils.dpToPx(context, 30f);
                        addView(downloadButton, downloadBtnParams);

                        // 心跳动画
                        cycleHeartParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 14),
                                DisplayUtils.dpToPx(context, 14)
                        );
                        cycleHeartParams.topToTop = R.id.qy_card_download_btn;
                        cycleHeartParams.leftToLeft = R.id.qy_card_download_btn;
                        cycleHeartParams.rightToRight = R.id.qy_card_download_btn;
                        cycleHeartParams.bottomToBottom = R.id.qy_card_download_btn;
                        cycleHeartParams.dimensionRatio = "H,1:1";

                        addView(cycleHeartView, cycleHeartParams);

                        break;
                    }

                    case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT: {
                        // A fresh Guideline each call, placed at 50% of the card height.
                        guideline = new Guideline(context);
                        guideline.setId(R.id.qy_card_guideline);
                        guidelineParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        guidelineParams.topToTop = R.id.qy_card_view;
                        guidelineParams.bottomToBottom = R.id.qy_card_view;
                        guidelineParams.guidePercent = 0.5f;
                        guidelineParams.orientation = LayoutParams.HORIZONTAL;
                        addView(guideline, guidelineParams);

                        // ICON
                        iconParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 70f),
                                DisplayUtils.dpToPx(context, 70f)
                        );
                        iconParams.leftToLeft = R.id.qy_card_view;
                        iconParams.topToTop = R.id.qy_card_view;
                        // Icon has a fixed 70dp size, 126dp from the top and 48dp from the left.
                        iconParams.topMargin = DisplayUtils.dpToPx(context, 126f);
                        iconParams.leftMargin = DisplayUtils.dpToPx(context, 48f);
                        addView(iconView, iconParams);

                        // White 21dp text for this layout; the earlier black 14dp style from
                        // initViews is overridden.
                        nameText.setTextColor(Color.WHITE);
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 21));

                        // TITLE
                        titleParams = new ConstraintLayout.LayoutParams(
                                0,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );

                        titleParams.leftToRight = R.id.qy_card_icon_img;
                        titleParams.rightToRight = R.id.qy_card_view;
                        titleParams.topToTop = R.id.qy_card_icon_img;
                        titleParams.leftMargin = DisplayUtils.dpToPx(context, 17f);
                        titleParams.rightMargin = DisplayUtils.dpToPx(context, 48f);
                        // If the icon is GONE, the name starts 48dp from the left, like the icon
                        // would.
                        titleParams.goneLeftMargin = DisplayUtils.dpToPx(context, 48f);

                        addView(nameText, titleParams);

                        // RATING BAR
                        ratingBar.setMinimumHeight(DisplayUtils.dpToPx(context, 12f));
                        ratingBar.setMinimumWidth(DisplayUtils.dpToPx(context, 12f));
                        ratingBar.setStarSpacing(DisplayUtils.dpToPx(context, 8f));

                        // Fixed 85x14dp bar, placed 20dp under the name.
                        ratingBarParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 85f),
                                DisplayUtils.dpToPx(context, 14f)
                        );
                        ratingBarParams.leftToRight = R.id.qy_card_icon_img;
                        ratingBarParams.topToBottom = R.id.qy_card_name_text;
                        ratingBarParams.topMargin = DisplayUtils.dpToPx(context, 20f);
                        ratingBarParams.leftMargin = DisplayUtils.dpToPx(context, 17f);
                        addView(ratingBar, ratingBarParams);

                        // 人数
                        countText.setText(displayCount + "个评分");
                        countText.setTextColor(Color.WHITE);
                        countParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        countParams.bottomToBottom = R.id.qy_card_score_stars_bar;
                        countParams.leftToRight = R.id.qy_card_score_stars_bar;
                        countParams.leftMargin = DisplayUtils.dpToPx(context, 12f);
                        addView(countText, countParams);

                        // 下载按鈕
                        createDownloadButton(260f, 50f, 19f);
                        downloadBtnParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 260f),
                                DisplayUtils.dpToPx(context, 49f)
                        );
                        downloadBtnParams.bottomToBottom = R.id.qy_card_view;
                        downloadBtnParams.leftToLeft = R.id.qy_card_view;
                        downloadBtnParams.rightToRight = R.id.qy_card_view;
                        // Button is 110dp above the card bottom, centered horizontally.
                        downloadBtnParams.bottomMargin = DisplayUtils.dpToPx(context, 110f);
                        addView(downloadButton, downloadBtnParams);

                        break;

                    }

                    // Empty case falls through, so both landscape-screen styles share the layout
                    // below.
                    case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE: {
                    }
                    case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE: {
                        // ICON
                        iconParams = new ConstraintLayout.LayoutParams(
                                0,
                                0
                        );
                        iconParams.leftToLeft = R.id.qy_card_view;
                        iconParams.topToTop = R.id.qy_card_view;
                        iconParams.bottomToBottom = R.id.qy_card_view;
                        iconParams.leftMargin = DisplayUtils.dpToPx(context, 15f);
                        // Icon spans the card height minus 8.5dp above and below, kept square by
                        // the 1:1 ratio.
                        iconParams.topMargin = DisplayUtils.dpToPx(context, 8.5f);
                        iconParams.bottomMargin = DisplayUtils.dpToPx(context, 8.5f);
                        iconParams.dimensionRatio = "H,1:1";
                        addView(iconView, iconParams);

                        // TITLE
                        titleParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );

                        titleParams.leftToRight = R.id.qy_card_icon_img;
                        titleParams.topToTop = R.id.qy_card_view;
                        titleParams.leftMargin = DisplayUtils.dpToPx(context, 12f);
                        titleParams.topMargin = DisplayUtils.dpToPx(context, 13f);
                        // With the icon GONE, the name starts 16dp from the card's left edge.
                        titleParams.goneLeftMargin = DisplayUtils.dpToPx(context, 16f);

                        addView(nameText, titleParams);

                        // TITLE
                        ratingText.setTextColor(Color.GRAY);
                        ratingText.setText("评价");
                        ratingText.setVisibility(View.VISIBLE);
                        // 评价文字
                        ratingTextParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );

                        ratingTextParams.leftToRight = R.id.qy_card_icon_img;
                        ratingTextParams.bottomToBottom = R.id.qy_card_view;
                        ratingTextParams.leftMargin = DisplayUtils.dpToPx(context, 12f);
                        ratingTextParams.bottomMargin = DisplayUtils.dpToPx(context, 16f);
                        ratingTextParams.goneLeftMargin = DisplayUtils.dpToPx(context, 16f);

                        addView(ratingText, ratingTextParams);

                        // RATING BAR
                        ratingBar.setMinimumHeight(DisplayUtils.dpToPx(context, 12f));
                        ratingBar.setMinimumWidth(DisplayUtils.dpToPx(context, 12f));
                        ratingBar.setStarSpacing(DisplayUtils.dpToPx(context, 4f));
                        ratingBarParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 85f),
                                DisplayUtils.dpToPx(context, 14f)
                        );
                        // Star bar sits 8dp right of the label and is centered on it vertically.
                        ratingBarParams.leftToRight = R.id.qy_card_title_text;
                        ratingBarParams.topToTop = R.id.qy_card_title_text;
                        ratingBarParams.bottomToBottom = R.id.qy_card_title_text;
                        ratingBarParams.leftMargin = DisplayUtils.dpToPx(context, 8f);
                        addView(ratingBar, ratingBarParams);

                        // 人数
                        countText.setText(displayCount + "人已下载");
                        countText.setTextColor(Color.GRAY);
                        countParams = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Count text is top-aligned with the label and placed 24dp right of the
                        // star bar.
                        countParams.topToTop = R.id.qy_card_title_text;
                        countParams.leftToRight = R.id.qy_card_score_stars_bar;
                        countParams.leftMargin = DisplayUtils.dpToPx(context, 24f);
                        addView(countText, countParams);

                        // 下载按鈕
                        createDownloadButton(260f, 50f, 17f);

                        downloadBtnParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 110f),
                                DisplayUtils.dpToPx(context, 36f)
                        );
                        downloadBtnParams.topToTop = R.id.qy_card_view;
                        downloadBtnParams.bottomToBottom = R.id.qy_card_view;
                        downloadBtnParams.rightToRight = R.id.qy_card_view;
                        downloadBtnParams.rightMargin = DisplayUtils.dpToPx(context, 20f);
                        addView(downloadButton, downloadBtnParams);

                        // 心跳动画
                        cycleHeartParams = new ConstraintLayout.LayoutParams(
                                DisplayUtils.dpToPx(context, 14f),
                                DisplayUtils.dpToPx(context, 14f)
                        );
                        // Heart image is centered on the button by all four edges, without the 1:1
                        // ratio the portrait layout sets.
                        cycleHeartParams.topToTop = R.id.qy_card_download_btn;
                        cycleHeartParams.leftToLeft = R.id.qy_card_download_btn;
                        cycleHeartParams.rightToRight = R.id.qy_card_download_btn;
                        cycleHeartParams.bottomToBottom = R.id.qy_card_download_btn;

                        addView(cycleHeartView, cycleHeartParams);

                        break;
                    }
                }

                // Ends videoType 3 whatever the style matched.
                return;
            }
        }
    }


    /**
     * 初始化view
     */
    public void initViews() {
        // 名称
        nameText = new TextView(context);
        // initViews creates every child once from the stored data; appName, title and seed must be
        // non-null first. The ids set here are the ones layoutCard's constraints reference.
        nameText.setId(R.id.qy_card_name_text);
        // Only shortName is cut, to nine characters: an 11-character appName "ABCDEFGHIJK" gives
        // shortName "ABCDEFGHI", while nameText still shows the full name.
        if(appName.length() > 10) {
            shortName = appName.substring(0,9);
        }
        nameText.setText(appName);
        nameText.setTextColor(Color.BLACK);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 14));
        nameText.getPaint().setFakeBoldText(true);
        nameText.setSingleLine();
        // An empty appName hides the name, which makes layoutCard's goneTopMargin values on the
        // star bar apply.
        nameText.setVisibility(StringUtils2.isEmpty(appName) ? GONE : VISIBLE);

        // ICON
        iconView = new QYNiceImageView(context);
        iconView.setId(R.id.qy_card_icon_img);
        iconView.setImageUrl(iconUrl);
        iconView.setOnClickListener(this);
        iconView.setOnTouchListener(this);
        iconView.setScaleType(QYNiceImageView.ScaleType.FIT_CENTER);
        // Rounded 12dp clipping; the 0.5dp padding lets the border drawable set below show as a
        // thin frame around the clipped image.
        clipRoundCorners(iconView, DisplayUtils.dpToPx(context, 12f));
        iconView.setPadding(
                DisplayUtils.dpToPx(context, 0.5f),
                DisplayUtils.dpToPx(context, 0.5f),
                DisplayUtils.dpToPx(context, 0.5f),
                DisplayUtils.dpToPx(context, 0.5f)
        );
        iconView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qy_trueview_appicon_border));
        // An empty iconUrl hides the icon, so views anchored to it fall back to their gone
        // margins.
        iconView.setVisibility(StringUtils2.isEmpty(iconUrl) ? GONE : VISIBLE);

        // Title
        ratingText = new TextView(getContext());
        ratingText.setId(R.id.qy_card_title_text);
        // Titles longer than ten characters keep their first ten; a title of exactly ten is
        // unchanged.
        if (title.length() > 10) {
            title = title.substring(0, 10);
        }
        ratingText.setText(title);
        ratingText.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_title_color));
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 13));
        ratingText.setSingleLine();
        ratingText.setVisibility(StringUtils2.isEmpty(title) ? GONE : VISIBLE);

        // Ad button
        createDownloadButton(74f, 28f, 13f);

        actionButton = new TextView(getContext());
        // View.setBackground exists from API 16; older devices get a plain background color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.qy_player_button_corners_bg));
        } else {
            actionButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_button_bg));
        }
        actionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_player_btn_text_color));
        actionButton.setText(buttonText);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 12));
        actionButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        actionButton.setWidth(DisplayUtils.dpToPx(getContext(), 74));
        actionButton.setHeight(DisplayUtils.dpToPx(getContext(), 28));
        actionButton.setOnClickListener(this);
        actionButton.setOnTouchListener(this);

        // Stars
        ratingBar = new StarRatingBar(context);
        ratingBar.setId(R.id.qy_card_score_stars_bar);
        // Score lands in [4.5, 5.0): a Math.random() of 0.3 gives 4.5 + 0.15 = 4.65. It is not
        // seeded, so it changes with each initViews call, unlike displayCount.
        double scoreValue = 4.5 + (Math.random() * 1 / 2);
        ratingBar.setRating((float) scoreValue);
        ratingBar.setNumStars(5);
        // Indicator mode and no click handling keep taps from changing the shown rating.
        ratingBar.setIsIndicator(true);
        ratingBar.setVisibility(VISIBLE);
        ratingBar.setClickable(false);
        // Tint lists need API 21; older devices keep the bar's default colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ratingBar.setProgressTintList(StarRatingBar.createTintList(
                    getResources().getColor(R.color.qy_trueview_star_color),
                    getResources().getColor(R.color.qy_trueview_star_bg_color))
            );
        }

        // People count
        displayCount = new Random(seed.hashCode()).nextInt(15000) + 5000;
        countText = new TextView(context);
        countText.setId(R.id.qy_count_down_btn);

        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.scaleTextSize(getContext(), 13));
        countText.setSingleLine();
        countText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // String.valueOf of an int is never empty, so this leaves countText VISIBLE.
        countText.setVisibility(StringUtils2.isEmpty(String.valueOf(displayCount)) ? GONE : VISIBLE);

        // 下载数icon
        countIcon = new ImageView(context);
        countIcon.setId(R.id.qy_card_download_counts_img);
        countIcon.setScaleType(QYNiceImageView.ScaleType.FIT_CENTER);
        countIcon.setImageResource(R.drawable.qy_trueview_acount);
        countIcon.setClickable(false);

        // Target of startHeartbeat; only the videoType 3 portrait-in-portrait and landscape-screen
        // layouts attach it.
        cycleHeartView = new ImageView(context);
        cycleHeartView.setImageResource(R.drawable.qy_trueview_cycle);
        cycleHeartView.setId(R.id.qy_card_download_cycle_heart_img);
        cycleHeartView.setScaleType(QYNiceImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Builds a new button with the given dp width and height; radius is cast to int without dp
     * conversion, so 25f becomes 25.
     */
    private void createDownloadButton(float width, float height, float radius) {
        downloadButton = new DownloadButtonView(getContext());
        downloadButton.setId(R.id.qy_card_download_btn);
        downloadButton.setDefaultLabel(buttonText);
        downloadButton.setWidth(DisplayUtils.dpToPx(getContext(), width));
        downloadButton.setHeight(DisplayUtils.dpToPx(getContext(), height));
        downloadButton.setRadius((int) radius);
        downloadButton.setBorderWidth(DisplayUtils.dpToPx(getContext(), 4f));
        downloadButton.applyStyle();
        // A new presenter per button binds downloadUrl and shortName as they are now and becomes
        // the button's listener.
        DownloadButtonPresenter presenter = new DownloadButtonPresenter(downloadButton);
        presenter.bindData(downloadUrl, shortName);
        downloadButton.setListener(presenter);
        // Button clicks and touches go through this card's drag filter and onClick like the other
        // children.
        downloadButton.setOnClickListener(this);
        downloadButton.setOnTouchListener(this);

        downloadButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_dw_btn_color));
        downloadButton.setBackgroundCoverColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_downloading_btn_color));
    }

    /**
     * Must be called before layoutCard, which switches on this value.
     */
    public void setLayoutStyle(AwardViewStyle layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    /**
     * 属性动画，从 0 过渡到目标值。
     *
     * @param target   目标view
     * @param property 动画属性 例如： width、translationX
     * @param values   动画取值
     */
    public static void animateProperty(View target, String property, float values) {
        // Always starts from 0 rather than the current value: ("translationX", 200) jumps the view
        // to 0 and slides it to 200 px over 500ms.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, property, 0, values);
        objectAnimator.setDuration(500);
        objectAnimator.setTarget(target);
        objectAnimator.start();
    }

    /**
     * fade in 透明效果动画。
     *
     * @param target   目标view
     * @param duration 动画执行时间
     */
    public static void fadeIn(View target, long duration) {
        // Starts fully transparent, so a visible view blinks out before fading back in over the
        // given duration.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1.0f);
        objectAnimator.setDuration(duration);
        objectAnimator.setTarget(target);
        objectAnimator.start();
    }


    /**
     * 按钮摇头动画。
     */
    public void startRotation() {
        // Swings the download button between -5 and +5 degrees around its center, 300ms per sweep
        // and reversing forever, so one full back-and-forth takes 600ms.
        Animation rotate = new RotateAnimation(-5, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(300);
        rotate.setFillBefore(true);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.REVERSE);
        // Binds the animation to the current downloadButton, so call this after layoutCard has
        // attached the final button; stopAnimations ends it with clearAnimation.
        downloadButton.setAnimation(rotate);
        rotate.start();
    }


    /**
     * 按钮放大-缩小动画。控制按钮x, y轴缩放。
     */
    public void startPulse() {
        // Scales 1.0 to 1.1 and back within each 1000ms cycle; since the values are symmetric,
        // REVERSE playback looks the same as forward.
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(downloadButton, "scaleX", 1.0f, 1.1f, 1.0f);
        pulseX.setRepeatMode(ObjectAnimator.REVERSE);
        pulseX.setRepeatCount(ObjectAnimator.INFINITE);
        pulseX.setDuration(1000);

        ObjectAnimator pulseY = ObjectAnimator.ofFloat(downloadButton, "scaleY", 1.0f, 1.1f, 1.0f);
        pulseY.setRepeatMode(ObjectAnimator.REVERSE);
        pulseY.setRepeatCount(ObjectAnimator.INFINITE);
        pulseY.setDuration(1000);

        // Each call replaces this field, so stopAnimations can cancel only the set from the most
        // recent call.
        iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.playTogether(pulseX, pulseY);
        iconAnimatorSet.start();
    }

    /**
     * 控制点啊心跳动画。
     */

    public void startHeartbeat() {
        // Grows to 2.5x in the first half of each second and holds there while alpha fades from 1
        // to 0 over the full second; RESTART then snaps it back to small and opaque, giving a
        // repeating ripple.
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(cycleHeartView, "scaleX", 1.0f, 2.5f, 2.5f);
        pulseX.setRepeatMode(ObjectAnimator.RESTART);
        pulseX.setRepeatCount(ObjectAnimator.INFINITE);
        pulseX.setDuration(1000);

        ObjectAnimator pulseY = ObjectAnimator.ofFloat(cycleHeartView, "scaleY", 1.0f, 2.5f, 2.5f);
        pulseY.setRepeatMode(ObjectAnimator.RESTART);
        pulseY.setRepeatCount(ObjectAnimator.INFINITE);
        pulseY.setDuration(1000);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(cycleHeartView, "alpha", 1.0f, 0f);
        fadeOut.setDuration(1000);
        fadeOut.setRepeatMode(ObjectAnimator.RESTART);
        fadeOut.setRepeatCount(ObjectAnimator.INFINITE);
        fadeOut.setTarget(cycleHeartView);

        // Kept in a field so stopAnimations can cancel the heartbeat.
        cycleAnimatorSet = new AnimatorSet();
        cycleAnimatorSet.playTogether(pulseX, pulseY, fadeOut);
        cycleAnimatorSet.start();
    }


    /**
     * 停止动画。
     */
    public void stopAnimations() {
        // The null checks let this run even if startPulse or startHeartbeat never ran.
        if (iconAnimatorSet != null && iconAnimatorSet.isRunning()) {
            iconAnimatorSet.cancel();
        }

        if (cycleAnimatorSet != null && cycleAnimatorSet.isRunning()) {
            cycleAnimatorSet.cancel();
        }

        // Removes the view animation from startRotation, which is not part of either AnimatorSet.
        if (downloadButton != null) {
            downloadButton.clearAnimation();
        }

    }

    /**
     * 为 view 剪切圆角 (安卓版本需要 21以上)。
     *
     * @param view   需要进行圆角操作的view
     * @param radius 圆角半径
     */
    public void clipRoundCorners(View view, final float radius) {
        // Outline clipping needs API 21; on older devices the call does nothing and corners stay
        // square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Uses the view's size at the time the outline is queried, so the rounded rect
                    // matches the view after it is laid out or resized.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that began as a drag of more than 10 px is ignored.
        if(!touchValid) {
            return;
        }
        // Every clicked view, card, icon, action button or download button, is reported with
        // ClickArea.BUTTON, its own bounds and the screen point of the last ACTION_DOWN.
        ClickBean clickBean = new ClickBean.Builder().clickArea(ClickArea.BUTTON).viewInfo(ViewUtils.getViewBounds(v)).touchPoint(downX, downY).build();

        // When the current button reports state 5, the click is sent with type 1 and the button's
        // extra data as app info.
        if (downloadButton != null && downloadButton.getState() == 5) {
            clickBean.setClickType(1);
            clickBean.setAppInfo(downloadButton.getExtra());
        }
        clickHandler.onAdClick(clickBean);
    }

    /**
     * 点击事件回调类
     */
    public void setClickHandler(AdActionListener handler) {
        // Must be set before the first click, because onClick calls the handler directly.
        clickHandler = handler;
    }




    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates are screen pixels: a down at (100, 200) then a move to (112, 203)
        // exceeds 10 px on x, so the touch stops counting as a click and the move is consumed.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getRawX() - downX) > 10f || Math.abs(event.getRawY() - downY) > 10f) {
                touchValid = false;
                return true;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the screen point that onClick sends, and re-enables clicks for this new
            // gesture.
            downX = event.getRawX();
            downY = event.getRawY();
            touchValid = true;
        }

        // Returning false lets the view run its own touch handling, so a release without drift
        // still fires onClick.
        return false;
    }
}
