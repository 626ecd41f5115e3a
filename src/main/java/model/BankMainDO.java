/*
 * Serializable holder for a site string and its list of BankDO entries.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class BankMainDO implements Serializable {
    public String site = "";
    public ArrayList<BankDO> bankDOS= new ArrayList<>();
}
