/*
 * Names the portal's database directory under the app root and its per-user and shared database
 * names.
 */
package com.lorretec.evterel.portal;

public class Constants {

    public final static String DBDIR= com.lorretec.evterel.Constants.ROOTDIR+"db/"; //数据库根目录
    public final static String DBNAME_USER = "portaluser";//用户的数据库名
    public final static String DBNAME_COMMON= "portalcommon"; //公共的数据库名

}
