package com.lorretec.evterel.aidl;

import com.lorretec.evterel.engine.interfaceLayer.bean.message.SendMessageResp;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.portal.message.AppMessage;
import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.webruntime.ParcelableMap;
import java.util.List;

/**
 * 引擎服务(EngineService)提供给应用进程的接口。
 * sendMessage的format为MsgFormat的序号；getAppMsgList的outputArgs为输出参数：[0]消息总数，[1]是否结束。
 * (EasyMIAIDL.aidl in Java form, laid out as the aidl tool generates it: Stub, Stub.asInterface, Proxy, transaction codes.)
 */
public interface EasyMIAIDL extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements EasyMIAIDL {
        private static final String DESCRIPTOR = "com.lorretec.evterel.aidl.EasyMIAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static EasyMIAIDL asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof EasyMIAIDL) {
                return (EasyMIAIDL) iin;
            }
            return new EasyMIAIDL.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getAppRuntimeInfo: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                AppRuntimeInfo _result = this.getAppRuntimeInfo(_arg0);
                reply.writeNoException();
                if ((_result!=null)) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                return true;
            }
            case TRANSACTION_getCurrentNetType: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getCurrentNetType();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getCurrentUser: {
                data.enforceInterface(DESCRIPTOR);
                User _result = this.getCurrentUser();
                reply.writeNoException();
                if ((_result!=null)) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                return true;
            }
            case TRANSACTION_getAppAccount: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _result = this.getAppAccount(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_notifyAppStart: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                AppProcessCallBack _arg2 = AppProcessCallBack.Stub.asInterface(data.readStrongBinder());
                this.notifyAppStart(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyAppExit: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                boolean _arg1 = (0!=data.readInt());
                boolean _arg2 = (0!=data.readInt());
                this.notifyAppExit(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyAppPause: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.notifyAppPause(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyAppResume: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.notifyAppResume(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_callApp: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                ParcelableMap _arg2 = (0!=data.readInt()) ? ParcelableMap.CREATOR.createFromParcel(data) : null;
                this.callApp(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startApp: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.startApp(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_killApp: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.killApp(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendMessage: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                byte[] _arg1 = data.createByteArray();
                String _arg2 = data.readString();
                ParcelableMap _arg3 = (0!=data.readInt()) ? ParcelableMap.CREATOR.createFromParcel(data) : null;
                int _arg4 = data.readInt();
                SendMessageResp _result = this.sendMessage(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                if ((_result!=null)) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                return true;
            }
            case TRANSACTION_updateAppBadge: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                this.updateAppBadge(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getAppBadge: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _result = this.getAppBadge(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_notifyAppServiceStart: {
                data.enforceInterface(DESCRIPTOR);
                AppServiceCallBack _arg0 = AppServiceCallBack.Stub.asInterface(data.readStrongBinder());
                this.notifyAppServiceStart(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getRunningApps: {
                data.enforceInterface(DESCRIPTOR);
                String[] _result = this.getRunningApps();
                reply.writeNoException();
                reply.writeStringArray(_result);
                return true;
            }
            case TRANSACTION_captureAppScreen: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                int _arg2 = data.readInt();
                String _arg3 = data.readString();
                boolean _result = this.captureAppScreen(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            case TRANSACTION_startDownload: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                int _arg3 = data.readInt();
                this.startDownload(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startUpload: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                int _arg3 = data.readInt();
                this.startUpload(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_pauseDownload: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.pauseDownload(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_pauseUpload: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.pauseUpload(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getTaskFinishPart: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                int[] _result = this.getTaskFinishPart(_arg0, _arg1);
                reply.writeNoException();
                reply.writeIntArray(_result);
                return true;
            }
            case TRANSACTION_getAppMsgList: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                int _arg2 = data.readInt();
                int _arg3 = data.readInt();
                boolean[] _arg4 = data.createBooleanArray();
                int _arg5_length = data.readInt();
                int[] _arg5 = (_arg5_length < 0) ? null : new int[_arg5_length];
                List<AppMessage> _result = this.getAppMsgList(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                reply.writeNoException();
                reply.writeTypedList(_result);
                reply.writeIntArray(_arg5);
                return true;
            }
            case TRANSACTION_delAppMsg: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.delAppMsg(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getAppMsg: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                AppMessage _result = this.getAppMsg(_arg0, _arg1);
                reply.writeNoException();
                if ((_result!=null)) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                return true;
            }
            case TRANSACTION_stopDownload: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.stopDownload(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopUpload: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.stopUpload(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getClockTime: {
                data.enforceInterface(DESCRIPTOR);
                String[] _result = this.getClockTime();
                reply.writeNoException();
                reply.writeStringArray(_result);
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements EasyMIAIDL {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public AppRuntimeInfo getAppRuntimeInfo(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                AppRuntimeInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_getAppRuntimeInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt()) ? AppRuntimeInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentNetType() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentNetType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public User getCurrentUser() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                User _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentUser, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt()) ? User.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAppAccount(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_getAppAccount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void notifyAppStart(String appID, String processId, AppProcessCallBack cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(processId);
                    _data.writeStrongBinder(((((cb!=null))?(cb.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_notifyAppStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyAppExit(String appID, boolean exited, boolean logout) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeInt(((exited)?(1):(0)));
                    _data.writeInt(((logout)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_notifyAppExit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyAppPause(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_notifyAppPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyAppResume(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_notifyAppResume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void callApp(String sourceApp, String command, ParcelableMap args) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sourceApp);
                    _data.writeString(command);
                    if ((args!=null)) { _data.writeInt(1); args.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_callApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startApp(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_startApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void killApp(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_killApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SendMessageResp sendMessage(String url, byte[] data, String appId, ParcelableMap cookie, int format) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                SendMessageResp _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeByteArray(data);
                    _data.writeString(appId);
                    if ((cookie!=null)) { _data.writeInt(1); cookie.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeInt(format);
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt()) ? SendMessageResp.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateAppBadge(String appID, int badgeUpdate) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeInt(badgeUpdate);
                    mRemote.transact(Stub.TRANSACTION_updateAppBadge, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAppBadge(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_getAppBadge, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void notifyAppServiceStart(AppServiceCallBack cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((cb!=null))?(cb.asBinder()):(null))));
                    mRemote.transact(Stub.TRANSACTION_notifyAppServiceStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getRunningApps() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRunningApps, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean captureAppScreen(String appID, int width, int height, String pictureFilepath) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    _data.writeString(pictureFilepath);
                    mRemote.transact(Stub.TRANSACTION_captureAppScreen, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startDownload(String appID, String url, String savePath, int priority) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(url);
                    _data.writeString(savePath);
                    _data.writeInt(priority);
                    mRemote.transact(Stub.TRANSACTION_startDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startUpload(String appID, String url, String savePath, int priority) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(url);
                    _data.writeString(savePath);
                    _data.writeInt(priority);
                    mRemote.transact(Stub.TRANSACTION_startUpload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseDownload(String appID, String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_pauseDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseUpload(String appID, String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_pauseUpload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getTaskFinishPart(String appID, String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_getTaskFinishPart, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<AppMessage> getAppMsgList(String appID, int start, int recordCount, int mode, boolean[] fieldsDefine, int[] outputArgs) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                List<AppMessage> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeInt(start);
                    _data.writeInt(recordCount);
                    _data.writeInt(mode);
                    _data.writeBooleanArray(fieldsDefine);
                    _data.writeInt(outputArgs == null ? -1 : outputArgs.length);
                    mRemote.transact(Stub.TRANSACTION_getAppMsgList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AppMessage.CREATOR);
                    _reply.readIntArray(outputArgs);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void delAppMsg(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    mRemote.transact(Stub.TRANSACTION_delAppMsg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppMessage getAppMsg(String appID, String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                AppMessage _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(id);
                    mRemote.transact(Stub.TRANSACTION_getAppMsg, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt()) ? AppMessage.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopDownload(String appID, String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_stopDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopUpload(String appID, String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_stopUpload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getClockTime() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getClockTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getAppRuntimeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getCurrentNetType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getCurrentUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAppAccount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_notifyAppStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_notifyAppExit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_notifyAppPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_notifyAppResume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_callApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_startApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_killApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_updateAppBadge = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getAppBadge = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_notifyAppServiceStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getRunningApps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_captureAppScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_startDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_startUpload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_pauseDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_pauseUpload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getTaskFinishPart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getAppMsgList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_delAppMsg = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getAppMsg = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_stopDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_stopUpload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getClockTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    }

    public AppRuntimeInfo getAppRuntimeInfo(String appID) throws android.os.RemoteException;
    public int getCurrentNetType() throws android.os.RemoteException;
    public User getCurrentUser() throws android.os.RemoteException;
    public String getAppAccount(String appID) throws android.os.RemoteException;
    public void notifyAppStart(String appID, String processId, AppProcessCallBack cb) throws android.os.RemoteException;
    public void notifyAppExit(String appID, boolean exited, boolean logout) throws android.os.RemoteException;
    public void notifyAppPause(String appID) throws android.os.RemoteException;
    public void notifyAppResume(String appID) throws android.os.RemoteException;
    public void callApp(String sourceApp, String command, ParcelableMap args) throws android.os.RemoteException;
    public void startApp(String appID) throws android.os.RemoteException;
    public void killApp(String appID) throws android.os.RemoteException;
    public SendMessageResp sendMessage(String url, byte[] data, String appId, ParcelableMap cookie, int format) throws android.os.RemoteException;
    public void updateAppBadge(String appID, int badgeUpdate) throws android.os.RemoteException;
    public int getAppBadge(String appID) throws android.os.RemoteException;
    public void notifyAppServiceStart(AppServiceCallBack cb) throws android.os.RemoteException;
    public String[] getRunningApps() throws android.os.RemoteException;
    public boolean captureAppScreen(String appID, int width, int height, String pictureFilepath) throws android.os.RemoteException;
    public void startDownload(String appID, String url, String savePath, int priority) throws android.os.RemoteException;
    public void startUpload(String appID, String url, String savePath, int priority) throws android.os.RemoteException;
    public void pauseDownload(String appID, String url) throws android.os.RemoteException;
    public void pauseUpload(String appID, String url) throws android.os.RemoteException;
    public int[] getTaskFinishPart(String appID, String url) throws android.os.RemoteException;
    public List<AppMessage> getAppMsgList(String appID, int start, int recordCount, int mode, boolean[] fieldsDefine, int[] outputArgs) throws android.os.RemoteException;
    public void delAppMsg(String id) throws android.os.RemoteException;
    public AppMessage getAppMsg(String appID, String id) throws android.os.RemoteException;
    public void stopDownload(String appID, String url) throws android.os.RemoteException;
    public void stopUpload(String appID, String url) throws android.os.RemoteException;
    public String[] getClockTime() throws android.os.RemoteException;
}
