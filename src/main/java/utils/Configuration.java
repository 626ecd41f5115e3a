package utils;

/**
 * Where the ERP web service is and who the app signs in as. By default this machine, where the
 * ERP stand-in listens; the port can be set before a request is made.
 */
public class Configuration {
    private static String IP = "127.0.0.1";
    public static String Port = "8124";
    public static String ALIAS = "SEED";
    private static String USERNAME = "COLLECTOR";
    private static String PASSWORD = "collector";

    public static String getIP() {
        return IP;
    }

    public static String getUSERNAME() {
        return USERNAME;
    }

    public static String getPASSWORD() {
        return PASSWORD;
    }
}
