// Stand-in for the Zebra printer SDK (a device SDK): printer settings, kept per connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class SGD {
    private static final Map<Connection, Map<String, String>> settings = new WeakHashMap<>();

    /**
     * Returns what SET stored for this connection rather than asking the printer.
     */
    public static synchronized String GET(String setting, Connection connection) {
        Map<String, String> values = settings.get(connection);
        return values == null || !values.containsKey(setting) ? "" : values.get(setting);
    }

    public static synchronized void SET(String setting, String value, Connection connection) {
        settings.computeIfAbsent(connection, c -> new HashMap<>()).put(setting, value);
    }
}
