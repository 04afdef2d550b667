/*
 * Plain holder for the tab bar colours and border style.
 */
package com.pelnefen.app.engine.ui.container;

public class TabBarStyle {
    public String backgroundColor;
    public String selectedColor;
    public String color;
    public String borderStyle;
}
