/*
 * Supplies this host activity's ad delegate by loading the plugin factory class through
 * PluginLoader.loader and calling its static no-argument getAdDelegate. Any failure,
 * including an unset loader or a missing class or method, yields null.
 */
package com.pelvavik.fusionsdk.activity;

import com.unicom.adsdk.AdDelegateActivity;
import com.unicom.xw08.activity.AdDelegate;
import com.unicom.adsdk.PluginLoader;

public class ADActivity extends AdDelegateActivity {
             @Override
             public AdDelegate getAdDelegate() {
                          try {
                                       AdDelegate adDelegate = (AdDelegate) PluginLoader.loader.loadClass("com.pelvavik.plugin.FusionAdFactory").getDeclaredMethod("getAdDelegate", new Class[0]).invoke(null, new Object[0]);

                                       return adDelegate;
                          } catch (Exception e) {
                                       return null;
                          }
             }
}
