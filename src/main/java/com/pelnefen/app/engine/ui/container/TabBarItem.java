/*
 * Plain holder for one tab: its title, page path and Base64 icon strings.
 */
package com.pelnefen.app.engine.ui.container;

public class TabBarItem {
    public String iconData;
    public String text;
    public String pagePath;
    public String selectedIconData;
}
