package com.vallavan.lib.leto.mgc.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.mgc.dialog.BaseDialog;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.mgc.holder.GameTaskHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily tasks of a game: one row per task with its progress, reward and state; the listener hears
 * which kind of task the user goes to do, and when a reward was claimed.
 */
public class GameDailyTaskDialog extends BaseDialog {
    public interface TaskClickListener {
        void onMoldOneTaskClick();

        void onMoldTwoTaskClick();

        void onMoldThreeTaskClick();

        void onCoinDialogExit();
    }

    public GameDailyTaskDialog(Context context, List<GameTaskResultBean> tasks, final TaskClickListener listener) {
        super(context);
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_mgc_dialog_daily_task"), null);
        setContentView(view);
        view.findViewById(MResource.getIdByName(context, "R.id.leto_close")).setOnClickListener(v -> dismiss());
        RecyclerView list = view.findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        list.setLayoutManager(new LinearLayoutManager(context));
        final List<GameTaskResultBean> rows = new ArrayList<>(tasks);
        list.setAdapter(new RecyclerView.Adapter<GameTaskHolder>() {
            @Override
            public GameTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                GameTaskHolder holder = GameTaskHolder.create(parent.getContext());
                holder.setListener(listener);
                return holder;
            }

            @Override
            public void onBindViewHolder(GameTaskHolder holder, int position) {
                holder.onBind(rows.get(position), position);
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
    }
}
