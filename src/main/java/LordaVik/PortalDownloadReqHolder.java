/*
 * Ice.Holder box that lets a call hand back a PortalDownloadReq through its value field.
 */
package LordaVik;

public final class PortalDownloadReqHolder extends Ice.Holder<PortalDownloadReq>
{
    public
    PortalDownloadReqHolder()
    {
    }

    public
    PortalDownloadReqHolder(PortalDownloadReq value)
    {
        super(value);
    }
}
