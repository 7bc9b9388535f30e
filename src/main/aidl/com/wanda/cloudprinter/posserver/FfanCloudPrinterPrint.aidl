package com.wanda.cloudprinter.posserver;

interface FfanCloudPrinterPrint {
    void printData(String data);
}
