/*
 * Same lookup as ADActivity, but it calls the factory's static getAdDelegate(int) with 1.
 * Integer.TYPE matches a primitive int parameter, and reflection unboxes the Integer that is
 * passed. Any failure makes it return null.
 */
package com.pelvavik.fusionsdk.activity;

import com.unicom.adsdk.AdDelegateActivity;
import com.unicom.xw08.activity.AdDelegate;
import com.unicom.adsdk.PluginLoader;

public class RewardVideoAdActivity extends AdDelegateActivity {
             @Override
             public AdDelegate getAdDelegate() {
                          try {
                                       AdDelegate adDelegate = (AdDelegate) PluginLoader.loader
                                       .loadClass("com.pelvavik.plugin.FusionAdFactory")
                                       .getDeclaredMethod("getAdDelegate", Integer.TYPE)
                                       .invoke(null, 1);
                                       return adDelegate;
                          } catch (Exception e) {
                                       return null;
                          }
             }
}
