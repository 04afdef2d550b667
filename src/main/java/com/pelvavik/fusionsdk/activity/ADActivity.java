/*
 * Supplies this host activity's ad delegate by loading the plugin factory class through
 * PluginManager.pluginClassLoader and calling its static no-argument getAdDelegate. Any failure,
 * including an unset loader or a missing class or method, yields null.
 */
package com.pelvavik.fusionsdk.activity;

import com.pelvavik.fusionsdk.PluginHostActivity;
import com.pelvavik.fusionsdk.PluginManager;

public class ADActivity extends PluginHostActivity {
             @Override
             public AdDelegate getAdDelegate() {
                          try {
                                       AdDelegate adDelegate = (AdDelegate) PluginManager.pluginClassLoader.loadClass("com.pelvavik.plugin.FusionAdFactory").getDeclaredMethod("getAdDelegate", new Class[0]).invoke(null, new Object[0]);

                                       return adDelegate;
                          } catch (Exception e) {
                                       return null;
                          }
             }
}
