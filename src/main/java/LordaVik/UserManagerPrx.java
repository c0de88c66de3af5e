/*
 * Declares the typed client interface for calling nine user-manager operations on a remote Ice
 * object: challenge codes, login and uifLogin, logout, password reset and change, and
 * configuration, user info and user status queries. Each operation has thirteen methods: two
 * blocking calls, six begin_ overloads taking nothing, an Ice.Callback or an operation-specific
 * Callback_UserManager_ type, four begin_ overloads taking separate lambdas, and one end_ method.
 * Each call sends the request object out, and the reply comes back only by being placed into a
 * response holder or handed to a response callback. The asynchronous path needs a fixed order:
 * begin_ first, then end_ with the AsyncResult that begin_ returned. Every blocking and begin_
 * variant exists with and without a per-call string context map.
 */
package LordaVik;

import EvteRel.EvteRelException;

/**
 * Client proxy for the remote user manager. Each operation has a blocking form that fills a
 * holder, and begin_/end_ forms that start the call and collect its outcome separately. Failures
 * the server reports arrive as EvteRelException. Transport and runtime failures arrive as Ice
 * exceptions.
 */
public interface UserManagerPrx extends Ice.ObjectPrx
{
    /**
     * Blocks until the reply arrives, and on a normal return response.value holds the
     * ChallengeResponse, so read the holder only after the call returns without throwing.
     */
    public void applyChallengeCode(ChallengeRequest request, ChallengeResponseHolder response)
        throws EvteRelException;

    /**
     * The __ctx entries travel as the Ice request context of this single invocation, while the
     * overload without it leaves the context to the proxy's own settings.
     */
    public void applyChallengeCode(ChallengeRequest request, ChallengeResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * The method returns void, so the LoginResponse reaches the caller only through
     * response.value.
     */
    public void login(LoginRequest request, LoginResponseHolder response)
        throws EvteRelException;

    /**
     * Same login, with a caller-chosen context map sent alongside the request.
     */
    public void login(LoginRequest request, LoginResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Blocking password reset, where each successful call sets response.value, so one holder can
     * be reused across calls.
     */
    public void resetUserPwd(ResetUserPwdRequest request, ResetUserPwdResponseHolder response)
        throws EvteRelException;

    /**
     * Context-carrying resetUserPwd. Ice proxies are immutable, so the map applies to this call
     * and leaves the proxy unchanged.
     */
    public void resetUserPwd(ResetUserPwdRequest request, ResetUserPwdResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Blocking modifyPassword. The request and response types are named ModifyPwd rather than
     * after the operation name.
     */
    public void modifyPassword(ModifyPwdRequest request, ModifyPwdResponseHolder response)
        throws EvteRelException;

    /**
     * modifyPassword with an explicit per-call context map.
     */
    public void modifyPassword(ModifyPwdRequest request, ModifyPwdResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Blocking logout. A failure reported by the server surfaces as EvteRelException.
     */
    public void logout(LogoutRequest request, LogoutResponseHolder response)
        throws EvteRelException;

    /**
     * Logout with an explicit per-call context, otherwise identical to the overload above.
     */
    public void logout(LogoutRequest request, LogoutResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Blocking querySysConfig, which places the configuration reply in response.value.
     */
    public void querySysConfig(QuerySysConfigRequest request, QuerySysConfigResponseHolder response)
        throws EvteRelException;

    /**
     * querySysConfig with a per-call context.
     */
    public void querySysConfig(QuerySysConfigRequest request, QuerySysConfigResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Blocking queryUserInfo, where the QueryUserInfoResponse arrives only through the holder.
     */
    public void queryUserInfo(QueryUserInfoRequest request, QueryUserInfoResponseHolder response)
        throws EvteRelException;

    /**
     * queryUserInfo with a per-call context.
     */
    public void queryUserInfo(QueryUserInfoRequest request, QueryUserInfoResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Blocking queryUserStatus, which waits for the server before filling response.value.
     */
    public void queryUserStatus(QueryUserStatusRequest request, QueryUserStatusResponseHolder response)
        throws EvteRelException;

    /**
     * queryUserStatus with a per-call context.
     */
    public void queryUserStatus(QueryUserStatusRequest request, QueryUserStatusResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Blocking uifLogin, a login operation distinct from login, with its own UIFLoginRequest and
     * UIFLoginResponse types.
     */
    public void uifLogin(UIFLoginRequest request, UIFLoginResponseHolder response)
        throws EvteRelException;

    /**
     * uifLogin with a per-call context.
     */
    public void uifLogin(UIFLoginRequest request, UIFLoginResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Starts applyChallengeCode without blocking and without a completion callback. The returned
     * AsyncResult is the only handle, so the caller must later pass it to end_applyChallengeCode
     * to obtain the response or the exception.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request);

    /**
     * Context-carrying start. end_applyChallengeCode is still needed to see the outcome.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request, java.util.Map<String, String> __ctx);

    /**
     * In this generic Ice.Callback form, the callback learns only that the call finished, and it
     * must itself call end_applyChallengeCode with the AsyncResult it receives to get the
     * ChallengeResponse or the EvteRelException.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request, Ice.Callback __cb);

    /**
     * Combines an explicit context with a generic Ice.Callback.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Typed callback form. Callback_UserManager_applyChallengeCode belongs to this operation only,
     * so the compiler rejects it for any other begin_ method.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request, Callback_UserManager_applyChallengeCode __cb);

    /**
     * Typed callback plus explicit context.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_applyChallengeCode __cb);

    /**
     * Functional form. The reply goes to __responseCb, an EvteRelException goes to __ueCb, and
     * runtime failures go to __exceptionCb. Only one of them runs for a given call.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request,
                                                    IceInternal.Functional_GenericCallback1<ChallengeResponse> __responseCb,
                                                    IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                    IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Adds __sentCb, which Ice calls once the request has been handed to the transport. Its
     * boolean tells whether that happened synchronously inside this begin_ call.
     */
    public Ice.AsyncResult begin_applyChallengeCode(ChallengeRequest request,
                                                    IceInternal.Functional_GenericCallback1<ChallengeResponse> __responseCb,
                                                    IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                    IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                    IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Lambda form with an explicit context and no sent notification.
     */
    public Ice.AsyncResult
    begin_applyChallengeCode(ChallengeRequest request,
                             java.util.Map<String, String> __ctx,
                             IceInternal.Functional_GenericCallback1<ChallengeResponse> __responseCb,
                             IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                             IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * The fullest applyChallengeCode form, taking a context, the three outcome lambdas and the
     * sent notification together.
     */
    public Ice.AsyncResult
    begin_applyChallengeCode(ChallengeRequest request,
                             java.util.Map<String, String> __ctx,
                             IceInternal.Functional_GenericCallback1<ChallengeResponse> __responseCb,
                             IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                             IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                             IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes a call started by any begin_applyChallengeCode overload. It takes the AsyncResult
     * that call returned, waits for the reply if it has not arrived yet, and then either sets
     * response.value or throws the server's EvteRelException.
     */
    public void end_applyChallengeCode(ChallengeResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts login and returns at once. The AsyncResult can be polled or waited on, but end_login
     * must still be called to read the LoginResponse.
     */
    public Ice.AsyncResult begin_login(LoginRequest request);

    /**
     * Asynchronous login with a per-call context.
     */
    public Ice.AsyncResult begin_login(LoginRequest request, java.util.Map<String, String> __ctx);

    /**
     * With a generic Ice.Callback, the callback must call end_login itself on the AsyncResult it
     * is given. Otherwise the reply or the EvteRelException is never observed.
     */
    public Ice.AsyncResult begin_login(LoginRequest request, Ice.Callback __cb);

    /**
     * Generic callback plus explicit context.
     */
    public Ice.AsyncResult begin_login(LoginRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Completion callback typed specifically for login.
     */
    public Ice.AsyncResult begin_login(LoginRequest request, Callback_UserManager_login __cb);

    /**
     * Typed login callback plus explicit context.
     */
    public Ice.AsyncResult begin_login(LoginRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_login __cb);

    /**
     * The reply goes to __responseCb, EvteRelException to __ueCb, and runtime failures to
     * __exceptionCb.
     */
    public Ice.AsyncResult begin_login(LoginRequest request,
                                       IceInternal.Functional_GenericCallback1<LoginResponse> __responseCb,
                                       IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                       IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Lambda form of login with an explicit context. __ueCb is typed as Ice.UserException, so a
     * handler needing EvteRelException members must cast.
     */
    public Ice.AsyncResult begin_login(LoginRequest request,
                                       java.util.Map<String, String> __ctx,
                                       IceInternal.Functional_GenericCallback1<LoginResponse> __responseCb,
                                       IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                       IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Adds the sent notification to the lambda form. __sentCb may run before begin_login returns
     * when the request goes out synchronously.
     */
    public Ice.AsyncResult begin_login(LoginRequest request,
                                       IceInternal.Functional_GenericCallback1<LoginResponse> __responseCb,
                                       IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                       IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                       IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Context, outcome lambdas and sent notification combined for login.
     */
    public Ice.AsyncResult begin_login(LoginRequest request,
                                       java.util.Map<String, String> __ctx,
                                       IceInternal.Functional_GenericCallback1<LoginResponse> __responseCb,
                                       IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                       IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                       IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Takes the AsyncResult from a begin_login call and either fills response.value with the
     * LoginResponse or throws EvteRelException, blocking first if the reply is still pending.
     */
    public void end_login(LoginResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts a password reset without waiting, returning the handle that end_resetUserPwd later
     * consumes.
     */
    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request);

    /**
     * Asynchronous reset with a per-call context.
     */
    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request, java.util.Map<String, String> __ctx);

    /**
     * The generic callback must call end_resetUserPwd on its AsyncResult to surface the reply or
     * the failure.
     */
    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request, Ice.Callback __cb);

    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Reset with a completion callback typed for this operation.
     */
    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request, Callback_UserManager_resetUserPwd __cb);

    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_resetUserPwd __cb);

    /**
     * The lambdas receive a ResetUserPwdResponse, a UserException or an Ice.Exception, depending
     * on how the call ended.
     */
    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request,
                                              IceInternal.Functional_GenericCallback1<ResetUserPwdResponse> __responseCb,
                                              IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                              IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Lambda form plus a sent notification that reports when the request left the client.
     */
    public Ice.AsyncResult begin_resetUserPwd(ResetUserPwdRequest request,
                                              IceInternal.Functional_GenericCallback1<ResetUserPwdResponse> __responseCb,
                                              IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                              IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                              IceInternal.Functional_BoolCallback __sentCb);

    public Ice.AsyncResult
    begin_resetUserPwd(ResetUserPwdRequest request,
                       java.util.Map<String, String> __ctx,
                       IceInternal.Functional_GenericCallback1<ResetUserPwdResponse> __responseCb,
                       IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                       IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Every option at once for resetUserPwd.
     */
    public Ice.AsyncResult
    begin_resetUserPwd(ResetUserPwdRequest request,
                       java.util.Map<String, String> __ctx,
                       IceInternal.Functional_GenericCallback1<ResetUserPwdResponse> __responseCb,
                       IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                       IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                       IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Collects the reset outcome into the holder. The AsyncResult must come from a
     * begin_resetUserPwd call, not from another operation.
     */
    public void end_resetUserPwd(ResetUserPwdResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts modifyPassword asynchronously. Its result is read with end_modifyPassword.
     */
    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request);

    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request, java.util.Map<String, String> __ctx);

    /**
     * Generic completion callback for modifyPassword, which must call end_modifyPassword itself.
     */
    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request, Ice.Callback __cb);

    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Completion callback typed for modifyPassword.
     */
    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request, Callback_UserManager_modifyPassword __cb);

    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_modifyPassword __cb);

    /**
     * Lambda form, where the success lambda receives a ModifyPwdResponse.
     */
    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request,
                                                IceInternal.Functional_GenericCallback1<ModifyPwdResponse> __responseCb,
                                                IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_modifyPassword(ModifyPwdRequest request,
                                                IceInternal.Functional_GenericCallback1<ModifyPwdResponse> __responseCb,
                                                IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Lambda form with an explicit context.
     */
    public Ice.AsyncResult
    begin_modifyPassword(ModifyPwdRequest request,
                         java.util.Map<String, String> __ctx,
                         IceInternal.Functional_GenericCallback1<ModifyPwdResponse> __responseCb,
                         IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                         IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult
    begin_modifyPassword(ModifyPwdRequest request,
                         java.util.Map<String, String> __ctx,
                         IceInternal.Functional_GenericCallback1<ModifyPwdResponse> __responseCb,
                         IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                         IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                         IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Turns a finished modifyPassword call into a filled ModifyPwdResponseHolder or a thrown
     * EvteRelException.
     */
    public void end_modifyPassword(ModifyPwdResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts logout and returns immediately. The outcome stays in the AsyncResult until end_logout
     * reads it.
     */
    public Ice.AsyncResult begin_logout(LogoutRequest request);

    public Ice.AsyncResult begin_logout(LogoutRequest request, java.util.Map<String, String> __ctx);

    /**
     * A generic callback for logout must call end_logout with the AsyncResult it is handed.
     */
    public Ice.AsyncResult begin_logout(LogoutRequest request, Ice.Callback __cb);

    public Ice.AsyncResult begin_logout(LogoutRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Completion callback typed for logout.
     */
    public Ice.AsyncResult begin_logout(LogoutRequest request, Callback_UserManager_logout __cb);

    public Ice.AsyncResult begin_logout(LogoutRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_logout __cb);

    /**
     * Lambda form, where the success lambda receives a LogoutResponse.
     */
    public Ice.AsyncResult begin_logout(LogoutRequest request,
                                        IceInternal.Functional_GenericCallback1<LogoutResponse> __responseCb,
                                        IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                        IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Adds the sent notification, useful for knowing the logout request left the client before any
     * reply arrives.
     */
    public Ice.AsyncResult begin_logout(LogoutRequest request,
                                        IceInternal.Functional_GenericCallback1<LogoutResponse> __responseCb,
                                        IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                        IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                        IceInternal.Functional_BoolCallback __sentCb);

    public Ice.AsyncResult
    begin_logout(LogoutRequest request,
                 java.util.Map<String, String> __ctx,
                 IceInternal.Functional_GenericCallback1<LogoutResponse> __responseCb,
                 IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                 IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Logout with context, outcome lambdas and sent notification combined.
     */
    public Ice.AsyncResult
    begin_logout(LogoutRequest request,
                 java.util.Map<String, String> __ctx,
                 IceInternal.Functional_GenericCallback1<LogoutResponse> __responseCb,
                 IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                 IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                 IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Fills the LogoutResponseHolder from a completed begin_logout, waiting first if needed.
     */
    public void end_logout(LogoutResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts a configuration query asynchronously.
     */
    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request);

    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request, java.util.Map<String, String> __ctx);

    /**
     * A generic callback for querySysConfig must call end_querySysConfig to obtain the reply.
     */
    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request, Ice.Callback __cb);

    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Completion callback typed for querySysConfig.
     */
    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request, Callback_UserManager_querySysConfig __cb);

    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_querySysConfig __cb);

    /**
     * Lambda form, where the success lambda receives a QuerySysConfigResponse.
     */
    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request,
                                                IceInternal.Functional_GenericCallback1<QuerySysConfigResponse> __responseCb,
                                                IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_querySysConfig(QuerySysConfigRequest request,
                                                IceInternal.Functional_GenericCallback1<QuerySysConfigResponse> __responseCb,
                                                IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Lambda form with an explicit context.
     */
    public Ice.AsyncResult
    begin_querySysConfig(QuerySysConfigRequest request,
                         java.util.Map<String, String> __ctx,
                         IceInternal.Functional_GenericCallback1<QuerySysConfigResponse> __responseCb,
                         IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                         IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult
    begin_querySysConfig(QuerySysConfigRequest request,
                         java.util.Map<String, String> __ctx,
                         IceInternal.Functional_GenericCallback1<QuerySysConfigResponse> __responseCb,
                         IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                         IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                         IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Places the configuration reply in the holder or throws EvteRelException for the matching
     * begin_querySysConfig.
     */
    public void end_querySysConfig(QuerySysConfigResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts a user info query asynchronously.
     */
    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request);

    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request, java.util.Map<String, String> __ctx);

    /**
     * A generic callback for queryUserInfo must call end_queryUserInfo itself.
     */
    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request, Ice.Callback __cb);

    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Completion callback typed for queryUserInfo.
     */
    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request, Callback_UserManager_queryUserInfo __cb);

    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_queryUserInfo __cb);

    /**
     * Lambda form, where the success lambda receives a QueryUserInfoResponse.
     */
    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request,
                                               IceInternal.Functional_GenericCallback1<QueryUserInfoResponse> __responseCb,
                                               IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                               IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_queryUserInfo(QueryUserInfoRequest request,
                                               IceInternal.Functional_GenericCallback1<QueryUserInfoResponse> __responseCb,
                                               IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                               IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                               IceInternal.Functional_BoolCallback __sentCb);

    public Ice.AsyncResult
    begin_queryUserInfo(QueryUserInfoRequest request,
                        java.util.Map<String, String> __ctx,
                        IceInternal.Functional_GenericCallback1<QueryUserInfoResponse> __responseCb,
                        IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                        IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * queryUserInfo with every option: context, outcome lambdas and sent notification.
     */
    public Ice.AsyncResult
    begin_queryUserInfo(QueryUserInfoRequest request,
                        java.util.Map<String, String> __ctx,
                        IceInternal.Functional_GenericCallback1<QueryUserInfoResponse> __responseCb,
                        IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                        IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                        IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes a queryUserInfo call by filling the holder or throwing EvteRelException.
     */
    public void end_queryUserInfo(QueryUserInfoResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts a user status query asynchronously.
     */
    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request);

    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request, java.util.Map<String, String> __ctx);

    /**
     * A generic callback for queryUserStatus must call end_queryUserStatus to see the result.
     */
    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request, Ice.Callback __cb);

    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Completion callback typed for queryUserStatus.
     */
    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request, Callback_UserManager_queryUserStatus __cb);

    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_queryUserStatus __cb);

    /**
     * Lambda form, where the success lambda receives a QueryUserStatusResponse.
     */
    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request,
                                                 IceInternal.Functional_GenericCallback1<QueryUserStatusResponse> __responseCb,
                                                 IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                 IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_queryUserStatus(QueryUserStatusRequest request,
                                                 IceInternal.Functional_GenericCallback1<QueryUserStatusResponse> __responseCb,
                                                 IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                                 IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                 IceInternal.Functional_BoolCallback __sentCb);

    public Ice.AsyncResult
    begin_queryUserStatus(QueryUserStatusRequest request,
                          java.util.Map<String, String> __ctx,
                          IceInternal.Functional_GenericCallback1<QueryUserStatusResponse> __responseCb,
                          IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                          IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * queryUserStatus with context, outcome lambdas and sent notification.
     */
    public Ice.AsyncResult
    begin_queryUserStatus(QueryUserStatusRequest request,
                          java.util.Map<String, String> __ctx,
                          IceInternal.Functional_GenericCallback1<QueryUserStatusResponse> __responseCb,
                          IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                          IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                          IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes a queryUserStatus call by filling the holder or throwing EvteRelException.
     */
    public void end_queryUserStatus(QueryUserStatusResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;

    /**
     * Starts uifLogin asynchronously, separately from the login operation's begin_ methods.
     */
    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request);

    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request, java.util.Map<String, String> __ctx);

    /**
     * A generic callback for uifLogin must call end_uifLogin on the AsyncResult it receives.
     */
    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request, Ice.Callback __cb);

    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);

    /**
     * Completion callback typed for uifLogin, not interchangeable with the login callback type.
     */
    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request, Callback_UserManager_uifLogin __cb);

    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request, java.util.Map<String, String> __ctx, Callback_UserManager_uifLogin __cb);

    /**
     * Lambda form, where the success lambda receives a UIFLoginResponse.
     */
    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request,
                                          IceInternal.Functional_GenericCallback1<UIFLoginResponse> __responseCb,
                                          IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                          IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Lambda form plus a sent notification.
     */
    public Ice.AsyncResult begin_uifLogin(UIFLoginRequest request,
                                          IceInternal.Functional_GenericCallback1<UIFLoginResponse> __responseCb,
                                          IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                                          IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                          IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Lambda form with an explicit context.
     */
    public Ice.AsyncResult
    begin_uifLogin(UIFLoginRequest request,
                   java.util.Map<String, String> __ctx,
                   IceInternal.Functional_GenericCallback1<UIFLoginResponse> __responseCb,
                   IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                   IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * uifLogin with every option combined.
     */
    public Ice.AsyncResult
    begin_uifLogin(UIFLoginRequest request,
                   java.util.Map<String, String> __ctx,
                   IceInternal.Functional_GenericCallback1<UIFLoginResponse> __responseCb,
                   IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb,
                   IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                   IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes uifLogin by filling the UIFLoginResponseHolder or throwing EvteRelException.
     */
    public void end_uifLogin(UIFLoginResponseHolder response, Ice.AsyncResult _result)
        throws EvteRelException;
}
