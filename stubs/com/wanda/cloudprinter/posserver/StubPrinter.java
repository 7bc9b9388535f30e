// Stand-in for the cloud printer service: it keeps what it is sent to print.
package com.wanda.cloudprinter.posserver;

public class StubPrinter extends FfanCloudPrinterPrint.Stub {

    public final StringBuilder printed = new StringBuilder();

    @Override
    public void printData(String data) {
        printed.append(data);
    }
}
