/*
 * Turns calls on an AppUserManager proxy into Ice requests and turns the replies back into holder
 * values, thrown exceptions or callback calls. Each operation has one name constant that it uses
 * in three places: its two-way checks, prepare on the request, and OutgoingAsync.check in end_.
 * Because of that, a result can only be ended by the operation that started it. A synchronous call
 * runs begin_ and end_ back to back on the calling thread. An asynchronous call returns the
 * AsyncResult and finishes either in end_ or in the static completion method, which calls end_
 * itself. Cast helpers and stream read and write methods let other code obtain typed proxies and
 * pass them along.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Ice.ObjectPrxHelperBase;

import IceInternal.Functional_TwowayCallbackArg1UE;

/**
 * Client proxy for the "::LordaVik::AppUserManager" interface. Every operation follows the same
 * pattern. The public synchronous, begin_ and end_ overloads all lead to one private begin_ that
 * marshals the argument and starts the request. Then end_, or the static completion method,
 * unmarshals the reply. All five operations are two-way and take one in value and one out holder.
 */
public final class AppUserManagerPrxHelper extends ObjectPrxHelperBase implements AppUserManagerPrx
{
    /**
     * Operation name sent in the request and matched against the AsyncResult in end_. The server
     * dispatches on this string, so renaming the Java method must leave it unchanged.
     */
    private static final String __queryAbilityList_name = "queryAbilityList";

    /**
     * Blocking form without a context: it passes a null map with the explicit flag false, so
     * prepare knows that the caller supplied no context.
     */
    @Override
    public void queryAbilityList(String deviceID, AbilityInfoSeqHolder respMsg)
        throws EvteRelException
    {
        queryAbilityList(deviceID, respMsg, null, false);
    }

    /**
     * Passing true even when __ctx is null marks the map as caller-supplied. The flag, not whether
     * the map is null, is what separates this overload from the one above.
     */
    @Override
    public void queryAbilityList(String deviceID, AbilityInfoSeqHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        queryAbilityList(deviceID, respMsg, __ctx, true);
    }

    /**
     * Runs the whole call on the calling thread: begin_ with __synchronous true and no callback,
     * then end_ on the same result, which blocks until the reply arrives. Example:
     * queryAbilityList("d1", h) arrives here as ("d1", h, null, false) and becomes begin_("d1",
     * null, false, true, null). end_ then sets h.value to the decoded array or throws
     * EvteRelException.
     */
    private void queryAbilityList(String deviceID, AbilityInfoSeqHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        // Fails before any request is built when the proxy is not two-way, since only a reply can
        // fill the holder. begin_ repeats a check of its own for callers that never pass through
        // here.
        __checkTwowayOnly(__queryAbilityList_name);
        end_queryAbilityList(respMsg, begin_queryAbilityList(deviceID, __ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous overloads differ only in whether a context is passed and which kind of
     * callback is used. Each sets __explicitCtx by whether it has a map parameter, and each passes
     * __synchronous as false.
     */
    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID)
    {
        return begin_queryAbilityList(deviceID, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, java.util.Map<String, String> __ctx)
    {
        return begin_queryAbilityList(deviceID, __ctx, true, false, null);
    }

    /**
     * A plain Ice.Callback has its completed method called with the AsyncResult, and the caller
     * must then call end_queryAbilityList to read the reply or the error.
     */
    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, Ice.Callback __cb)
    {
        return begin_queryAbilityList(deviceID, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_queryAbilityList(deviceID, __ctx, true, false, __cb);
    }

    /**
     * The typed callback goes straight through as a CallbackBase with no wrapping, unlike the
     * lambda overloads below.
     */
    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, Callback_AppUserManager_queryAbilityList __cb)
    {
        return begin_queryAbilityList(deviceID, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, java.util.Map<String, String> __ctx, Callback_AppUserManager_queryAbilityList __cb)
    {
        return begin_queryAbilityList(deviceID, __ctx, true, false, __cb);
    }

    /**
     * Lambda form without a sent callback: null goes in the __sentCb slot, so only the response,
     * user-exception and exception lambdas are wired.
     */
    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, IceInternal.Functional_GenericCallback1<AbilityInfo[]> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryAbilityList(deviceID, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    /**
     * __sentCb is told when the request has been handed to the transport. Its boolean says whether
     * that already happened inside begin_.
     */
    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, IceInternal.Functional_GenericCallback1<AbilityInfo[]> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryAbilityList(deviceID, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<AbilityInfo[]> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryAbilityList(deviceID, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_queryAbilityList(String deviceID, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<AbilityInfo[]> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryAbilityList(deviceID, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the lambdas in one Functional_TwowayCallbackArg1UE so that the private begin_ below
     * only ever sees a CallbackBase. The anonymous subclass supplies __completed, which forwards
     * to the static completion method with itself as the callback, so decoding stays in end_.
     */
    private Ice.AsyncResult begin_queryAbilityList(String deviceID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<AbilityInfo[]> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryAbilityList(deviceID, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<AbilityInfo[]>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                AppUserManagerPrxHelper.__queryAbilityList_completed(this, __result);
            }
        });
    }

    /**
     * Single marshalling point for queryAbilityList: every begin_ overload and the synchronous
     * method end up here, the latter with a null callback.
     */
    private Ice.AsyncResult begin_queryAbilityList(String deviceID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Placed outside the try, so a proxy that is not two-way throws straight to the caller of
        // begin_ and no callback is ever invoked for it.
        __checkAsyncTwowayOnly(__queryAbilityList_name);
        // The request object is bound here to the operation name and to __cb, so the callback
        // given to begin_ stays fixed for the life of this request.
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__queryAbilityList_name, __cb);
        try
        {
            // Mode Normal, as opposed to idempotent, limits automatic retries to cases where the
            // runtime knows the request was not sent.
            __result.prepare(__queryAbilityList_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Opens the parameter encapsulation that endWriteParams closes. The only thing written
            // in between is the device ID string, which the server reads back in the same
            // position.
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            __os.writeString(deviceID);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Any Ice exception from preparing, marshalling or sending is recorded in the result
            // instead of being thrown. Asynchronous callers therefore see it through end_ or the
            // exception callback.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Needs an AsyncResult from begin_queryAbilityList on this proxy. It blocks until the reply
     * arrives, then either throws or fills respMsg.value.
     */
    @Override
    public void end_queryAbilityList(AbilityInfoSeqHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects a result that belongs to another proxy or operation before waiting on it, so a
        // mixed-up end_ call fails at once instead of decoding the wrong reply.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __queryAbilityList_name);
        try
        {
            // __wait blocks until completion and rethrows any local exception recorded by abort or
            // by the transport. It returns false when the server answered with a user exception
            // instead of results.
            if(!__result.__wait())
            {
                try
                {
                    // Decodes and throws the server's user exception, and the catch clauses below
                    // sort it by type.
                    __result.throwUserException();
                }
                catch(EvteRelException __ex)
                {
                    // Rethrown as it is, since it is the one user exception the signature
                    // declares. Java requires this clause to stay above the broader UserException
                    // catch.
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reached only on a successful reply; the results are read from the reply
            // encapsulation that this call opens.
            IceInternal.BasicStream __is = __result.startReadParams();
            // Decodes the whole AbilityInfo sequence into a new array. respMsg must be non-null,
            // or this assignment throws NullPointerException, and the finally block still runs.
            respMsg.value = AbilityInfoSeqHelper.read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                // Returns the message buffers for reuse on every exit from the try, including a
                // thrown EvteRelException.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Called by the lambda wrapper's __completed. It ends the call through the proxy stored in the
     * result, so the proxy and operation checks in end_ apply here as well.
     */
    static public void __queryAbilityList_completed(Ice.TwowayCallbackArg1UE<AbilityInfo[]> __cb, Ice.AsyncResult __result)
    {
        // The cast holds because the result was created by a proxy of this class, which implements
        // AppUserManagerPrx.
        AppUserManagerPrx __proxy = (AppUserManagerPrx)__result.getProxy();
        // A fresh holder for each completion; end_ fills it, and only its value is passed on.
        AbilityInfoSeqHolder respMsg = new AbilityInfoSeqHolder();
        try
        {
            __proxy.end_queryAbilityList(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            // Covers EvteRelException. The UnknownUserException raised in end_ is a local exception
            // and lands in the next clause.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex)
        {
            // Covers runtime failures recorded in the result, such as a lost connection or a
            // timeout.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            // System exceptions are a separate branch of Ice.Exception and are reported to the
            // same callback.
            __cb.exception(__ex);
            return;
        }
        // Reached only when end_ returned normally, so respMsg.value holds the decoded array.
        __cb.response(respMsg.value);
    }

    /**
     * Name key for the account query; the same string goes to prepare and to OutgoingAsync.check.
     */
    private static final String __queryAppAcountbyUserID_name = "queryAppAcountbyUserID";

    @Override
    public void queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, QueryAppAcountResponseHolder respMsg)
        throws EvteRelException
    {
        // Same synchronous route as queryAbilityList: no context, with the explicit flag false.
        queryAppAcountbyUserID(reqMsg, respMsg, null, false);
    }

    @Override
    public void queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, QueryAppAcountResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        queryAppAcountbyUserID(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocks the calling thread from begin_ through end_. An EvteRelException from the server
     * comes out of end_ and leaves this method unchanged.
     */
    private void queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, QueryAppAcountResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__queryAppAcountbyUserID_name);
        end_queryAppAcountbyUserID(respMsg, begin_queryAppAcountbyUserID(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Without a callback the caller keeps the returned AsyncResult and must pass it to
     * end_queryAppAcountbyUserID to get the response or the error.
     */
    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg)
    {
        return begin_queryAppAcountbyUserID(reqMsg, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_queryAppAcountbyUserID(reqMsg, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, Ice.Callback __cb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, Callback_AppUserManager_queryAppAcountbyUserID __cb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, java.util.Map<String, String> __ctx, Callback_AppUserManager_queryAppAcountbyUserID __cb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Only the lambda overloads get wrapped. Here null fills the sent-callback slot, which is the
     * same as leaving it out.
     */
    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, IceInternal.Functional_GenericCallback1<QueryAppAcountResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, IceInternal.Functional_GenericCallback1<QueryAppAcountResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<QueryAppAcountResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<QueryAppAcountResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * The wrapper's __completed is the only link between these lambdas and
     * __queryAppAcountbyUserID_completed.
     */
    private Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<QueryAppAcountResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryAppAcountbyUserID(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<QueryAppAcountResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                AppUserManagerPrxHelper.__queryAppAcountbyUserID_completed(this, __result);
            }
        });
    }

    /**
     * Marshals a QueryAppAcountRequest instead of a bare string; the rest of the request path
     * matches queryAbilityList.
     */
    private Ice.AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__queryAppAcountbyUserID_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__queryAppAcountbyUserID_name, __cb);
        try
        {
            __result.prepare(__queryAppAcountbyUserID_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The request writes its own fields. A null reqMsg throws NullPointerException here,
            // which the Ice.Exception clause does not catch, so it escapes from begin_.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // After abort the returned result already holds the error, so a later end_ rethrows it
            // instead of waiting.
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_queryAppAcountbyUserID(QueryAppAcountResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // A result from another operation, for instance one from begin_queryUserAppList, is
        // refused here before any wait.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __queryAppAcountbyUserID_name);
        try
        {
            // False here means a user-exception reply; local errors never reach this branch
            // because __wait throws them.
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
                catch(Ice.UserException __ex)
                {
                    // Undeclared user exceptions are wrapped, keeping their type name, because
                    // only EvteRelException fits the signature.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new response object is created before reading, so a holder reused across calls
            // never keeps fields from an earlier reply.
            respMsg.value = new QueryAppAcountResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                // Also runs when __read fails partway, and in that case the partly filled response
                // stays in respMsg.value while the exception propagates.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Same shape as the queryAbilityList completion, except that the value passed on is a
     * QueryAppAcountResponse object rather than an array.
     */
    static public void __queryAppAcountbyUserID_completed(Ice.TwowayCallbackArg1UE<QueryAppAcountResponse> __cb, Ice.AsyncResult __result)
    {
        AppUserManagerPrx __proxy = (AppUserManagerPrx)__result.getProxy();
        QueryAppAcountResponseHolder respMsg = new QueryAppAcountResponseHolder();
        try
        {
            __proxy.end_queryAppAcountbyUserID(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            // Returning after each report keeps response from also being called for a failed call.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Passes on the object that end_ created; the holder is dropped once this method returns.
        __cb.response(respMsg.value);
    }

    /**
     * Name key for the app-list query, shared by the checks, prepare and end_.
     */
    private static final String __queryUserAppList_name = "queryUserAppList";

    @Override
    public void queryUserAppList(QueryAppListRequest reqMsg, QueryAppListResponseHolder respMsg)
        throws EvteRelException
    {
        queryUserAppList(reqMsg, respMsg, null, false);
    }

    @Override
    public void queryUserAppList(QueryAppListRequest reqMsg, QueryAppListResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        queryUserAppList(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Synchronous app-list query. On success respMsg.value is replaced with a new response, not
     * merged with the old one.
     */
    private void queryUserAppList(QueryAppListRequest reqMsg, QueryAppListResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__queryUserAppList_name);
        end_queryUserAppList(respMsg, begin_queryUserAppList(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * These six overloads map onto the private CallbackBase begin_ with __synchronous false, and
     * the explicit flag is true whenever a context argument is present.
     */
    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg)
    {
        return begin_queryUserAppList(reqMsg, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_queryUserAppList(reqMsg, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, Ice.Callback __cb)
    {
        return begin_queryUserAppList(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_queryUserAppList(reqMsg, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, Callback_AppUserManager_queryUserAppList __cb)
    {
        return begin_queryUserAppList(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, java.util.Map<String, String> __ctx, Callback_AppUserManager_queryUserAppList __cb)
    {
        return begin_queryUserAppList(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Example: begin_queryUserAppList(req, ok, userErr, err) becomes (req, null, false, false, ok,
     * userErr, err, null), and then a wrapper whose __completed calls
     * __queryUserAppList_completed.
     */
    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, IceInternal.Functional_GenericCallback1<QueryAppListResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryUserAppList(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, IceInternal.Functional_GenericCallback1<QueryAppListResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryUserAppList(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<QueryAppListResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_queryUserAppList(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<QueryAppListResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryUserAppList(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<QueryAppListResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_queryUserAppList(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<QueryAppListResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                AppUserManagerPrxHelper.__queryUserAppList_completed(this, __result);
            }
        });
    }

    /**
     * Builds one request message: name, mode and context from prepare, then the encoded
     * QueryAppListRequest.
     */
    private Ice.AsyncResult begin_queryUserAppList(QueryAppListRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__queryUserAppList_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__queryUserAppList_name, __cb);
        try
        {
            __result.prepare(__queryUserAppList_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Written between startWriteParams and endWriteParams so that the request lands inside
            // the parameter encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * The holder is written only after the wait succeeds and no user exception was thrown;
     * otherwise respMsg is left as it was.
     */
    @Override
    public void end_queryUserAppList(QueryAppListResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __queryUserAppList_name);
        try
        {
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
                catch(Ice.UserException __ex)
                {
                    // Keeps the caught exception as the cause of the wrapper, so its details stay
                    // reachable from the UnknownUserException.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new QueryAppListResponse for every successful reply, decoded in place by its own
            // __read.
            respMsg.value = new QueryAppListResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Bridges end_ to the lambda callbacks of an asynchronous app-list query.
     */
    static public void __queryUserAppList_completed(Ice.TwowayCallbackArg1UE<QueryAppListResponse> __cb, Ice.AsyncResult __result)
    {
        AppUserManagerPrx __proxy = (AppUserManagerPrx)__result.getProxy();
        QueryAppListResponseHolder respMsg = new QueryAppListResponseHolder();
        try
        {
            __proxy.end_queryUserAppList(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            // The catch clauses are separate because exception is overloaded on the callback. Each
            // static type selects its own overload, and the UserException one leads to the
            // user-exception lambda.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Runs only after a normal return from end_, so the response lambda never sees a null left
        // by a failed read.
        __cb.response(respMsg.value);
    }

    /**
     * Name key for the app-info update, used by both two-way checks, prepare and end_.
     */
    private static final String __updateUserAppInfo_name = "updateUserAppInfo";

    @Override
    public void updateUserAppInfo(UpdateAppInfoRequest reqMsg, UpdateAppInfoResponseHolder respMsg)
        throws EvteRelException
    {
        updateUserAppInfo(reqMsg, respMsg, null, false);
    }

    @Override
    public void updateUserAppInfo(UpdateAppInfoRequest reqMsg, UpdateAppInfoResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        updateUserAppInfo(reqMsg, respMsg, __ctx, true);
    }

    /**
     * App-info update run synchronously; respMsg changes only when the reply is a success.
     */
    private void updateUserAppInfo(UpdateAppInfoRequest reqMsg, UpdateAppInfoResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__updateUserAppInfo_name);
        end_updateUserAppInfo(respMsg, begin_updateUserAppInfo(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Returns once the request is queued or sent, and the outcome must be collected with
     * end_updateUserAppInfo.
     */
    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg)
    {
        return begin_updateUserAppInfo(reqMsg, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_updateUserAppInfo(reqMsg, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, Ice.Callback __cb)
    {
        return begin_updateUserAppInfo(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_updateUserAppInfo(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * The typed callback overloads accept the operation's own callback class and hand it over as
     * is.
     */
    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, Callback_AppUserManager_updateUserAppInfo __cb)
    {
        return begin_updateUserAppInfo(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, Callback_AppUserManager_updateUserAppInfo __cb)
    {
        return begin_updateUserAppInfo(reqMsg, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, IceInternal.Functional_GenericCallback1<UpdateAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_updateUserAppInfo(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    /**
     * The sent callback fires when the update has been sent, which can be well before the reply
     * arrives.
     */
    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, IceInternal.Functional_GenericCallback1<UpdateAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_updateUserAppInfo(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<UpdateAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_updateUserAppInfo(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<UpdateAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_updateUserAppInfo(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<UpdateAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_updateUserAppInfo(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<UpdateAppInfoResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                AppUserManagerPrxHelper.__updateUserAppInfo_completed(this, __result);
            }
        });
    }

    /**
     * Differs from the other request paths only in the operation name and the request type
     * written.
     */
    private Ice.AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__updateUserAppInfo_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__updateUserAppInfo_name, __cb);
        try
        {
            // A caller-given context map travels with the request; with the explicit flag false,
            // prepare picks the context itself.
            __result.prepare(__updateUserAppInfo_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            reqMsg.__write(__os);
            __result.endWriteParams();
            // Exceptions thrown by invoke also land in the catch below, because the call is still
            // inside the try.
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_updateUserAppInfo(UpdateAppInfoResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // A result from another proxy or operation throws here, before the try, so the finally
        // block does not run for it.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __updateUserAppInfo_name);
        try
        {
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
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // Whatever the holder held before is replaced by a new UpdateAppInfoResponse ahead of
            // reading.
            respMsg.value = new UpdateAppInfoResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion for updateUserAppInfo: a successful call passes the UpdateAppInfoResponse built
     * by end_ to the response lambda, and any caught exception goes to the matching exception
     * overload.
     */
    static public void __updateUserAppInfo_completed(Ice.TwowayCallbackArg1UE<UpdateAppInfoResponse> __cb, Ice.AsyncResult __result)
    {
        AppUserManagerPrx __proxy = (AppUserManagerPrx)__result.getProxy();
        UpdateAppInfoResponseHolder respMsg = new UpdateAppInfoResponseHolder();
        try
        {
            __proxy.end_updateUserAppInfo(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        __cb.response(respMsg.value);
    }

    /**
     * Name key for the native app-info update.
     */
    private static final String __updateUserNativeAppInfo_name = "updateUserNativeAppInfo";

    @Override
    public void updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, UpdateNativeAppInfoResponseHolder respMsg)
        throws EvteRelException
    {
        updateUserNativeAppInfo(reqMsg, respMsg, null, false);
    }

    @Override
    public void updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, UpdateNativeAppInfoResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        updateUserNativeAppInfo(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocking native app-info update. It goes through the same two-way check and begin_/end_ pair
     * as the other four operations.
     */
    private void updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, UpdateNativeAppInfoResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__updateUserNativeAppInfo_name);
        end_updateUserNativeAppInfo(respMsg, begin_updateUserNativeAppInfo(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * The asynchronous entry points below all reach the private CallbackBase begin_ with
     * __synchronous false.
     */
    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg)
    {
        return begin_updateUserNativeAppInfo(reqMsg, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_updateUserNativeAppInfo(reqMsg, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, Ice.Callback __cb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, Callback_AppUserManager_updateUserNativeAppInfo __cb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, Callback_AppUserManager_updateUserNativeAppInfo __cb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, IceInternal.Functional_GenericCallback1<UpdateNativeAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, IceInternal.Functional_GenericCallback1<UpdateNativeAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<UpdateNativeAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<UpdateNativeAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Native update wrapper: the same four lambda slots as every other operation, routed to
     * __updateUserNativeAppInfo_completed.
     */
    private Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<UpdateNativeAppInfoResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_updateUserNativeAppInfo(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<UpdateNativeAppInfoResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                AppUserManagerPrxHelper.__updateUserNativeAppInfo_completed(this, __result);
            }
        });
    }

    private Ice.AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Throws straight to the caller, before any request exists, when the proxy is not two-way.
        __checkAsyncTwowayOnly(__updateUserNativeAppInfo_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__updateUserNativeAppInfo_name, __cb);
        try
        {
            __result.prepare(__updateUserNativeAppInfo_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Encodes the UpdateNativeAppInfoRequest. A null reqMsg throws NullPointerException,
            // which escapes from begin_ uncaught.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_updateUserNativeAppInfo(UpdateNativeAppInfoResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __updateUserNativeAppInfo_name);
        try
        {
            // Blocks until the native update is answered; local failures are thrown from inside
            // __wait.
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
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // Fresh response object, filled by its own __read on the next line.
            respMsg.value = new UpdateNativeAppInfoResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion for the native update. Exactly one callback runs when end_ ends with a result or
     * with an Ice exception.
     */
    static public void __updateUserNativeAppInfo_completed(Ice.TwowayCallbackArg1UE<UpdateNativeAppInfoResponse> __cb, Ice.AsyncResult __result)
    {
        AppUserManagerPrx __proxy = (AppUserManagerPrx)__result.getProxy();
        UpdateNativeAppInfoResponseHolder respMsg = new UpdateNativeAppInfoResponseHolder();
        try
        {
            __proxy.end_updateUserNativeAppInfo(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Passes the decoded UpdateNativeAppInfoResponse to the response lambda.
        __cb.response(respMsg.value);
    }

    /**
     * Returns a typed proxy only if the target is confirmed to implement the type that
     * ice_staticId names, and null otherwise. Confirming it can take a remote ice_isA request, and
     * a null proxy gives null.
     */
    public static AppUserManagerPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return Ice.ObjectPrxHelperBase.checkedCastImpl(__obj, ice_staticId(), AppUserManagerPrx.class, AppUserManagerPrxHelper.class);
    }

    /**
     * The context map is sent with any ice_isA request that the check makes.
     */
    public static AppUserManagerPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return Ice.ObjectPrxHelperBase.checkedCastImpl(__obj, __ctx, ice_staticId(), AppUserManagerPrx.class, AppUserManagerPrxHelper.class);
    }

    /**
     * Facet overloads return a proxy for the named facet of the same object, checked the same way.
     */
    public static AppUserManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return Ice.ObjectPrxHelperBase.checkedCastImpl(__obj, __facet, ice_staticId(), AppUserManagerPrx.class, AppUserManagerPrxHelper.class);
    }

    public static AppUserManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return Ice.ObjectPrxHelperBase.checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), AppUserManagerPrx.class, AppUserManagerPrxHelper.class);
    }

    /**
     * Makes no remote call and no type check. The proxy is typed as asked even when the server's
     * object is of another type, and requests then fail at the server.
     */
    public static AppUserManagerPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return Ice.ObjectPrxHelperBase.uncheckedCastImpl(__obj, AppUserManagerPrx.class, AppUserManagerPrxHelper.class);
    }

    public static AppUserManagerPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return Ice.ObjectPrxHelperBase.uncheckedCastImpl(__obj, __facet, AppUserManagerPrx.class, AppUserManagerPrxHelper.class);
    }

    /**
     * Type ids of this interface, most derived first; ice_staticId relies on index 0 being this
     * interface's own id.
     */
    public static final String[] __ids =
    {
        "::LordaVik::AppUserManager",
        "::Ice::Object"
    };

    public static String ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Encodes the proxy's reference into the stream; a null proxy is written as a null proxy.
     */
    public static void __write(IceInternal.BasicStream __os, AppUserManagerPrx v)
    {
        __os.writeProxy(v);
    }

    /**
     * Reads a generic proxy and, when it is not null, copies its state into a new typed helper
     * without any remote check, much like uncheckedCast.
     */
    public static AppUserManagerPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            AppUserManagerPrxHelper result = new AppUserManagerPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        // A null proxy in the stream comes back as null, not as an empty helper.
        return null;
    }

    /**
     * Fixed serialization id for this proxy class.
     */
    public static final long serialVersionUID = 0L;
}
