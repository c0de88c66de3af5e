package com.lorretec.evterel.aidl;

import android.net.Uri;
import com.lorretec.evterel.was.webruntime.ParcelableMap;

/**
 * 应用进程提供给引擎的回调接口(notifyAppStart时交给引擎)。
 * (AppProcessCallBack.aidl in Java form, laid out as the aidl tool generates it: Stub, Stub.asInterface, Proxy, transaction codes.)
 */
public interface AppProcessCallBack extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements AppProcessCallBack {
        private static final String DESCRIPTOR = "com.lorretec.evterel.aidl.AppProcessCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AppProcessCallBack asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AppProcessCallBack) {
                return (AppProcessCallBack) iin;
            }
            return new AppProcessCallBack.Stub.Proxy(obj);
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
            case TRANSACTION_captureAppScreen: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                this.captureAppScreen(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_killApp: {
                data.enforceInterface(DESCRIPTOR);
                this.killApp();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_pauseApp: {
                data.enforceInterface(DESCRIPTOR);
                this.pauseApp();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendPushMessage2App: {
                data.enforceInterface(DESCRIPTOR);
                ParcelableMap _arg0 = (0!=data.readInt()) ? ParcelableMap.CREATOR.createFromParcel(data) : null;
                this.sendPushMessage2App(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getAppLogFilePath: {
                data.enforceInterface(DESCRIPTOR);
                String _result = this.getAppLogFilePath();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_sendAppUri: {
                data.enforceInterface(DESCRIPTOR);
                Uri _arg0 = (0!=data.readInt()) ? Uri.CREATOR.createFromParcel(data) : null;
                this.sendAppUri(_arg0);
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AppProcessCallBack {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void captureAppScreen(int width, int height, String pictureFilepath) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    _data.writeString(pictureFilepath);
                    mRemote.transact(Stub.TRANSACTION_captureAppScreen, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void killApp() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_killApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseApp() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pauseApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendPushMessage2App(ParcelableMap msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((msg!=null)) { _data.writeInt(1); msg.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_sendPushMessage2App, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAppLogFilePath() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAppLogFilePath, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendAppUri(Uri uri) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((uri!=null)) { _data.writeInt(1); uri.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_sendAppUri, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_captureAppScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_killApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_pauseApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_sendPushMessage2App = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getAppLogFilePath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_sendAppUri = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    public void captureAppScreen(int width, int height, String pictureFilepath) throws android.os.RemoteException;
    public void killApp() throws android.os.RemoteException;
    public void pauseApp() throws android.os.RemoteException;
    public void sendPushMessage2App(ParcelableMap msg) throws android.os.RemoteException;
    public String getAppLogFilePath() throws android.os.RemoteException;
    public void sendAppUri(Uri uri) throws android.os.RemoteException;
}
