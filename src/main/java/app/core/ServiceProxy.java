/*
 * Client-side binder calls that write a wrapper binder, a string and an int or flag into a parcel
 * from d(). Each call sends the parcel with c under its own transaction code and turns the strong
 * binder in the reply into a z4.a_2 through z4.b_2.H. The reply parcel is recycled once that
 * binder has been read.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy extends D4.a_2 {
    public ServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final z4.a_2 newPrimaryAdapter(z4.b_2 wrapper, String str, int i) throws RemoteException {
        Parcel data = d();
        D4.b_2.c(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        // Code 2; the receiving side must read wrapper, string and int in this same order.
        Parcel reply = c(data, 2);
        z4.a_2 result = z4.b_2.H(reply.readStrongBinder());
        // Recycling comes only after readStrongBinder, as the result is built from what was read.
        reply.recycle();
        return result;
    }

    public final z4.a_2 newSecondaryAdapter(z4.b_2 wrapper, String str, int i, z4.b_2 extraWrapper) throws RemoteException {
        Parcel data = d();
        D4.b_2.c(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        // The extra wrapper goes last, after the int, and this call uses code 8.
        D4.b_2.c(data, extraWrapper);
        Parcel reply = c(data, 8);
        z4.a_2 result = z4.b_2.H(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final z4.a_2 newTertiaryAdapter(z4.b_2 wrapper, String str, int i) throws RemoteException {
        Parcel data = d();
        D4.b_2.c(data, wrapper);
        data.writeString(str);
        data.writeInt(i);
        // Same layout as newPrimaryAdapter but sent under code 4, so the receiver tells the two
        // apart only by code.
        Parcel reply = c(data, 4);
        z4.a_2 result = z4.b_2.H(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final z4.a_2 newTimedAdapter(z4.b_2 wrapper, String str, boolean flag, long value) throws RemoteException {
        Parcel data = d();
        D4.b_2.c(data, wrapper);
        data.writeString(str);
        // The boolean travels as an int, 1 for true and 0 for false, followed by the 64-bit value;
        // code 7.
        data.writeInt(flag ? 1 : 0);
        data.writeLong(value);
        Parcel reply = c(data, 7);
        z4.a_2 result = z4.b_2.H(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
