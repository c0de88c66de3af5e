package LordaVik;

public abstract class _AppUserManagerDisp extends Ice.ObjectImpl implements AppUserManager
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
        "::LordaVik::AppUserManager"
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

    public final void queryAbilityList(String deviceID, AbilityInfoSeqHolder appAbilityList)
        throws EvteRel.EvteRelException
    {
        queryAbilityList(deviceID, appAbilityList, null);
    }

    public final void queryAppAcountbyUserID(QueryAppAcountRequest request, QueryAppAcountResponseHolder pResponse)
        throws EvteRel.EvteRelException
    {
        queryAppAcountbyUserID(request, pResponse, null);
    }

    public final void queryUserAppList(QueryAppListRequest request, QueryAppListResponseHolder pResponse)
        throws EvteRel.EvteRelException
    {
        queryUserAppList(request, pResponse, null);
    }

    public final void updateUserAppInfo(UpdateAppInfoRequest request, UpdateAppInfoResponseHolder pResponse)
        throws EvteRel.EvteRelException
    {
        updateUserAppInfo(request, pResponse, null);
    }

    public final void updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, UpdateNativeAppInfoResponseHolder pResponse)
        throws EvteRel.EvteRelException
    {
        updateUserNativeAppInfo(request, pResponse, null);
    }

    public static Ice.DispatchStatus
    ___queryAbilityList(AppUserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        String deviceID;
        deviceID = __is.readString();
        __inS.endReadParams();
        AbilityInfoSeqHolder appAbilityList = new AbilityInfoSeqHolder();
        try
        {
            __obj.queryAbilityList(deviceID, appAbilityList, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            AbilityInfoSeqHelper.write(__os, appAbilityList.value);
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
    ___queryAppAcountbyUserID(AppUserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        QueryAppAcountRequest request;
        request = new QueryAppAcountRequest();
        request.__read(__is);
        __inS.endReadParams();
        QueryAppAcountResponseHolder pResponse = new QueryAppAcountResponseHolder();
        try
        {
            __obj.queryAppAcountbyUserID(request, pResponse, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            pResponse.value.__write(__os);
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
    ___queryUserAppList(AppUserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        QueryAppListRequest request;
        request = new QueryAppListRequest();
        request.__read(__is);
        __inS.endReadParams();
        QueryAppListResponseHolder pResponse = new QueryAppListResponseHolder();
        try
        {
            __obj.queryUserAppList(request, pResponse, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            pResponse.value.__write(__os);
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
    ___updateUserAppInfo(AppUserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        UpdateAppInfoRequest request;
        request = new UpdateAppInfoRequest();
        request.__read(__is);
        __inS.endReadParams();
        UpdateAppInfoResponseHolder pResponse = new UpdateAppInfoResponseHolder();
        try
        {
            __obj.updateUserAppInfo(request, pResponse, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            pResponse.value.__write(__os);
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
    ___updateUserNativeAppInfo(AppUserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        UpdateNativeAppInfoRequest request;
        request = new UpdateNativeAppInfoRequest();
        request.__read(__is);
        __inS.endReadParams();
        UpdateNativeAppInfoResponseHolder pResponse = new UpdateNativeAppInfoResponseHolder();
        try
        {
            __obj.updateUserNativeAppInfo(request, pResponse, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            pResponse.value.__write(__os);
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
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "queryAbilityList",
        "queryAppAcountbyUserID",
        "queryUserAppList",
        "updateUserAppInfo",
        "updateUserNativeAppInfo"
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
                return ___ice_id(this, in, __current);
            }
            case 1:
            {
                return ___ice_ids(this, in, __current);
            }
            case 2:
            {
                return ___ice_isA(this, in, __current);
            }
            case 3:
            {
                return ___ice_ping(this, in, __current);
            }
            case 4:
            {
                return ___queryAbilityList(this, in, __current);
            }
            case 5:
            {
                return ___queryAppAcountbyUserID(this, in, __current);
            }
            case 6:
            {
                return ___queryUserAppList(this, in, __current);
            }
            case 7:
            {
                return ___updateUserAppInfo(this, in, __current);
            }
            case 8:
            {
                return ___updateUserNativeAppInfo(this, in, __current);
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
