/*
 * Sends request/response calls for nine named operations to a remote object of the
 * ::LordaVik::UserManager type and hands back typed response structs. For each operation, the
 * public overloads pick context and callback settings and fall into one core begin method, which
 * writes the request struct into an OutgoingAsync and starts the call. The matching end method
 * checks that the result belongs to this proxy and operation, waits, and decodes the response into
 * a holder. A blocking call is begin with the synchronous flag set, followed at once by end on the
 * same thread, while asynchronous completions go through a static helper per operation that calls
 * end on the result's proxy and routes the outcome. Static cast and stream helpers let other code
 * obtain, send and receive proxies of this type.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Ice.AsyncResult;
import Ice.Callback;
import Ice.FormatType;
import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice.OperationMode;
import Ice.SystemException;
import Ice.TwowayCallbackArg1UE;
import Ice.UnknownUserException;
import Ice.UserException;

import IceInternal.BasicStream;
import IceInternal.CallbackBase;
import IceInternal.Functional_BoolCallback;
import IceInternal.Functional_GenericCallback1;
import IceInternal.Functional_TwowayCallbackArg1UE;
import IceInternal.OutgoingAsync;

/**
 * This is the client proxy for the UserManager interface. Each operation exists in synchronous,
 * begin/end, context and callback variants, and they all funnel into one private begin method per
 * operation. Every call is twoway, and every operation can fail with EvteRelException.
 */
public final class UserManagerPrxHelper extends ObjectPrxHelperBase implements UserManagerPrx
{
    /**
     * Blocks until the reply is in and leaves the decoded response in respMsg.value. Passing false
     * for the explicit-context flag means the request carries the proxy's own default context
     * rather than a caller-supplied map.
     */
    public void
    applyChallengeCode(ChallengeRequest reqMsg, ChallengeResponseHolder respMsg)
        throws EvteRelException
    {
        applyChallengeCode(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking form with a caller-supplied context. The flag is true, so this map goes with the
     * request in place of the proxy's default context.
     */
    public void
    applyChallengeCode(ChallengeRequest reqMsg, ChallengeResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        applyChallengeCode(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared body of both blocking forms. The twoway check runs before anything is built, so a
     * proxy that cannot carry a reply is refused without sending. The core begin is then called
     * with __synchronous true and no callback, and its result goes straight into
     * end_applyChallengeCode, which waits on this thread.
     */
    private void
    applyChallengeCode(ChallengeRequest reqMsg, ChallengeResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__applyChallengeCode_name);
        end_applyChallengeCode(respMsg, begin_applyChallengeCode(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Starts the call without waiting and returns the handle that end_applyChallengeCode needs
     * later. With no context and no callback, the caller must collect the outcome by calling end
     * on the returned handle.
     */
    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg)
    {
        return begin_applyChallengeCode(reqMsg, null, false, false, null);
    }

    /**
     * Context variant. For example, begin_applyChallengeCode(req, ctx) reaches the core method as
     * (req, ctx, true, false, null), so the explicit flag is the only difference from the plain
     * form.
     */
    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_applyChallengeCode(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic Ice callback form. __synchronous stays false because no thread blocks in end here,
     * and the callback decides when to call end.
     */
    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, Callback __cb)
    {
        return begin_applyChallengeCode(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_applyChallengeCode(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * The callback type for this operation is a CallbackBase, so it reaches the core begin
     * unchanged, with no wrapping step.
     */
    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, Callback_UserManager_applyChallengeCode __cb)
    {
        return begin_applyChallengeCode(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_applyChallengeCode __cb)
    {
        return begin_applyChallengeCode(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Form for lambdas: the three functional callbacks are bundled by the private overload below,
     * and null is passed for the sent callback because none was given.
     */
    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, Functional_GenericCallback1<ChallengeResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_applyChallengeCode(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    /**
     * Adds __sentCb, a boolean callback that the wrapper can invoke once the request has gone out,
     * in addition to the response and failure callbacks.
     */
    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, Functional_GenericCallback1<ChallengeResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_applyChallengeCode(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<ChallengeResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_applyChallengeCode(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<ChallengeResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_applyChallengeCode(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the functional callbacks in an anonymous Functional_TwowayCallbackArg1UE. Its
     * __completed hook forwards to __applyChallengeCode_completed, so the reply is decoded and
     * dispatched in one place and the lambdas only see the finished value or the exception.
     */
    private AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<ChallengeResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_applyChallengeCode(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<ChallengeResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__applyChallengeCode_completed(this, __result);
                    }
                });
    }

    /**
     * Core of all begin forms for this operation. The OutgoingAsync obtained here is the
     * AsyncResult returned to the caller, and it carries the callback, which is null for the
     * blocking path and the plain begin forms.
     */
    private AsyncResult begin_applyChallengeCode(ChallengeRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        // Rejects a proxy that is not twoway before a request is built, since this operation must
        // return a response struct.
        __checkAsyncTwowayOnly(__applyChallengeCode_name);
        OutgoingAsync __result = getOutgoingAsync(__applyChallengeCode_name, __cb);
        try
        {
            // OperationMode.Normal marks the call as not idempotent. The __synchronous flag tells
            // the result whether a thread will block in end instead of relying on a callback.
            __result.prepare(__applyChallengeCode_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Opens the parameter encapsulation in the default format. The request struct is the
            // only in-parameter, so it is the only thing written between startWriteParams and
            // endWriteParams.
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            reqMsg.__write(__os);
            __result.endWriteParams();
            // Sends the request. The reply is picked up later by end_applyChallengeCode, either
            // from the blocking path or from the completion callback.
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // A failure while preparing, writing or sending is stored in the result instead of
            // being thrown here. The caller then sees it from end_applyChallengeCode or through
            // the exception callback, the same way as a failure reported by the server.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes a call started by any begin_applyChallengeCode form. It rejects a handle from
     * another proxy or operation, waits for the outcome, rethrows failures and otherwise fills
     * respMsg.value with a newly decoded ChallengeResponse. It may be called at most once per
     * handle in normal use.
     */
    public void
    end_applyChallengeCode(ChallengeResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        // OutgoingAsync.check verifies that __iresult was created by this proxy for
        // applyChallengeCode, so end cannot be paired with the wrong begin.
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __applyChallengeCode_name);
        try
        {
            // __wait blocks until the call finishes. It throws a stored local failure itself and
            // returns false when the server replied with a user exception, which is then raised
            // below.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    // EvteRelException is the only user exception this operation declares. Any
                    // other user exception from the server is wrapped in UnknownUserException,
                    // which is a local exception and keeps the original type id through
                    // ice_name(). That keeps the throws clause at EvteRelException alone, and the
                    // caller still learns what was raised.
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result.startReadParams();
            // A fresh ChallengeResponse is created for each reply, so the holder does not keep
            // fields from an earlier call when the struct reads itself from the stream.
            respMsg.value = new ChallengeResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Because this runs in finally, cacheMessageBuffers is reached on success and on the
            // failure paths above, handing the message streams back to the proxy for reuse.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion step used by the functional wrapper. The proxy comes from the result, not
     * from this, because the method is static and can serve any UserManagerPrx instance.
     */
    static public void __applyChallengeCode_completed(TwowayCallbackArg1UE<ChallengeResponse> __cb, AsyncResult __result)
    {
        // The cast holds because the result was produced by a begin method of this helper class.
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        ChallengeResponseHolder respMsg = new ChallengeResponseHolder();
        try
        {
            __proxy.end_applyChallengeCode(respMsg, __result);
        }
        catch(UserException __ex)
        {
            // EvteRelException and any UnknownUserException wrapper land in the user-exception or
            // local-exception branches below. Each branch returns, so response() is never called
            // after a failure.
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Delivers the decoded struct. respMsg.value is set by end_applyChallengeCode before it
        // returns normally.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking login with no explicit context. The result lands in respMsg.value, and
     * EvteRelException is the declared failure.
     */
    public void
    login(LoginRequest reqMsg, LoginResponseHolder respMsg)
        throws EvteRelException
    {
        login(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking login with an explicit context map that replaces the proxy's default context for
     * this one request.
     */
    public void
    login(LoginRequest reqMsg, LoginResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        login(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared body of the blocking login forms: twoway check, then begin with __synchronous true
     * and no callback, then end on the same thread.
     */
    private void
    login(LoginRequest reqMsg, LoginResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        // Checked here as well as in the core begin, so a non-twoway proxy fails before the
        // OutgoingAsync is created for a blocking call.
        __checkTwowayOnly(__login_name);
        end_login(respMsg, begin_login(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking login with no context or callback. The returned handle must later be passed to
     * end_login to get the response or the exception.
     */
    public AsyncResult begin_login(LoginRequest reqMsg)
    {
        return begin_login(reqMsg, null, false, false, null);
    }

    /**
     * Same start with an explicit context, for example (req, ctx) becoming core arguments (ctx,
     * true, false, null).
     */
    public AsyncResult begin_login(LoginRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_login(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic Ice callback form of login; the callback is told when the call completes and then
     * calls end_login itself.
     */
    public AsyncResult begin_login(LoginRequest reqMsg, Callback __cb)
    {
        return begin_login(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_login(LoginRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_login(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed login callback; it is already a CallbackBase and goes to the core method as is.
     */
    public AsyncResult begin_login(LoginRequest reqMsg, Callback_UserManager_login __cb)
    {
        return begin_login(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_login(LoginRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_login __cb)
    {
        return begin_login(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional login form. The three callbacks are combined into one wrapper by the private
     * overload, with no sent notification.
     */
    public AsyncResult begin_login(LoginRequest reqMsg, Functional_GenericCallback1<LoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_login(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    /**
     * Functional login form that also takes a sent callback.
     */
    public AsyncResult begin_login(LoginRequest reqMsg, Functional_GenericCallback1<LoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_login(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_login(LoginRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<LoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_login(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_login(LoginRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<LoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_login(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Builds the anonymous wrapper whose __completed hook runs __login_completed, which calls
     * end_login and routes the outcome to the functional callbacks.
     */
    private AsyncResult begin_login(LoginRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<LoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_login(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<LoginResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__login_completed(this, __result);
                    }
                });
    }

    /**
     * Core of the login begin forms. The returned OutgoingAsync is the handle the caller later
     * passes to end_login.
     */
    private AsyncResult begin_login(LoginRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        // Refuses a non-twoway proxy before building the request.
        __checkAsyncTwowayOnly(__login_name);
        OutgoingAsync __result = getOutgoingAsync(__login_name, __cb);
        try
        {
            // Sets the operation name, the non-idempotent mode, the context choice and whether a
            // thread will wait for the outcome.
            __result.prepare(__login_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The login request struct writes its own fields into the open parameter
            // encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            // Starts sending. Any exception here drops to the catch below rather than escaping to
            // the caller.
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // The failure is kept on the result, so the caller sees it when calling end_login or
            // through the exception callback.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Finishes a login started by any begin_login form, with the same check, wait and decode order
     * as the other end methods in this class.
     */
    public void
    end_login(LoginResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        // Throws if the handle was made by another proxy or for another operation, which keeps
        // each response type paired with its own operation.
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __login_name);
        try
        {
            // A false result means a user exception reply. Only EvteRelException passes through
            // unchanged, and any other user exception is wrapped as UnknownUserException.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reading starts only after __wait returned true, so the stream holds a normal reply
            // and not a user exception.
            BasicStream __is = __result.startReadParams();
            // A new LoginResponse is made for each reply, and the holder receives it before its
            // fields are read.
            respMsg.value = new LoginResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // The buffers are handed back for reuse whether decoding succeeded or threw.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion helper for login: runs end_login on the proxy stored in the result and routes the
     * result to response or to exception.
     */
    static public void __login_completed(TwowayCallbackArg1UE<LoginResponse> __cb, AsyncResult __result)
    {
        // The proxy comes from the result because this method is static and has no instance of its
        // own.
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        LoginResponseHolder respMsg = new LoginResponseHolder();
        try
        {
            __proxy.end_login(respMsg, __result);
        }
        catch(UserException __ex)
        {
            // EvteRelException and the UnknownUserException wrapper both reach the callback
            // through exception; returning here keeps response from running.
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            // Local failures, such as one stored by abort in the core begin, are delivered the
            // same way.
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Reached only when end_login returned normally, so the value is the decoded
        // LoginResponse.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking logout with the proxy's default context; the response goes into respMsg.value.
     */
    public void
    logout(LogoutRequest reqMsg, LogoutResponseHolder respMsg)
        throws EvteRelException
    {
        logout(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking logout that sends __ctx as the request context in place of the proxy's default.
     */
    public void
    logout(LogoutRequest reqMsg, LogoutResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        logout(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared body of the blocking logout forms. The check, begin and end run in that order on the
     * caller's thread.
     */
    private void
    logout(LogoutRequest reqMsg, LogoutResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        // Rejects a proxy that is not twoway before any request is built.
        __checkTwowayOnly(__logout_name);
        // begin_logout with __synchronous true hands its result straight to end_logout, which
        // blocks until the reply is in.
        end_logout(respMsg, begin_logout(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking logout; the returned handle is what end_logout needs.
     */
    public AsyncResult begin_logout(LogoutRequest reqMsg)
    {
        return begin_logout(reqMsg, null, false, false, null);
    }

    public AsyncResult begin_logout(LogoutRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_logout(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic callback form; no context, so the explicit flag is false.
     */
    public AsyncResult begin_logout(LogoutRequest reqMsg, Callback __cb)
    {
        return begin_logout(reqMsg, null, false, false, __cb);
    }

    /**
     * Generic callback with an explicit context map.
     */
    public AsyncResult begin_logout(LogoutRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_logout(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed logout callback, passed on without any wrapping.
     */
    public AsyncResult begin_logout(LogoutRequest reqMsg, Callback_UserManager_logout __cb)
    {
        return begin_logout(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_logout(LogoutRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_logout __cb)
    {
        return begin_logout(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional logout form with no sent notification.
     */
    public AsyncResult begin_logout(LogoutRequest reqMsg, Functional_GenericCallback1<LogoutResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_logout(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_logout(LogoutRequest reqMsg, Functional_GenericCallback1<LogoutResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_logout(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_logout(LogoutRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<LogoutResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_logout(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_logout(LogoutRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<LogoutResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_logout(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the functional logout callbacks so that completion runs __logout_completed.
     */
    private AsyncResult begin_logout(LogoutRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<LogoutResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_logout(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<LogoutResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__logout_completed(this, __result);
                    }
                });
    }

    /**
     * Core of the logout begin forms. The request is built and sent here, and errors are recorded
     * on the returned handle.
     */
    private AsyncResult begin_logout(LogoutRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__logout_name);
        OutgoingAsync __result = getOutgoingAsync(__logout_name, __cb);
        try
        {
            // The context flag decides whether __ctx or the proxy's default context travels with
            // the request.
            __result.prepare(__logout_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The logout request is the only in-parameter, so it is the only value written.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Stores the failure on the result so that end_logout rethrows it later.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes a logout. It checks the handle, waits, maps user exceptions as commented below,
     * then decodes a fresh LogoutResponse into the holder.
     */
    public void
    end_logout(LogoutResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        // Confirms the handle came from this proxy and the logout operation.
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __logout_name);
        try
        {
            // A false result means a user exception reply, and only EvteRelException is rethrown as
            // is.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Only a successful reply reaches this point, so the stream holds the response struct.
            BasicStream __is = __result.startReadParams();
            respMsg.value = new LogoutResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Returns the message buffers for reuse on both the normal path and the throwing
            // paths.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion helper for logout, using the proxy recorded in the result.
     */
    static public void __logout_completed(TwowayCallbackArg1UE<LogoutResponse> __cb, AsyncResult __result)
    {
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        // A new holder for this completion; end_logout fills it before response reads it.
        LogoutResponseHolder respMsg = new LogoutResponseHolder();
        try
        {
            __proxy.end_logout(respMsg, __result);
        }
        catch(UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Delivers the decoded LogoutResponse after end_logout returned without throwing.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking modifyPassword with the proxy's default context.
     */
    public void
    modifyPassword(ModifyPwdRequest reqMsg, ModifyPwdResponseHolder respMsg)
        throws EvteRelException
    {
        modifyPassword(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking modifyPassword with an explicit context map.
     */
    public void
    modifyPassword(ModifyPwdRequest reqMsg, ModifyPwdResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        modifyPassword(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared blocking body: twoway check, then begin with __synchronous true, then end on the same
     * thread.
     */
    private void
    modifyPassword(ModifyPwdRequest reqMsg, ModifyPwdResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__modifyPassword_name);
        end_modifyPassword(respMsg, begin_modifyPassword(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Starts modifyPassword without waiting; pass the handle to end_modifyPassword to get the
     * response.
     */
    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg)
    {
        return begin_modifyPassword(reqMsg, null, false, false, null);
    }

    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_modifyPassword(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic callback form; the callback must call end_modifyPassword to see the outcome.
     */
    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, Callback __cb)
    {
        return begin_modifyPassword(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_modifyPassword(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed modifyPassword callback, which goes to the core begin as a CallbackBase.
     */
    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, Callback_UserManager_modifyPassword __cb)
    {
        return begin_modifyPassword(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_modifyPassword __cb)
    {
        return begin_modifyPassword(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional form; the private overload below bundles the callbacks with a null sent callback.
     */
    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, Functional_GenericCallback1<ModifyPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_modifyPassword(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, Functional_GenericCallback1<ModifyPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_modifyPassword(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<ModifyPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_modifyPassword(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<ModifyPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_modifyPassword(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * The anonymous wrapper forwards completion to __modifyPassword_completed, which decodes the
     * reply and picks response or exception.
     */
    private AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<ModifyPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_modifyPassword(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<ModifyPwdResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__modifyPassword_completed(this, __result);
                    }
                });
    }

    /**
     * Core of the modifyPassword begin forms: the check, then prepare, write and send, with errors
     * stored on the handle.
     */
    private AsyncResult begin_modifyPassword(ModifyPwdRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__modifyPassword_name);
        OutgoingAsync __result = getOutgoingAsync(__modifyPassword_name, __cb);
        try
        {
            // Non-idempotent mode plus the chosen context and waiting flag are fixed on the
            // invocation before any parameter is written.
            __result.prepare(__modifyPassword_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The ModifyPwdRequest writes its fields into the open encapsulation; endWriteParams
            // must follow before invoke.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Errors from the steps above become the handle's outcome instead of propagating from
            // begin.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Finishes modifyPassword: verifies the handle, waits, raises failures and otherwise decodes a
     * new ModifyPwdResponse into respMsg.value.
     */
    public void
    end_modifyPassword(ModifyPwdResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        // Throws if the handle belongs to another proxy or operation.
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __modifyPassword_name);
        try
        {
            // A false result means a user exception reply, and non-EvteRel user exceptions become
            // UnknownUserException.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result.startReadParams();
            // The holder receives a new response object before its fields are read.
            respMsg.value = new ModifyPwdResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Message buffers go back for reuse even when decoding or the exception mapping
            // throws.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion helper for modifyPassword; it calls end on the proxy held by the result.
     */
    static public void __modifyPassword_completed(TwowayCallbackArg1UE<ModifyPwdResponse> __cb, AsyncResult __result)
    {
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        ModifyPwdResponseHolder respMsg = new ModifyPwdResponseHolder();
        try
        {
            // Any failure thrown here is caught by one of the three branches below and delivered
            // through exception.
            __proxy.end_modifyPassword(respMsg, __result);
        }
        catch(UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Runs only after a normal return from end_modifyPassword.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking querySysConfig with the proxy's default context.
     */
    public void
    querySysConfig(QuerySysConfigRequest reqMsg, QuerySysConfigResponseHolder respMsg)
        throws EvteRelException
    {
        querySysConfig(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking querySysConfig with an explicit context map.
     */
    public void
    querySysConfig(QuerySysConfigRequest reqMsg, QuerySysConfigResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        querySysConfig(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared blocking body; begin is called with __synchronous true and its handle goes straight
     * into end.
     */
    private void
    querySysConfig(QuerySysConfigRequest reqMsg, QuerySysConfigResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__querySysConfig_name);
        end_querySysConfig(respMsg, begin_querySysConfig(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start with no context or callback.
     */
    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg)
    {
        return begin_querySysConfig(reqMsg, null, false, false, null);
    }

    /**
     * Explicit-context start, for example (req, ctx) reaching the core begin as (ctx, true, false,
     * null).
     */
    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_querySysConfig(reqMsg, __ctx, true, false, null);
    }

    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, Callback __cb)
    {
        return begin_querySysConfig(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_querySysConfig(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback form for querySysConfig.
     */
    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, Callback_UserManager_querySysConfig __cb)
    {
        return begin_querySysConfig(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_querySysConfig __cb)
    {
        return begin_querySysConfig(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional form; null is used for the missing sent callback.
     */
    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, Functional_GenericCallback1<QuerySysConfigResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_querySysConfig(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, Functional_GenericCallback1<QuerySysConfigResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_querySysConfig(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<QuerySysConfigResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_querySysConfig(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<QuerySysConfigResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_querySysConfig(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Bundles the functional callbacks; completion goes to __querySysConfig_completed.
     */
    private AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<QuerySysConfigResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_querySysConfig(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<QuerySysConfigResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__querySysConfig_completed(this, __result);
                    }
                });
    }

    /**
     * Core begin for querySysConfig: the twoway check, then prepare, write and invoke, and the
     * handle is returned even after a failure.
     */
    private AsyncResult begin_querySysConfig(QuerySysConfigRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__querySysConfig_name);
        OutgoingAsync __result = getOutgoingAsync(__querySysConfig_name, __cb);
        try
        {
            __result.prepare(__querySysConfig_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The QuerySysConfigRequest is the only value written into the parameters.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // A failure becomes the handle's outcome and is rethrown from end_querySysConfig.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes querySysConfig and decodes a fresh QuerySysConfigResponse into the holder once the
     * reply is a normal one.
     */
    public void
    end_querySysConfig(QuerySysConfigResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        // Ensures the handle was created by this proxy for querySysConfig.
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __querySysConfig_name);
        try
        {
            // False means the server answered with a user exception. EvteRelException is rethrown
            // as it is, and any other user exception is wrapped in UnknownUserException under its
            // type id.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Decoding starts only for a normal reply.
            BasicStream __is = __result.startReadParams();
            respMsg.value = new QuerySysConfigResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // The finally block hands back the message buffers on every way out of the try.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion helper for querySysConfig; the result supplies both the proxy and the
     * reply.
     */
    static public void __querySysConfig_completed(TwowayCallbackArg1UE<QuerySysConfigResponse> __cb, AsyncResult __result)
    {
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        QuerySysConfigResponseHolder respMsg = new QuerySysConfigResponseHolder();
        try
        {
            __proxy.end_querySysConfig(respMsg, __result);
        }
        catch(UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Called only after end_querySysConfig succeeded.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking queryUserInfo with the proxy's default context.
     */
    public void
    queryUserInfo(QueryUserInfoRequest reqMsg, QueryUserInfoResponseHolder respMsg)
        throws EvteRelException
    {
        queryUserInfo(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking queryUserInfo with an explicit context map.
     */
    public void
    queryUserInfo(QueryUserInfoRequest reqMsg, QueryUserInfoResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        queryUserInfo(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared blocking body for queryUserInfo, with the same check, begin and end order as the
     * other operations.
     */
    private void
    queryUserInfo(QueryUserInfoRequest reqMsg, QueryUserInfoResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__queryUserInfo_name);
        end_queryUserInfo(respMsg, begin_queryUserInfo(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking queryUserInfo; keep the handle for end_queryUserInfo.
     */
    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg)
    {
        return begin_queryUserInfo(reqMsg, null, false, false, null);
    }

    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_queryUserInfo(reqMsg, __ctx, true, false, null);
    }

    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, Callback __cb)
    {
        return begin_queryUserInfo(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_queryUserInfo(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed queryUserInfo callback, passed through unchanged.
     */
    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, Callback_UserManager_queryUserInfo __cb)
    {
        return begin_queryUserInfo(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_queryUserInfo __cb)
    {
        return begin_queryUserInfo(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional queryUserInfo form without a sent callback.
     */
    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, Functional_GenericCallback1<QueryUserInfoResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryUserInfo(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, Functional_GenericCallback1<QueryUserInfoResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_queryUserInfo(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<QueryUserInfoResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryUserInfo(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<QueryUserInfoResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_queryUserInfo(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Anonymous wrapper routing completion to __queryUserInfo_completed.
     */
    private AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<QueryUserInfoResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_queryUserInfo(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<QueryUserInfoResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__queryUserInfo_completed(this, __result);
                    }
                });
    }

    /**
     * Core begin for queryUserInfo. Prepare, write and invoke run in that order, and any Ice
     * failure is stored on the handle.
     */
    private AsyncResult begin_queryUserInfo(QueryUserInfoRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__queryUserInfo_name);
        OutgoingAsync __result = getOutgoingAsync(__queryUserInfo_name, __cb);
        try
        {
            __result.prepare(__queryUserInfo_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The QueryUserInfoRequest is written between the start and end of the parameter
            // encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Stored failures surface from end_queryUserInfo or through the exception callback.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes queryUserInfo: it checks the handle, waits, maps user exceptions, then decodes a
     * new QueryUserInfoResponse.
     */
    public void
    end_queryUserInfo(QueryUserInfoResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __queryUserInfo_name);
        try
        {
            // A false result signals a user exception reply. Only EvteRelException keeps its type,
            // and other user exceptions are wrapped as UnknownUserException.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result.startReadParams();
            // A fresh response object per reply keeps the holder from mixing old and new fields.
            respMsg.value = new QueryUserInfoResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // The message buffers are returned for reuse on success and on failure.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion helper for queryUserInfo.
     */
    static public void __queryUserInfo_completed(TwowayCallbackArg1UE<QueryUserInfoResponse> __cb, AsyncResult __result)
    {
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        QueryUserInfoResponseHolder respMsg = new QueryUserInfoResponseHolder();
        try
        {
            __proxy.end_queryUserInfo(respMsg, __result);
        }
        catch(UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Reached only after a normal return from end_queryUserInfo.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking queryUserStatus with the proxy's default context.
     */
    public void
    queryUserStatus(QueryUserStatusRequest reqMsg, QueryUserStatusResponseHolder respMsg)
        throws EvteRelException
    {
        queryUserStatus(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking queryUserStatus with an explicit context map.
     */
    public void
    queryUserStatus(QueryUserStatusRequest reqMsg, QueryUserStatusResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        queryUserStatus(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared blocking body for queryUserStatus.
     */
    private void
    queryUserStatus(QueryUserStatusRequest reqMsg, QueryUserStatusResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__queryUserStatus_name);
        end_queryUserStatus(respMsg, begin_queryUserStatus(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking queryUserStatus; end_queryUserStatus takes the returned handle.
     */
    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg)
    {
        return begin_queryUserStatus(reqMsg, null, false, false, null);
    }

    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_queryUserStatus(reqMsg, __ctx, true, false, null);
    }

    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, Callback __cb)
    {
        return begin_queryUserStatus(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_queryUserStatus(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed queryUserStatus callback form.
     */
    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, Callback_UserManager_queryUserStatus __cb)
    {
        return begin_queryUserStatus(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_queryUserStatus __cb)
    {
        return begin_queryUserStatus(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional queryUserStatus form; the sent callback defaults to null.
     */
    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, Functional_GenericCallback1<QueryUserStatusResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryUserStatus(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, Functional_GenericCallback1<QueryUserStatusResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_queryUserStatus(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<QueryUserStatusResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryUserStatus(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<QueryUserStatusResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_queryUserStatus(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the functional callbacks so completion reaches __queryUserStatus_completed.
     */
    private AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<QueryUserStatusResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_queryUserStatus(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<QueryUserStatusResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__queryUserStatus_completed(this, __result);
                    }
                });
    }

    /**
     * Core begin for queryUserStatus. The handle is returned whether or not sending succeeded.
     */
    private AsyncResult begin_queryUserStatus(QueryUserStatusRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__queryUserStatus_name);
        OutgoingAsync __result = getOutgoingAsync(__queryUserStatus_name, __cb);
        try
        {
            __result.prepare(__queryUserStatus_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The QueryUserStatusRequest is the only in-parameter written.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // The failure is kept on the handle and surfaces from end_queryUserStatus.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes queryUserStatus and fills the holder with a newly decoded QueryUserStatusResponse.
     */
    public void
    end_queryUserStatus(QueryUserStatusResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __queryUserStatus_name);
        try
        {
            // False means a user exception reply. EvteRelException passes through as it is, and
            // anything else is wrapped as UnknownUserException with its type id.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result.startReadParams();
            // The holder gets a new object before the reply fields are read into it.
            respMsg.value = new QueryUserStatusResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffers are handed back for reuse whichever way the try block ends.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion helper for queryUserStatus.
     */
    static public void __queryUserStatus_completed(TwowayCallbackArg1UE<QueryUserStatusResponse> __cb, AsyncResult __result)
    {
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        QueryUserStatusResponseHolder respMsg = new QueryUserStatusResponseHolder();
        try
        {
            __proxy.end_queryUserStatus(respMsg, __result);
        }
        catch(UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Delivers the response only after end_queryUserStatus returned normally.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking resetUserPwd with the proxy's default context.
     */
    public void
    resetUserPwd(ResetUserPwdRequest reqMsg, ResetUserPwdResponseHolder respMsg)
        throws EvteRelException
    {
        resetUserPwd(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking resetUserPwd with an explicit context map.
     */
    public void
    resetUserPwd(ResetUserPwdRequest reqMsg, ResetUserPwdResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        resetUserPwd(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared blocking body for resetUserPwd: the twoway check, then begin and end on the same
     * thread.
     */
    private void
    resetUserPwd(ResetUserPwdRequest reqMsg, ResetUserPwdResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__resetUserPwd_name);
        end_resetUserPwd(respMsg, begin_resetUserPwd(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking resetUserPwd; pair the handle with end_resetUserPwd.
     */
    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg)
    {
        return begin_resetUserPwd(reqMsg, null, false, false, null);
    }

    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_resetUserPwd(reqMsg, __ctx, true, false, null);
    }

    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, Callback __cb)
    {
        return begin_resetUserPwd(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_resetUserPwd(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed resetUserPwd callback, passed to the core as a CallbackBase.
     */
    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, Callback_UserManager_resetUserPwd __cb)
    {
        return begin_resetUserPwd(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_resetUserPwd __cb)
    {
        return begin_resetUserPwd(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional resetUserPwd form without a sent callback.
     */
    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, Functional_GenericCallback1<ResetUserPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_resetUserPwd(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, Functional_GenericCallback1<ResetUserPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_resetUserPwd(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<ResetUserPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_resetUserPwd(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<ResetUserPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_resetUserPwd(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the functional callbacks; completion runs __resetUserPwd_completed.
     */
    private AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<ResetUserPwdResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_resetUserPwd(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<ResetUserPwdResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__resetUserPwd_completed(this, __result);
                    }
                });
    }

    /**
     * Core begin for resetUserPwd: the check, prepare, write and invoke, with failures recorded on
     * the handle.
     */
    private AsyncResult begin_resetUserPwd(ResetUserPwdRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__resetUserPwd_name);
        OutgoingAsync __result = getOutgoingAsync(__resetUserPwd_name, __cb);
        try
        {
            // Marked Normal, so the call is treated as not idempotent.
            __result.prepare(__resetUserPwd_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The ResetUserPwdRequest is the single in-parameter.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // The failure becomes the handle's outcome rather than an exception from begin.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes resetUserPwd: it verifies the handle, waits, maps user exceptions and decodes a
     * fresh ResetUserPwdResponse.
     */
    public void
    end_resetUserPwd(ResetUserPwdResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects a handle from another proxy or from another operation.
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __resetUserPwd_name);
        try
        {
            // A false result means a user exception reply, and only EvteRelException passes through
            // unchanged.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result.startReadParams();
            // A new response object is placed in the holder before decoding.
            respMsg.value = new ResetUserPwdResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Message buffers are returned for reuse on both success and failure.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion helper for resetUserPwd.
     */
    static public void __resetUserPwd_completed(TwowayCallbackArg1UE<ResetUserPwdResponse> __cb, AsyncResult __result)
    {
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        ResetUserPwdResponseHolder respMsg = new ResetUserPwdResponseHolder();
        try
        {
            __proxy.end_resetUserPwd(respMsg, __result);
        }
        catch(UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Runs only when end_resetUserPwd did not throw.
        __cb.response(respMsg.value);
    }

    /**
     * Blocking uifLogin with the proxy's default context.
     */
    public void
    uifLogin(UIFLoginRequest reqMsg, UIFLoginResponseHolder respMsg)
        throws EvteRelException
    {
        uifLogin(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking uifLogin with an explicit context map.
     */
    public void
    uifLogin(UIFLoginRequest reqMsg, UIFLoginResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        uifLogin(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared blocking body for uifLogin, using the same check, begin and end order.
     */
    private void
    uifLogin(UIFLoginRequest reqMsg, UIFLoginResponseHolder respMsg, java.util.Map<String, String> __ctx, 
        boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__uifLogin_name);
        end_uifLogin(respMsg, begin_uifLogin(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking uifLogin; the handle is needed by end_uifLogin.
     */
    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg)
    {
        return begin_uifLogin(reqMsg, null, false, false, null);
    }

    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_uifLogin(reqMsg, __ctx, true, false, null);
    }

    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, Callback __cb)
    {
        return begin_uifLogin(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, java.util.Map<String, String> __ctx, Callback __cb)
    {
        return begin_uifLogin(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed uifLogin callback, passed through unchanged.
     */
    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, Callback_UserManager_uifLogin __cb)
    {
        return begin_uifLogin(reqMsg, null, false, false, __cb);
    }

    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, java.util.Map<String, String> __ctx, Callback_UserManager_uifLogin __cb)
    {
        return begin_uifLogin(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional uifLogin form; null is supplied for the sent callback.
     */
    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, Functional_GenericCallback1<UIFLoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_uifLogin(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, Functional_GenericCallback1<UIFLoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_uifLogin(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<UIFLoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_uifLogin(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, java.util.Map<String, String> __ctx, Functional_GenericCallback1<UIFLoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_uifLogin(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the functional callbacks so completion reaches __uifLogin_completed.
     */
    private AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, Functional_GenericCallback1<UIFLoginResponse> __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb)
    {
        return begin_uifLogin(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<UIFLoginResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
                {
                    public final void __completed(AsyncResult __result)
                    {
                        UserManagerPrxHelper.__uifLogin_completed(this, __result);
                    }
                });
    }

    /**
     * Core begin for uifLogin. Steps run check, prepare, write, end write, then invoke, and errors
     * are stored on the handle.
     */
    private AsyncResult begin_uifLogin(UIFLoginRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__uifLogin_name);
        OutgoingAsync __result = getOutgoingAsync(__uifLogin_name, __cb);
        try
        {
            __result.prepare(__uifLogin_name, OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            BasicStream __os = __result.startWriteParams(FormatType.DefaultFormat);
            // The UIFLoginRequest is the only value in the parameter encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // The failure is delivered later through end_uifLogin or the exception callback.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes uifLogin and decodes a new UIFLoginResponse into respMsg.value after a normal
     * reply.
     */
    public void
    end_uifLogin(UIFLoginResponseHolder respMsg, AsyncResult __iresult)
        throws EvteRelException
    {
        // Makes sure this handle was produced by this proxy for uifLogin.
        OutgoingAsync __result = OutgoingAsync.check(__iresult, this, __uifLogin_name);
        try
        {
            // A false result means a user exception reply, and any non-EvteRel user exception
            // becomes UnknownUserException.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(UserException __ex)
                {
                    throw new UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            BasicStream __is = __result.startReadParams();
            respMsg.value = new UIFLoginResponse();
            // The response struct reads its own fields from the reply stream.
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffers are handed back for reuse on every exit from the try block.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Static completion helper for uifLogin, the last of the nine per-operation helpers.
     */
    static public void __uifLogin_completed(TwowayCallbackArg1UE<UIFLoginResponse> __cb, AsyncResult __result)
    {
        UserManagerPrx __proxy = (UserManagerPrx)__result.getProxy();
        UIFLoginResponseHolder respMsg = new UIFLoginResponseHolder();
        try
        {
            __proxy.end_uifLogin(respMsg, __result);
        }
        catch(UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Reached only after end_uifLogin returned normally.
        __cb.response(respMsg.value);
    }

    public static UserManagerPrx
    checkedCast(ObjectPrx __obj)
    {
        // checkedCast makes a remote call that asks the target whether it supports the
        // ::LordaVik::UserManager type id. It returns null when the target does not support it and
        // can raise Ice exceptions if the target cannot be reached. A null __obj yields null
        // without contacting anything.
        return checkedCastImpl(__obj, ice_staticId(), UserManagerPrx.class, UserManagerPrxHelper.class);
    }

    /**
     * Same remote type check, with __ctx sent as the context of that check request.
     */
    public static UserManagerPrx
    checkedCast(ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), UserManagerPrx.class, UserManagerPrxHelper.class);
    }

    /**
     * Checks the named facet of the target object instead of its default facet, and returns null
     * if that facet does not support the type.
     */
    public static UserManagerPrx
    checkedCast(ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), UserManagerPrx.class, UserManagerPrxHelper.class);
    }

    /**
     * Facet check that also sends a context map with the check request.
     */
    public static UserManagerPrx
    checkedCast(ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), UserManagerPrx.class, UserManagerPrxHelper.class);
    }

    /**
     * Narrows without any remote call and without confirming the type, so a mismatch only shows up
     * when an operation is later invoked.
     */
    public static UserManagerPrx
    uncheckedCast(ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, UserManagerPrx.class, UserManagerPrxHelper.class);
    }

    /**
     * Unchecked narrowing to a named facet of the same object.
     */
    public static UserManagerPrx
    uncheckedCast(ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, UserManagerPrx.class, UserManagerPrxHelper.class);
    }

    /**
     * Type ids of this interface. Index 0 is the most-derived id, used by ice_staticId and the
     * checked casts, and ::Ice::Object is the base every Ice object has.
     */
    public static final String[] __ids =
    {
        "::LordaVik::UserManager",
        "::Ice::Object"
    };

    /**
     * Returns __ids[0], the id that checkedCast asks the target about.
     */
    public static String
    ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Writes the proxy v into the stream so that a UserManager reference can be a field or
     * parameter of other calls.
     */
    public static void
    __write(BasicStream __os, UserManagerPrx v)
    {
        __os.writeProxy(v);
    }

    /**
     * Reads a proxy from the stream. A null proxy stays null, and otherwise a new helper copies
     * the generic proxy's settings so the caller gets the typed methods without a remote check.
     */
    public static UserManagerPrx
    __read(BasicStream __is)
    {
        ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            UserManagerPrxHelper result = new UserManagerPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Fixed serialization version for this proxy class.
     */
    public static final long serialVersionUID = 0L;

    /**
     * The operation name sent on the wire; it has to match the server's operation name, and
     * OutgoingAsync.check uses it to pair begin and end.
     */
    private static final String __applyChallengeCode_name = "applyChallengeCode";

    /**
     * Operation name for login, used by the twoway checks, prepare and end_login's handle check.
     */
    private static final String __login_name = "login";

    /**
     * Operation name for logout.
     */
    private static final String __logout_name = "logout";

    /**
     * Operation name for modifyPassword.
     */
    private static final String __modifyPassword_name = "modifyPassword";

    /**
     * Operation name for querySysConfig.
     */
    private static final String __querySysConfig_name = "querySysConfig";

    /**
     * Operation name for queryUserInfo.
     */
    private static final String __queryUserInfo_name = "queryUserInfo";

    /**
     * Operation name for queryUserStatus.
     */
    private static final String __queryUserStatus_name = "queryUserStatus";

    /**
     * Operation name for resetUserPwd.
     */
    private static final String __resetUserPwd_name = "resetUserPwd";

    /**
     * Operation name for uifLogin.
     */
    private static final String __uifLogin_name = "uifLogin";
}
