package com.game.sdk.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The pages of an SDK screen (pay, login): one visible at a time, with a back stack. */
public class PayPageController implements HuoPresenter {
    private final List<HuoBaseView> pages = new ArrayList<>();
    private final List<HuoBaseView> stack = new ArrayList<>();

    public PayPageController(Activity activity) {
    }

    public void addView(HuoBaseView page) {
        pages.add(page);
        page.setVisibility(View.GONE);
    }

    public void showView(HuoBaseView page) {
        stack.remove(page);
        stack.add(page);
        show(page);
    }

    @Override
    public void showPage(HuoBaseView page) {
        showView(page);
    }

    /** Forgets the pages shown so far: the next page shown becomes the first. */
    public void clearViews() {
        stack.clear();
    }

    @Override
    public void goBack() {
        if (isRootPage()) {
            return;
        }
        stack.remove(stack.size() - 1);
        show(stack.get(stack.size() - 1));
    }

    public boolean isBackEnabled() {
        return stack.isEmpty() || stack.get(stack.size() - 1).canGoBack();
    }

    public boolean isRootPage() {
        return stack.size() <= 1;
    }

    private void show(HuoBaseView page) {
        for (HuoBaseView p : pages) {
            if (p != page) {
                p.setVisibility(View.GONE);
            }
        }
        page.setVisibility(View.VISIBLE);
    }
}
