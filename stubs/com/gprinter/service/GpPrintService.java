// Stand-in for the Gprinter print service (com.gprinter.service.GpPrintService) and the printer
// device behind it, which no registry serves. Its binder answers from a printer state held in
// static fields, set through the static setters below (ports 0 to 2): connect status (3 =
// connected), status bits (1 offline, 2 out of paper, 4 cover open, 8 error, 0x10 timeout) and
// command type (0 ESC, 1 TSC). The send methods decode the Base64 they get and keep the bytes
// last printed. reset() restores the start state: port 0 connected, ready, ESC; ports 1 and 2
// not connected; nothing printed.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

public class GpPrintService extends Service {
    private static final String TAG = "GpPrintService";

    public static final int PORTS = 3;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_NONE = 0;
    public static final int STATUS_OFFLINE = 1;
    public static final int STATUS_OUT_OF_PAPER = 2;
    public static final int STATUS_COVER_OPEN = 4;
    public static final int STATUS_ERROR = 8;
    public static final int STATUS_TIMEOUT = 0x10;
    public static final int COMMAND_ESC = 0;
    public static final int COMMAND_TSC = 1;

    private static final int[] connectStatus = new int[PORTS];
    private static final int[] printerStatus = new int[PORTS];
    private static final int[] commandType = new int[PORTS];
    private static byte[] lastPrinted;
    private static int lastPrintedType;

    static {
        reset();
    }

    public static synchronized void reset() {
        for (int i = 0; i < PORTS; i++) {
            connectStatus[i] = STATE_NONE;
            printerStatus[i] = 0;
            commandType[i] = COMMAND_ESC;
        }
        connectStatus[0] = STATE_CONNECTED;
        lastPrinted = null;
        lastPrintedType = -1;
    }

    public static synchronized void setConnectStatus(int port, int status) {
        connectStatus[port] = status;
    }

    public static synchronized void setPrinterStatus(int port, int statusBits) {
        printerStatus[port] = statusBits;
    }

    public static synchronized void setCommandType(int port, int type) {
        commandType[port] = type;
    }

    /** A copy of the bytes of the last successful send, or null. */
    public static synchronized byte[] getLastPrinted() {
        return lastPrinted == null ? null : lastPrinted.clone();
    }

    /** COMMAND_ESC or COMMAND_TSC for the last successful send, or -1. */
    public static synchronized int getLastPrintedType() {
        return lastPrintedType;
    }

    private static boolean isConnected(int port) {
        return port >= 0 && port < PORTS && connectStatus[port] == STATE_CONNECTED;
    }

    private static int send(int port, String b64, int type) {
        synchronized (GpPrintService.class) {
            if (!isConnected(port)) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            byte[] bytes;
            try {
                bytes = Base64.decode(b64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad Base64 for port " + port, e);
                return GpCom.ERROR_CODE.INVALID_DATA.ordinal();
            }
            lastPrinted = bytes;
            lastPrintedType = type;
            Log.d(TAG, "printed " + bytes.length + " bytes on port " + port);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    }

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int getPrinterConnectStatus(int printerId) {
            synchronized (GpPrintService.class) {
                return printerId >= 0 && printerId < PORTS ? connectStatus[printerId] : STATE_NONE;
            }
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeout) {
            synchronized (GpPrintService.class) {
                // A printer that is not connected cannot answer within the timeout.
                return isConnected(printerId) ? printerStatus[printerId] : STATUS_TIMEOUT;
            }
        }

        @Override
        public int getPrinterCommandType(int printerId) {
            synchronized (GpPrintService.class) {
                return printerId >= 0 && printerId < PORTS ? commandType[printerId] : COMMAND_ESC;
            }
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            return send(printerId, b64, COMMAND_ESC);
        }

        @Override
        public int sendTscCommand(int printerId, String b64) {
            return send(printerId, b64, COMMAND_TSC);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
