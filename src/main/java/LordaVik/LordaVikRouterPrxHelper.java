/*
 * Sends the router's two remote operations and decodes their replies. getFirstServerProxy takes no
 * input, and getServerProxy sends a corp code string; each returns an object proxy and writes its
 * out values into holder objects. A synchronous call checks twoway mode, starts the asynchronous
 * invocation with the synchronous flag set, then blocks at once in the matching end method.
 * Callback-based begins wrap their handlers in a local CB class. Its completion hook runs a static
 * _completed method, which calls end with fresh holders and hands either the results or the
 * exception to the callback. Static cast and stream helpers turn generic proxies into this typed
 * proxy.
 */
package LordaVik;

import EvteRel.EvteRelException;

/**
 * Typed client proxy for the LordaVikRouter interface. Each blocking call runs as a begin/end
 * pair, and all the begin overloads funnel into one private begin method per operation.
 */
public final class LordaVikRouterPrxHelper extends Ice.ObjectPrxHelperBase implements LordaVikRouterPrx
{
    /**
     * Used as the wire operation name, in the twoway checks, and by OutgoingAsync.check in end, so
     * begin and end must both use this same constant for a result to be accepted.
     */
    private static final String __getFirstServerProxy_name = "getFirstServerProxy";

    /**
     * Both arguments are out parameters: corpCode and ssl are holders whose value fields are
     * overwritten from the reply, and nothing from them is sent. The null map with false means no
     * explicit context, so the proxy's own default context applies.
     */
    public Ice.ObjectPrx getFirstServerProxy(Ice.StringHolder corpCode, SSLPolicyHolder ssl)
        throws EvteRelException
    {
        return getFirstServerProxy(corpCode, ssl, null, false);
    }
    
    /**
     * Passing true marks the caller's map as the request context in place of the proxy's default
     * one.
     */
    public Ice.ObjectPrx getFirstServerProxy(Ice.StringHolder corpCode, SSLPolicyHolder ssl, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        return getFirstServerProxy(corpCode, ssl, __ctx, true);
    }
    
    /**
     * The twoway check comes first because a oneway or datagram proxy cannot carry the return
     * value and out parameters back. begin runs with synchronous set to true and no callback, and
     * end then blocks until the reply or the exception arrives.
     */
    private Ice.ObjectPrx getFirstServerProxy(Ice.StringHolder corpCode, SSLPolicyHolder ssl, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__getFirstServerProxy_name);
        return end_getFirstServerProxy(corpCode, ssl, begin_getFirstServerProxy(__ctx, __explicitCtx, true, null));
    }
    
    /**
     * In every public begin overload, explicitCtx is true only when the caller passes a context
     * map, and synchronous is always false.
     */
    public Ice.AsyncResult begin_getFirstServerProxy()
    {
        return begin_getFirstServerProxy(null, false, false, null);
    }
    
    public Ice.AsyncResult begin_getFirstServerProxy(java.util.Map<String, String> __ctx)
    {
        return begin_getFirstServerProxy(__ctx, true, false, null);
    }
    
    public Ice.AsyncResult begin_getFirstServerProxy(Ice.Callback __cb)
    {
        return begin_getFirstServerProxy(null, false, false, __cb);
    }
    
    public Ice.AsyncResult begin_getFirstServerProxy(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_getFirstServerProxy(__ctx, true, false, __cb);
    }
    
    public Ice.AsyncResult begin_getFirstServerProxy(Callback_LordaVikRouter_getFirstServerProxy __cb)
    {
        return begin_getFirstServerProxy(null, false, false, __cb);
    }
    
    public Ice.AsyncResult begin_getFirstServerProxy(java.util.Map<String, String> __ctx, Callback_LordaVikRouter_getFirstServerProxy __cb)
    {
        return begin_getFirstServerProxy(__ctx, true, false, __cb);
    }
    
    /**
     * The functional overloads accept separate lambdas for the response, user exceptions, local
     * exceptions and the optional sent notice; any of the response or exception handlers may be
     * null.
     */
    public Ice.AsyncResult begin_getFirstServerProxy(FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_getFirstServerProxy(null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_getFirstServerProxy(FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_getFirstServerProxy(null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_getFirstServerProxy(java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_getFirstServerProxy(__ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_getFirstServerProxy(java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_getFirstServerProxy(__ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }
    /**
     * Adapts the functional handlers into one CallbackBase so the generic begin below can drive
     * them the same way as the other callback kinds.
     */
    private Ice.AsyncResult begin_getFirstServerProxy(final java.util.Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous, final FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, final IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, final IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, final IceInternal.Functional_BoolCallback __sentCb)
    {
        // Method-local so it can capture the final handler parameters; it implements the typed
        // _Callback interface so the shared static completion method can deliver decoded results
        // to it.
        class CB extends IceInternal.Functional_TwowayCallbackUE implements _Callback_LordaVikRouter_getFirstServerProxy
        {
            @Override
            public void response(Ice.ObjectPrx __ret, String corpCode, SSLPolicy ssl)
            {
                // The response handler is optional, so a missing one simply drops a successful
                // reply instead of failing.
                if(__responseCb != null)
                {
                    __responseCb.apply(__ret, corpCode, ssl);
                }
            }

            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                // Decoding is delegated to the static method so this class and any other
                // _Callback_LordaVikRouter_getFirstServerProxy implementation share one code path
                // for end and error routing.
                LordaVikRouterPrxHelper.__getFirstServerProxy_completed(this, __result);
            }

            private final FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb;

            public CB(FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> exceptionCb, IceInternal.Functional_BoolCallback sentCb)
            {
                // The boolean tells the base class whether a response handler exists.
                super(responseCb != null, userExceptionCb, exceptionCb, sentCb);
                __responseCb = responseCb;
            }
        }
        return begin_getFirstServerProxy(__ctx, __explicitCtx, __synchronous, new CB(__responseCb, __userExceptionCb, __exceptionCb, __sentCb));
    }

    /**
     * Every begin path for this operation ends here. Ice exceptions raised while preparing or
     * sending are passed to abort, which records them in the returned result instead of throwing
     * them from begin, so they surface later from end or through the callback.
     */
    private Ice.AsyncResult begin_getFirstServerProxy(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__getFirstServerProxy_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__getFirstServerProxy_name, __cb);
        try
        {
            __result.prepare(__getFirstServerProxy_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // The operation takes no input parameters, so only an empty parameter encapsulation is
            // sent.
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }
    
    /**
     * check rejects a result that came from another proxy or another operation. __wait blocks
     * until completion and returns false when the reply carries a user exception instead of
     * results.
     */
    public Ice.ObjectPrx end_getFirstServerProxy(Ice.StringHolder corpCode, SSLPolicyHolder ssl, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __getFirstServerProxy_name);
        Ice.ObjectPrx __ret;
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
                    // Only the declared EvteRelException reaches the caller as itself. Any other
                    // user exception is wrapped in UnknownUserException with its type id, so
                    // undeclared checked exceptions never escape.
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // Reads must follow the reply's layout: out parameters in declaration order first
            // (corpCode, then ssl), and the return proxy last. Reading them in another order would
            // misdecode the stream.
            corpCode.value = __is.readString();
            ssl.value = SSLPolicy.__read(__is);
            __ret = __is.readProxy();
            __result.endReadParams();
        }
        finally
        {
            // Running in finally means the message buffers are handed back on success and on every
            // exception path.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
        return __ret;
    }

    /**
     * Used as the completion hook for the asynchronous variants. It allocates its own holders,
     * calls end on the proxy stored in the result, and delivers exactly one of exception or
     * response to the callback.
     */
    public static void __getFirstServerProxy_completed(_Callback_LordaVikRouter_getFirstServerProxy __cb, Ice.AsyncResult __result)
    {
        // The proxy recorded in the result is the one begin was called on, so end's check passes
        // against it.
        LordaVikRouterPrx __proxy = (LordaVikRouterPrx)__result.getProxy();
        Ice.StringHolder corpCode = new Ice.StringHolder();
        SSLPolicyHolder ssl = new SSLPolicyHolder();
        Ice.ObjectPrx __ret;
        try
        {
            __ret = __proxy.end_getFirstServerProxy(corpCode, ssl, __result);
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
        // Unwraps the holders so the callback receives the plain out values rather than the holder
        // objects.
        __cb.response(__ret, corpCode.value, ssl.value);
    }

    /**
     * Shared by the twoway checks, the request and the check in end_getServerProxy, in the same
     * way as the constant above.
     */
    private static final String __getServerProxy_name = "getServerProxy";

    /**
     * Unlike getFirstServerProxy, corpCode is an input value sent to the server; only ssl is an
     * out holder filled from the reply.
     */
    public Ice.ObjectPrx getServerProxy(String corpCode, SSLPolicyHolder ssl)
        throws EvteRelException
    {
        return getServerProxy(corpCode, ssl, null, false);
    }
    
    public Ice.ObjectPrx getServerProxy(String corpCode, SSLPolicyHolder ssl, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        return getServerProxy(corpCode, ssl, __ctx, true);
    }
    
    private Ice.ObjectPrx getServerProxy(String corpCode, SSLPolicyHolder ssl, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__getServerProxy_name);
        // end takes only the ssl holder because corpCode is not returned.
        return end_getServerProxy(ssl, begin_getServerProxy(corpCode, __ctx, __explicitCtx, true, null));
    }
    
    /**
     * The begin overloads set explicitCtx and synchronous by the same rule as for
     * getFirstServerProxy, with corpCode passed through unchanged.
     */
    public Ice.AsyncResult begin_getServerProxy(String corpCode)
    {
        return begin_getServerProxy(corpCode, null, false, false, null);
    }
    
    public Ice.AsyncResult begin_getServerProxy(String corpCode, java.util.Map<String, String> __ctx)
    {
        return begin_getServerProxy(corpCode, __ctx, true, false, null);
    }
    
    public Ice.AsyncResult begin_getServerProxy(String corpCode, Ice.Callback __cb)
    {
        return begin_getServerProxy(corpCode, null, false, false, __cb);
    }
    
    public Ice.AsyncResult begin_getServerProxy(String corpCode, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_getServerProxy(corpCode, __ctx, true, false, __cb);
    }
    
    public Ice.AsyncResult begin_getServerProxy(String corpCode, Callback_LordaVikRouter_getServerProxy __cb)
    {
        return begin_getServerProxy(corpCode, null, false, false, __cb);
    }
    
    public Ice.AsyncResult begin_getServerProxy(String corpCode, java.util.Map<String, String> __ctx, Callback_LordaVikRouter_getServerProxy __cb)
    {
        return begin_getServerProxy(corpCode, __ctx, true, false, __cb);
    }
    
    public Ice.AsyncResult begin_getServerProxy(String corpCode, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_getServerProxy(corpCode, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_getServerProxy(String corpCode, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_getServerProxy(corpCode, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_getServerProxy(String corpCode, java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_getServerProxy(corpCode, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_getServerProxy(String corpCode, java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_getServerProxy(corpCode, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }
    private Ice.AsyncResult begin_getServerProxy(String corpCode, final java.util.Map<String, String> __ctx, final boolean __explicitCtx, final boolean __synchronous, final FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, final IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, final IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, final IceInternal.Functional_BoolCallback __sentCb)
    {
        // Same adapter as for getFirstServerProxy, but its response carries only the proxy and the
        // ssl policy.
        class CB extends IceInternal.Functional_TwowayCallbackUE implements _Callback_LordaVikRouter_getServerProxy
        {
            @Override
            public void response(Ice.ObjectPrx __ret, SSLPolicy ssl)
            {
                if(__responseCb != null)
                {
                    __responseCb.apply(__ret, ssl);
                }
            }

            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                LordaVikRouterPrxHelper.__getServerProxy_completed(this, __result);
            }

            private final FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb;

            public CB(FunctionalCallback_LordaVikRouter_getServerProxy_Response responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> exceptionCb, IceInternal.Functional_BoolCallback sentCb)
            {
                super(responseCb != null, userExceptionCb, exceptionCb, sentCb);
                __responseCb = responseCb;
            }
        }
        return begin_getServerProxy(corpCode, __ctx, __explicitCtx, __synchronous, new CB(__responseCb, __userExceptionCb, __exceptionCb, __sentCb));
    }

    /**
     * Same flow as the first operation's generic begin, except that one string parameter is
     * encoded before invoke.
     */
    private Ice.AsyncResult begin_getServerProxy(String corpCode, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__getServerProxy_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__getServerProxy_name, __cb);
        try
        {
            __result.prepare(__getServerProxy_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // The string is the only input; it is written between startWriteParams and
            // endWriteParams so it lands inside the parameter encapsulation.
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            __os.writeString(corpCode);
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
     * Exception mapping is as in end_getFirstServerProxy: EvteRelException is rethrown as is, and
     * other user exceptions become UnknownUserException.
     */
    public Ice.ObjectPrx end_getServerProxy(SSLPolicyHolder ssl, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __getServerProxy_name);
        Ice.ObjectPrx __ret;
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
            // The ssl out parameter precedes the return proxy in the reply, so it is read first.
            ssl.value = SSLPolicy.__read(__is);
            __ret = __is.readProxy();
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
        return __ret;
    }

    /**
     * Mirrors the first operation's completion method, with a single ssl holder and no corpCode.
     */
    public static void __getServerProxy_completed(_Callback_LordaVikRouter_getServerProxy __cb, Ice.AsyncResult __result)
    {
        LordaVikRouterPrx __proxy = (LordaVikRouterPrx)__result.getProxy();
        SSLPolicyHolder ssl = new SSLPolicyHolder();
        Ice.ObjectPrx __ret;
        try
        {
            __ret = __proxy.end_getServerProxy(ssl, __result);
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
        __cb.response(__ret, ssl.value);
    }

    /**
     * Ice's checked cast asks the target object whether it supports this type id and yields null
     * if it does not; the overloads only add a context map, a facet, or both.
     */
    public static LordaVikRouterPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), LordaVikRouterPrx.class, LordaVikRouterPrxHelper.class);
    }

    public static LordaVikRouterPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), LordaVikRouterPrx.class, LordaVikRouterPrxHelper.class);
    }

    public static LordaVikRouterPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), LordaVikRouterPrx.class, LordaVikRouterPrxHelper.class);
    }

    public static LordaVikRouterPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), LordaVikRouterPrx.class, LordaVikRouterPrxHelper.class);
    }

    /**
     * No remote check is made, so a proxy to an object of the wrong type is only found out when an
     * operation is later invoked.
     */
    public static LordaVikRouterPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, LordaVikRouterPrx.class, LordaVikRouterPrxHelper.class);
    }

    public static LordaVikRouterPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, LordaVikRouterPrx.class, LordaVikRouterPrxHelper.class);
    }

    /**
     * Index 0 is this interface's own id, which ice_staticId returns; the base Ice::Object id
     * follows it.
     */
    public static final String[] __ids =
    {
        "::LordaVik::LordaVikRouter",
        "::Ice::Object"
    };

    public static String ice_staticId()
    {
        return __ids[0];
    }

    public static void __write(IceInternal.BasicStream __os, LordaVikRouterPrx v)
    {
        __os.writeProxy(v);
    }

    /**
     * A null proxy on the stream decodes to null. Otherwise a new helper copies the decoded
     * proxy's settings, so the caller gets a typed LordaVikRouterPrx without a remote check.
     */
    public static LordaVikRouterPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            LordaVikRouterPrxHelper result = new LordaVikRouterPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    public static final long serialVersionUID = 0L;
}
