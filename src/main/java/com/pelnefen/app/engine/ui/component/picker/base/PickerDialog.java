/*
 * Base for the picker dialogs: a full-screen, dimmed panel with cancel and ok buttons, into which
 * each subclass's picker view is added. The constructor inflates the layout, calls the abstract
 * createPickerView and adds the result. Subclass fields are not yet initialised at that point, so
 * subclasses set up pickerView only after super returns. The cancel button, a tap on the panel's
 * parent and a system cancel all end in onCancel and the listener's onCancel. Ok calls onConfirm
 * and then dismisses without cancelling.
 */
package com.pelnefen.app.engine.ui.component.picker.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galrenex.leto.game.base.utils.MResource;

public abstract class PickerDialog<PICKER_VIEW extends PickerView, T>
        extends Dialog
        implements DialogInterface.OnCancelListener, View.OnClickListener {

    protected PICKER_VIEW pickerView;
    /**
     * Optional; while it is null, the buttons only close the dialog.
     */
    protected PickerDialogListener listener;

    private LinearLayout rootLayout;
    private float density = 1;

    public PickerDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Panel);
        setCanceledOnTouchOutside(true);
        setContentView(
                MResource.getIdByName(getContext(), "R.layout.leto_app_dialog_picker"));

        density = context.getResources().getDisplayMetrics().density;
        rootLayout = (LinearLayout) findViewById(
                MResource.getIdByName(getContext(), "R.id.weapp_root"));

        View cancelView = findViewById(
                MResource.getIdByName(getContext(), "R.id.weapp_cancel"));
        cancelView.setOnClickListener(this);

        View okView = findViewById(
                MResource.getIdByName(getContext(), "R.id.weapp_ok"));
        okView.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        pickerView = createPickerView(inflater);
        rootLayout.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A click on the root layout's parent cancels the dialog, as the cancel button does.
        ViewParent p = rootLayout.getParent();
        if (p != null && p instanceof ViewGroup) {
            ViewGroup contentParent = (ViewGroup) p;
            contentParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PickerDialog.this.cancel();
                }
            });
        }
        Window window = getWindow();
        // The window fills the screen and dims the activity behind it at half strength.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // Because of this registration, every cancel path, whether button, parent tap or back key,
        // reaches onCancel.
        setOnCancelListener(this);
    }

    public abstract PICKER_VIEW createPickerView(LayoutInflater inflater);

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name through MResource on each click rather than compared with
        // compile-time constants.
        if (id == MResource.getIdByName(getContext(),"R.id.weapp_cancel")) {
            cancel();
        } else if (id == MResource.getIdByName(getContext(),"R.id.weapp_ok")){
            // Confirm is reported before dismiss. Dismiss does not go through the cancel listener,
            // so ok never triggers onCancel.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener and returns this for chaining.
     */
    public PickerDialog<PICKER_VIEW, T> setListener(PickerDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PickerDialogListener {
        void onCancel();

        void onConfirm();
    }

}
