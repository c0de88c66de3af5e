/*
 * Ice.Holder box for returning a PortalVerCheckResp through its value field.
 */
package LordaVik;

public final class PortalVerCheckRespHolder extends Ice.Holder<PortalVerCheckResp>
{
    public
    PortalVerCheckRespHolder()
    {
    }

    public
    PortalVerCheckRespHolder(PortalVerCheckResp value)
    {
        super(value);
    }
}
