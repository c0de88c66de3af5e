/*
 * Ice.Holder box through which a PortalDownloadResp can be returned in its value field.
 */
package LordaVik;

public final class PortalDownloadRespHolder extends Ice.Holder<PortalDownloadResp>
{
    public
    PortalDownloadRespHolder()
    {
    }

    public
    PortalDownloadRespHolder(PortalDownloadResp value)
    {
        super(value);
    }
}
