/*
 * An Activity that only declares package-private widget fields: text views, buttons, progress
 * bars, image views, layouts and a scroll view. It has no lifecycle or event code of its own, so
 * it behaves as a plain Activity.
 */
package consumption;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The fields that ConsumptionPreviewold_ViewBinding binds; this screen's own code is not part of this build.
 */
public class ConsumptionPreviewold extends Activity {
    /**
     * Each field stays null until code in the same package assigns it. Nothing here reads them,
     * and three separate ProgressBar fields sit side by side.
     */
    ProgressBar progressBarCode;
    Button email;
    TextView invoice_number;
    TextView project_name;
    TextView teenant_name;
    TextView customer_name;
    TextView customer_trn;
    TextView customer_address;
    TextView suplier_name;
    TextView date_time;
    TextView name_id;
    TextView previousUnits;
    TextView currentUnits;
    TextView consumedUnits;
    TextView pressure_Factor;
    TextView actual_consumed_units;
    TextView total_excluding_vat;
    TextView vat_value;
    TextView total_includingvat;
    TextView out_amount;
    TextView total_inwords;
    TextView supplier_trn;
    TextView registered_supplier_address;
    ProgressBar progress;
    ScrollView contentView;
    LinearLayout mainLayout;
    LinearLayout content;
    LinearLayout ll_outsanding;
    Button back_button;
    ImageView signature;
    Button print;
    Button payment;
    LinearLayout footer;
    ProgressBar progressbar2;
    TextView previousDate;
    TextView cuurentDate;
    ImageView imgQImageView;
    TextView hint;
}
