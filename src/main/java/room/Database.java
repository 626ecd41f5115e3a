package room;

/**
 * The app's local database, handed out by AppController.getDb(); the screens of this build keep
 * nothing in it.
 */
public class Database {
}
