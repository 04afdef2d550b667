/*
 * Shows a full-width, non-cancelable dialog listing game tags in a vertical RecyclerView backed by
 * GameDialogTagAdapter. The close icon and back key both report BUTTON_NEGATIVE to _listener when
 * it is set, and only the close icon dismisses the dialog, since super.onBackPressed does not
 * cancel a non-cancelable dialog.
 */
package com.pelnefen.sandbox.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.sandbox.download.R;
import com.pelnefen.sandbox.download.adapters.GameDialogTagAdapter;
import com.pelnefen.sandbox.download.beans.GameDetail;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.List;

public class GameTagsDialog extends Dialog {
    private ImageView _closeButton;
    private DialogInterface.OnClickListener _listener;
    GameDialogTagAdapter _adapter;
    public GameTagsDialog(Context context, List<GameDetail.GameTagsBean> tags) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        View view = LayoutInflater.from(context).inflate(R.layout.leto_game_tag_readme_dialog, (ViewGroup) null);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.leto_recyclerView);
        ImageView closeView = (ImageView) view.findViewById(R.id.leto_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClick(GameTagsDialog.this, BUTTON_NEGATIVE);
                dismiss();
            }
        });

        // Tags are handed over as is; a null list gives an empty list view because the adapter
        // counts null as zero items.
        _adapter = new GameDialogTagAdapter(context, tags);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(_adapter);
        // Turns off nested scrolling so the list scrolls on its own instead of passing scroll to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is the full device width from BaseAppUtil.getDeviceWidth, set on the window's
        // attributes object in place after setContentView.
        lp.width = BaseAppUtil.getDeviceWidth(context);
    }

    @Override
    public void onBackPressed() {
        if(_listener != null)
            _listener.onClick(this,BUTTON_NEGATIVE);
        super.onBackPressed();
    }

}
