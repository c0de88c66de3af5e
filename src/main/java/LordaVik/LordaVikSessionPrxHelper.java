package LordaVik;

public final class LordaVikSessionPrxHelper extends Ice.ObjectPrxHelperBase implements LordaVikSessionPrx
{
    private static final String __setCallback_name = "setCallback";

    public void setCallback(LordaVikCallbackPrx cb)
        throws EvteRel.EvteRelException
    {
        setCallback(cb, null, false);
    }

    public void setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException
    {
        setCallback(cb, __ctx, true);
    }

    private void setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRel.EvteRelException
    {
        __checkTwowayOnly(__setCallback_name);
        end_setCallback(begin_setCallback(cb, __ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb)
    {
        return begin_setCallback(cb, null, false, false, null);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx)
    {
        return begin_setCallback(cb, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, Ice.Callback __cb)
    {
        return begin_setCallback(cb, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, Callback_LordaVikSession_setCallback __cb)
    {
        return begin_setCallback(cb, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_setCallback(cb, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, Callback_LordaVikSession_setCallback __cb)
    {
        return begin_setCallback(cb, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_setCallback(cb, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_setCallback(cb, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_setCallback(cb, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_setCallback(cb, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_setCallback(cb, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackVoidUE(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    LordaVikSessionPrxHelper.__setCallback_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_setCallback(LordaVikCallbackPrx cb, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__setCallback_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__setCallback_name, __cb);
        try
        {
            __result.prepare(__setCallback_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            LordaVikCallbackPrxHelper.__write(__os, cb);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_setCallback(Ice.AsyncResult __iresult)
        throws EvteRel.EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __setCallback_name);
        try
        {
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRel.EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            __result.readEmptyParams();
        }
        finally
        {
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    public static void __setCallback_completed(Ice.TwowayCallbackVoidUE __cb, Ice.AsyncResult __result)
    {
        LordaVikSessionPrx __proxy = (LordaVikSessionPrx)__result.getProxy();
        try
        {
            __proxy.end_setCallback(__result);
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
        __cb.response();
    }

    private static final String __getState_name = "getState";

    public void getState(Ice.BooleanHolder ok, Ice.StringHolder state)
        throws EvteRel.EvteRelException
    {
        getState(ok, state, null, false);
    }

    public void getState(Ice.BooleanHolder ok, Ice.StringHolder state, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException
    {
        getState(ok, state, __ctx, true);
    }

    private void getState(Ice.BooleanHolder ok, Ice.StringHolder state, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRel.EvteRelException
    {
        __checkTwowayOnly(__getState_name);
        end_getState(ok, state, begin_getState(__ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_getState()
    {
        return begin_getState(null, false, false, null);
    }

    public Ice.AsyncResult begin_getState(java.util.Map<String, String> __ctx)
    {
        return begin_getState(__ctx, true, false, null);
    }

    public Ice.AsyncResult begin_getState(Ice.Callback __cb)
    {
        return begin_getState(null, false, false, __cb);
    }

    public Ice.AsyncResult begin_getState(Callback_LordaVikSession_getState __cb)
    {
        return begin_getState(null, false, false, __cb);
    }

    public Ice.AsyncResult begin_getState(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_getState(__ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_getState(java.util.Map<String, String> __ctx, Callback_LordaVikSession_getState __cb)
    {
        return begin_getState(__ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_getState(FunctionalCallback_LordaVikSession_getState_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_getState(null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_getState(FunctionalCallback_LordaVikSession_getState_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_getState(null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_getState(java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikSession_getState_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_getState(__ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_getState(java.util.Map<String, String> __ctx, FunctionalCallback_LordaVikSession_getState_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_getState(__ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_getState(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, final FunctionalCallback_LordaVikSession_getState_Response __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        class CB extends IceInternal.Functional_TwowayCallbackUE implements _Callback_LordaVikSession_getState
        {
            public CB(IceInternal.Functional_GenericCallback1<Ice.UserException> userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> exceptionCb, IceInternal.Functional_BoolCallback sentCb)
            {
                super(__responseCb != null, userExceptionCb, exceptionCb, sentCb);
            }

            public void response(boolean ok, String state)
            {
                if(__responseCb != null)
                {
                    __responseCb.apply(ok, state);
                }
            }

            public final void __completed(Ice.AsyncResult __result)
            {
                LordaVikSessionPrxHelper.__getState_completed(this, __result);
            }
        }
        return begin_getState(__ctx, __explicitCtx, __synchronous, new CB(__userExceptionCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_getState(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__getState_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__getState_name, __cb);
        try
        {
            __result.prepare(__getState_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_getState(Ice.BooleanHolder ok, Ice.StringHolder state, Ice.AsyncResult __iresult)
        throws EvteRel.EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __getState_name);
        try
        {
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRel.EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            ok.value = __is.readBool();
            state.value = __is.readString();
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

    public static void __getState_completed(_Callback_LordaVikSession_getState __cb, Ice.AsyncResult __result)
    {
        LordaVikSessionPrx __proxy = (LordaVikSessionPrx)__result.getProxy();
        Ice.BooleanHolder ok = new Ice.BooleanHolder();
        Ice.StringHolder state = new Ice.StringHolder();
        try
        {
            __proxy.end_getState(ok, state, __result);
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
        __cb.response(ok.value, state.value);
    }

    private static final String __setApnsToken_name = "setApnsToken";

    public void setApnsToken(String token)
    {
        setApnsToken(token, null, false);
    }

    public void setApnsToken(String token, java.util.Map<String, String> __ctx)
    {
        setApnsToken(token, __ctx, true);
    }

    private void setApnsToken(String token, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        end_setApnsToken(begin_setApnsToken(token, __ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_setApnsToken(String token)
    {
        return begin_setApnsToken(token, null, false, false, null);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx)
    {
        return begin_setApnsToken(token, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, Ice.Callback __cb)
    {
        return begin_setApnsToken(token, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, Callback_LordaVikSession_setApnsToken __cb)
    {
        return begin_setApnsToken(token, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_setApnsToken(token, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, Callback_LordaVikSession_setApnsToken __cb)
    {
        return begin_setApnsToken(token, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_setApnsToken(token, null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_setApnsToken(token, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_setApnsToken(token, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_setApnsToken(token, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_setApnsToken(token, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_setApnsToken(String token, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__setApnsToken_name, __cb);
        try
        {
            __result.prepare(__setApnsToken_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            __os.writeString(token);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_setApnsToken(Ice.AsyncResult __iresult)
    {
        __end(__iresult, __setApnsToken_name);
    }

    private static final String __destroy_name = "destroy";

    public void destroy()
    {
        destroy(null, false);
    }

    public void destroy(java.util.Map<String, String> __ctx)
    {
        destroy(__ctx, true);
    }

    private void destroy(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        end_destroy(begin_destroy(__ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_destroy()
    {
        return begin_destroy(null, false, false, null);
    }

    public Ice.AsyncResult begin_destroy(java.util.Map<String, String> __ctx)
    {
        return begin_destroy(__ctx, true, false, null);
    }

    public Ice.AsyncResult begin_destroy(Ice.Callback __cb)
    {
        return begin_destroy(null, false, false, __cb);
    }

    public Ice.AsyncResult begin_destroy(Glacier2.Callback_Session_destroy __cb)
    {
        return begin_destroy(null, false, false, __cb);
    }

    public Ice.AsyncResult begin_destroy(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_destroy(__ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_destroy(java.util.Map<String, String> __ctx, Glacier2.Callback_Session_destroy __cb)
    {
        return begin_destroy(__ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_destroy(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_destroy(null, false, false, __responseCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_destroy(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_destroy(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_destroy(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_destroy(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_destroy(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_destroy(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_destroy(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_destroy(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_destroy(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__destroy_name, __cb);
        try
        {
            __result.prepare(__destroy_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_destroy(Ice.AsyncResult __iresult)
    {
        __end(__iresult, __destroy_name);
    }

    public static LordaVikSessionPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), LordaVikSessionPrx.class, LordaVikSessionPrxHelper.class);
    }

    public static LordaVikSessionPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), LordaVikSessionPrx.class, LordaVikSessionPrxHelper.class);
    }

    public static LordaVikSessionPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), LordaVikSessionPrx.class, LordaVikSessionPrxHelper.class);
    }

    public static LordaVikSessionPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), LordaVikSessionPrx.class, LordaVikSessionPrxHelper.class);
    }

    public static LordaVikSessionPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, LordaVikSessionPrx.class, LordaVikSessionPrxHelper.class);
    }

    public static LordaVikSessionPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, LordaVikSessionPrx.class, LordaVikSessionPrxHelper.class);
    }

    public static final String[] __ids =
    {
        "::Glacier2::Session",
        "::Ice::Object",
        "::LordaVik::LordaVikSession"
    };

    public static String ice_staticId()
    {
        return __ids[2];
    }

    public static void __write(IceInternal.BasicStream __os, LordaVikSessionPrx v)
    {
        __os.writeProxy(v);
    }

    public static LordaVikSessionPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            LordaVikSessionPrxHelper result = new LordaVikSessionPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    public static final long serialVersionUID = 0L;
}
