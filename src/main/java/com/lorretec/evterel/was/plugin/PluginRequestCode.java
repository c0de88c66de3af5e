/*
 * Six distinct int request codes, numbered 1 to 6, one for each kind of plugin-started activity.
 */
package com.lorretec.evterel.was.plugin;

public class PluginRequestCode { 
    public static final int GET_PIC_FROM_CARERA = 1;  
    public static final int GET_PIC_FROM_ABLUM = 2;  
    public static final int GET_VIDEO_FROM_CARERA = 3;  
    public static final int GET_AUDIO = 4;  
    public static final int GET_BARCODE = 5; 
    public static final int GET_LOADURL = 6; 
}
