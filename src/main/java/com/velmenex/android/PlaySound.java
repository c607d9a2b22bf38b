/*
 * Defines a four-method binder interface with a Stub and Proxy pair in the shape AIDL generates. A
 * client turns an IBinder into a PlaySound through Stub.asInterface. Inside the same process it
 * gets the Stub itself. Otherwise it gets a Proxy that writes the interface token into a Parcel
 * and calls transact with a method code. On the service side, onTransact checks that token, runs
 * the matching Stub method and writes the reply. Both sides must agree on the descriptor and on
 * every transaction code.
 */
package com.velmenex.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlaySound extends IInterface {

    void stop() throws RemoteException;

    boolean auto() throws RemoteException;

    void play() throws RemoteException;

    void playPushMusic() throws RemoteException;

    abstract class Stub extends Binder implements PlaySound {

        /**
         * Proxy writes this as the token, enforceInterface rejects parcels that carry any other
         * token, and the constructor registers it so queryLocalInterface can find this Stub.
         */
        private static final String DESCRIPTOR = "com.velmenex.android.PlaySound";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method. Proxy and onTransact
         * read the same constants, so renumbering one side alone would make calls dispatch to the
         * wrong method.
         */
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_auto = IBinder.FIRST_CALL_TRANSACTION+1;
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION+2;
        static final int TRANSACTION_playPushMusic = IBinder.FIRST_CALL_TRANSACTION+3;

        public Stub(){
            // Registering the descriptor lets queryLocalInterface on this binder return the Stub,
            // which asInterface relies on to skip parceling within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder whose local interface is a PlaySound is returned as
         * is. Any other binder, such as one from another process, is wrapped in a Proxy.
         */
        public static PlaySound asInterface(IBinder binder) {
            if (binder == null){
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.velmenex.android.PlaySound");
            if (localInterface != null && localInterface instanceof PlaySound) {
                return (PlaySound) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers with the descriptor. Codes not listed here fall
            // through to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_auto:
                    data.enforceInterface(DESCRIPTOR);
                    boolean auto = this.auto();
                    // The no-exception header must come before the result, because Proxy calls
                    // readException first and only then readInt.
                    reply.writeNoException();
                    // The boolean crosses as an int: 1 for true, 0 for false. Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(auto ? 1 : 0);
                    return true;
                case TRANSACTION_play:
                    data.enforceInterface(DESCRIPTOR);
                    this.play();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playPushMusic:
                    data.enforceInterface(DESCRIPTOR);
                    this.playPushMusic();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements PlaySound{
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void stop() throws RemoteException {
                // Parcels come from a shared pool and go back to it in finally even when transact
                // or readException throws. readException rethrows any exception recorded in the
                // reply header.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that blocks until the service has filled
                    // the reply.
                    this.mRemote.transact(TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean auto() throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_auto, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void play() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_play, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playPushMusic() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_playPushMusic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
