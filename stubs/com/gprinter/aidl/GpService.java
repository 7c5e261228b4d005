// Stand-in for the Gprinter SDK's print service interface (com.gprinter.aidl.GpService), which
// no registry serves. Written by hand instead of from an .aidl file: the stand-in service runs in
// the app's process, so Stub.asInterface hands back the local binder itself.
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

    /** The port's connection state; 3 means connected. */
    int getPrinterConnectStatus(int printerId) throws RemoteException;

    /** The printer's status bits (0 = ready), waiting at most timeout ms for the answer. */
    int queryPrinterStatus(int printerId, int timeout) throws RemoteException;

    /** 0 for ESC/POS, 1 for TSC. */
    int getPrinterCommandType(int printerId) throws RemoteException;

    /** Sends Base64 ESC/POS bytes; answers a GpCom.ERROR_CODE ordinal. */
    int sendEscCommand(int printerId, String b64) throws RemoteException;

    /** Sends Base64 TSC bytes; answers a GpCom.ERROR_CODE ordinal. */
    int sendTscCommand(int printerId, String b64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {
        private static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GpService) {
                return (GpService) local;
            }
            return (GpService) obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
