/*
 * Binder proxy whose two calls both send wrapper, string, int and an extra wrapper in that order,
 * then return the z4.a_2 built from the reply's strong binder before recycling the reply.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxyV2 extends D4.a_2 {
    public ServiceProxyV2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final z4.a_2 newPrimaryAdapter(z4.b_2 wrapper, String str, int i, z4.b_2 extraWrapper) throws RemoteException {
        Parcel data = d();
        D4.b_2.c(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        D4.b_2.c(data, extraWrapper);
        // The two methods share one layout and differ only in transaction code: 2 here, 3 in
        // newSecondaryAdapter.
        Parcel reply = c(data, 2);
        z4.a_2 result = z4.b_2.H(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final z4.a_2 newSecondaryAdapter(z4.b_2 wrapper, String str, int i, z4.b_2 extraWrapper) throws RemoteException {
        Parcel data = d();
        D4.b_2.c(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        D4.b_2.c(data, extraWrapper);
        Parcel reply = c(data, 3);
        z4.a_2 result = z4.b_2.H(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
