package LordaVik;

public interface _MessageManagerOperationsNC
{
    void accessProxy_async(AMD_MessageManager_accessProxy __cb, ProxyRequest msgReq)
        throws EvteRel.EvteRelException;

    void getOfflineMsg(OfflineMsgRequest msgReq, OfflineMsgResponseHolder msgRep)
        throws EvteRel.EvteRelException;

    void pushMsg(PushMsgRequest msgReq, PushMsgResponseHolder msgRep)
        throws EvteRel.EvteRelException;
}
