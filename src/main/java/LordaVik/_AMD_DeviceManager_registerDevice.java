package LordaVik;

final class _AMD_DeviceManager_registerDevice extends IceInternal.IncomingAsync implements AMD_DeviceManager_registerDevice
{
    public
    _AMD_DeviceManager_registerDevice(IceInternal.Incoming in)
    {
        super(in);
    }

    public void
    ice_response(RegisterDeviceResponse __ret)
    {
        if(__validateResponse(true))
        {
            try
            {
                IceInternal.BasicStream __os = this.__startWriteParams(Ice.FormatType.DefaultFormat);
                __ret.__write(__os);
                this.__endWriteParams(true);
            }
            catch(Ice.LocalException __ex)
            {
                __exception(__ex);
                return;
            }
            __response();
        }
    }

    public void
    ice_exception(java.lang.Exception ex)
    {
        try
        {
            throw ex;
        }
        catch(EvteRel.EvteRelException __ex)
        {
            if(__validateResponse(false))
            {
                __writeUserException(__ex, Ice.FormatType.DefaultFormat);
                __response();
            }
        }
        catch(java.lang.Exception __ex)
        {
            super.ice_exception(__ex);
        }
    }
}
