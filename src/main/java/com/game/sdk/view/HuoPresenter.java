package com.game.sdk.view;

/** Switches the pages of an SDK screen. */
public interface HuoPresenter {
    /** Shows the page over the current one; Back returns to the current one. */
    void showPage(HuoBaseView page);

    /** Back to the page shown before. */
    void goBack();
}
