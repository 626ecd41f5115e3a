/*
 * An Application subclass that creates one Database and one UserRole on first request and returns
 * the same instance each time after that. The UserRole's userId is filled from the configured user
 * name.
 */
package common;

import android.app.Application;

import room.Database;

import utils.Configuration;

public class AppController extends Application {
    private Database db;
    private UserRole userRole;

    public Database getDb() {
        if (db == null) {
            db = new Database();
        }
        return db;
    }

    /**
     * The user signed in on this device: the configured ERP user.
     */
    public UserRole getUserRole() {
        if (userRole == null) {
            userRole = new UserRole();
            userRole.userId = Configuration.getUSERNAME();
        }
        return userRole;
    }

    public static class UserRole {
        /**
         * Starts as an empty string, so userId is not null even before getUserRole fills it.
         */
        public String userId = "";
    }
}
