/*
 * An Activity that copies four static strings (invoice number, customer code, customer name and
 * email) into the payment_receipt layout while it is created. Values set after onCreate do not
 * reach the screen. The statics stay in memory for later openings until they are reassigned.
 */
package payment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.brothersgas.R;

/**
 * The payment receipt of an invoice; its caller sets the four statics before starting it.
 */
public class PaymentReceipt extends Activity {
    public static String invoiceNumber = "";
    public static String customerCode = "";
    public static String customerDescription = "";
    public static String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_receipt);
        ((TextView) findViewById(R.id.tvInvoiceNumber)).setText(invoiceNumber);
        ((TextView) findViewById(R.id.tvCustomerCode)).setText(customerCode);
        ((TextView) findViewById(R.id.tvCustomerName)).setText(customerDescription);
        ((TextView) findViewById(R.id.tvEmail)).setText(email);
    }
}
