package com.lorretec.evterel.aidl;

import com.lorretec.evterel.was.app.AppRuntimeInfo;
import com.lorretec.evterel.was.app.AppService;

/**
 * 应用服务进程(WasAppService)提供给引擎的回调接口，用于启动/停止应用服务。
 * (AppServiceCallBack.aidl in Java form, laid out as the aidl tool generates it: Stub, Stub.asInterface, Proxy, transaction codes.)
 */
public interface AppServiceCallBack extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements AppServiceCallBack {
        private static final String DESCRIPTOR = "com.lorretec.evterel.aidl.AppServiceCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AppServiceCallBack asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AppServiceCallBack) {
                return (AppServiceCallBack) iin;
            }
            return new AppServiceCallBack.Stub.Proxy(obj);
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
            case TRANSACTION_stopAppService: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.stopAppService(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startAppService: {
                data.enforceInterface(DESCRIPTOR);
                AppRuntimeInfo _arg0 = (0!=data.readInt()) ? AppRuntimeInfo.CREATOR.createFromParcel(data) : null;
                AppService[] _arg1 = data.createTypedArray(AppService.CREATOR);
                this.startAppService(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AppServiceCallBack {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void stopAppService(String appID) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appID);
                    mRemote.transact(Stub.TRANSACTION_stopAppService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startAppService(AppRuntimeInfo app, AppService[] services) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((app!=null)) { _data.writeInt(1); app.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeTypedArray(services, 0);
                    mRemote.transact(Stub.TRANSACTION_startAppService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_stopAppService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startAppService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void stopAppService(String appID) throws android.os.RemoteException;
    public void startAppService(AppRuntimeInfo app, AppService[] services) throws android.os.RemoteException;
}
