/*
 * Checks that PrintSdk sends print bytes to the bound printer service only while a working
 * connection exists. The test registers a stub service for the bind intent, then prints at each
 * stage: before init, after connecting, through a service that throws DeadObjectException, and
 * after the looper runs again.
 */
package com.quanetro.printer10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.DeadObjectException;

import com.wanda.cloudprinter.posserver.FfanCloudPrinterPrint;
import com.wanda.cloudprinter.posserver.StubPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrintSdkTest {

    @Test
    public void printsBytesOnceConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubPrinter printer = new StubPrinter();
        // Any bind to this package-qualified intent resolves to the stub, so whatever PrintSdk
        // sends lands in printer.printed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.wanda.cloudprinter.print").setPackage("com.wanda.cloudprinter.posserver"), null, printer);
        // Bytes 0x80 and 0xFF sit above ASCII, so the assertion only holds if each byte maps to
        // exactly one char, as in ISO8859-1.
        byte[] data = {0x1B, 0x40, (byte) 0x80, (byte) 0xFF, 'A'};

        // This runs before init, so the expected output leaves no room for this call to print
        // anything.
        PrintSdk.getInstance().print(data);
        PrintSdk.getInstance().init(app);
        // Bind callbacks arrive on the main looper, so the connection only exists after this idle.
        ShadowLooper.idleMainLooper();
        PrintSdk.getInstance().print(data);
        // After this swap, prints hit a dead binder, and the assertion expects the call at 40 to
        // print nothing.
        PrintSdk.mService = new FfanCloudPrinterPrint.Default() {
            public void printData(String data) throws DeadObjectException {
                throw new DeadObjectException();
            }
        };
        PrintSdk.getInstance().print(data);
        // Idling again lets the connection be re-established, so the print at 42 reaches the stub
        // as the second copy.
        ShadowLooper.idleMainLooper();
        PrintSdk.getInstance().print(data);

        // Only the prints at 34 and 42 count, so the expected text is data decoded once, repeated
        // twice.
        assertEquals(new String(data, "ISO8859-1").repeat(2), printer.printed.toString());
    }
}
