/*
 * A Serializable pair of a message, empty by default, and an int flag that starts at 0.
 */
package model;

import java.io.Serializable;

public class SuccessDO implements Serializable {
    public String message = "";
    public int flag;
}
