// Stand-in for the Zebra printer SDK (a device SDK): a Link-OS printer.
package com.zebra.sdk.printer;

public interface ZebraPrinterLinkOs extends ZebraPrinter {
}
