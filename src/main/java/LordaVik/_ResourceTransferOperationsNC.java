/*
 * Declares the ResourceTransfer operations without an Ice.Current parameter. _ResourceTransferDisp
 * implements every one of them as a final method that passes null for the Current to the matching
 * three-argument form.
 */
package LordaVik;

import EvteRel.EvteRelException;

public interface _ResourceTransferOperationsNC
{
    /**
     * Returns no holder; the result or failure is delivered through __cb.
     */
    void createResDownTask_async(AMD_ResourceTransfer_createResDownTask __cb, CreateResDownTaskRequest reqMsg)
        throws EvteRelException;

    void createResUpTask(CreateResUpTaskRequest reqMsg, CreateResUpTaskResponseHolder respMsg)
        throws EvteRelException;

    void downLogoRes(DownLogoResRequest reqMsg, DownLogoResResponseHolder respMsg)
        throws EvteRelException;

    void downPkgRes(DownPkgResRequest reqMsg, DownPkgResResponseHolder respMsg)
        throws EvteRelException;

    void downRes(DownResRequest reqMsg, DownResResponseHolder respMsg)
        throws EvteRelException;

    void endResDownTask(EndResDownTaskRequest reqMsg, EndResDownTaskResponseHolder respMsg)
        throws EvteRelException;

    void endResUpTask(EndResUpTaskRequest reqMsg, EndResUpTaskResponseHolder respMsg)
        throws EvteRelException;

    void uploadRes(UpResRequest reqMsg, UpResResponseHolder respMsg)
        throws EvteRelException;
}
