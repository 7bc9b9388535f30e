/*
 * Binds to a remote printing service through a shared singleton and forwards raw print bytes to
 * it. The connection callback fills the static handle, and print does nothing until that has
 * happened. A remote failure clears the handle and requests a new bind.
 */
package com.quanetro.printer10;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.wanda.cloudprinter.posserver.FfanCloudPrinterPrint;

import java.io.UnsupportedEncodingException;

/**
 * 连接服务的工具类，确保服务已经启动
 */
public class PrintSdk {

    private static Context mContext;
    protected static PrintSdk instance;
    /**
     * Static and public, so it is shared by every instance; it stays null until onServiceConnected
     * runs.
     */
    public static FfanCloudPrinterPrint mService;

    public static PrintSdk getInstance() {
        if (instance == null) {
            synchronized (PrintSdk.class) {
                if (instance == null) {
                    instance = new PrintSdk();

                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        mContext = ctx;
        startIotService();
    }

    private void startIotService() {
        if (mService != null) {
            return;
        }
        Intent intentService = new Intent();
        intentService.setPackage("com.wanda.cloudprinter.posserver");
        intentService.setAction("com.wanda.cloudprinter.print");
        // BIND_AUTO_CREATE starts the service if needed; the handle arrives later, asynchronously,
        // through mConnection.
        mContext.bindService(intentService, mConnection, Context.BIND_AUTO_CREATE);
    }

    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mService = FfanCloudPrinterPrint.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    public void print(byte[] finalData) {
        if (mService == null) {
            return;
        }
        try {
            // ISO8859-1 maps each byte to one char from 0 to 255, so byte -1 becomes char 255 and
            // no data is altered.
            mService.printData(new String(finalData,"ISO8859-1"));
        } catch (RemoteException e) {
            e.printStackTrace();
            // Clearing the handle lets startIotService pass its null check and bind again.
            mService = null;
            startIotService();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            startIotService();
        }

    }

}
