/*
 * Client-side proxy for three remote operations, each offered as blocking calls, begin_/end_
 * asynchronous pairs and callback forms. Every variant takes a request object, and the response
 * comes back through a Holder in blocking and end_ calls, or as a callback argument. Every call
 * except end_ has a twin taking a string context map that is sent along with that invocation. The
 * AsyncResult from a begin_ call is passed to the matching end_ call to obtain the response or
 * rethrow the remote EvteRelException.
 */
package LordaVik;

public interface PackageManagerPrx extends Ice.ObjectPrx
{
    /**
     * Blocking form: the response is placed in serverRes.value, and a remote EvteRelException is
     * rethrown here to the caller.
     */
    public void checkVersion(PortalVerCheckReq clientReq, PortalVerCheckRespHolder serverRes) throws EvteRel.EvteRelException;
    /**
     * Works like the form above, but __ctx supplies key/value context that is sent with this
     * invocation only.
     */
    public void checkVersion(PortalVerCheckReq clientReq, PortalVerCheckRespHolder serverRes, java.util.Map<String, String> __ctx) throws EvteRel.EvteRelException;

    /**
     * Returns at once without waiting for the reply. With no callback, the caller must later pass
     * the returned AsyncResult to end_checkVersion to learn the outcome.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq);
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx);
    /**
     * The Ice.Callback is run on completion with the AsyncResult, which is then handed to
     * end_checkVersion to read the response or the exception.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, Ice.Callback __cb);
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    /**
     * Takes a callback type specific to this operation instead of the generic Ice.Callback.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, Callback_PackageManager_checkVersion __cb);
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, Callback_PackageManager_checkVersion __cb);
    /**
     * Lambda form splits the outcome. The response goes to __responseCb, EvteRelException goes to
     * __ucb, and runtime or transport failures go to __exceptionCb.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Context-map twin of the split-lambda form; __ctx travels with the request, and the three
     * callbacks behave the same way.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Adds __sentCb, which runs when the request has been sent, apart from the callbacks that run
     * when the reply arrives.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Waits until the call started by begin_checkVersion completes, then stores the response in
     * serverRes.value or rethrows EvteRelException; __result must come from a begin_checkVersion
     * call.
     */
    public void end_checkVersion(PortalVerCheckRespHolder serverRes, Ice.AsyncResult __result) throws EvteRel.EvteRelException;

    /**
     * Takes the same request type as checkVersion, but the holder receives a
     * PortalVerCheckRespWithPlist instead of a PortalVerCheckResp.
     */
    public void checkVersionWithPlist(PortalVerCheckReq clientReq, PortalVerCheckRespWithPlistHolder serverRes) throws EvteRel.EvteRelException;
    public void checkVersionWithPlist(PortalVerCheckReq clientReq, PortalVerCheckRespWithPlistHolder serverRes, java.util.Map<String, String> __ctx) throws EvteRel.EvteRelException;

    /**
     * The asynchronous forms mirror begin_checkVersion overload for overload and differ only in
     * the response type they deliver.
     */
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, Ice.Callback __cb);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, Callback_PackageManager_checkVersionWithPlist __cb);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, Callback_PackageManager_checkVersionWithPlist __cb);
    /**
     * __responseCb receives a PortalVerCheckRespWithPlist here, while user exceptions and other
     * failures still go to their own callbacks.
     */
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq clientReq, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Completes any begin_checkVersionWithPlist call, filling serverRes or rethrowing
     * EvteRelException.
     */
    public void end_checkVersionWithPlist(PortalVerCheckRespWithPlistHolder serverRes, Ice.AsyncResult __result) throws EvteRel.EvteRelException;

    /**
     * Blocking download takes a PortalDownloadReq and places a PortalDownloadResp in
     * serverRes.value, or throws EvteRelException raised remotely.
     */
    public void download(PortalDownloadReq clientReq, PortalDownloadRespHolder serverRes) throws EvteRel.EvteRelException;
    public void download(PortalDownloadReq clientReq, PortalDownloadRespHolder serverRes, java.util.Map<String, String> __ctx) throws EvteRel.EvteRelException;

    /**
     * Has the same ten begin_ overloads as the other operations: with or without context, and with
     * no callback, Ice.Callback, the typed Callback_PackageManager_download, or split lambdas.
     */
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq);
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, java.util.Map<String, String> __ctx);
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, Ice.Callback __cb);
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, Callback_PackageManager_download __cb);
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, java.util.Map<String, String> __ctx, Callback_PackageManager_download __cb);
    /**
     * On success the split lambdas receive a PortalDownloadResp directly, so no holder or
     * end_download call is needed.
     */
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Also runs __sentCb once the download request has been sent, separately from the response
     * callbacks.
     */
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    public Ice.AsyncResult begin_download(PortalDownloadReq clientReq, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ucb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Pairs only with results from begin_download. It fills serverRes or rethrows EvteRelException.
     */
    public void end_download(PortalDownloadRespHolder serverRes, Ice.AsyncResult __result) throws EvteRel.EvteRelException;
}
