package LordaVik;

public interface _LordaVikCallbackOperations
{
    void appDataClear(Ice.Current __current);

    void destroySession(Ice.Current __current);

    void deviceDataClear(Ice.Current __current);

    void deviceLocate(String requestID, Ice.ObjectPrx reportProxy, Ice.Current __current);

    void deviceLocked(Ice.Current __current);

    void deviceUnLocked(Ice.Current __current);

    void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder response, Ice.Current __current);

    void notifyTransResult(ResourceTransferResult result, Ice.Current __current);

    void push(PushMsgRequest request, PushMsgResponseHolder response, Ice.Current __current);

    void userDataClear(String userID, Ice.Current __current);

    void userOffline(Ice.Current __current);
}
