/*
 * Binder interface that sends one command bundle to the sign-in service together with the
 * IPCCallback that takes its answer. Proxy and Stub mirror those of IPCCallback. The callback
 * travels as a binder, so the service can call back into the caller's process.
 */
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The sign-in service: takes one command bundle and answers it through the callback (binder interface, as AIDL gives it). */
public interface ISsoService extends IInterface {
	void callback(Bundle parameter, IPCCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements ISsoService {
		private static final String DESCRIPTOR = "com.cmcc.migusso.service.ISsoService";
		static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The local object where it is in this process, otherwise a proxy that calls it. */
		public static ISsoService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ISsoService) {
				return (ISsoService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != TRANSACTION_callback) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects a parcel written for another interface descriptor.
			data.enforceInterface(DESCRIPTOR);
			// Read in the order the proxy writes them: the bundle first, then the callback's
			// binder; a null binder turns into a null callback.
			callback(data.readBundle(getClass().getClassLoader()), IPCCallback.Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ISsoService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void callback(Bundle parameter, IPCCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeBundle(parameter);
					// A null callback is sent as a null binder rather than failing here.
					data.writeStrongBinder(callback == null ? null : callback.asBinder());
					// Waits for the service's reply, which carries only the exception state; the
					// answer itself comes through the callback.
					remote.transact(TRANSACTION_callback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
