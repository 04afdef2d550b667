/*
 * Shows the attribute list of one integral goods model in a bottom-anchored dialog. The
 * constructor only stores the activity and the model. onCreate inflates the layout, builds a
 * vertical list from the model's attributes, then sizes the window to the full screen width and
 * 0.8 of its height. Tapping outside does not close it, so the close view is the on-screen way to
 * dismiss it.
 */
package com.lanravan.minigame.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.GoodParamAdapter;
import com.lanravan.minigame.bean.IntegralGoodsModel;

public class GoodParameterDialog extends Dialog {
    private IntegralGoodsModel bean;
    private GoodParamAdapter adapter;
    private RecyclerView recyclerView;
    private Activity context;

    public GoodParameterDialog(Activity context, IntegralGoodsModel bean) {
        super(context, R.style.dialog_corner_bg);
        this.context = context;
        this.bean = bean;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_good_parameter, null);
        setContentView(view);
        // The list is built before the window is sized; bean must be non-null by this point or
        // reading its attributes throws.
        initView(view);
        //设置dialog大小，位置等
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // For example, a 2000-pixel-high screen gives a 1600-pixel dialog, and the int cast
        // truncates any fraction.
        lp.height = (int) (dm.heightPixels * 0.8);//设置dialog高为屏幕高度0.8
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        // Only outside taps are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    private void initView(View v) {
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = v.findViewById(R.id.recyclerView);
        adapter = new GoodParamAdapter(bean.getcIntegralMallAttrs());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }
}
