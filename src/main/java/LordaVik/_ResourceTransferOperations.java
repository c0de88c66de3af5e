package LordaVik;

import EvteRel.EvteRelException;

/**
 * Operations a ResourceTransfer servant implements; each receives the Ice.Current of the request.
 * Results are returned in the holder's value, and an EvteRelException reaches the client as a user
 * exception.
 */
public interface _ResourceTransferOperations
{
    /**
     * Answer through __cb instead of a holder; the reply may be sent after this method returns.
     */
    void createResDownTask_async(AMD_ResourceTransfer_createResDownTask __cb, CreateResDownTaskRequest reqMsg, Ice.Current __current)
        throws EvteRelException;

    void createResUpTask(CreateResUpTaskRequest reqMsg, CreateResUpTaskResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void downLogoRes(DownLogoResRequest reqMsg, DownLogoResResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void downPkgRes(DownPkgResRequest reqMsg, DownPkgResResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void downRes(DownResRequest reqMsg, DownResResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void endResDownTask(EndResDownTaskRequest reqMsg, EndResDownTaskResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void endResUpTask(EndResUpTaskRequest reqMsg, EndResUpTaskResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void uploadRes(UpResRequest reqMsg, UpResResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;
}
