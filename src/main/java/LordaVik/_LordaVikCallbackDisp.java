package LordaVik;

public abstract class _LordaVikCallbackDisp extends Ice.ObjectImpl implements LordaVikCallback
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
        "::LordaVik::LordaVikCallback"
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

    public final void appDataClear()
    {
        appDataClear(null);
    }

    public final void destroySession()
    {
        destroySession(null);
    }

    public final void deviceDataClear()
    {
        deviceDataClear(null);
    }

    public final void deviceLocate(String requestID, Ice.ObjectPrx reportProxy)
    {
        deviceLocate(requestID, reportProxy, null);
    }

    public final void deviceLocked()
    {
        deviceLocked(null);
    }

    public final void deviceUnLocked()
    {
        deviceUnLocked(null);
    }

    public final void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder response)
    {
        _notify(request, response, null);
    }

    public final void notifyTransResult(ResourceTransferResult result)
    {
        notifyTransResult(result, null);
    }

    public final void push(PushMsgRequest request, PushMsgResponseHolder response)
    {
        push(request, response, null);
    }

    public final void userDataClear(String userID)
    {
        userDataClear(userID, null);
    }

    public final void userOffline()
    {
        userOffline(null);
    }

    public static Ice.DispatchStatus
    ___appDataClear(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        __inS.readEmptyParams();
        __obj.appDataClear(__current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___destroySession(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        __inS.readEmptyParams();
        __obj.destroySession(__current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___deviceDataClear(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        __inS.readEmptyParams();
        __obj.deviceDataClear(__current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___deviceLocate(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        String requestID;
        requestID = __is.readString();
        Ice.ObjectPrx reportProxy;
        reportProxy = __is.readProxy();
        __inS.endReadParams();
        __obj.deviceLocate(requestID, reportProxy, __current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___deviceLocked(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        __inS.readEmptyParams();
        __obj.deviceLocked(__current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___deviceUnLocked(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        __inS.readEmptyParams();
        __obj.deviceUnLocked(__current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ____notify(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        NotifyAndroidRequest request;
        request = new NotifyAndroidRequest();
        request.__read(__is);
        __inS.endReadParams();
        NotifyAndroidResponseHolder response = new NotifyAndroidResponseHolder();
        __obj._notify(request, response, __current);
        IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
        response.value.__write(__os);
        __inS.__endWriteParams(true);
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___notifyTransResult(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        ResourceTransferResult result;
        result = new ResourceTransferResult();
        result.__read(__is);
        __inS.endReadParams();
        __obj.notifyTransResult(result, __current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___push(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        PushMsgRequest request;
        request = new PushMsgRequest();
        request.__read(__is);
        __inS.endReadParams();
        PushMsgResponseHolder response = new PushMsgResponseHolder();
        __obj.push(request, response, __current);
        IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
        response.value.__write(__os);
        __inS.__endWriteParams(true);
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___userDataClear(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        String userID;
        userID = __is.readString();
        __inS.endReadParams();
        __obj.userDataClear(userID, __current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    public static Ice.DispatchStatus
    ___userOffline(LordaVikCallback __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        __inS.readEmptyParams();
        __obj.userOffline(__current);
        __inS.__writeEmptyParams();
        return Ice.DispatchStatus.DispatchOK;
    }

    private final static String[] __all =
    {
        "appDataClear",
        "destroySession",
        "deviceDataClear",
        "deviceLocate",
        "deviceLocked",
        "deviceUnLocked",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "notify",
        "notifyTransResult",
        "push",
        "userDataClear",
        "userOffline"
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
                return ___appDataClear(this, in, __current);
            }
            case 1:
            {
                return ___destroySession(this, in, __current);
            }
            case 2:
            {
                return ___deviceDataClear(this, in, __current);
            }
            case 3:
            {
                return ___deviceLocate(this, in, __current);
            }
            case 4:
            {
                return ___deviceLocked(this, in, __current);
            }
            case 5:
            {
                return ___deviceUnLocked(this, in, __current);
            }
            case 6:
            {
                return ___ice_id(this, in, __current);
            }
            case 7:
            {
                return ___ice_ids(this, in, __current);
            }
            case 8:
            {
                return ___ice_isA(this, in, __current);
            }
            case 9:
            {
                return ___ice_ping(this, in, __current);
            }
            case 10:
            {
                return ____notify(this, in, __current);
            }
            case 11:
            {
                return ___notifyTransResult(this, in, __current);
            }
            case 12:
            {
                return ___push(this, in, __current);
            }
            case 13:
            {
                return ___userDataClear(this, in, __current);
            }
            case 14:
            {
                return ___userOffline(this, in, __current);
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
