package LordaVik;

public interface _AppUserManagerOperations
{
    void queryAbilityList(String deviceID, AbilityInfoSeqHolder appAbilityList, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void queryAppAcountbyUserID(QueryAppAcountRequest request, QueryAppAcountResponseHolder pResponse, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void queryUserAppList(QueryAppListRequest request, QueryAppListResponseHolder pResponse, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void updateUserAppInfo(UpdateAppInfoRequest request, UpdateAppInfoResponseHolder pResponse, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, UpdateNativeAppInfoResponseHolder pResponse, Ice.Current __current)
        throws EvteRel.EvteRelException;
}
