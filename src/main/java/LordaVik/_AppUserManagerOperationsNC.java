package LordaVik;

public interface _AppUserManagerOperationsNC
{
    void queryAbilityList(String deviceID, AbilityInfoSeqHolder appAbilityList)
        throws EvteRel.EvteRelException;

    void queryAppAcountbyUserID(QueryAppAcountRequest request, QueryAppAcountResponseHolder pResponse)
        throws EvteRel.EvteRelException;

    void queryUserAppList(QueryAppListRequest request, QueryAppListResponseHolder pResponse)
        throws EvteRel.EvteRelException;

    void updateUserAppInfo(UpdateAppInfoRequest request, UpdateAppInfoResponseHolder pResponse)
        throws EvteRel.EvteRelException;

    void updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, UpdateNativeAppInfoResponseHolder pResponse)
        throws EvteRel.EvteRelException;
}
