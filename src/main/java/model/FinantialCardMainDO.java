/*
 * A Serializable wrapper whose card list starts empty rather than null, so callers can add to it
 * directly.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class FinantialCardMainDO implements Serializable {
    public ArrayList<FinantialCardDO> cardDOS = new ArrayList<>();
}
