package LordaVik;

public abstract class _PackageManagerDisp extends Ice.ObjectImpl implements PackageManager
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
        "::LordaVik::PackageManager"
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

    public final void checkVersion(PortalVerCheckReq clientReq, PortalVerCheckRespHolder serverRes)
        throws EvteRel.EvteRelException
    {
        checkVersion(clientReq, serverRes, null);
    }

    public final void checkVersionWithPlist(PortalVerCheckReq clientReq, PortalVerCheckRespWithPlistHolder serverRes)
        throws EvteRel.EvteRelException
    {
        checkVersionWithPlist(clientReq, serverRes, null);
    }

    public final void download(PortalDownloadReq clientReq, PortalDownloadRespHolder serverRes)
        throws EvteRel.EvteRelException
    {
        download(clientReq, serverRes, null);
    }

    public static Ice.DispatchStatus
    ___checkVersion(PackageManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        PortalVerCheckReq clientReq;
        clientReq = new PortalVerCheckReq();
        clientReq.__read(__is);
        __inS.endReadParams();
        PortalVerCheckRespHolder serverRes = new PortalVerCheckRespHolder();
        try
        {
            __obj.checkVersion(clientReq, serverRes, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            serverRes.value.__write(__os);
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
    ___checkVersionWithPlist(PackageManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        PortalVerCheckReq clientReq;
        clientReq = new PortalVerCheckReq();
        clientReq.__read(__is);
        __inS.endReadParams();
        PortalVerCheckRespWithPlistHolder serverRes = new PortalVerCheckRespWithPlistHolder();
        try
        {
            __obj.checkVersionWithPlist(clientReq, serverRes, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            serverRes.value.__write(__os);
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
    ___download(PackageManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        PortalDownloadReq clientReq;
        clientReq = new PortalDownloadReq();
        clientReq.__read(__is);
        __inS.endReadParams();
        PortalDownloadRespHolder serverRes = new PortalDownloadRespHolder();
        try
        {
            __obj.download(clientReq, serverRes, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            serverRes.value.__write(__os);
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
        "checkVersion",
        "checkVersionWithPlist",
        "download",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping"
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
                return ___checkVersion(this, in, __current);
            }
            case 1:
            {
                return ___checkVersionWithPlist(this, in, __current);
            }
            case 2:
            {
                return ___download(this, in, __current);
            }
            case 3:
            {
                return ___ice_id(this, in, __current);
            }
            case 4:
            {
                return ___ice_ids(this, in, __current);
            }
            case 5:
            {
                return ___ice_isA(this, in, __current);
            }
            case 6:
            {
                return ___ice_ping(this, in, __current);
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
