/*
 * Ice.Holder box that lets a PortalVerCheckReq be passed back through its value field.
 */
package LordaVik;

public final class PortalVerCheckReqHolder extends Ice.Holder<PortalVerCheckReq>
{
    public
    PortalVerCheckReqHolder()
    {
    }

    public
    PortalVerCheckReqHolder(PortalVerCheckReq value)
    {
        super(value);
    }
}
