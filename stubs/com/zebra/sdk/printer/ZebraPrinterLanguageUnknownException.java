// Stand-in for the Zebra printer SDK (a device SDK): a printer whose language is not known.
package com.zebra.sdk.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
}
