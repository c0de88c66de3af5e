package com.lorretec.evterel;

import android.content.Context;

public class Constants {
  public static String ROOTDIR;
  
  public static void init(Context context){
    // Ends with a slash, so callers append file names directly.
    ROOTDIR = "/data/data/"+context.getPackageName()+"/";
  }
}
