// Stand-in for the Zebra printer SDK (a device SDK): no radio here, so while the connection is open
// every byte written is appended to a file named after the printer's address in the temp folder;
// an address that is not a Bluetooth address (six hex pairs) reaches no printer.
package com.zebra.sdk.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BluetoothConnection implements Connection {
    private final String macAddress;
    private boolean open;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Where the stand-in keeps what a printer of that address printed.
     */
    public static File printedFile(String macAddress) {
        return new File(System.getProperty("java.io.tmpdir"), "zebra-" + macAddress.replace(':', '-') + ".prn");
    }

    @Override
    public void open() throws ConnectionException {
        if (macAddress == null || !macAddress.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            throw new ConnectionException("Could not connect to printer " + macAddress);
        }
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!open) {
            throw new ConnectionException("Connection is not open");
        }
        try (FileOutputStream out = new FileOutputStream(printedFile(macAddress), true)) {
            out.write(data);
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
