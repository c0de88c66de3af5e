/*
 * Client-side proxy with two lookups, each returning an Ice proxy plus an SSLPolicy out value, and
 * getFirstServerProxy also returns a server id. Blocking forms fill holders, begin_ forms start
 * the call, and the end_ forms or functional callbacks deliver the results.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Ice.AsyncResult;
import Ice.Callback;
import Ice.ObjectPrx;
import Ice.UserException;

import IceInternal.Functional_BoolCallback;
import IceInternal.Functional_GenericCallback1;

/**
 * Proxy for the router that hands out server proxies. Both lookups may throw EvteRelException. The
 * blocking and end_ calls declare it, and the functional forms route it to the user-exception
 * callback instead of the Ice.Exception one.
 */
public interface LordaVikRouterPrx extends Ice.ObjectPrx
{
    /**
     * identity is the only input, and the SSL policy is written into sslPolicy.value. The returned
     * proxy is untyped ObjectPrx, so callers must narrow it to the interface they expect.
     */
    public ObjectPrx getServerProxy(String identity, SSLPolicyHolder sslPolicy)
        throws EvteRelException;

    public ObjectPrx getServerProxy(String identity, SSLPolicyHolder sslPolicy, java.util.Map<java.lang.String, java.lang.String> context)
        throws EvteRelException;

    /**
     * Only the identity is sent at the start, and the SSLPolicyHolder is supplied later to
     * end_getServerProxy.
     */
    public AsyncResult begin_getServerProxy(String identity);

    public AsyncResult begin_getServerProxy(String identity, java.util.Map<java.lang.String, java.lang.String> __ctx);

    /**
     * With Ice.Callback or the typed callback below, the completion handler has to call
     * end_getServerProxy itself, and EvteRelException can be thrown there.
     */
    public AsyncResult begin_getServerProxy(String identity, Callback cb);

    public AsyncResult begin_getServerProxy(String identity, java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_getServerProxy(String identity, Callback_LordaVikRouter_getServerProxy cb);

    public AsyncResult begin_getServerProxy(String identity, java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikRouter_getServerProxy cb);

    /**
     * EvteRelException reaches __userExceptionCb, while transport and run-time failures reach
     * __exceptionCb.
     */
    public AsyncResult begin_getServerProxy(String identity, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * Adds a sent callback whose boolean reports whether the request went out during this begin_
     * call.
     */
    public AsyncResult begin_getServerProxy(String identity, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_getServerProxy(String identity, java.util.Map<java.lang.String, java.lang.String> ctx, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_getServerProxy(String identity, java.util.Map<java.lang.String, java.lang.String> ctx, FunctionalCallback_LordaVikRouter_getServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * The out holders come before the AsyncResult. This call rethrows EvteRelException if the
     * server raised it.
     */
    public ObjectPrx end_getServerProxy(SSLPolicyHolder sslPolicy, AsyncResult result)
        throws EvteRelException;

    /**
     * The response receives the proxy and the policy as plain values, because the functional path
     * uses no holders.
     */
    public static interface FunctionalCallback_LordaVikRouter_getServerProxy_Response
    {
        public void apply(Ice.ObjectPrx __ret, SSLPolicy sslPolicy);
    }

    /**
     * Takes no inputs. serverId and sslPolicy are both out holders, filled alongside the returned
     * proxy.
     */
    public ObjectPrx getFirstServerProxy(Ice.StringHolder serverId, SSLPolicyHolder sslPolicy)
        throws EvteRelException;

    public ObjectPrx getFirstServerProxy(Ice.StringHolder serverId, SSLPolicyHolder sslPolicy, java.util.Map<java.lang.String, java.lang.String> context)
        throws EvteRelException;

    /**
     * Nothing is sent at the start, and the holders for serverId and sslPolicy go to
     * end_getFirstServerProxy.
     */
    public AsyncResult begin_getFirstServerProxy();

    public AsyncResult begin_getFirstServerProxy(java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_getFirstServerProxy(Callback cb);

    public AsyncResult begin_getFirstServerProxy(java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_getFirstServerProxy(Callback_LordaVikRouter_getFirstServerProxy cb);

    public AsyncResult begin_getFirstServerProxy(java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikRouter_getFirstServerProxy cb);

    public AsyncResult begin_getFirstServerProxy(FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_getFirstServerProxy(FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_getFirstServerProxy(java.util.Map<java.lang.String, java.lang.String> ctx, FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_getFirstServerProxy(java.util.Map<java.lang.String, java.lang.String> ctx, FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response __responseCb, Functional_GenericCallback1<UserException> __userExceptionCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * Fills both holders from the reply and returns the proxy, or rethrows EvteRelException.
     */
    public ObjectPrx end_getFirstServerProxy(Ice.StringHolder serverId, SSLPolicyHolder sslPolicy, AsyncResult result)
        throws EvteRelException;

    /**
     * The arguments arrive as proxy, then serverId, then sslPolicy, the same order as the holders
     * in end_getFirstServerProxy.
     */
    public static interface FunctionalCallback_LordaVikRouter_getFirstServerProxy_Response
    {
        public void apply(Ice.ObjectPrx __ret, String serverId, SSLPolicy sslPolicy);
    }
}
