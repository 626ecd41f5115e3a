/*
 * A Serializable record of customer code, name and email, all starting as empty strings.
 */
package model;

import java.io.Serializable;

public class ContractModel implements Serializable {
    public String customercode = "";
    public String customername = "";
    public String email = "";
}
