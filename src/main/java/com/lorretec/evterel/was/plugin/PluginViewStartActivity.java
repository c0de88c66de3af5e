/*
 * Starts a plugin view from an activity class or a prepared Intent, with a request code and
 * callback.
 */
package com.lorretec.evterel.was.plugin;

import android.app.Activity;
import android.content.Intent;

public interface PluginViewStartActivity {
    public void startPluginView(int requestCode,Class<? extends Activity> cls,PluginViewCallback callback);
    public void startPluginView(int requestCode,Intent intent,PluginViewCallback callback);
}
