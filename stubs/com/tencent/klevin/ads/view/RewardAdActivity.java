// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its reward ad screen: shows the
// ad's cover ("path") until the user closes it.
package com.tencent.klevin.ads.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class RewardAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
