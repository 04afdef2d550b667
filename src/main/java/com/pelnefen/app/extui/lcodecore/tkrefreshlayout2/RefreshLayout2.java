package com.pelnefen.app.extui.lcodecore.tkrefreshlayout2;

/**
 * What a header calls back on its layout: its finishing animation is over.
 */
public interface RefreshLayout2 {
    void onAnimEnd();
}
