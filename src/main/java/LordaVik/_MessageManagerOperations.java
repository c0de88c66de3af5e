package LordaVik;

public interface _MessageManagerOperations
{
    void accessProxy_async(AMD_MessageManager_accessProxy __cb, ProxyRequest msgReq, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void getOfflineMsg(OfflineMsgRequest msgReq, OfflineMsgResponseHolder msgRep, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void pushMsg(PushMsgRequest msgReq, PushMsgResponseHolder msgRep, Ice.Current __current)
        throws EvteRel.EvteRelException;
}
