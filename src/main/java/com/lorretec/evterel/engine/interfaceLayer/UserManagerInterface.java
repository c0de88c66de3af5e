package com.lorretec.evterel.engine.interfaceLayer;

import LordaVik.UserPwdAuthMode;

import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

/**
 * User login and account state. loginOnline, loginOffline and logout report through the callback.
 * authLoginOnline and loginDirectly block and return their result code or codes directly. Per its
 * doc, loginDirectly does not check credentials. setUserAutoLogin without a userId applies to the
 * current user, and the overload with a userId applies to the user it names.
 */
public interface UserManagerInterface {

    /**
     * 联网登录
     * @param user 用户对象
     * @param callBack 登录回调
     */
    void loginOnline(User user,DEngineCallBack callBack);
    /**
     * 同步认证联网。
     * @param user 用户对象
     * @return 联网认证结果
     */
    int[] authLoginOnline(User user);



    /**
     * 直接登录. 客户端直接登记不进行检查凭证
     * @param user 用户对象
     * @return 联网认证结果
     */
    int loginDirectly(User user);

    /**
     * 离线登录
     * @param user 用户对象
     * @param callBack 登录回调
     */
    void loginOffline(User user,DEngineCallBack callBack);


    /**
     * 登出
     * @param callBack 登录回调
     */
    void logout(DEngineCallBack callBack);

    /**
     * 检查用户密码是否正确
     * @param username  用户名
     * @param pwd 密码
     * @return 是否正确
     */
    boolean checkUserPassword(String username,String pwd);

    /**
     * 获取用户登录状态
     * @return  当前用户登录状态
     */
    User.UserState getUserState();


    /**
     * The parameter is a user ID, while getUserIdByName takes a name only.
     */
    User getUserByID(String userId);

    /**
     * 获取用户ID
     * @param name  用户名
     * @return 用户ID
     */
    String getUserIdByName(String name);

    /**
     * 获取用户列表
     * @return  获取用户列表
     */
    User[] getUsers();


    /**
     * 获取当前登录用户
     * @return 当前登录用户
     */
    User getCurrUser();


    /**
     * 修改密码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    void modifyPassword(String oldPwd,String newPwd,DEngineCallBack callBack);


    /**
     * 切换到联网登录
     * @param callBack  登录回调
     */
    void change2OnlineLogin(DEngineCallBack callBack);

    /**
     * 切换到离线登录
     * @param callBack  登录回调
     */
    void change2OfflineLogin(DEngineCallBack callBack);

    /**
     * 刷新用户Token
     * @param user  用户对象
     * @param callBack  刷新回调
     */
    void refreshUserToken(User user, DEngineCallBack callBack);

    /**
     * 刷新用户信息
     */
    void refreshUserInfoFromServer();

    /**
     * 获取用户认证方式
     */
    UserPwdAuthMode getCurrentUserAuthMode();

    /**
     * 获取自动登录标记
     *
     * @return true 自动登录，false 不自动登录
     */
    boolean getAutoLogin();

    /**
     * 设置当前用户自动登录标记。
     *
     * @param autoLogin true 自动登录，false 不自动登录
     */
    void setUserAutoLogin(boolean autoLogin);

    /**
     * 设置用户自动登录标记。
     *
     * @param userName  用户名。
     * @param autoLogin true 自动登录，false 不自动登录
     */
    void setUserAutoLogin(String userName, boolean autoLogin) ;
}
