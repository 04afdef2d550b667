/*
 * Keeps a download button view in step with the download state of one ad's APK. bindData records
 * the ad id and package. It then subscribes at once on video and detail pages; otherwise it waits
 * for the view's window-attach callback. onAttached subscribes a request built from those values
 * to DownloadManager2 and shows the status it returns; onDetached unsubscribes. Later changes
 * arrive through a weakly held listener and are posted to the view, where updateState maps the
 * status code to state, progress, colours and package name.
 */
package com.norvabex.sspsdk.ssp.binder;

import android.text.TextUtils;
import android.view.View;

import com.norvabex.sspsdk.component.download.DownloadButtonView;
import com.norvabex.sspsdk.component.download2.DownloadRequest;
import com.norvabex.sspsdk.ssp.download.DownloadManager2;
import com.norvabex.sspsdk.ssp.download.DownloadStatus;

import java.lang.ref.WeakReference;

public final class DownloadButtonPresenter implements DownloadButtonView.WindowListener {
    // Manager to hold app download task
    private DownloadManager2 downloadManager;

    // Download task
    private DownloadRequest currentTask;

    private String pageType;
    private int textColor;
    /**
     * Both colours start at 0 and are applied only when nonzero.
     */
    private int backgroundColor;

    private DownloadButtonView buttonView;

    private String adId;
    private String apkName;

    public DownloadButtonPresenter(DownloadButtonView buttonView) {
        this(buttonView, null);
    }

    public DownloadButtonPresenter(DownloadButtonView buttonView, String pageType) {
        downloadManager = null;
        currentTask = null;
        textColor = 0;
        backgroundColor = 0;

        this.pageType = pageType;
        // Assigned before the null check, so a null view throws before any listener is registered.
        this.buttonView = buttonView;

        if (buttonView == null) {
            throw new NullPointerException("DownloadButtonView can not be NULL!");
        }

        // Makes the view report window attach and detach back to this presenter.
        buttonView.setListener(this);
        downloadManager = DownloadManager2.getInstance();
        // One listener object per presenter, so unsubscribe passes the same instance that
        // subscribe received.
        stateListener = new StateListener(this);
    }

    public final void bindData(String id, String apkName) {
        if (TextUtils.isEmpty(id)) {
            // An empty id hides the button but keeps the previous id, package and any existing
            // subscription.
            buttonView.setVisibility(View.GONE);
            return;
        }

        this.adId = id;
        this.apkName = apkName;
        buttonView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(this.apkName)) {
            buttonView.setExtra(this.apkName);
        }
        // Shows state 0 until a real status arrives.
        buttonView.setState(0);

        // Other page types rely on the view calling onAttached when it joins a window.
        if ("video".equals(pageType) || "detail_page".equals(pageType)) {
            onAttached();
        }
    }

    @Override
    public final void onAttached() {
        // Any existing subscription is removed first, so repeated attaches leave at most one.
        if (currentTask != null) {
            onDetached();
        }

        if (adId == null) {
            return;
        }

        if (downloadManager == null) {
            downloadManager = DownloadManager2.getInstance();
        }

        if (downloadManager != null) {
            // A new request is built on each attach; onDetached later unsubscribes this same
            // object.
            currentTask = new DownloadRequest.DownloadRequestBuilder().setTitle(apkName).setAdId(adId).build();
            DownloadStatus status = downloadManager.subscribe(currentTask, stateListener);

            // The current status is shown at once rather than waiting for the next change.
            if (status != null) {
                updateState(status);
            }
        }
    }

    @Override
    public final void onDetached() {
        if (currentTask == null) {
            return;
        }

        if (downloadManager == null) {
            downloadManager = DownloadManager2.getInstance();
        }

        if (downloadManager != null) {
            downloadManager.unsubscribe(currentTask, stateListener);
        }

        // Cleared so a later onAttached does not unsubscribe again.
        currentTask = null;
    }

    private DownloadManager2.StatusListener stateListener;

    private static final class StateListener implements DownloadManager2.StatusListener {
        /**
         * Weak, so the manager holding this listener does not keep the presenter and its view
         * alive.
         */
        WeakReference<DownloadButtonPresenter> ownerRef;

        StateListener(DownloadButtonPresenter presenter) {
            ownerRef = new WeakReference<>(presenter);
        }

        @Override
        public final void onStatusChanged(final DownloadStatus status) {
            final DownloadButtonPresenter presenter = ownerRef.get();
            if (presenter == null) {
                return;
            }

            final DownloadStatus downloadStatus = status;
            if (downloadStatus == null) {
                return;
            }

            DownloadButtonView buttonView = presenter.buttonView;
            if (buttonView == null) {
                return;
            }

            // Posted to the view's queue so updateState touches the view on the UI thread.
            buttonView.post(new Runnable() {
                @Override
                public final void run() {
                    presenter.updateState(downloadStatus);
                }
            });
        }
    }

    private void updateState(DownloadStatus status) {
        int downloadStatus = status.getStatus();

        buttonView.setState(downloadStatus);

        if (downloadStatus == 1) {
            // Progress is cast to int before being shown.
            buttonView.setProgress((int) status.getProgress());

            if ("video".equals(pageType)) {
                // Video pages use fixed grey colours while status is 1, ignoring the configured
                // text colour.
                buttonView.setTextColor(0xFF666666);
                buttonView.setBackgroundColor(0xFFF5F5F5);
            } else if (textColor != 0) {
                buttonView.setTextColor(textColor);
            }
        } else if (downloadStatus == 0) {
            if (textColor != 0) {
                buttonView.setTextColor(textColor);
            }

            if (backgroundColor != 0) {
                buttonView.setBackgroundColor(backgroundColor);
            }
        } else if (downloadStatus == 5) {
            // Status 5 puts the status's package name on the button as its extra.
            buttonView.setExtra(status.getPackageName());
        }
    }
}
