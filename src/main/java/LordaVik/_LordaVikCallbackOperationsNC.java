package LordaVik;

public interface _LordaVikCallbackOperationsNC
{
    void appDataClear();

    void destroySession();

    void deviceDataClear();

    void deviceLocate(String requestID, Ice.ObjectPrx reportProxy);

    void deviceLocked();

    void deviceUnLocked();

    void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder response);

    void notifyTransResult(ResourceTransferResult result);

    void push(PushMsgRequest request, PushMsgResponseHolder response);

    void userDataClear(String userID);

    void userOffline();
}
