/*
 * Lists the same operations without an Ice.Current parameter, matching the signatures of the
 * two-argument forwarders in _UserManagerDisp, which reach the full methods with a null Current.
 * Results still travel through holders or AMD callbacks, and failures through EvteRelException.
 */
package LordaVik;

public interface _UserManagerOperationsNC
{
    /**
     * Same contract as the Current-taking form: the result is delivered through respMsg.value.
     */
    void applyChallengeCode(ChallengeRequest reqMsg, ChallengeResponseHolder respMsg)
        throws EvteRel.EvteRelException;

    void login_async(AMD_UserManager_login __cb, LoginRequest reqMsg)
        throws EvteRel.EvteRelException;

    void logout(LogoutRequest reqMsg, LogoutResponseHolder respMsg)
        throws EvteRel.EvteRelException;

    void modifyPassword(ModifyPwdRequest reqMsg, ModifyPwdResponseHolder respMsg)
        throws EvteRel.EvteRelException;

    void querySysConfig(QuerySysConfigRequest reqMsg, QuerySysConfigResponseHolder respMsg)
        throws EvteRel.EvteRelException;

    void queryUserInfo(QueryUserInfoRequest reqMsg, QueryUserInfoResponseHolder respMsg)
        throws EvteRel.EvteRelException;

    void queryUserStatus(QueryUserStatusRequest reqMsg, QueryUserStatusResponseHolder respMsg)
        throws EvteRel.EvteRelException;

    void resetUserPwd(ResetUserPwdRequest reqMsg, ResetUserPwdResponseHolder respMsg)
        throws EvteRel.EvteRelException;

    void uifLogin_async(AMD_UserManager_uifLogin __cb, UIFLoginRequest reqMsg)
        throws EvteRel.EvteRelException;
}
