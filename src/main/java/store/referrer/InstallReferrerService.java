/*
 * Declares a one-method binder interface that sends an optional Bundle and returns an optional
 * Bundle, with a stub for the serving side and a proxy for callers. asInterface hands back the
 * local object when the binder is in the same process, and otherwise wraps it in Proxy, which
 * marshals the call through transact to onTransact. Each Bundle is preceded by an int flag, 1 for
 * present or 0 for null, so both sides must keep the same write and read order.
 */
package store.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {

	Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

	abstract class InstallReferrerStub extends Binder implements InstallReferrerService {

		private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
		static final int TRANSACTION_GET_INSTALL_REFERRER = IBinder.FIRST_CALL_TRANSACTION;

		public InstallReferrerStub() {
			// Registers this object under the descriptor so that asInterface's queryLocalInterface
			// finds it in-process.
			attachInterface(this, DESCRIPTOR);
		}

		public static InstallReferrerService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof InstallReferrerService))
				return (InstallReferrerService) iInterface;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {

				case TRANSACTION_GET_INSTALL_REFERRER: {
					// Rejects parcels whose interface token differs from the descriptor the proxy
					// wrote.
					data.enforceInterface(DESCRIPTOR);
					Bundle arg0 = null;
					if (data.readInt() != 0)
						arg0 = Bundle.CREATOR.createFromParcel(data);
					Bundle _result = getInstallReferrer(arg0);
					// The status is written before the result because the proxy calls
					// readException before it reads the presence flag.
					reply.writeNoException();
					if (_result != null) {
						reply.writeInt(1);
						_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else
						reply.writeInt(0);
					return true;
				}

				case IBinder.INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements InstallReferrerService {

			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					}
					else
						data.writeInt(0);
					this.remote.transact(TRANSACTION_GET_INSTALL_REFERRER, data, reply, 0);
					reply.readException();
					Bundle _result = null;
					if (reply.readInt() != 0)
						_result = Bundle.CREATOR.createFromParcel(reply);
					return _result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
