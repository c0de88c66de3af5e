/*
 * Holds the engine database name and the database and package-data directories, both built under
 * the application-wide root directory.
 */
package com.lorretec.evterel.engine;

/**
 * 常量定义
 */
public class Constants {
    public static final String DBNAME_ENGINE               = "engine";
    
    public static final String DBDIR = com.lorretec.evterel.Constants.ROOTDIR+"db/";
    public static final String PKG_DIR = com.lorretec.evterel.Constants.ROOTDIR+"pkg_data/";

}
