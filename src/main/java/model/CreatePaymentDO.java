/*
 * A Serializable payment record whose text fields start empty. The three ints doc, email and print
 * start at 0.
 */
package model;

import java.io.Serializable;

public class CreatePaymentDO implements Serializable {
    public String paymentNumber = "";
    public String invoiceNumber = "";
    public String site = "";
    public String message = "";
    public String customer = "";
    public String control = "";
    public String account = "";
    public String accountingDate = "";
    public String bank = "";
    /**
     * Amounts are kept as text here, so callers must parse them before doing any arithmetic.
     */
    public String amount = "";
    public String currency = "";
    public String checkNumber = "";
    public String address = "";
    public String bankAmount = "";
    public int doc;
    public int email;
    public int print;
}
