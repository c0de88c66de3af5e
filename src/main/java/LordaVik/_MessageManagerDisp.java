package LordaVik;

public abstract class _MessageManagerDisp extends Ice.ObjectImpl implements MessageManager
{
    protected void
    ice_copyStateFrom(Ice.Object __obj)
        throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    public static final String[] __ids =
    {
        "::Ice::Object",
        "::LordaVik::MessageManager"
    };

    public boolean
    ice_isA(String s)
    {
        return java.util.Arrays.binarySearch(__ids, s) >= 0;
    }

    public boolean
    ice_isA(String s, Ice.Current __current)
    {
        return java.util.Arrays.binarySearch(__ids, s) >= 0;
    }

    public String[]
    ice_ids()
    {
        return __ids;
    }

    public String[]
    ice_ids(Ice.Current __current)
    {
        return __ids;
    }

    public String
    ice_id()
    {
        return __ids[1];
    }

    public String
    ice_id(Ice.Current __current)
    {
        return __ids[1];
    }

    public static String
    ice_staticId()
    {
        return __ids[1];
    }

    public final void accessProxy_async(AMD_MessageManager_accessProxy __cb, ProxyRequest msgReq)
        throws EvteRel.EvteRelException
    {
        accessProxy_async(__cb, msgReq, null);
    }

    public final void getOfflineMsg(OfflineMsgRequest msgReq, OfflineMsgResponseHolder msgRep)
        throws EvteRel.EvteRelException
    {
        getOfflineMsg(msgReq, msgRep, null);
    }

    public final void pushMsg(PushMsgRequest msgReq, PushMsgResponseHolder msgRep)
        throws EvteRel.EvteRelException
    {
        pushMsg(msgReq, msgRep, null);
    }

    public static Ice.DispatchStatus
    ___accessProxy(MessageManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        ProxyRequest msgReq;
        msgReq = new ProxyRequest();
        msgReq.__read(__is);
        __inS.endReadParams();
        AMD_MessageManager_accessProxy __cb = new _AMD_MessageManager_accessProxy(__inS);
        try
        {
            __obj.accessProxy_async(__cb, msgReq, __current);
        }
        catch(java.lang.Exception ex)
        {
            __cb.ice_exception(ex);
        }
        return Ice.DispatchStatus.DispatchAsync;
    }

    public static Ice.DispatchStatus
    ___getOfflineMsg(MessageManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        OfflineMsgRequest msgReq;
        msgReq = new OfflineMsgRequest();
        msgReq.__read(__is);
        __inS.endReadParams();
        OfflineMsgResponseHolder msgRep = new OfflineMsgResponseHolder();
        try
        {
            __obj.getOfflineMsg(msgReq, msgRep, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            msgRep.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    public static Ice.DispatchStatus
    ___pushMsg(MessageManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        PushMsgRequest msgReq;
        msgReq = new PushMsgRequest();
        msgReq.__read(__is);
        __inS.endReadParams();
        PushMsgResponseHolder msgRep = new PushMsgResponseHolder();
        try
        {
            __obj.pushMsg(msgReq, msgRep, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            msgRep.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    private final static String[] __all =
    {
        "accessProxy",
        "getOfflineMsg",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "pushMsg"
    };

    public Ice.DispatchStatus
    __dispatch(IceInternal.Incoming in, Ice.Current __current)
    {
        int pos = java.util.Arrays.binarySearch(__all, __current.operation);
        if(pos < 0)
        {
            throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
        }

        switch(pos)
        {
            case 0:
            {
                return ___accessProxy(this, in, __current);
            }
            case 1:
            {
                return ___getOfflineMsg(this, in, __current);
            }
            case 2:
            {
                return ___ice_id(this, in, __current);
            }
            case 3:
            {
                return ___ice_ids(this, in, __current);
            }
            case 4:
            {
                return ___ice_isA(this, in, __current);
            }
            case 5:
            {
                return ___ice_ping(this, in, __current);
            }
            case 6:
            {
                return ___pushMsg(this, in, __current);
            }
        }

        assert(false);
        throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
    }

    protected void
    __writeImpl(IceInternal.BasicStream __os)
    {
        __os.startWriteSlice(ice_staticId(), -1, true);
        __os.endWriteSlice();
    }

    protected void
    __readImpl(IceInternal.BasicStream __is)
    {
        __is.startReadSlice();
        __is.endReadSlice();
    }

    public static final long serialVersionUID = 0L;
}
