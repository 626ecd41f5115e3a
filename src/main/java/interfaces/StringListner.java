/*
 * Callback that hands a single String result to its listener.
 */
package interfaces;

public interface StringListner {
    void getString(String str);
}
