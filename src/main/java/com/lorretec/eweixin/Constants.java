/*
 * Holds a toast top margin and the fixed sdcard paths for app data and temporary files.
 */
package com.lorretec.eweixin;

public class Constants {
    public static final int TOAST_MARGIN_TOP = 120;
    //基础路径
    public static final String SDCARD_DATA_DIR = "/sdcard/acmedata/";
    public static final String SDCARD_TMP_DIR = SDCARD_DATA_DIR + "tmp/";




}
