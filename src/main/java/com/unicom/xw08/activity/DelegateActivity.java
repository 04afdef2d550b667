/*
 * Asks at runtime for whichever of phone state, external storage write and fine location
 * permissions are still missing, then closes itself. It shows no content and finishes on every
 * path, either at once or after the permission dialog returns.
 */
package com.unicom.xw08.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class DelegateActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime requests exist only from API 23; on earlier versions permissions are granted at
        // install, so there is nothing to ask and the activity just closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();

            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // Only missing permissions are requested. For example, if only location is denied, the
            // array holds that one entry.
            if (permissionsList.size() != 0) {
                String permissions[] = new String[permissionsList.size()];
                permissionsList.toArray(permissions);
                // 1024 is the request code echoed to onRequestPermissionsResult, which never
                // checks it.
                requestPermissions(permissions, 1024);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whatever the outcome and ignores grantResults, so callers must check the
        // permissions again themselves.
        finish();
    }
}
