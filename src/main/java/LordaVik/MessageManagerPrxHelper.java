/*
 * Client-side proxy that calls three two-way operations on a remote object: accessProxy,
 * getOfflineMsg and pushMsg. For each operation the public blocking and begin_ overloads funnel
 * into one private begin_ method that marshals the request struct into an OutgoingAsync and sends
 * it. end_ waits for the reply, maps user exceptions and unmarshals the response into a holder.
 * The blocking form is begin_ followed at once by end_ with the synchronous flag set. Asynchronous
 * callbacks reach a static completion helper that runs end_ and routes the outcome to the
 * callback; static helpers at the end cast, stream and identify the proxy type.
 */
package LordaVik;

import EvteRel.EvteRelException;

/**
 * Keeps no instance fields of its own; every operation works from the inherited proxy state
 * through getOutgoingAsync and the two-way checks, and only static constants are declared here.
 */
public final class MessageManagerPrxHelper extends Ice.ObjectPrxHelperBase implements MessageManagerPrx
{
    /**
     * Passes the null map with __explicitCtx false, so prepare sees that no context was supplied,
     * unlike the overload below.
     */
    public void accessProxy(ProxyRequest reqMsg, ProxyResponseHolder respMsg)
        throws EvteRelException
    {
        accessProxy(reqMsg, respMsg, null, false);
    }

    /**
     * Passes __explicitCtx true even when __ctx is null, so prepare treats the map as the caller's
     * deliberate choice.
     */
    public void accessProxy(ProxyRequest reqMsg, ProxyResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        accessProxy(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocks until the reply arrives: begin_accessProxy runs with __synchronous true and no
     * callback, and its result goes straight to end_accessProxy, which waits and fills respMsg.
     * The two-way check comes first because only a reply can fill the holder.
     */
    private void accessProxy(ProxyRequest reqMsg, ProxyResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly("accessProxy");
        end_accessProxy(respMsg, begin_accessProxy(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Starts the call without blocking and returns the AsyncResult that the caller must later pass
     * to end_accessProxy; no callback is attached.
     */
    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg)
    {
        return begin_accessProxy(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_accessProxy(reqMsg, __ctx, true, false, null);
    }

    /**
     * Ice.Callback and the typed Callback_MessageManager_accessProxy both reach the CallbackBase
     * overload unchanged, differing only in how the caller receives completion.
     */
    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, Ice.Callback __cb)
    {
        return begin_accessProxy(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_accessProxy(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, Callback_MessageManager_accessProxy __cb)
    {
        return begin_accessProxy(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, java.util.Map<String, String> __ctx, Callback_MessageManager_accessProxy __cb)
    {
        return begin_accessProxy(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Takes separate response, user-exception and general-exception callbacks; __sentcb is passed
     * as null, so no sent notification is requested.
     */
    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb)
    {
        return begin_accessProxy(reqMsg, null, false, false, __responseCb, __ucb, __excb, null);
    }

    /**
     * Same as the three-callback form, plus __sentcb, which the wrapper created below receives
     * along with the other callbacks.
     */
    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        return begin_accessProxy(reqMsg, null, false, false, __responseCb, __ucb, __excb, __sentcb);
    }

    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb)
    {
        return begin_accessProxy(reqMsg, __ctx, true, false, __responseCb, __ucb, __excb, null);
    }

    public Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        return begin_accessProxy(reqMsg, __ctx, true, false, __responseCb, __ucb, __excb, __sentcb);
    }

    /**
     * Bundles the separate callbacks into one anonymous Functional_TwowayCallbackArg1UE whose
     * __completed delegates to __accessProxy_completed, so the reply is unmarshaled by the same
     * end_accessProxy as the blocking path.
     */
    private Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        return begin_accessProxy(reqMsg, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1UE<ProxyResponse>(__responseCb, __ucb, __excb, __sentcb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    LordaVik.MessageManagerPrxHelper.__accessProxy_completed(this, __result);
                }
            });
    }

    /**
     * Common send path for every accessProxy overload. Order matters: prepare sets operation name,
     * mode and context, the request is written between startWriteParams and endWriteParams, and
     * only then does invoke send. An Ice.Exception raised in these steps is not thrown here; abort
     * records it on the result, so it surfaces from end_accessProxy or through the callback.
     */
    private Ice.AsyncResult begin_accessProxy(ProxyRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Runs outside the try block, so anything it throws reaches the caller directly instead of
        // being recorded by abort.
        __checkAsyncTwowayOnly("accessProxy");
        IceInternal.OutgoingAsync __result = getOutgoingAsync("accessProxy", __cb);
        try
        {
            __result.prepare("accessProxy", Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The request struct writes its own fields; a null reqMsg throws NullPointerException
            // here, which is not an Ice.Exception and so is not caught below.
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
     * Takes the AsyncResult from begin_accessProxy; check is given this proxy and the operation
     * name to match against and returns it as an OutgoingAsync. If the reply is a user exception,
     * respMsg is left untouched.
     */
    public void end_accessProxy(ProxyResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, "accessProxy");
        try
        {
            // A false return means the server answered with a user exception instead of a result.
            // Only EvteRelException is declared for this operation. Any other user exception is
            // rethrown as UnknownUserException carrying its type id, so callers never receive an
            // undeclared checked exception.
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
            // Reading mirrors the write order in begin_accessProxy. A new ProxyResponse is created
            // on each call, so nothing from an earlier value in the holder survives into this one.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new ProxyResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Runs on every exit, including a thrown EvteRelException, so the message buffers are
            // handed back for reuse either way.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Runs end_accessProxy on the proxy stored in the result, since the method is static, so
     * unmarshaling and exception mapping match the blocking path. Each catch returns early, so
     * response is reached only when end_accessProxy completed.
     */
    public static void __accessProxy_completed(Ice.TwowayCallbackArg1UE<ProxyResponse> __cb, Ice.AsyncResult __result)
    {
        LordaVik.MessageManagerPrx __proxy = (LordaVik.MessageManagerPrx)__result.getProxy();
        ProxyResponseHolder respMsg = new ProxyResponseHolder();
        try
        {
            __proxy.end_accessProxy(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            // Each catch has a distinct static type, so Java picks the matching exception overload
            // of the callback for user, local and system exceptions.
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
     * Same blocking pattern as accessProxy: __checkTwowayOnly, then begin_getOfflineMsg with
     * __synchronous true and its result passed to end_getOfflineMsg.
     */
    public void getOfflineMsg(OfflineMsgRequest reqMsg, OfflineMsgResponseHolder respMsg)
        throws EvteRelException
    {
        getOfflineMsg(reqMsg, respMsg, null, false);
    }

    /**
     * __explicitCtx is true here even for a null map, as in the accessProxy overload.
     */
    public void getOfflineMsg(OfflineMsgRequest reqMsg, OfflineMsgResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        getOfflineMsg(reqMsg, respMsg, __ctx, true);
    }

    private void getOfflineMsg(OfflineMsgRequest reqMsg, OfflineMsgResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly("getOfflineMsg");
        end_getOfflineMsg(respMsg, begin_getOfflineMsg(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start; the returned AsyncResult must go to end_getOfflineMsg to obtain the
     * OfflineMsgResponse.
     */
    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg)
    {
        return begin_getOfflineMsg(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_getOfflineMsg(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, Ice.Callback __cb)
    {
        return begin_getOfflineMsg(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_getOfflineMsg(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, Callback_MessageManager_getOfflineMsg __cb)
    {
        return begin_getOfflineMsg(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, java.util.Map<String, String> __ctx, Callback_MessageManager_getOfflineMsg __cb)
    {
        return begin_getOfflineMsg(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Callback-triple form; the private overload below wraps these into one two-way callback
     * object.
     */
    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb)
    {
        return begin_getOfflineMsg(reqMsg, null, false, false, __responseCb, __ucb, __excb, null);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        return begin_getOfflineMsg(reqMsg, null, false, false, __responseCb, __ucb, __excb, __sentcb);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb)
    {
        return begin_getOfflineMsg(reqMsg, __ctx, true, false, __responseCb, __ucb, __excb, null);
    }

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        return begin_getOfflineMsg(reqMsg, __ctx, true, false, __responseCb, __ucb, __excb, __sentcb);
    }

    private Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        // The anonymous callback hands completion to __getOfflineMsg_completed, which calls
        // end_getOfflineMsg and then response or exception.
        return begin_getOfflineMsg(reqMsg, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1UE<OfflineMsgResponse>(__responseCb, __ucb, __excb, __sentcb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    LordaVik.MessageManagerPrxHelper.__getOfflineMsg_completed(this, __result);
                }
            });
    }

    /**
     * Send path for getOfflineMsg: a marshaling or send failure is recorded by abort and returned
     * inside the result rather than thrown.
     */
    private Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly("getOfflineMsg");
        IceInternal.OutgoingAsync __result = getOutgoingAsync("getOfflineMsg", __cb);
        try
        {
            __result.prepare("getOfflineMsg", Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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

    public void end_getOfflineMsg(OfflineMsgResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // check matches the result against this proxy and the getOfflineMsg name before any reply
        // is read.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, "getOfflineMsg");
        try
        {
            // A user exception other than EvteRelException reaches the caller as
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
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Only reached when __wait returned true; the OfflineMsgResponse is read between
            // startReadParams and endReadParams.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new OfflineMsgResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffers are handed back for reuse whether the call succeeded or threw.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion bridge for getOfflineMsg; a failure goes to the matching exception overload and
     * returns, otherwise response receives the unmarshaled value.
     */
    public static void __getOfflineMsg_completed(Ice.TwowayCallbackArg1UE<OfflineMsgResponse> __cb, Ice.AsyncResult __result)
    {
        LordaVik.MessageManagerPrx __proxy = (LordaVik.MessageManagerPrx)__result.getProxy();
        OfflineMsgResponseHolder respMsg = new OfflineMsgResponseHolder();
        try
        {
            __proxy.end_getOfflineMsg(respMsg, __result);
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
     * Same blocking pattern as the other operations, sending a PushMsgRequest and filling a
     * PushMsgResponseHolder.
     */
    public void pushMsg(PushMsgRequest reqMsg, PushMsgResponseHolder respMsg)
        throws EvteRelException
    {
        pushMsg(reqMsg, respMsg, null, false);
    }

    public void pushMsg(PushMsgRequest reqMsg, PushMsgResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        pushMsg(reqMsg, respMsg, __ctx, true);
    }

    private void pushMsg(PushMsgRequest reqMsg, PushMsgResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly("pushMsg");
        end_pushMsg(respMsg, begin_pushMsg(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start of pushMsg; the caller finishes it with end_pushMsg on the returned
     * result.
     */
    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg)
    {
        return begin_pushMsg(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_pushMsg(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, Ice.Callback __cb)
    {
        return begin_pushMsg(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_pushMsg(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, Callback_MessageManager_pushMsg __cb)
    {
        return begin_pushMsg(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, java.util.Map<String, String> __ctx, Callback_MessageManager_pushMsg __cb)
    {
        return begin_pushMsg(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * The three callbacks are combined by the private overload below; __sentcb stays null in this
     * form.
     */
    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb)
    {
        return begin_pushMsg(reqMsg, null, false, false, __responseCb, __ucb, __excb, null);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        return begin_pushMsg(reqMsg, null, false, false, __responseCb, __ucb, __excb, __sentcb);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb)
    {
        return begin_pushMsg(reqMsg, __ctx, true, false, __responseCb, __ucb, __excb, null);
    }

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        return begin_pushMsg(reqMsg, __ctx, true, false, __responseCb, __ucb, __excb, __sentcb);
    }

    private Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __excb, IceInternal.Functional_BoolCallback __sentcb)
    {
        // Completion of the wrapped callback is routed to __pushMsg_completed.
        return begin_pushMsg(reqMsg, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1UE<PushMsgResponse>(__responseCb, __ucb, __excb, __sentcb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    LordaVik.MessageManagerPrxHelper.__pushMsg_completed(this, __result);
                }
            });
    }

    /**
     * Send path for pushMsg, with the same step order and abort handling as begin_accessProxy.
     */
    private Ice.AsyncResult begin_pushMsg(PushMsgRequest reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly("pushMsg");
        IceInternal.OutgoingAsync __result = getOutgoingAsync("pushMsg", __cb);
        try
        {
            __result.prepare("pushMsg", Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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

    public void end_pushMsg(PushMsgResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // check binds the result to this proxy and the pushMsg operation before waiting.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, "pushMsg");
        try
        {
            // Only EvteRelException passes through unchanged; other user exceptions are wrapped.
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
            // A fresh PushMsgResponse is created and filled from the reply stream only after a
            // non-exception reply.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new PushMsgResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffer caching runs on every exit, including the rethrown EvteRelException and
            // UnknownUserException.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion bridge for pushMsg: runs end_pushMsg on the result's proxy and reports exactly
     * the caught failure or the response value.
     */
    public static void __pushMsg_completed(Ice.TwowayCallbackArg1UE<PushMsgResponse> __cb, Ice.AsyncResult __result)
    {
        LordaVik.MessageManagerPrx __proxy = (LordaVik.MessageManagerPrx)__result.getProxy();
        PushMsgResponseHolder respMsg = new PushMsgResponseHolder();
        try
        {
            __proxy.end_pushMsg(respMsg, __result);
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
     * Asks the server whether the object implements ::LordaVik::MessageManager, which is a remote
     * call. Returns null when it does not, or when __obj is null.
     */
    public static MessageManagerPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), MessageManagerPrx.class, MessageManagerPrxHelper.class);
    }

    /**
     * Same remote type check, with __ctx sent along with the request.
     */
    public static MessageManagerPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), MessageManagerPrx.class, MessageManagerPrxHelper.class);
    }

    /**
     * Runs the type check against the named facet of the object instead of its default facet.
     */
    public static MessageManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), MessageManagerPrx.class, MessageManagerPrxHelper.class);
    }

    public static MessageManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), MessageManagerPrx.class, MessageManagerPrxHelper.class);
    }

    /**
     * Makes no remote call and performs no type check; the returned proxy targets the same object
     * as __obj.
     */
    public static MessageManagerPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, MessageManagerPrx.class, MessageManagerPrxHelper.class);
    }

    /**
     * Like the plain uncheckedCast, but the returned proxy addresses the named facet.
     */
    public static MessageManagerPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, MessageManagerPrx.class, MessageManagerPrxHelper.class);
    }

    /**
     * Index 0 must stay the most specific type id: ice_staticId returns it and every checkedCast
     * passes it as the type to check for.
     */
    public static final String[] __ids =
    {
        "::LordaVik::MessageManager",
        "::Ice::Object"
    };

    public static String ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Writes v with the stream's own proxy encoding, the form __read below expects.
     */
    public static void __write(IceInternal.BasicStream __os, MessageManagerPrx v)
    {
        __os.writeProxy(v);
    }

    /**
     * Returns null when the stream holds a null proxy; otherwise copies the decoded proxy's state
     * into a new helper so the result exposes this interface's operations.
     */
    public static MessageManagerPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            MessageManagerPrxHelper result = new MessageManagerPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Fixed at 0 so the serialized form of the class keeps one version value.
     */
    public static final long serialVersionUID = 0L;
    /**
     * Each constant holds the same operation name that the methods above pass as literals to
     * prepare and the two-way checks.
     */
    private static final String __accessProxy_name = "accessProxy";
    private static final String __getOfflineMsg_name = "getOfflineMsg";
    private static final String __pushMsg_name = "pushMsg";
}
