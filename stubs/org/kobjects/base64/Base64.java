// Stand-in for kobjects' Base64 (the library is not served): the one member the app calls.
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
