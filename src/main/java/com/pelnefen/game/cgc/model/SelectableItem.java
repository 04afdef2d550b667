/*
 * A text label with a flag telling whether it is selected.
 */
package com.pelnefen.game.cgc.model;

public class SelectableItem {
    public boolean selected;
    public String text;
}
