/*
 * Declares the client proxy for a remote AppUserManager with five operations. Each is offered as a
 * blocking call, as begin_ methods that return an AsyncResult at once, and as an end_ method that
 * collects the outcome. Results travel back in Holder out-parameters whose value field is set on
 * success, and every operation can fail with EvteRelException from the server. Each form has an
 * overload taking a Map<String, String> that is sent as the request context for that single call.
 * An asynchronous caller must pass the AsyncResult from a begin_ method to the end_ method of the
 * same operation, either directly or from inside a callback.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Ice.AsyncResult;
import Ice.Callback;
import Ice.ObjectPrx;
import Ice.UserException;

import IceInternal.Functional_BoolCallback;
import IceInternal.Functional_GenericCallback1;

import java.util.Map;

/**
 * Extending Ice.ObjectPrx gives every proxy of this type the base remote-object methods as well.
 */
public interface AppUserManagerPrx extends ObjectPrx
{
    /**
     * Blocks until the reply arrives and stores the result in pResponse.value; an error raised by
     * the server surfaces here as EvteRelException.
     */
    public void queryUserAppList(QueryAppListRequest request, QueryAppListResponseHolder pResponse)
        throws EvteRelException;

    /**
     * Same blocking call, but __ctx is sent as the request context of this invocation instead of
     * the proxy's own context.
     */
    public void queryUserAppList(QueryAppListRequest request, QueryAppListResponseHolder pResponse, Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Returns without waiting for the reply; keep the AsyncResult and pass it to
     * end_queryUserAppList, which blocks if the reply has not yet arrived.
     */
    public AsyncResult begin_queryUserAppList(QueryAppListRequest request);

    /**
     * Asynchronous form whose request carries __ctx; the reply is still collected with
     * end_queryUserAppList.
     */
    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Map<String, String> __ctx);

    /**
     * A plain Ice.Callback is only told that the call finished, so its completed method must
     * itself call end_queryUserAppList to obtain the response or the exception.
     */
    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Callback __cb);

    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Map<String, String> __ctx, Callback __cb);

    /**
     * With the typed callback, completion is passed to
     * AppUserManagerPrxHelper.__queryUserAppList_completed, and the subclass receives the
     * QueryAppListResponse through its TwowayCallbackArg1UE methods.
     */
    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Callback_AppUserManager_queryUserAppList __cb);

    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Map<String, String> __ctx, Callback_AppUserManager_queryUserAppList __cb);

    /**
     * __response receives the reply, __ex a user exception such as EvteRelException, and
     * __exception an Ice runtime failure.
     */
    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Functional_GenericCallback1<QueryAppListResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    /**
     * __sent is called once the request has been handed off for sending; its boolean argument says
     * whether that happened synchronously inside this begin_ call.
     */
    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Functional_GenericCallback1<QueryAppListResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    /**
     * Context-carrying variants of the lambda-style forms; __ctx applies only to this one request.
     */
    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Map<String, String> __ctx, Functional_GenericCallback1<QueryAppListResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_queryUserAppList(QueryAppListRequest request, Map<String, String> __ctx, Functional_GenericCallback1<QueryAppListResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    /**
     * __result must come from begin_queryUserAppList on this proxy. On success pResponse.value is
     * filled; otherwise the server's EvteRelException is rethrown.
     */
    public void end_queryUserAppList(QueryAppListResponseHolder pResponse, AsyncResult __result)
        throws EvteRelException;

    /**
     * Looks up by a QueryAppAcountRequest and blocks; the reply is placed in pResponse.value, and
     * a server-side failure arrives as EvteRelException.
     */
    public void queryAppAcountbyUserID(QueryAppAcountRequest request, QueryAppAcountResponseHolder pResponse)
        throws EvteRelException;

    /**
     * __ctx is sent as the request context of this call only.
     */
    public void queryAppAcountbyUserID(QueryAppAcountRequest request, QueryAppAcountResponseHolder pResponse, Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Starts the lookup asynchronously; the AsyncResult must be completed with
     * end_queryAppAcountbyUserID.
     */
    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Map<String, String> __ctx);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Callback __cb);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Map<String, String> __ctx, Callback __cb);

    /**
     * Typed callback whose completion goes through
     * AppUserManagerPrxHelper.__queryAppAcountbyUserID_completed and delivers a
     * QueryAppAcountResponse.
     */
    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Callback_AppUserManager_queryAppAcountbyUserID __cb);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Map<String, String> __ctx, Callback_AppUserManager_queryAppAcountbyUserID __cb);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Functional_GenericCallback1<QueryAppAcountResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Functional_GenericCallback1<QueryAppAcountResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Map<String, String> __ctx, Functional_GenericCallback1<QueryAppAcountResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_queryAppAcountbyUserID(QueryAppAcountRequest request, Map<String, String> __ctx, Functional_GenericCallback1<QueryAppAcountResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    /**
     * __result must come from begin_queryAppAcountbyUserID; fills pResponse.value or rethrows
     * EvteRelException.
     */
    public void end_queryAppAcountbyUserID(QueryAppAcountResponseHolder pResponse, AsyncResult __result)
        throws EvteRelException;

    /**
     * Takes the user id as a bare String instead of a request struct; on return
     * appAbilityList.value holds the AbilityInfo array sent back by the server.
     */
    public void queryAbilityList(String userId, AbilityInfoSeqHolder appAbilityList)
        throws EvteRelException;

    public void queryAbilityList(String userId, AbilityInfoSeqHolder appAbilityList, Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Only userId travels in the request; the ability array is read back with
     * end_queryAbilityList.
     */
    public AsyncResult begin_queryAbilityList(String userId);

    public AsyncResult begin_queryAbilityList(String userId, Map<String, String> __ctx);

    public AsyncResult begin_queryAbilityList(String userId, Callback __cb);

    public AsyncResult begin_queryAbilityList(String userId, Map<String, String> __ctx, Callback __cb);

    /**
     * Typed callback routed through AppUserManagerPrxHelper.__queryAbilityList_completed; its
     * response handler receives an AbilityInfo[].
     */
    public AsyncResult begin_queryAbilityList(String userId, Callback_AppUserManager_queryAbilityList __cb);

    public AsyncResult begin_queryAbilityList(String userId, Map<String, String> __ctx, Callback_AppUserManager_queryAbilityList __cb);

    /**
     * Here __response receives the whole AbilityInfo array in one call rather than a response
     * struct.
     */
    public AsyncResult begin_queryAbilityList(String userId, Functional_GenericCallback1<AbilityInfo[]> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_queryAbilityList(String userId, Functional_GenericCallback1<AbilityInfo[]> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    public AsyncResult begin_queryAbilityList(String userId, Map<String, String> __ctx, Functional_GenericCallback1<AbilityInfo[]> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_queryAbilityList(String userId, Map<String, String> __ctx, Functional_GenericCallback1<AbilityInfo[]> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    /**
     * __result must come from begin_queryAbilityList; fills appAbilityList.value or rethrows
     * EvteRelException.
     */
    public void end_queryAbilityList(AbilityInfoSeqHolder appAbilityList, AsyncResult __result)
        throws EvteRelException;

    /**
     * Update call; the server's answer is in pResponse.value and a failure raises EvteRelException.
     */
    public void updateUserAppInfo(UpdateAppInfoRequest request, UpdateAppInfoResponseHolder pResponse)
        throws EvteRelException;

    /**
     * Context-carrying update; __ctx goes with this request only.
     */
    public void updateUserAppInfo(UpdateAppInfoRequest request, UpdateAppInfoResponseHolder pResponse, Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Starts the update without waiting; with no callback, the outcome, including any
     * EvteRelException, is only seen through end_updateUserAppInfo.
     */
    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request);

    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Map<String, String> __ctx);

    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Callback __cb);

    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Map<String, String> __ctx, Callback __cb);

    /**
     * Typed callback whose completion runs AppUserManagerPrxHelper.__updateUserAppInfo_completed,
     * delivering an UpdateAppInfoResponse.
     */
    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Callback_AppUserManager_updateUserAppInfo __cb);

    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Map<String, String> __ctx, Callback_AppUserManager_updateUserAppInfo __cb);

    /**
     * __response gets the UpdateAppInfoResponse; the overloads below add __sent and __ctx.
     */
    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Functional_GenericCallback1<UpdateAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Functional_GenericCallback1<UpdateAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Map<String, String> __ctx, Functional_GenericCallback1<UpdateAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_updateUserAppInfo(UpdateAppInfoRequest request, Map<String, String> __ctx, Functional_GenericCallback1<UpdateAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    /**
     * __result must come from begin_updateUserAppInfo; fills pResponse.value or rethrows
     * EvteRelException.
     */
    public void end_updateUserAppInfo(UpdateAppInfoResponseHolder pResponse, AsyncResult __result)
        throws EvteRelException;

    /**
     * Blocking update with an UpdateNativeAppInfoRequest; the answer arrives in pResponse.value
     * and a server-side failure as EvteRelException.
     */
    public void updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, UpdateNativeAppInfoResponseHolder pResponse)
        throws EvteRelException;

    public void updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, UpdateNativeAppInfoResponseHolder pResponse, Map<String, String> __ctx)
        throws EvteRelException;

    /**
     * Starts the native update; pass the returned AsyncResult to end_updateUserNativeAppInfo on
     * this same proxy.
     */
    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request);

    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Map<String, String> __ctx);

    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Callback __cb);

    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Map<String, String> __ctx, Callback __cb);

    /**
     * Typed callback whose completion runs
     * AppUserManagerPrxHelper.__updateUserNativeAppInfo_completed with the
     * UpdateNativeAppInfoResponse.
     */
    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Callback_AppUserManager_updateUserNativeAppInfo __cb);

    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Map<String, String> __ctx, Callback_AppUserManager_updateUserNativeAppInfo __cb);

    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Functional_GenericCallback1<UpdateNativeAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Functional_GenericCallback1<UpdateNativeAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Map<String, String> __ctx, Functional_GenericCallback1<UpdateNativeAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception);

    /**
     * Fullest form: request context plus response, user-exception, runtime-exception and sent
     * callbacks.
     */
    public AsyncResult begin_updateUserNativeAppInfo(UpdateNativeAppInfoRequest request, Map<String, String> __ctx, Functional_GenericCallback1<UpdateNativeAppInfoResponse> __response, Functional_GenericCallback1<UserException> __ex, Functional_GenericCallback1<Ice.Exception> __exception, Functional_BoolCallback __sent);

    /**
     * __result must come from begin_updateUserNativeAppInfo; fills pResponse.value or rethrows
     * EvteRelException.
     */
    public void end_updateUserNativeAppInfo(UpdateNativeAppInfoResponseHolder pResponse, AsyncResult __result)
        throws EvteRelException;
}
