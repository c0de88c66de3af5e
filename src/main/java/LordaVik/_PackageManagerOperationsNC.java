package LordaVik;

public interface _PackageManagerOperationsNC
{
    void checkVersion(PortalVerCheckReq clientReq, PortalVerCheckRespHolder serverRes)
        throws EvteRel.EvteRelException;

    void checkVersionWithPlist(PortalVerCheckReq clientReq, PortalVerCheckRespWithPlistHolder serverRes)
        throws EvteRel.EvteRelException;

    void download(PortalDownloadReq clientReq, PortalDownloadRespHolder serverRes)
        throws EvteRel.EvteRelException;
}
