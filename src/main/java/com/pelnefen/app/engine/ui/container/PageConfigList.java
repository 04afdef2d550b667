/*
 * Parses an app configuration JSON into global window defaults, per-page window overrides keyed by
 * page path, and the tab bar list with its style. Everything is read once in the constructor and
 * then served through getters. A page lookup falls back to the global value when that page has no
 * window entry. A tab bar exists only when at least two items with a page path survive parsing,
 * and only then is a style created, so getTabBarStyle returns null otherwise.
 */
package com.pelnefen.app.engine.ui.container;

import android.text.TextUtils;

import com.galrenex.leto.game.base.utils.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageConfigList {
    private String entryPagePath;
    private String navigationBarTitleText;
    private String navigationBarTextStyle;
    private String navigationBarBackgroundColor;
    private String backgroundTextStyle;
    private String backgroundColorTop;
    private String backgroundColorBottom;
    private String pageOrientation;
    private boolean enablePullDownRefresh;
    private boolean customNavigation;
    private int reachBottomDistance;

    /**
     * Only top and bottom are recognised; any other position string leaves the value at 0.
     */
    private int tabBarPosition = 0;//0 bottom 1 top

    private TabBarStyle tabBarStyle;
    private List<TabBarItem> tabItems;
    /**
     * Keyed exactly by the keys under page, with no .html suffix added, unlike tab page paths.
     */
    private Map<String, WindowConfig> pageWindowConfigs;

    public PageConfigList(JSONObject app) {
        pageWindowConfigs = new HashMap<>();
        tabItems = new ArrayList<>();
        // Defaults to empty, so isEntryPage then matches only an empty string.
        entryPagePath = app.optString("entryPagePath", "");
        JSONObject global = app.optJSONObject("global");
        // Without global.window, every global field keeps its null, false or 0 value, and the page
        // fallbacks return those values.
        if (global != null) {
            JSONObject window = global.optJSONObject("window");
            if (window != null) {
                navigationBarTextStyle = window.optString("navigationBarTextStyle", "black");
                navigationBarTitleText = window.optString("navigationBarTitleText", "");
                navigationBarBackgroundColor = window.optString("navigationBarBackgroundColor");
                backgroundTextStyle = window.optString("backgroundTextStyle", "dark");
                backgroundColorTop = window.optString("backgroundColorTop", "#ffffff");
                backgroundColorBottom = window.optString("backgroundColorBottom", "#ffffff");
                enablePullDownRefresh = window.optBoolean("enablePullDownRefresh", false);
                customNavigation = "custom".equals(window.optString("navigationStyle"));
                pageOrientation = window.optString("pageOrientation", "portrait");
                reachBottomDistance = window.optInt("onReachBottomDistance", 0);
            }
        }

        JSONObject page = app.optJSONObject("page");
        if (page != null) {
            Iterator<String> keys = page.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject pageItem = page.optJSONObject(key);
                JSONObject pageWindow = pageItem.optJSONObject("window");
                // Pages without a window object get no entry and use the global values.
                if (pageWindow != null) {
                    pageWindowConfigs.put(key, WindowConfig.fromJson(pageWindow));
                }
            }
        }

        JSONObject tabBar = app.optJSONObject("tabBar");
        if (tabBar != null) {
            JSONArray list = tabBar.optJSONArray("list");
            String position = tabBar.optString("position", "bottom");
            if (position.equals("top")) {
                tabBarPosition = 1;
            } else if (position.equals("bottom")) {
                tabBarPosition = 0;
            }
            // A list with fewer than two entries is ignored entirely, as is a list that keeps
            // fewer than two valid items, checked below.
            if (list != null && list.length() > 1) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    if (obj != null) {
                        TabBarItem item = new TabBarItem();
                        item.iconData = obj.optString("iconData", "");
                        item.text = obj.optString("text", "");
                        item.pagePath = obj.optString("pagePath", "");
                        if (!TextUtils.isEmpty(item.pagePath)) {
                            // Paths without .html get it appended; for example, pages/index
                            // becomes pages/index.html.
                            if (!item.pagePath.endsWith(".html")) {
                                item.pagePath += ".html";
                            }
                        }
                        item.selectedIconData = obj.optString("selectedIconData", "");
                        // Items with an empty pagePath are dropped, so getTabItem indices count
                        // only the items kept, not positions in the JSON list.
                        if (!TextUtils.isEmpty(item.pagePath)) {
                            tabItems.add(item);
                        }
                    }
                }
            }
            // The colours go through ColorUtil.standardizeColor, with defaults #ffffff, #dddddd
            // and #3cc51f; borderStyle is kept as given, defaulting to black.
            if (tabItems.size() > 1) {
                tabBarStyle = new TabBarStyle();
                tabBarStyle.backgroundColor = ColorUtil.standardizeColor(tabBar.optString("backgroundColor", "#ffffff"));
                tabBarStyle.color = ColorUtil.standardizeColor(tabBar.optString("color", "#dddddd"));
                tabBarStyle.selectedColor = ColorUtil.standardizeColor(tabBar.optString("selectedColor", "#3cc51f"));
                tabBarStyle.borderStyle = tabBar.optString("borderStyle", "black");
            }
        }
    }

    public boolean isEntryPage(String pagePath) {
        return entryPagePath.equals(pagePath);
    }

    public TabBarStyle getTabBarStyle() {
        return tabBarStyle;
    }

    public int getTabCount() {
        return tabItems.size();
    }

    /**
     * Returns null for an index past the end; a negative index reaches List.get, which throws.
     */
    public TabBarItem getTabItem(int index) {
        if (index >= tabItems.size()) {
            return null;
        }
        return tabItems.get(index);
    }

    /**
     * Returns the navigation bar background colour. A page with its own window entry always uses
     * that entry's value, which is empty when the page omitted the key. Only pages without an
     * entry get the global value.
     */
    public String getPageBackgroundColor(String page) {

        WindowConfig config = pageWindowConfigs.get(page);
        return config != null ? config.navigationBarBackgroundColor : this.navigationBarBackgroundColor;

    }

    public int getTabBarPosition() {
        return tabBarPosition;
    }

    /**
     * A page's window entry decides entirely; without one, the global navigationStyle applies.
     */
    public boolean isPageCustomNavigation(String page) {
        WindowConfig config = pageWindowConfigs.get(page);
        return config != null ? config.isCustomNavigation() : customNavigation;
    }

    /** True when the page (with or without its .html) is one of the tab pages. */
    public boolean isTabPage(String page) {
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        String path = page.endsWith(".html") ? page : page + ".html";
        for (TabBarItem item : tabItems) {
            if (path.equals(item.pagePath)) {
                return true;
            }
        }
        return false;
    }
}
