/*
 * Serializable record of one customer: id, name, contact details, address, city, currency, amount
 * and a flag, with selection state kept on the object. The public fields and the accessors refer
 * to the same data. The string fields start as empty strings and flag starts at 0.
 */
package pridetor;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing the
 * fields changes it.
 */
public class CustomerDo implements Serializable {

    /**
     * This private checked state is separate from isSelected and is reached only through
     * getChecked and setChecked.
     */
    private boolean isChecked;
    public boolean isSelected ;
    /**
     * Starting these at an empty string lets callers read them without a null check unless
     * something sets null.
     */
    public String mobile = "";
    public String email = "";
    public int flag = 0;
    public String amount = "";
    public String customerId = "";
    public String customerName = "";
    public String addressCode = "";
    public String address = "";
    public String currency = "";
    public String city = "";

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public String getCustomerId() {
        return customerId;
    }

    public boolean getChecked() {
        return isChecked;
    }
    public boolean getSelected() {
        return isSelected;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }
    public String getAddressCode() {
        return addressCode;
    }

}
