/*
 * Serves ResourceTransfer requests on the server side. __dispatch looks up the incoming operation
 * name in the sorted __all table and calls the matching static helper. Each helper reads the
 * request struct from the stream, calls the servant with the Ice.Current, and writes back either
 * the response holder's value or an EvteRelException. createResDownTask is the only asynchronous
 * operation: its reply goes through a callback that wraps the Incoming. The final two-argument
 * overloads forward with a null Current, and the class keeps no instance state, so its slice read
 * and write are empty.
 */
package LordaVik;

import EvteRel.EvteRelException;

public abstract class _ResourceTransferDisp extends Ice.ObjectImpl implements ResourceTransfer
{
    /**
     * Entry 0 must be this type's own id, since ice_id and ice_staticId return it. The array is
     * not in ascending order, so ice_isA searches it linearly rather than with binarySearch.
     */
    public static final String[] __ids =
    {
        "::LordaVik::ResourceTransfer",
        "::Ice::Object"
    };

    /**
     * Copying state from another object is refused outright, so any caller relying on it for this
     * type gets CloneNotSupportedException rather than a partial copy.
     */
    protected void
    ice_copyStateFrom(Ice.Object __obj)
        throws java.lang.CloneNotSupportedException
    {
        throw new java.lang.CloneNotSupportedException();
    }

    /**
     * True only for the two ids in __ids, so for example "::Ice::Object" matches and any other id
     * or null gives false.
     */
    public boolean ice_isA(String s)
    {
        return java.util.Arrays.asList(__ids).contains(s);
    }

    /**
     * The Current is ignored, so the answer is the same as the one-argument form.
     */
    public boolean ice_isA(String s, Ice.Current __current)
    {
        return java.util.Arrays.asList(__ids).contains(s);
    }

    /**
     * Returns the shared static array, so callers must not modify it. Reordering it would break
     * ice_id for every servant.
     */
    public String[] ice_ids()
    {
        return __ids;
    }

    /**
     * Same shared array as ice_ids(), independent of the Current.
     */
    public String[] ice_ids(Ice.Current __current)
    {
        return __ids;
    }

    /**
     * Entry 0 is this type's own id, the most-derived one, rather than "::Ice::Object".
     */
    public String ice_id()
    {
        return __ids[0];
    }

    public String ice_id(Ice.Current __current)
    {
        return __ids[0];
    }

    /**
     * Static, so it can name the type without a servant instance; __writeImpl also uses it to tag
     * its slice.
     */
    public static String ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Forwards with a null Current, so an implementation reached through these final overloads
     * must cope with __current being null.
     */
    public final void createResDownTask_async(AMD_ResourceTransfer_createResDownTask __cb, CreateResDownTaskRequest reqMsg)
        throws EvteRelException
    {
        createResDownTask_async(__cb, reqMsg, null);
    }

    /**
     * Like every other synchronous overload below, this passes null for the Current and leaves the
     * result in respMsg.value.
     */
    public final void createResUpTask(CreateResUpTaskRequest reqMsg, CreateResUpTaskResponseHolder respMsg)
        throws EvteRelException
    {
        createResUpTask(reqMsg, respMsg, null);
    }

    public final void downLogoRes(DownLogoResRequest reqMsg, DownLogoResResponseHolder respMsg)
        throws EvteRelException
    {
        downLogoRes(reqMsg, respMsg, null);
    }

    public final void downPkgRes(DownPkgResRequest reqMsg, DownPkgResResponseHolder respMsg)
        throws EvteRelException
    {
        downPkgRes(reqMsg, respMsg, null);
    }

    public final void downRes(DownResRequest reqMsg, DownResResponseHolder respMsg)
        throws EvteRelException
    {
        downRes(reqMsg, respMsg, null);
    }

    public final void endResDownTask(EndResDownTaskRequest reqMsg, EndResDownTaskResponseHolder respMsg)
        throws EvteRelException
    {
        endResDownTask(reqMsg, respMsg, null);
    }

    public final void endResUpTask(EndResUpTaskRequest reqMsg, EndResUpTaskResponseHolder respMsg)
        throws EvteRelException
    {
        endResUpTask(reqMsg, respMsg, null);
    }

    public final void uploadRes(UpResRequest reqMsg, UpResResponseHolder respMsg)
        throws EvteRelException
    {
        uploadRes(reqMsg, respMsg, null);
    }

    /**
     * The whole parameter block is read and closed before the implementation runs. The reply is
     * written only after the call returns normally. An EvteRelException is sent back as a user
     * exception instead, and any other exception propagates out of this method.
     */
    public static Ice.DispatchStatus ___downPkgRes(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        // The request's mode is checked against Normal before any parameter is read; a mismatch
        // raises an exception instead of reaching the servant.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        DownPkgResRequest reqMsg = new DownPkgResRequest();
        reqMsg.__read(__is);
        // The parameter encapsulation is closed before the servant runs, so the implementation
        // never sees the input stream.
        __inS.endReadParams();
        // The implementation must set respMsg.value, since the reply marshals it with __write
        // right after the call returns.
        DownPkgResResponseHolder respMsg = new DownPkgResResponseHolder();
        Ice.DispatchStatus status;
        try
        {
            __obj.downPkgRes(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            // True marks the encapsulation as a successful reply; the user-exception path below
            // writes a different kind of reply.
            __inS.__endWriteParams(true);
            status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            status = Ice.DispatchStatus.DispatchUserException;
        }
        return status;
    }

    /**
     * Same sequence as ___downPkgRes: mode check, read and close the request, call the servant,
     * then write the reply or the EvteRelException.
     */
    public static Ice.DispatchStatus ___downLogoRes(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        DownLogoResRequest reqMsg = new DownLogoResRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        DownLogoResResponseHolder respMsg = new DownLogoResResponseHolder();
        Ice.DispatchStatus status;
        try
        {
            // If this throws EvteRelException, nothing has been written to the output stream yet,
            // so the catch can start a user-exception reply.
            __obj.downLogoRes(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            status = Ice.DispatchStatus.DispatchUserException;
        }
        return status;
    }

    /**
     * Same shape as ___downPkgRes, with UpResRequest in and UpResResponseHolder out.
     */
    public static Ice.DispatchStatus ___uploadRes(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        UpResRequest reqMsg = new UpResRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        UpResResponseHolder respMsg = new UpResResponseHolder();
        Ice.DispatchStatus status;
        try
        {
            __obj.uploadRes(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            status = Ice.DispatchStatus.DispatchUserException;
        }
        return status;
    }

    /**
     * Asynchronous dispatch: the reply is sent through __cb, possibly after this method has
     * returned. Any exception thrown synchronously, not only EvteRelException, is passed to the
     * callback so the request is still answered. The result is always DispatchAsync.
     */
    public static Ice.DispatchStatus ___createResDownTask(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        CreateResDownTaskRequest reqMsg = new CreateResDownTaskRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        // The callback holds __inS, so the reply can be sent from another thread after this method
        // has returned.
        AMD_ResourceTransfer_createResDownTask __cb = new _AMD_ResourceTransfer_createResDownTask(__inS);
        try
        {
            // Unlike the synchronous helpers, no holder is made here; the implementation reports
            // its result only through __cb.
            __obj.createResDownTask_async(__cb, reqMsg, __current);
        }
        catch(Exception ex)
        {
            // Catching Exception, not only EvteRelException, means a RuntimeException thrown
            // before the callback was used still produces a reply.
            __cb.ice_exception(ex);
        }
        return Ice.DispatchStatus.DispatchAsync;
    }

    /**
     * Synchronous despite the create-task name: it follows the ___downPkgRes pattern and returns
     * DispatchOK or DispatchUserException.
     */
    public static Ice.DispatchStatus ___createResUpTask(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        CreateResUpTaskRequest reqMsg = new CreateResUpTaskRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        CreateResUpTaskResponseHolder respMsg = new CreateResUpTaskResponseHolder();
        Ice.DispatchStatus status;
        try
        {
            __obj.createResUpTask(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            status = Ice.DispatchStatus.DispatchUserException;
        }
        return status;
    }

    /**
     * Same read, call and reply sequence as ___downPkgRes, for ending a download task.
     */
    public static Ice.DispatchStatus ___endResDownTask(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        EndResDownTaskRequest reqMsg = new EndResDownTaskRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        EndResDownTaskResponseHolder respMsg = new EndResDownTaskResponseHolder();
        Ice.DispatchStatus status;
        try
        {
            __obj.endResDownTask(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            status = Ice.DispatchStatus.DispatchUserException;
        }
        return status;
    }

    /**
     * Same read, call and reply sequence, for ending an upload task.
     */
    public static Ice.DispatchStatus ___endResUpTask(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        EndResUpTaskRequest reqMsg = new EndResUpTaskRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        EndResUpTaskResponseHolder respMsg = new EndResUpTaskResponseHolder();
        Ice.DispatchStatus status;
        try
        {
            __obj.endResUpTask(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            status = Ice.DispatchStatus.DispatchUserException;
        }
        return status;
    }

    /**
     * Same sequence, with DownResRequest in and DownResResponseHolder out.
     */
    public static Ice.DispatchStatus ___downRes(ResourceTransfer __obj, IceInternal.Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        IceInternal.BasicStream __is = __inS.startReadParams();
        DownResRequest reqMsg = new DownResRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        DownResResponseHolder respMsg = new DownResResponseHolder();
        Ice.DispatchStatus status;
        try
        {
            __obj.downRes(reqMsg, respMsg, __current);
            IceInternal.BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            status = Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            status = Ice.DispatchStatus.DispatchUserException;
        }
        return status;
    }

    /**
     * Must stay in ascending order because __dispatch uses binarySearch. Each name's index is the
     * case label that handles it, so inserting a name shifts every later case. For example,
     * "downRes" is at 4 and "uploadRes" at 11.
     */
    private final static String[] __all =
    {
        "createResDownTask",
        "createResUpTask",
        "downLogoRes",
        "downPkgRes",
        "downRes",
        "endResDownTask",
        "endResUpTask",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "uploadRes"
    };

    public Ice.DispatchStatus __dispatch(IceInternal.Incoming in, Ice.Current __current)
    {
        // binarySearch gives a negative value for a name that is absent, for example "ice_pong",
        // which leads to OperationNotExistException.
        int pos = java.util.Arrays.binarySearch(__all, __current.operation);
        if(pos < 0)
        {
            throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
        }

        // Cases 7 to 10 go to the helpers inherited from Ice.ObjectImpl; the rest go to this
        // class's static helpers.
        switch(pos)
        {
            case 0:
            {
                return ___createResDownTask(this, in, __current);
            }
            case 1:
            {
                return ___createResUpTask(this, in, __current);
            }
            case 2:
            {
                return ___downLogoRes(this, in, __current);
            }
            case 3:
            {
                return ___downPkgRes(this, in, __current);
            }
            case 4:
            {
                return ___downRes(this, in, __current);
            }
            case 5:
            {
                return ___endResDownTask(this, in, __current);
            }
            case 6:
            {
                return ___endResUpTask(this, in, __current);
            }
            case 7:
            {
                return ___ice_id(this, in, __current);
            }
            case 8:
            {
                return ___ice_ids(this, in, __current);
            }
            case 9:
            {
                return ___ice_isA(this, in, __current);
            }
            case 10:
            {
                return ___ice_ping(this, in, __current);
            }
            case 11:
            {
                return ___uploadRes(this, in, __current);
            }
        }

        // Unreachable while every index 0..11 has a case; the throw still satisfies the compiler's
        // need for a return path.
        assert(false);
        throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
    }

    /**
     * Writes one empty slice tagged with this type's id; -1 means there is no compact id, and true
     * marks it as the last slice.
     */
    protected void __writeImpl(IceInternal.BasicStream __os)
    {
        __os.startWriteSlice(ice_staticId(), -1, true);
        __os.endWriteSlice();
    }

    /**
     * Reads the matching empty slice, so __readImpl stays in step with __writeImpl.
     */
    protected void __readImpl(IceInternal.BasicStream __is)
    {
        __is.startReadSlice();
        __is.endReadSlice();
    }

    public static final long serialVersionUID = 0L;
}
