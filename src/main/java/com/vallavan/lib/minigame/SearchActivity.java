package com.vallavan.lib.minigame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the platform's games of the app's channel by name.
 */
public class SearchActivity extends Activity {
    private final GameListAdapter _adapter = new GameListAdapter();
    private final List<GameModel> _allGames = new ArrayList<>();
    private EditText _input;
    private TextView _emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_game_search"));
        findViewById(MResource.getIdByName(this, "R.id.leto_back")).setOnClickListener(v -> finish());
        _input = findViewById(MResource.getIdByName(this, "R.id.leto_search_input"));
        _emptyView = findViewById(MResource.getIdByName(this, "R.id.leto_empty"));
        RecyclerView list = findViewById(MResource.getIdByName(this, "R.id.leto_list"));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(_adapter);
        _input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        GameListLoader.load(this, 0, new GameListLoader.Listener() {
            @Override
            public void onGames(List<GameModel> games) {
                _allGames.clear();
                if (games != null) _allGames.addAll(games);
                filter();
            }

            @Override
            public void onError(String msg) {
                _emptyView.setText(MResource.getIdByName(SearchActivity.this, "R.string.leto_load_failed_retry"));
                _emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** shows the games whose name holds the typed words (all games while nothing is typed) */
    void filter() {
        String key = _input.getText().toString().trim().toLowerCase();
        List<GameModel> found = new ArrayList<>();
        for (GameModel g : _allGames) {
            if (key.isEmpty() || g.getName() != null && g.getName().toLowerCase().contains(key)) {
                found.add(g);
            }
        }
        _adapter.setGames(found);
        _emptyView.setText(MResource.getIdByName(this, "R.string.leto_no_game"));
        _emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
