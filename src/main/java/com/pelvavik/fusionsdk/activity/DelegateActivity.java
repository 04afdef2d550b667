/*
 * Short-lived activity that asks at runtime for whichever of three permissions are not yet
 * granted, then closes itself.
 */
package com.pelvavik.fusionsdk.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class DelegateActivity extends Activity {
             @Override
             public void onCreate(Bundle bundle) {
                          super.onCreate(bundle);
                          // Below API 23 permissions are granted at install time and
                          // checkSelfPermission does not exist, so there is nothing to ask and the
                          // activity closes at once.
                          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                       finish();
                                       return;
             }
             List permissionsList = new ArrayList();
                          // Only permissions not yet granted are collected.
                          if (!(checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)) {
                              permissionsList.add("android.permission.READ_PHONE_STATE");
                          }
             if (!(checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                            permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
             }
             if (!(checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                            permissionsList.add("android.permission.ACCESS_FINE_LOCATION");
             }
                          // With nothing left to ask, it finishes without showing a dialog.
                          if (permissionsList.size() == 0) {
                                       finish();
                          } else {
                                       String[] permissions = new String[permissionsList.size()];
                                       permissionsList.toArray(permissions);
                                       requestPermissions(permissions, 1024);
                          }
             }

             @Override
             public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                          // Finishes after any result, granted or denied; neither the request code
                          // nor the grant results are inspected.
                          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                          finish();
             }
}
