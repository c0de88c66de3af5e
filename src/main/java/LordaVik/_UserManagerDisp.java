/*
 * Server-side dispatch skeleton for the UserManager interface on the Ice runtime. __dispatch maps
 * each incoming operation name to a static ___ handler. That handler unmarshals the request
 * struct, calls the servant's three-argument method, and marshals either the holder's value or an
 * EvteRelException. Synchronous operations report DispatchOK or DispatchUserException. login and
 * uifLogin instead give the servant an AMD callback bound to the Incoming and return
 * DispatchAsync, so the reply goes out through that callback. Subclasses supply the operations,
 * while the two-argument overloads here forward to them with a null Current.
 */
package LordaVik;

public abstract class _UserManagerDisp extends Ice.ObjectImpl implements UserManager
{
    protected void
    ice_copyStateFrom(Ice.Object __obj)
        throws CloneNotSupportedException
    {
        // Copying state from another servant is not supported for this type, so every call throws.
        throw new CloneNotSupportedException();
    }

    /**
     * Must stay sorted, because ice_isA looks ids up by binary search. Index 1 must also remain
     * this type's own id, since ice_id and ice_staticId return __ids[1]. Any id added here has to
     * satisfy both rules.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::LordaVik::UserManager"
    };

    public boolean
    ice_isA(String s)
    {
        // binarySearch returns a non-negative index only when s is present in the sorted __ids.
        // For example, "::Ice::Object" yields 0 and true, while an unknown id yields a negative
        // insertion point and false.
        return java.util.Arrays.binarySearch(__ids, s) >= 0;
    }

    public boolean
    ice_isA(String s, Ice.Current __current)
    {
        // Same lookup; the Current is not consulted.
        return java.util.Arrays.binarySearch(__ids, s) >= 0;
    }

    public String[]
    ice_ids()
    {
        // Returns the shared static array itself, not a copy, so writing into the result would
        // change the ids every instance reports and could break the sorted order ice_isA relies
        // on.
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
        // Index 1 holds "::LordaVik::UserManager"; index 0 is the base Ice::Object id.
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
        // Static so it can be used without an instance; __writeImpl uses it to tag the marshalled
        // slice.
        return __ids[1];
    }

    public final void
    applyChallengeCode(ChallengeRequest reqMsg, ChallengeResponseHolder respMsg)
        throws EvteRel.EvteRelException
    {
        // Forwards with a null Current, so the three-argument implementation must cope with
        // __current being null when reached this way.
        applyChallengeCode(reqMsg, respMsg, null);
    }

    public final void
    login_async(AMD_UserManager_login __cb, LoginRequest reqMsg)
        throws EvteRel.EvteRelException
    {
        // Same null-Current forwarding for the asynchronous login; the reply still goes through
        // __cb.
        login_async(__cb, reqMsg, null);
    }

    public final void
    logout(LogoutRequest reqMsg, LogoutResponseHolder respMsg)
        throws EvteRel.EvteRelException
    {
        logout(reqMsg, respMsg, null);
    }

    public final void
    modifyPassword(ModifyPwdRequest reqMsg, ModifyPwdResponseHolder respMsg)
        throws EvteRel.EvteRelException
    {
        modifyPassword(reqMsg, respMsg, null);
    }

    public final void
    querySysConfig(QuerySysConfigRequest reqMsg, QuerySysConfigResponseHolder respMsg)
        throws EvteRel.EvteRelException
    {
        querySysConfig(reqMsg, respMsg, null);
    }

    public final void
    queryUserInfo(QueryUserInfoRequest reqMsg, QueryUserInfoResponseHolder respMsg)
        throws EvteRel.EvteRelException
    {
        queryUserInfo(reqMsg, respMsg, null);
    }

    public final void
    queryUserStatus(QueryUserStatusRequest reqMsg, QueryUserStatusResponseHolder respMsg)
        throws EvteRel.EvteRelException
    {
        queryUserStatus(reqMsg, respMsg, null);
    }

    public final void
    resetUserPwd(ResetUserPwdRequest reqMsg, ResetUserPwdResponseHolder respMsg)
        throws EvteRel.EvteRelException
    {
        resetUserPwd(reqMsg, respMsg, null);
    }

    public final void
    uifLogin_async(AMD_UserManager_uifLogin __cb, UIFLoginRequest reqMsg)
        throws EvteRel.EvteRelException
    {
        // Forwards with a null Current; the reply is sent only when __cb is completed.
        uifLogin_async(__cb, reqMsg, null);
    }

    public static Ice.DispatchStatus
    ___applyChallengeCode(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // Checks the mode this operation is declared with against the mode the client sent, before
        // any parameters are read.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        // startReadParams and endReadParams bracket the request parameters; the struct's __read
        // must run between them so the whole request is consumed before the servant is invoked.
        IceInternal.BasicStream __is = __inS.startReadParams();
        ChallengeRequest reqMsg;
        reqMsg = new ChallengeRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        // The holder starts empty and the servant must set respMsg.value. The write below
        // dereferences it, so a null value throws instead of producing a reply.
        ChallengeResponseHolder respMsg = new ChallengeResponseHolder();
        Ice.DispatchStatus __status;
        try
        {
            __obj.applyChallengeCode(reqMsg, respMsg, __current);
            // Output is written only after the servant returns normally; __endWriteParams(true)
            // closes a successful reply.
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            __status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            // Only EvteRelException, the declared user exception, is caught and sent back to the
            // client as a user exception; any other exception leaves the handler and is left to
            // the Ice runtime.
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            __status = Ice.DispatchStatus.DispatchUserException;
        }
        return __status;
    }

    public static Ice.DispatchStatus
    ___login(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        LoginRequest reqMsg;
        reqMsg = new LoginRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        // The callback wraps this Incoming, so the reply is sent when the servant completes the
        // callback, possibly after this method has returned.
        AMD_UserManager_login __cb = new _AMD_UserManager_login(__inS);
        try
        {
            __obj.login_async(__cb, reqMsg, __current);
        }
        catch(java.lang.Exception ex)
        {
            // Any exception thrown synchronously by login_async, runtime ones included, is routed
            // into the callback so the client still receives a reply through the same path.
            __cb.ice_exception(ex);
        }
        // DispatchAsync is returned even when the servant threw, because the callback, not this
        // return value, owns the reply.
        return Ice.DispatchStatus.DispatchAsync;
    }

    public static Ice.DispatchStatus
    ___logout(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // Same read, invoke, write and exception mapping as ___applyChallengeCode, using the
        // logout request and holder.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        LogoutRequest reqMsg;
        reqMsg = new LogoutRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        LogoutResponseHolder respMsg = new LogoutResponseHolder();
        Ice.DispatchStatus __status;
        try
        {
            __obj.logout(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            __status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            __status = Ice.DispatchStatus.DispatchUserException;
        }
        return __status;
    }

    public static Ice.DispatchStatus
    ___modifyPassword(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // Same sequence as ___applyChallengeCode for modifyPassword; respMsg.value must be set
        // before the servant returns.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        ModifyPwdRequest reqMsg;
        reqMsg = new ModifyPwdRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        ModifyPwdResponseHolder respMsg = new ModifyPwdResponseHolder();
        Ice.DispatchStatus __status;
        try
        {
            __obj.modifyPassword(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            __status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            __status = Ice.DispatchStatus.DispatchUserException;
        }
        return __status;
    }

    public static Ice.DispatchStatus
    ___queryUserInfo(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // Same sequence for queryUserInfo.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        QueryUserInfoRequest reqMsg;
        reqMsg = new QueryUserInfoRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        QueryUserInfoResponseHolder respMsg = new QueryUserInfoResponseHolder();
        Ice.DispatchStatus __status;
        try
        {
            __obj.queryUserInfo(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            __status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            __status = Ice.DispatchStatus.DispatchUserException;
        }
        return __status;
    }

    public static Ice.DispatchStatus
    ___querySysConfig(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // Same sequence for querySysConfig.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        QuerySysConfigRequest reqMsg;
        reqMsg = new QuerySysConfigRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        QuerySysConfigResponseHolder respMsg = new QuerySysConfigResponseHolder();
        Ice.DispatchStatus __status;
        try
        {
            __obj.querySysConfig(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            __status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            __status = Ice.DispatchStatus.DispatchUserException;
        }
        return __status;
    }

    public static Ice.DispatchStatus
    ___resetUserPwd(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // Same sequence for resetUserPwd.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        ResetUserPwdRequest reqMsg;
        reqMsg = new ResetUserPwdRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        ResetUserPwdResponseHolder respMsg = new ResetUserPwdResponseHolder();
        Ice.DispatchStatus __status;
        try
        {
            __obj.resetUserPwd(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            __status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            __status = Ice.DispatchStatus.DispatchUserException;
        }
        return __status;
    }

    public static Ice.DispatchStatus
    ___uifLogin(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        UIFLoginRequest reqMsg;
        reqMsg = new UIFLoginRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        // As in ___login, the reply is deferred to this callback and any synchronous exception is
        // passed into it.
        AMD_UserManager_uifLogin __cb = new _AMD_UserManager_uifLogin(__inS);
        try
        {
            __obj.uifLogin_async(__cb, reqMsg, __current);
        }
        catch(java.lang.Exception ex)
        {
            __cb.ice_exception(ex);
        }
        return Ice.DispatchStatus.DispatchAsync;
    }

    public static Ice.DispatchStatus
    ___queryUserStatus(UserManager __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // Same sequence for queryUserStatus.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        QueryUserStatusRequest reqMsg;
        reqMsg = new QueryUserStatusRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        QueryUserStatusResponseHolder respMsg = new QueryUserStatusResponseHolder();
        Ice.DispatchStatus __status;
        try
        {
            __obj.queryUserStatus(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            __status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            __inS.__writeUserException(__ex, Ice.FormatType.DefaultFormat);
            __status = Ice.DispatchStatus.DispatchUserException;
        }
        return __status;
    }

    // Kept sorted: __dispatch looks operations up by binary search.
    private final static String[] __all =
    {
        "applyChallengeCode",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "login",
        "logout",
        "modifyPassword",
        "querySysConfig",
        "queryUserInfo",
        "queryUserStatus",
        "resetUserPwd",
        "uifLogin"
    };

    public Ice.DispatchStatus
    __dispatch(IceInternal.Incoming in, Ice.Current __current)
    {
        // The position found in the sorted __all doubles as the switch case. For example, "logout"
        // is found at index 6 and reaches ___logout. A name not in the table gives a negative
        // result and an OperationNotExistException carrying the identity, facet and operation
        // name.
        int pos = java.util.Arrays.binarySearch(__all, __current.operation);
        if(pos < 0)
        {
            throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
        }

        // Case numbers must equal positions in __all, so inserting a name shifts every later index
        // and the cases after it must be renumbered together.
        switch(pos)
        {
            case 0:
            {
                return ___applyChallengeCode(this, in, __current);
            }
            case 1:
            {
                // ice_id, ice_ids, ice_isA and ice_ping go to static handlers not declared in this
                // class, which come from Ice.ObjectImpl.
                return ___ice_id(this, in, __current);
            }
            case 2:
            {
                return ___ice_ids(this, in, __current);
            }
            case 3:
            {
                return ___ice_isA(this, in, __current);
            }
            case 4:
            {
                return ___ice_ping(this, in, __current);
            }
            case 5:
            {
                return ___login(this, in, __current);
            }
            case 6:
            {
                return ___logout(this, in, __current);
            }
            case 7:
            {
                return ___modifyPassword(this, in, __current);
            }
            case 8:
            {
                return ___querySysConfig(this, in, __current);
            }
            case 9:
            {
                return ___queryUserInfo(this, in, __current);
            }
            case 10:
            {
                return ___queryUserStatus(this, in, __current);
            }
            case 11:
            {
                return ___resetUserPwd(this, in, __current);
            }
            case 12:
            {
                return ___uifLogin(this, in, __current);
            }
        }

        // Reached only if a position in __all has no case. With assertions enabled the assert
        // reports the gap; otherwise the throw rejects the call the same way an unknown name is
        // rejected.
        assert(false);
        throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
    }

    protected void
    __writeImpl(IceInternal.BasicStream __os)
    {
        // The interface carries no data members, so the slice holds only this type's id and no
        // fields.
        __os.startWriteSlice(ice_staticId(), -1, true);
        __os.endWriteSlice();
    }

    protected void
    __readImpl(IceInternal.BasicStream __is)
    {
        // Mirrors __writeImpl by consuming the empty slice, so reading stays aligned with what was
        // written.
        __is.startReadSlice();
        __is.endReadSlice();
    }

    /**
     * Fixed at zero for Java serialization of this class.
     */
    public static final long serialVersionUID = 0L;
}
