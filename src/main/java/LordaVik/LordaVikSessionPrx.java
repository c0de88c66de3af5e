/*
 * Declares the client-side Ice proxy for a Glacier2 session with three remote operations:
 * registering a callback proxy, passing a token string, and reading a state. Each operation has a
 * blocking form and a blocking form that also sends a request context map. It also has begin_
 * forms that start the call and return an AsyncResult at once. When a begin_ form is used without
 * a callback, that AsyncResult goes to the matching end_ method, which waits for and collects the
 * outcome. setCallback and getState can fail with EvteRelException, while setApnsToken declares no
 * user exception.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Glacier2.SessionPrx;

import Ice.AsyncResult;
import Ice.BooleanHolder;
import Ice.Callback;
import Ice.StringHolder;
import Ice.UserException;

import IceInternal.Functional_BoolCallback;
import IceInternal.Functional_GenericCallback1;
import IceInternal.Functional_VoidCallback;

public interface LordaVikSessionPrx extends SessionPrx
{
    /**
     * result must come from a begin_setCallback call. This blocks until the call completes and
     * rethrows an EvteRelException the server raised.
     */
    public void end_setCallback(AsyncResult result)
        throws EvteRelException;

    /**
     * Blocks until the server replies. An EvteRelException from the server is rethrown here.
     */
    public void setCallback(LordaVikCallbackPrx cb)
        throws EvteRelException;

    /**
     * Same as the one-argument form, but __ctx travels with the request as the Ice request
     * context.
     */
    public void setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Returns without waiting; the AsyncResult must later be passed to end_setCallback, which is
     * where an EvteRelException from the server surfaces.
     */
    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb);

    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx);

    /**
     * The generic Ice.Callback is notified on completion, and its handler calls end_setCallback
     * with the AsyncResult to obtain the outcome or the exception.
     */
    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, Callback __cb);

    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, Callback __cb);

    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, Callback_LordaVikSession_setCallback __cb);

    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, Callback_LordaVikSession_setCallback __cb);

    /**
     * In the lambda-style form, __responseCb runs on success, __userExceptionCb receives a user
     * exception such as EvteRelException, and __exceptionCb receives Ice runtime failures.
     */
    @SuppressWarnings("deprecation")
    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, Functional_VoidCallback __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * __sentCb also reports when the request has been sent; its boolean says whether sending
     * finished synchronously in the calling thread.
     */
    @SuppressWarnings("deprecation")
    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, Functional_VoidCallback __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb);

    @SuppressWarnings("deprecation")
    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    @SuppressWarnings("deprecation")
    public AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb);

    /**
     * Delivers both results of getState in one call, the flag and the state string, in place of
     * the two holders that the blocking form fills.
     */
    public interface FunctionalCallback_LordaVikSession_getState_Response
    {
        void apply(boolean ok, String state);
    }

    /**
     * Takes the AsyncResult from a begin_setApnsToken call and blocks until it finishes; no
     * checked user exception is declared, so only Ice runtime exceptions can come out.
     */
    public void end_setApnsToken(AsyncResult result);

    public void setApnsToken(String token);

    public void setApnsToken(String token, java.util.Map<String, String> __ctx);

    public AsyncResult begin_setApnsToken(String token);

    public AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx);

    public AsyncResult begin_setApnsToken(String token, Callback __cb);

    public AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, Callback __cb);

    public AsyncResult begin_setApnsToken(String token, Callback_LordaVikSession_setApnsToken __cb);

    public AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, Callback_LordaVikSession_setApnsToken __cb);

    /**
     * Because setApnsToken declares no user exception, its functional forms take only a success
     * callback and an Ice exception callback.
     */
    public AsyncResult begin_setApnsToken(String token, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_setApnsToken(String token, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb);

    public AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb);

    /**
     * Returns the two results through the holders ok and state, as Ice does for out parameters,
     * and rethrows an EvteRelException raised by the server.
     */
    public void end_getState(BooleanHolder ok, StringHolder state, AsyncResult result)
        throws EvteRelException;

    public void getState(BooleanHolder ok, StringHolder state)
        throws EvteRelException;

    public void getState(BooleanHolder ok, StringHolder state, java.util.Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * The begin_ forms take no holders; the results wait in the AsyncResult until end_getState is
     * called with it.
     */
    public AsyncResult begin_getState();

    public AsyncResult begin_getState(java.util.Map<String, String> __ctx);

    public AsyncResult begin_getState(Callback __cb);

    public AsyncResult begin_getState(java.util.Map<String, String> __ctx, Callback __cb);

    public AsyncResult begin_getState(Callback_LordaVikSession_getState __cb);

    public AsyncResult begin_getState(java.util.Map<String, String> __ctx, Callback_LordaVikSession_getState __cb);

    /**
     * Here __responseCb gets ok and state directly, so no holders or end_getState call are needed.
     */
    public AsyncResult begin_getState(FunctionalCallback_LordaVikSession_getState_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    @SuppressWarnings("deprecation")
    public AsyncResult begin_getState(FunctionalCallback_LordaVikSession_getState_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb);

    public AsyncResult begin_getState(java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikSession_getState_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    @SuppressWarnings("deprecation")
    public AsyncResult begin_getState(java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikSession_getState_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentCb);
}
