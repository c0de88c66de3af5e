package LordaVik;

final class _AMD_UserManager_uifLogin extends IceInternal.IncomingAsync implements AMD_UserManager_uifLogin
{
    public
    _AMD_UserManager_uifLogin(IceInternal.Incoming in)
    {
        super(in);
    }

    public void
    ice_response(UIFLoginResponse __ret)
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
