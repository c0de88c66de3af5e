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
     * @param userId    查询的用户ID
     * @return  用户应用列表
     */
    DeskInfo queryUserApps(String userId);
    /**
     * 获取指定APPID的图标
     * @param appId APPID
     * @return  图标信息
     */
    AppIconInfo getAppIcon(String appId);
    /**
     * 应用打开前，请求来源系统使用账号信息
     * @param token 应用打开携带的TOKEN
     * @return  来源系统的账号信息
     *
     */
    String getAppAccount(String token);

    /**
     * 应用打开前，请求来源系统使用账号信息
     * @param token 应用打开携带的TOKEN
     */
    void getAppAccount(String token,DEngineCallBack callBack);

    /**
     * 检查应用在服务器端的版本信息
     * @param appId 要执行的操作的APPID
     * @param resIds 同APPID下，要更新的资源集合
     * @return 服务器端应用信息
     */
    AppVersionInfo updateUserAppInfo(String appId, String[] resIds);


    /**
     * 检查应用在服务器端的版本信息
     */
    NativeAppVersionInfo updateUserNativeAppInfo(String taskId, String[] resIds);

    /**
     * 获取所有本地支持的接口
     */
    AbilityInfo[] getAbilityList();
}
