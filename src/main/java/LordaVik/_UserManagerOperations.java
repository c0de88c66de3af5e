/*
 * Declares the servant-side contract for each UserManager operation, with each method receiving
 * the Ice.Current of the call. _UserManagerDisp's dispatch handlers call these methods with the
 * runtime's Current, while its two-argument overloads pass null. Synchronous methods return
 * results by setting the holder's value and report failure with EvteRelException. The two _async
 * methods reply through their callback.
 */
package LordaVik;

public interface _UserManagerOperations
{
    void applyChallengeCode(ChallengeRequest reqMsg, ChallengeResponseHolder respMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    /**
     * The dispatcher returns before the reply is sent, so the implementation must eventually
     * complete __cb.
     */
    void login_async(AMD_UserManager_login __cb, LoginRequest reqMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void logout(LogoutRequest reqMsg, LogoutResponseHolder respMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void modifyPassword(ModifyPwdRequest reqMsg, ModifyPwdResponseHolder respMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void querySysConfig(QuerySysConfigRequest reqMsg, QuerySysConfigResponseHolder respMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void queryUserInfo(QueryUserInfoRequest reqMsg, QueryUserInfoResponseHolder respMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void queryUserStatus(QueryUserStatusRequest reqMsg, QueryUserStatusResponseHolder respMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void resetUserPwd(ResetUserPwdRequest reqMsg, ResetUserPwdResponseHolder respMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void uifLogin_async(AMD_UserManager_uifLogin __cb, UIFLoginRequest reqMsg, Ice.Current __current)
        throws EvteRel.EvteRelException;
}
