/*
 * A Serializable holder of a bank's identifiers, account, currency and company as strings, each
 * starting empty rather than null.
 */
package model;

import java.io.Serializable;

public class BankDO implements Serializable {
    public String bankId = "";
    public String bankName = "";
    public String currency = "";
    public String bankAccount = "";
    public String company = "";
    public String companyDescription = "";
    public String countryId = "";
}
