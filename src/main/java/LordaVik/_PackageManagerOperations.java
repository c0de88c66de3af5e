package LordaVik;

public interface _PackageManagerOperations
{
    void checkVersion(PortalVerCheckReq clientReq, PortalVerCheckRespHolder serverRes, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void checkVersionWithPlist(PortalVerCheckReq clientReq, PortalVerCheckRespWithPlistHolder serverRes, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void download(PortalDownloadReq clientReq, PortalDownloadRespHolder serverRes, Ice.Current __current)
        throws EvteRel.EvteRelException;
}
