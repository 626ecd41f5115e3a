/*
 * A Serializable invoice line with amounts as doubles and text fields that start empty. isSelected
 * starts false, and the amount, due-days and paid values start at zero.
 */
package model;

import java.io.Serializable;

public class UnPaidInvoiceDO implements Serializable {
    public boolean isSelected;
    public String customerId = "";
    public String customer = "";
    public String invoiceId = "";
    public String accountingDate = "";
    public double amount;
    public int dueDays;
    public double outstandingAmount;
    public String outstandingAmountCurrency = "";
    public double paidAmount;
    public String paidAmountCurrency = "";
    public String site = "";
    public String siteId = "";
    public String currency = "";
}
