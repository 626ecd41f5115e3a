package model;

import java.io.Serializable;

/**
 * One card type of the card list, with the service charge in percent that it costs.
 */
public class FinantialCardDO implements Serializable {
    public String cardName = "";
    public double serviceCharge;
}
