package com.pelnefen.sandbox.download.dialog;

import android.content.Context;

import com.galrenex.leto.game.base.dialog.GeneralInfoDialog;

/**
 * The download screen's error dialog: the library's general info dialog (title, message, retry and cancel).
 */
public class GeneralDialog extends GeneralInfoDialog {
	public GeneralDialog(Context context) {
		super(context);
	}

	public GeneralDialog(Context context, String title, String message, boolean cancelable) {
		super(context, title, message, cancelable);
	}
}
