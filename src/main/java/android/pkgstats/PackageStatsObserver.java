/*
 * Binder interface through which one process reports package storage statistics to another with a
 * single one-way call, onStatsReceived(stats, succeeded). Stub is the receiving side: asInterface
 * hands back the local object when the binder lives in this process and otherwise wraps it in
 * Proxy2, and onTransact unpacks incoming parcels and calls the implementor's onStatsReceived.
 * Proxy2 is the sending side and writes the interface token, a presence flag with the stats, then
 * the success flag, in exactly the order onTransact reads them back.
 */
package android.pkgstats;

import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageStatsObserver extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements PackageStatsObserver
  {
    /**
     * Token written by the proxy and checked by enforceInterface on receipt; both ends must use
     * this same string.
     */
    private static final String DESCRIPTOR = "android.content.pm.IPackageStatsObserver";

    /**
     * Only one call code is defined, equal to the first user transaction code.
     */
    static final int TRANSACTION_stats = IBinder.FIRST_CALL_TRANSACTION;

    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an android.content.pm.IPackageStatsObserver interface,
     * generating a proxy if needed.
     */
    public static PackageStatsObserver asInterface(IBinder obj)
    {
      if((obj==null))
      {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if(((iin!=null)&&(iin instanceof PackageStatsObserver)))
      {
        return ((PackageStatsObserver)iin);
      }
      return new Proxy2(obj);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch(code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_stats:
        {
          data.enforceInterface(DESCRIPTOR);
          PackageStats _arg0;
          // A 0 flag means the sender passed null stats, so no PackageStats data follows in the
          // parcel.
          if ((0!=data.readInt()))
          {
            _arg0 = PackageStats.CREATOR.createFromParcel(data);
          }
          else
          {
            _arg0 = null;
          }
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.onStatsReceived(_arg0, _arg1);
          return true;
        }
      }
      // Unknown codes fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    /** Proxy implementation for IPackageStatsObserver */
    private static class Proxy2 implements PackageStatsObserver
    {
      private IBinder mRemote;

      Proxy2(IBinder remote)
      {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return Stub.DESCRIPTOR;
      }

      @Override
      public void onStatsReceived(PackageStats stats, boolean succeeded) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          if((stats!=null))
          {
            _data.writeInt(1);
            stats.writeToParcel(_data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          _data.writeInt(((succeeded)?(1):(0)));
          // FLAG_ONEWAY with a null reply returns without waiting for the receiver, so exceptions
          // thrown there do not reach this caller.
          mRemote.transact(Stub.TRANSACTION_stats, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // Recycled in finally so the pooled parcel is returned even when transact throws.
          _data.recycle();
        }
      }
    }
  }

  public void onStatsReceived(PackageStats stats, boolean succeeded) throws RemoteException;
}
