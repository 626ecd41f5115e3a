// Stand-in for the Zebra printer SDK (a device SDK): the printer's state.
package com.zebra.sdk.printer;

public class PrinterStatus {
    public boolean isReadyToPrint = true;
    public boolean isHeadOpen;
    public boolean isPaused;
    public boolean isPaperOut;
}
