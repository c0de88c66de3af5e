package com.lorretec.evterel.engine.interfaceLayer;

import LordaVik.AbilityInfo;

import com.lorretec.evterel.engine.interfaceLayer.bean.app.AppIconInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.AppVersionInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.DeskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.NativeAppVersionInfo;

/**
 * Engine-side application services. getAppAccount has two forms: one blocks and returns the
 * account string, the other returns nothing and reports the result through the callback.
 * updateUserAppInfo and updateUserNativeAppInfo return server-side version data.
 */
public interface AppManagerInterface {

    /**
     * 查询指定用户权限范围内的应用列表
     * @param deskVersion    桌面版本标识
     * @return  用户应用列表
     */
    DeskInfo queryUserApps(String deskVersion);
    /**
     * 获取指定APPID的图标
     * @param appId APPID
     * @return  图标信息
     */
    AppIconInfo getAppIcon(String appId);
    /**
     * 应用打开前，请求来源系统使用账号信息
     * @param appId 要打开的应用APPID
     * @return  来源系统的账号信息
     *
     */
    String getAppAccount(String appId);

    /**
     * 应用打开前，请求来源系统使用账号信息
     * @param appId 要打开的应用APPID
     */
    void getAppAccount(String appId,DEngineCallBack callBack);

    /**
     * 检查应用在服务器端的版本信息
     * @param appsVersion 当前应用信息版本
     * @param addedAppIds 额外要查询的APPID集合
     * @return 服务器端应用信息
     */
    AppVersionInfo updateUserAppInfo(String appsVersion, String[] addedAppIds);


    /**
     * 检查应用在服务器端的版本信息
     */
    NativeAppVersionInfo updateUserNativeAppInfo(String appsVersion, String[] addedAppIds);

    /**
     * 获取所有本地支持的接口
     */
    AbilityInfo[] getAbilityList();
}
