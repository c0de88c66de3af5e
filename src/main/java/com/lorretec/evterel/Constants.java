package com.lorretec.evterel;

import android.content.Context;

public class Constants {
  public static String ROOTDIR;
  
  public static void init(Context context){
    // Ends with a slash, so callers append file names directly. The app's data folder
    // (/data/data/<package> on a device; a folder of its own under a host such as Robolectric).
    ROOTDIR = context.getApplicationInfo().dataDir+"/";
  }
}
