/*
 * Serializable holder: customer string, totalAmount starting at 0.0, type at 0, and an empty
 * UnPaidInvoiceDO list.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class UnPaidInvoiceMainDO implements Serializable {
    public String customer = "";
    public Double totalAmount = 0.0;
    public int type = 0;
    public ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS= new ArrayList<>();
}
