/*
 * Hosts one mini-app page as a FrameLayout: a navigation bar placed just below the status bar,
 * over a vertical content layout that holds a pull-to-refresh wrapper and, for a tab page with
 * more than one tab, a tab bar above or below it. PageWebViews are kept in per-slot pageWebViews
 * entries, obtained lazily from the engine's web view manager by loadPage and switchTab, and
 * placed in a tagged container inside the refresh layout. currentWebView always names the page in
 * front. Tab switches tell the engine's page navigator the new route and page config. Badge, dot,
 * icon and text calls from the JS API are posted onto the tab item views and report back through
 * an IJsApiListener.
 */
package com.pelnefen.app.engine.ui.container;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.utils.UIUtil;
import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.utils.StatusBarHelper;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.extui.lcodecore.tkrefreshlayout2.TwinklingRefreshLayout2;
import com.pelnefen.app.extui.lcodecore.tkrefreshlayout2.IHeaderView;
import com.pelnefen.app.hull.ui.AppDotView;
import com.pelnefen.app.hull.ui.PullListener;
import com.pelnefen.app.hull.ui.ToastView;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.smtt.sdk.ValueCallback;

public class AppPage extends FrameLayout {
    /**
     * True only when the path is a tab page and the config has at least two tabs; it decides the
     * slot count and whether tabBarLayout and tabBarItems exist at all.
     */
    private boolean tabMode = false;
    private PageWebView currentWebView;
    private LinearLayout contentLayout;
    private TwinklingRefreshLayout2 refreshLayout;
    private LinearLayout tabBarLayout;
    /**
     * The page that opened this one, handed out by getOpenerAppPage and cleared by destroy.
     */
    private AppPage openerPage;
    private ToastView toastView;
    private TabBarItemView[] tabBarItems;
    private NavigationBar navigationBar;
    private AppEngineContext engine;
    /**
     * Host container this page was last added to by attachTo; null after detachFromContainer.
     */
    private FrameLayout containerView;
    /**
     * One slot per tab in tab mode, otherwise a single slot; slots stay null until a page is
     * loaded into them, and the whole array is nulled by destroy.
     */
    private PageWebView[] pageWebViews;
    /**
     * The url with any query string cut off, used to look up per-page settings in windowInfo.
     */
    private String pathWithoutQuery;
    final PageConfigList windowInfo;
    private String url;
    /**
     * Path most recently requested through loadPage or switchTab.
     */
    private String pagePath;
    /**
     * Inner frame found by tag in the inflated refresh layout; every PageWebView shown by this
     * page is a child of it.
     */
    private FrameLayout webViewContainer;

    /**
     * Builds the view tree once; later calls only swap web views and restyle. The tab bar must
     * exist before its background is set, and the content layout is added before the navigation
     * bar so the bar is drawn over it.
     */
    public AppPage(Activity context,
                   NavigationBar.NavigationBackListener backListener,
                   PageConfigList windowInfo, String url,
                   AppPage openerPage, AppEngineContext engine) {
        super(context);
        this.engine = engine;
        this.openerPage = openerPage;
        this.windowInfo = windowInfo;
        this.url = url;

        // For example, "pages/index?id=3" gives "pages/index", and a url with no '?' is kept
        // whole.
        this.pathWithoutQuery = url.indexOf('?') != -1 ? url.substring(0, url.indexOf('?')) : url;
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The layout is looked up by resource name at run time. Refresh, load-more and overscroll
        // all start off; only setRefreshEnable turns refresh back on.
        refreshLayout = (TwinklingRefreshLayout2) LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.leto_app_refresh"), null, false);
        refreshLayout.setHeaderView(new AppDotView(context));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        // Both lookups rely on tags set in the inflated layout; a missing tag leaves the field
        // null.
        webViewContainer = (FrameLayout)refreshLayout.findViewWithTag("PageWebViewScrollYFrameLayout");
        toastView = (ToastView)refreshLayout.findViewWithTag("ToastView");
        int tabBarItemNum = windowInfo.getTabCount();
        // With one tab configured, a tab page is laid out like an ordinary page: one slot and no
        // tab bar.
        tabMode = windowInfo.isTabPage(pathWithoutQuery) && tabBarItemNum > 1;
        if (!tabMode) {
            pageWebViews = new PageWebView[1];
        } else {
            pageWebViews = new PageWebView[tabBarItemNum];
            tabBarItems = new TabBarItemView[tabBarItemNum];
        }

        if (tabMode) {
            final int tabPosition = windowInfo.getTabBarPosition();
            tabBarLayout = new LinearLayout(context);
            // Must come after tabBarLayout is created, because it sets that view's background.
            updateTabBarBackground(windowInfo.getTabBarStyle().backgroundColor, windowInfo.getTabBarStyle().borderStyle);
            tabBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < tabBarItemNum; i++) {
                final TabBarItem tabItem = windowInfo.getTabItem(i);
                // A missing tab item leaves its tabBarItems slot null and adds no view for it.
                if (tabItem == null) continue;

                tabBarItems[i] = new TabBarItemView(this, context, tabItem, tabPosition == 1);
                // Weight 1 on each item gives all tabs an equal share of the bar's width.
                tabBarLayout.addView(tabBarItems[i], new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                // The tag carries the tab index, which the click handler reads back to pick the
                // tab.
                tabBarItems[i].setTag(i);
                tabBarItems[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab((Integer) v.getTag());
                    }
                });
            }

            // Position 1 puts the bar above the page and 0 puts it below. In both cases the
            // refresh layout gets height 0 with weight 1, so it fills whatever height the bar
            // leaves.
            if (tabPosition == 1) {
                contentLayout.addView(tabBarLayout, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                contentLayout.addView(refreshLayout, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 0, 1));
            } else if (tabPosition == 0) {
                contentLayout.addView(refreshLayout, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 0, 1));
                contentLayout.addView(tabBarLayout, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                // Any other position value fails the whole page construction.
                throw new RuntimeException("tab position must be 0 or 1");
            }

        } else {
            contentLayout.addView(refreshLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        boolean isCustomNavbar = windowInfo != null && windowInfo.isPageCustomNavigation(pathWithoutQuery);
        navigationBar = new NavigationBar(context, isCustomNavbar);
        navigationBar.setOnNavigationBarListener(backListener);
        // The page's background colour setting is used as the navigation bar colour here.
        String pageNavColor = windowInfo.getPageBackgroundColor(pathWithoutQuery);
        if(!TextUtils.isEmpty(pageNavColor)){
            //设置当前页导航条颜色
            int newColor = Color.parseColor(ColorUtil.standardizeColor(pageNavColor));
            navigationBar.setBackgroundColor(newColor);
        }
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With the standard bar, content starts below status bar plus navigation bar. With a
        // custom bar the margin stays 0 and the page draws up under the bar.
        int topMargin = 0;
        if (!isCustomNavbar) {
            int navigationBarHeight = NavigationBar.getNavigationBarHeight(context, navigationBar);
            navigationBarHeight += UIUtil.getStatusBarHeight(context);
            topMargin = navigationBarHeight;
        }
        contentLayoutParams.topMargin = topMargin;
        addView(contentLayout, contentLayoutParams);
        FrameLayout.LayoutParams navlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar sits just below the status bar, whichever bar mode is used.
        navlp.topMargin = UIUtil.getStatusBarHeight(context);
        addView(navigationBar,navlp);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            if (tabBarLayout != null) {
                tabBarLayout.setVisibility(View.GONE);
            }
            if (contentLayout != null && navigationBar != null && !navigationBar.isCustom()) {
                FrameLayout.LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
                contentLayoutParams.topMargin = 0;
                contentLayout.setLayoutParams(contentLayoutParams);
            }
        } else { //竖屏
            if (tabBarLayout != null) {
                tabBarLayout.setVisibility(View.VISIBLE);
            }
            if (contentLayout != null && navigationBar != null && !navigationBar.isCustom()) {
                FrameLayout.LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
                int navigationBarHeight = NavigationBar.getNavigationBarHeight(engine.getActivity(), navigationBar);
                navigationBarHeight += UIUtil.getStatusBarHeight(getContext());
                contentLayoutParams.topMargin = navigationBarHeight;
                contentLayout.setLayoutParams(contentLayoutParams);
            }
        }
    }

    /**
     * The result comes from the current web view's own back handling; with no page loaded yet the
     * answer is false.
     */
    public boolean canGoBack() {
        if (currentWebView != null) {
            return currentWebView.handleBackPressed();
        }
        return false;
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    /**
     * The first item stands in for the whole bar. If it has not been laid out yet it is measured
     * unconstrained so a height is still returned. Outside tab mode the result is 0.
     */
    public int getTabBarItemViewHeight() {
        int height = 0;
        if (tabMode) {
            if (tabBarItems[0].getHeight() <= 0) {
                tabBarItems[0].measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            }
            height = tabBarItems[0].getMeasuredHeight();
        }
        return height;
    }

    /**
     * Shows pagePath in the given slot and returns the view now in front. pagePath is recorded
     * even when the index is out of range, in which case nothing else changes.
     */
    public PageWebView loadPage(int index, String pagePath, ValueCallback<Integer> loadFinishCB) {
        this.pagePath = pagePath;
        Logger.d(" loadPage  =====  "+index+" "+pagePath+" "+pageWebViews.length);
        if(pageWebViews.length > 0){
            for(int i = 0;i < pageWebViews.length;i ++){
                if(pageWebViews[i] != null)
                    Logger.d("mPageWebViews"+i+" "+pageWebViews[i].pagePath);
                else
                    Logger.d("mPageWebViews"+i+" is null ");
            }
        }

        if(index >= pageWebViews.length)
            return currentWebView;

        // Slots are filled lazily, so a web view is created only when a slot is first used.
        if (pageWebViews[index] == null) {
            Logger.d(" loadPage createPageWebView  mPageWebViews[i] == null "+index+" "+pagePath);
            pageWebViews[index] = engine.getWebViewManager().obtainPageWebView(getContext(), engine);
        }

        // Same view and same path: nothing is reloaded, and the callback is told 1 at once.
        if(currentWebView == pageWebViews[index]
                && TextUtils.equals(currentWebView.pagePath, pagePath)){
            if(loadFinishCB != null)
                loadFinishCB.onReceiveValue(1);
            return currentWebView;
        }

        // Only one web view stays in the container on this path: the old one is taken out before
        // the new one goes in. The tab highlight then follows the slot index.
        webViewContainer.removeView(currentWebView);
        currentWebView = pageWebViews[index];
        webViewContainer.addView(currentWebView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentWebView.loadPage(pagePath,loadFinishCB);
        setTabBarItemViewsSelectStatus(index);
        return currentWebView;
    }

    public void switchTabByPath(String pagePath) {
        // Searches by slot count, which in tab mode equals the tab count, and switches to the
        // first tab whose configured path matches exactly; no match does nothing.
        for (int i = 0; i < pageWebViews.length; i++) {
            TabBarItem tabPage = windowInfo.getTabItem(i);
            if (tabPage.pagePath.equals(pagePath)) {
                switchTab(i);
                break;
            }
        }
    }

    /**
     * There are three cases. If the tab is already in front with its configured path, nothing
     * happens. If its slot already holds that path, the view is shown again right away. Otherwise
     * a fresh web view loads the tab and replaces the old one only once loading reports back.
     */
    public void switchTab(int index) {
        if(index >= pageWebViews.length)
            return;

        if (currentWebView == pageWebViews[index] && TextUtils.equals(
                pageWebViews[index].pagePath, this.windowInfo.getTabItem(index).pagePath)) {
            return;
        }

        final TabBarItem tabItem = windowInfo.getTabItem(index);
        // A tab with no item or an empty path is ignored, and pagePath keeps its old value.
        if (tabItem == null || TextUtils.isEmpty(tabItem.pagePath)) {
            return;
        }
        pagePath = tabItem.pagePath;

        if(pageWebViews[index] != null
                && TextUtils.equals(pageWebViews[index].pagePath, this.windowInfo.getTabItem(index).pagePath)){
            // Reuse path: the route is reported and the bridge reset before the old page is hidden
            // and paused. The kept view is then made visible, resumed, told it is shown, and its
            // page config applied. The old view stays in the container, only invisible.
            notifyTabChanged("switchTab", pageWebViews[index].getIndex(),tabItem.pagePath);

            resetBridge();
            //退出上一个页面
            currentWebView.setVisibility(View.INVISIBLE);
            currentWebView.onPause();
            currentWebView.dispatchPageHide();

            currentWebView = pageWebViews[index];
            pageWebViews[index].setVisibility(View.VISIBLE);
            pageWebViews[index].onResume();
            pageWebViews[index].dispatchPageShow();
            engine.getPageNavigator().applyPageConfig(pageWebViews[index].getPageConfig());
        }else{
            // Any view the slot held under a different path is replaced, not reused.
            pageWebViews[index] = engine.getWebViewManager().obtainPageWebView(getContext(), engine);
            // Captured before currentWebView moves on, so the callback hides the page that was in
            // front when the switch began.
            final PageWebView oldPageWebView = currentWebView;
            pageWebViews[index].loadPage(tabItem.pagePath, new ValueCallback<Integer>() {
                @Override
                public void onReceiveValue(Integer value) {
                    onLoaded(value);
                }

                public void onLoaded(Integer value) {
                    // The new view is put in the container when loading reports back. If it
                    // already sits in some other parent it is taken out first, because a view can
                    // have only one parent.
                    if (pageWebViews[index].getParent() == null) {
                        webViewContainer.addView(pageWebViews[index], new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    } else if (pageWebViews[index].getParent() != webViewContainer) {
                        ((ViewGroup) pageWebViews[index].getParent()).removeView(pageWebViews[index]);
                        webViewContainer.addView(pageWebViews[index], new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }

                    notifyTabChanged("switchTab", pageWebViews[index].getIndex(),tabItem.pagePath);
                    //退出上一个页面
                    oldPageWebView.setVisibility(View.INVISIBLE);
                    oldPageWebView.onPause();
                    oldPageWebView.dispatchPageHide();
                    engine.getPageNavigator().applyPageConfig(pageWebViews[index].getPageConfig());
                }
            });
            // currentWebView points at the new tab at once, before its load finishes, so later
            // calls act on the loading page.
            this.currentWebView = pageWebViews[index];
        }
        // The tab highlight moves at once in both branches, without waiting for loading.
        setTabBarItemViewsSelectStatus(index);

        //统计日志上传
        engine.uploadToBeacon(engine.getMiniAppPackage().getAppId(),engine.getMiniAppPackage().getVersion(),engine.getMiniAppPackage().getAppName(),tabItem.pagePath);
    }

    /**
     * Reports the route with the web view's own index. It also sets the bar's custom flag from the
     * target path, because tabs can differ in navigation mode.
     */
    private void notifyTabChanged(String navigateType,int wvIndex,String path){
        engine.getPageNavigator().notifyAppRoute(navigateType,wvIndex,path);
        navigationBar.setCustom(windowInfo.isPageCustomNavigation(path));
    }

    private void resetBridge() {
        engine.getPageNavigator().resetBridge();
    }

    public String getPagePath() {
        return pagePath;
    }

    /**
     * setRefreshEnable, startRefreshing and stopRefreshing do nothing if the refresh layout is
     * absent.
     */
    public void setRefreshEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
        }
    }

    public void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    public void relayoutTabBar() {
        if (tabBarLayout != null) {
            tabBarLayout.requestLayout();
        }
    }

    /**
     * Selects exactly the item at index and deselects the rest; null slots are skipped, and
     * nothing happens outside tab mode.
     */
    private void setTabBarItemViewsSelectStatus(int index) {
        if (tabMode) {
            for (int i = 0; i < tabBarItems.length; i++) {
                if (tabBarItems[i] != null) {
                    tabBarItems[i].setSelected(i == index);
                }
            }
        }
    }

    /**
     * The move runs on the UI thread. A null container is rejected at once, and attaching to the
     * current container again does nothing. The previous container is emptied of all its children,
     * not just this page, and the page leaves any other parent before being added at full size.
     */
    public void attachTo(final FrameLayout container) {
        if (container == null) {
            return;
        }
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (containerView == container) {
                    return;
                }

                if (containerView != null) {
                    containerView.removeAllViews();
                }
                ViewParent parent = getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(AppPage.this);
                }

                containerView = container;
                containerView.addView(AppPage.this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * Runs on the UI thread, and does nothing if the page is not attached.
     */
    public void detachFromContainer() {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (containerView != null) {
                    containerView.removeView(AppPage.this);
                    containerView = null;
                }
            }
        });
    }

    public AppPage getOpenerAppPage() {
        return openerPage;
    }

    public PageWebView getCurrentPageWebView() {
        return currentWebView;
    }

    public TwinklingRefreshLayout2 getRefreshLayout() {
        return refreshLayout;
    }

    public ToastView getToastView() {
        return toastView;
    }

    public boolean isTabMode() {
        return tabMode;
    }

    /**
     * The status bar colour is 0 when the bar is custom, otherwise the parsed bgColor. The top
     * margin is recomputed as in the constructor: 0 for a custom bar, else navigation bar plus
     * status bar height. refreshTextStyle is parsed as the refresh layout's background colour.
     * Colours are applied before the empty-style check, so an empty style still recolours.
     */
    public void applyStatusBarStyle(String statusBarStyle, String bgColor, String refreshTextStyle) {
        boolean isCustomNavbar = this.navigationBar.isCustom();

        Context context = getContext();

        int newColor = Color.parseColor(ColorUtil.standardizeColor(bgColor));
        int statusBarColor = isCustomNavbar ? 0 : newColor;
        StatusBarHelper.setStatusBarColor((Activity) context, statusBarColor, 0);

        FrameLayout.LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
        int topMargin = isCustomNavbar ? 0 : NavigationBar.getNavigationBarHeight(context, navigationBar) + UIUtil.getStatusBarHeight(context);
        contentLayoutParams.topMargin = topMargin;
        contentLayout.setLayoutParams(contentLayoutParams);

        this.navigationBar.setBackgroundColor(newColor);
        this.refreshLayout.setBackgroundColor(Color.parseColor(ColorUtil.standardizeColor(refreshTextStyle)));

        if(TextUtils.isEmpty(statusBarStyle)){
            return;
        }

        IHeaderView headerView = this.refreshLayout.getHeaderView();
        // Matching is on the lowercased style, so "BLACK" and "Dark" also select mode 0. Unknown
        // values leave the theme and mode as they are.
        switch (statusBarStyle.toLowerCase()){
            case "black":
            case "#000":
            case "#000000":
            case "dark":
                navigationBar.setTheme(0);
                engine.getAppContainer().switchMode(0);//设置为暗黑模式
                // The refresh header follows the same mode only when it implements PullListener.
                if(headerView!=null && headerView instanceof PullListener){
                    ((PullListener) headerView).setMode(0);
                }
                break;
            case "white":
            case "#fff":
            case "#ffffff":
            case "light":
                navigationBar.setTheme(1);
                engine.getAppContainer().switchMode(1);//设置为高亮模式
                if(headerView!=null && headerView instanceof PullListener){
                    ((PullListener) headerView).setMode(1);
                }
                break;
            default:
        }
    }

    /**
     * Rejects bad indexes and empty text through the listener. Otherwise it first hides the tab's
     * red dot; that call gets a null listener, which is fine because the index is already known to
     * be valid. The badge is then updated in a runnable posted to the item view. Badge and text
     * colours change only when given.
     */
    public void setTabBarItemText(IJsApiListener apiListener, int index, String text, String badgeColor, String textColor) {

        if (index < 0 || tabBarItems == null || index >= tabBarItems.length) {
            apiListener.onFail("invalid index");
            return;
        }

        if (TextUtils.isEmpty(text)) {
            apiListener.onFail("empty value");
            return;
        }
        hideTabBarItem(null, index);
        final IJsApiListener jsApiListener = apiListener;
        tabBarItems[index].post(new Runnable() {
            @Override
            public void run() {
                tabBarItems[index].badgeView.setText(text);
                if (!TextUtils.isEmpty(badgeColor)) {
                    tabBarItems[index].badgeView.setBadgeColor(Color.parseColor(ColorUtil.standardizeColor(badgeColor)));
                }
                if (!TextUtils.isEmpty(textColor)) {
                    tabBarItems[index].badgeView.setTextColor(Color.parseColor(ColorUtil.standardizeColor(textColor)));
                }
                if (jsApiListener != null) {
                    jsApiListener.onSuccess(null);
                }
            }
        });
    }

    /**
     * The hide-on-null flag is set before the null text is applied, and both run in one posted
     * runnable.
     */
    public void clearTabBadge(IJsApiListener apiListener, int index) {

        if (index < 0 || index >= tabBarItems.length) {
            apiListener.onFail("invalid index");
            return;
        }

        final IJsApiListener jsApiListener = apiListener;
        tabBarItems[index].post(new Runnable() {
            @Override
            public void run() {
                tabBarItems[index].badgeView.setHideOnNull(true);
                tabBarItems[index].badgeView.setText(null, TextView.BufferType.NORMAL);
                if (jsApiListener != null) {
                    jsApiListener.onSuccess(null);
                }
            }
        });
    }

    /**
     * Hides only the red dot and leaves the badge text as it is; callers may pass a null listener
     * when the index is valid.
     */
    public void hideTabBarItem(IJsApiListener apiListener, int index) {

        if (index < 0 || index >= tabBarItems.length) {
            apiListener.onFail("invalid index");
            return;
        }
        final IJsApiListener jsApiListener = apiListener;
        tabBarItems[index].post(new Runnable() {
            @Override
            public void run() {
                tabBarItems[index].redDotView.setVisibility(View.GONE);
                if (jsApiListener != null) {
                    jsApiListener.onSuccess(null);
                }
            }
        });
    }

    /**
     * The badge is cleared first. Both runnables are posted to the same view and run in posting
     * order, so the clear finishes before the dot appears.
     */
    public void showTabBarItem(IJsApiListener apiListener, int index) {

        if (index < 0 || index >= tabBarItems.length) {
            apiListener.onFail("invalid index");
            return;
        }
        clearTabBadge(null, index);
        final IJsApiListener jsApiListener = apiListener;
        tabBarItems[index].post(new Runnable() {
            @Override
            public void run() {
                tabBarItems[index].redDotView.setVisibility(View.VISIBLE);
                if (jsApiListener != null) {
                    jsApiListener.onSuccess(null);
                }
            }
        });
    }

    /**
     * loadIcons runs at once inside the try, so its failures reach the listener as onFail with the
     * exception message. The title text is set later in a posted runnable.
     */
    public void setTabBarItemIcon(IJsApiListener apiListener, int index, String text, String fullIconPath, String actIconPath) {
        if (index < 0 || tabBarItems == null || index >= tabBarItems.length) {
            apiListener.onFail("invalide index");
            return;
        }

        try {
            tabBarItems[index].loadIcons(fullIconPath, actIconPath);
            final IJsApiListener jsApiListener = apiListener;
            tabBarItems[index].post(new Runnable() {
                @Override
                public void run() {
                    tabBarItems[index].titleView.setText(text);
                    if (jsApiListener != null) {
                        jsApiListener.onSuccess(null);
                    }
                }
            });
        } catch (Exception e) {
            apiListener.onFail(e.getMessage());
        }
    }

    /**
     * GONE removes the bar from layout, so the weighted refresh layout grows into its space.
     */
    public void setTabBarVisible(IJsApiListener apiListener, final boolean animation, final boolean isVisible) {
        final IJsApiListener jsApiListener = apiListener;
        tabBarLayout.post(new Runnable() {
            @Override
            public void run() {
                tabBarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                jsApiListener.onSuccess(null);
            }
        });
    }

    /**
     * For each item, the normal colour is applied first, then the selected colour on the selected
     * item only, so the selected item ends up with the selected colour. Every value is written
     * back into windowInfo's tab bar style. The background is then rebuilt from bgColor and
     * borderStyle.
     */
    public void setTabBarStyle(String color, String selectedColor, String bgColor, String borderStyle) {
        for (TabBarItemView ti : tabBarItems) {
            if(!TextUtils.isEmpty(color)){
                color = ColorUtil.standardizeColor(color);
                ti.titleView.setTextColor(Color.parseColor(color));
                windowInfo.getTabBarStyle().color = color;
            }
            if (!TextUtils.isEmpty(selectedColor) && ti.isSelected) {
                selectedColor = ColorUtil.standardizeColor(selectedColor);
                windowInfo.getTabBarStyle().selectedColor = selectedColor;
                ti.titleView.setTextColor(Color.parseColor(selectedColor));
            }
        }
        bgColor = ColorUtil.standardizeColor(bgColor);
        windowInfo.getTabBarStyle().backgroundColor = bgColor;

        windowInfo.getTabBarStyle().borderStyle = borderStyle;
        updateTabBarBackground(bgColor, borderStyle);
    }

    /**
     * Border width is half of 1dp in pixels, cut to an int, and never below 1. For example, if 1dp
     * is 3px, lineWeight is 1.5 and border is 1; if it is 4px, border is 2. A background colour
     * that fails to parse is only logged, leaving the layer without a fill.
     */
    private void updateTabBarBackground(String bgColor, String borderStyle) {
        bgColor = ColorUtil.standardizeColor(bgColor);
        float lineWeight = DensityUtil.dip2px(getContext(), 1) / 2F;
        int border = 1;
        border = lineWeight > 1 ? (int) lineWeight : border;
        GradientDrawable bgDrawable = new GradientDrawable();
        try {
            bgDrawable.setColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setColor(Color.TRANSPARENT);
        // "white" gives a translucent light line; any other value, null included, gives a
        // translucent dark one.
        if ("white".equals(borderStyle)) {
            borderDrawable.setStroke(border, Color.parseColor("#33ffffff"));
        } else {
            borderDrawable.setStroke(border, Color.parseColor("#33000000"));
        }

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {bgDrawable, borderDrawable});
        // Negative insets push the border layer out by the stroke width on those sides, moving
        // that part of the stroke past the bar's edge. A top bar is pushed out on all four sides.
        // A bottom bar keeps its top edge in bounds, so only the line between page and bar shows.
        if (1 == windowInfo.getTabBarPosition()) {
            layerDrawable.setLayerInset(1, -border, -border, -border, -border);
        } else {
            layerDrawable.setLayerInset(1, -border, 0, -border, -border);
        }
        tabBarLayout.setBackground(layerDrawable);
    }

    public PageConfigList getWindowInfo() {
        return windowInfo;
    }

    /**
     * Every web view is taken from its parent and released to the manager by its index. The page
     * in front is then hidden and paused, and references are dropped. pageWebViews is null
     * afterwards, so loadPage and switchTab must not be called again.
     */
    public void destroy() {
        if (null != pageWebViews && pageWebViews.length > 0) {
            for (PageWebView tabWebView : pageWebViews) {
                if (tabWebView != null) {
                    ViewParent parent = tabWebView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(tabWebView);
                    }
                    engine.getAppContainer().getWebViewManager().removeWebView(tabWebView.getIndex());
                }
            }
        }
        pauseCurrentPage();
        this.currentWebView = null;
        this.pageWebViews = null;
        this.openerPage = null;
    }

    /**
     * The hide event goes out before the pause; resumeCurrentPage does the reverse, resume then
     * show.
     */
    public void pauseCurrentPage() {
        if (this.currentWebView != null) {
            this.currentWebView.dispatchPageHide();
            this.currentWebView.onPause();
        }
    }

    public void resumeCurrentPage() {
        if (this.currentWebView != null) {
            this.currentWebView.onResume();
            this.currentWebView.dispatchPageShow();
        }
    }

    /**
     * Builds a fresh bitmap the size of the page, so the page must already be laid out with a
     * non-zero size. It draws the current web view's cache and, in tab mode, the tab bar's cache,
     * each at its own left/top offset. The navigation bar is not drawn.
     */
    @Override
    public Bitmap getDrawingCache() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        PageWebView currentWebView = getCurrentPageWebView();
        if(currentWebView != null) {
            canvas.drawBitmap(currentWebView.getDrawingCache(), currentWebView.getLeft(), currentWebView.getTop(), null);
        }
        if(tabMode) {
            tabBarLayout.setDrawingCacheEnabled(true);
            tabBarLayout.buildDrawingCache();
            canvas.drawBitmap(tabBarLayout.getDrawingCache(), tabBarLayout.getLeft(), tabBarLayout.getTop(), null);
        }
        return bitmap;
    }
}
