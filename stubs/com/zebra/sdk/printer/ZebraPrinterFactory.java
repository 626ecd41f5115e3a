// Stand-in for the Zebra printer SDK (a device SDK): a ready Link-OS printer on any connection; an
// image printed is written to the connection as a ZPL comment line that names its size and place.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

public class ZebraPrinterFactory {
    public static ZebraPrinter getInstance(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
        return new ZebraPrinterLinkOs() {
            @Override
            public PrinterStatus getCurrentStatus() {
                return new PrinterStatus();
            }

            @Override
            public void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException {
                connection.write(("^FX image " + width + "x" + height + " at " + x + "," + y + "\r\n").getBytes());
            }
        };
    }

    public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer) {
        return printer instanceof ZebraPrinterLinkOs ? (ZebraPrinterLinkOs) printer : null;
    }
}
