/*
 * Same lookup as ADActivity, but it calls the factory's static getAdDelegate(int) with 1.
 * Integer.TYPE matches a primitive int parameter, and reflection unboxes the Integer that is
 * passed. Any failure makes it return null.
 */
package com.pelvavik.fusionsdk.activity;

import com.pelvavik.fusionsdk.PluginHostActivity;
import com.pelvavik.fusionsdk.PluginManager;

public class RewardVideoAdActivity extends PluginHostActivity {
             @Override
             public AdDelegate getAdDelegate() {
                          try {
                                       AdDelegate adDelegate = (AdDelegate) PluginManager.pluginClassLoader
                                       .loadClass("com.pelvavik.plugin.FusionAdFactory")
                                       .getDeclaredMethod("getAdDelegate", Integer.TYPE)
                                       .invoke(null, 1);
                                       return adDelegate;
                          } catch (Exception e) {
                                       return null;
                          }
             }
}
