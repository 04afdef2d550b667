package com.unicom.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unicom.xw08.activity.AdDelegate;

public abstract class AdDelegateActivity extends Activity {

    public AdDelegate detegate;
    public abstract AdDelegate getAdDelegate();

    @Override
    public void onBackPressed() {
        if (detegate != null) {
            if (detegate.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        detegate = getAdDelegate();
        if (detegate != null) {
            detegate.setActivity(this);
            detegate.onBeforeCreate(savedInstanceState, intent);
        } else {
            finish();
        }
        super.onCreate(savedInstanceState);
        if (detegate != null) {
            detegate.onAfterCreate(savedInstanceState, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detegate != null) {
            detegate.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (detegate != null) {
            detegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detegate != null) {
            detegate.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (detegate != null) {
            detegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        if (detegate != null) {
            detegate.onStop();
        }
        super.onStop();
    }
}
