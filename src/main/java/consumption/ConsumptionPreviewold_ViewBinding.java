/*
 * Binds the ConsumptionPreviewold screen's views to its fields and later clears them again. The
 * one-argument constructor passes the window's decor view as the search root to the two-argument
 * constructor. That constructor looks up each view by resource id and casts it to the widget type
 * the field expects, failing at once if a view is absent. unbind then sets every one of those
 * fields back to null. It can run only once per binding object, because target is cleared first
 * and doubles as the "already unbound" flag.
 */
package consumption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brothersgas.R;

/**
 * Holds the bound activity between construction and unbind; a null target means the bindings have
 * already been cleared.
 */
public class ConsumptionPreviewold_ViewBinding implements Unbinder {
  private ConsumptionPreviewold target;

  @UiThread
  public ConsumptionPreviewold_ViewBinding(ConsumptionPreviewold target) {
    // The decor view is searched, so the activity's layout must already be set; otherwise every
    // required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionPreviewold_ViewBinding(ConsumptionPreviewold target, View source) {
    // Stored first so unbind can later tell whether it has already run.
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name only appears in that error text.
    target.progressBarCode = Utils.findRequiredViewAsType(source, R.id.progressBarCode, "field 'progressBarCode'", ProgressBar.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", Button.class);
    target.invoice_number = Utils.findRequiredViewAsType(source, R.id.invoice_number, "field 'invoice_number'", TextView.class);
    target.project_name = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'project_name'", TextView.class);
    target.teenant_name = Utils.findRequiredViewAsType(source, R.id.teenant_name, "field 'teenant_name'", TextView.class);
    target.customer_name = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customer_name'", TextView.class);
    target.customer_trn = Utils.findRequiredViewAsType(source, R.id.customer_trn, "field 'customer_trn'", TextView.class);
    target.customer_address = Utils.findRequiredViewAsType(source, R.id.customer_address, "field 'customer_address'", TextView.class);
    target.suplier_name = Utils.findRequiredViewAsType(source, R.id.suplier_name, "field 'suplier_name'", TextView.class);
    target.date_time = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'date_time'", TextView.class);
    target.name_id = Utils.findRequiredViewAsType(source, R.id.name_id, "field 'name_id'", TextView.class);
    target.previousUnits = Utils.findRequiredViewAsType(source, R.id.previousUnits, "field 'previousUnits'", TextView.class);
    target.currentUnits = Utils.findRequiredViewAsType(source, R.id.currentUnits, "field 'currentUnits'", TextView.class);
    target.consumedUnits = Utils.findRequiredViewAsType(source, R.id.consumedUnits, "field 'consumedUnits'", TextView.class);
    target.pressure_Factor = Utils.findRequiredViewAsType(source, R.id.pressure_Factor, "field 'pressure_Factor'", TextView.class);
    target.actual_consumed_units = Utils.findRequiredViewAsType(source, R.id.actual_consumed_units, "field 'actual_consumed_units'", TextView.class);
    target.total_excluding_vat = Utils.findRequiredViewAsType(source, R.id.total_excluding_vat, "field 'total_excluding_vat'", TextView.class);
    target.vat_value = Utils.findRequiredViewAsType(source, R.id.vat_value, "field 'vat_value'", TextView.class);
    target.total_includingvat = Utils.findRequiredViewAsType(source, R.id.total_includingvat, "field 'total_includingvat'", TextView.class);
    target.out_amount = Utils.findRequiredViewAsType(source, R.id.out_amount, "field 'out_amount'", TextView.class);
    target.total_inwords = Utils.findRequiredViewAsType(source, R.id.total_inwords, "field 'total_inwords'", TextView.class);
    target.supplier_trn = Utils.findRequiredViewAsType(source, R.id.supplier_trn, "field 'supplier_trn'", TextView.class);
    target.registered_supplier_address = Utils.findRequiredViewAsType(source, R.id.registered_supplier_address, "field 'registered_supplier_address'", TextView.class);
    // The field name and id differ here (progress ← progressBar), as they do for progressbar2 and
    // cuurentDate, so renaming a field or id must keep these lines in step.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ScrollView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.ll_outsanding = Utils.findRequiredViewAsType(source, R.id.ll_outsanding, "field 'll_outsanding'", LinearLayout.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", Button.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", ImageView.class);
    target.print = Utils.findRequiredViewAsType(source, R.id.print, "field 'print'", Button.class);
    target.payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'payment'", Button.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    target.progressbar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressbar2'", ProgressBar.class);
    target.previousDate = Utils.findRequiredViewAsType(source, R.id.previousDate, "field 'previousDate'", TextView.class);
    // The cuurentDate field is bound to the currentDate id; the misspelling belongs to the field,
    // not to the layout.
    target.cuurentDate = Utils.findRequiredViewAsType(source, R.id.currentDate, "field 'cuurentDate'", TextView.class);
    // This ImageView is found under img_qr_code_image, an id unlike its field name imgQImageView.
    target.imgQImageView = Utils.findRequiredViewAsType(source, R.id.img_qr_code_image, "field 'imgQImageView'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has been nulled.
    ConsumptionPreviewold target = this.target;
    // A second unbind call lands here, so callers must unbind at most once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Dropping these references lets the views be collected once the screen is gone; any activity
    // code that touches these fields after unbind will meet null.
    target.progressBarCode = null;
    target.email = null;
    target.invoice_number = null;
    target.project_name = null;
    target.teenant_name = null;
    target.customer_name = null;
    target.customer_trn = null;
    target.customer_address = null;
    target.suplier_name = null;
    target.date_time = null;
    target.name_id = null;
    target.previousUnits = null;
    target.currentUnits = null;
    target.consumedUnits = null;
    target.pressure_Factor = null;
    target.actual_consumed_units = null;
    target.total_excluding_vat = null;
    target.vat_value = null;
    target.total_includingvat = null;
    target.out_amount = null;
    target.total_inwords = null;
    target.supplier_trn = null;
    target.registered_supplier_address = null;
    target.progress = null;
    target.contentView = null;
    target.mainLayout = null;
    target.content = null;
    target.ll_outsanding = null;
    target.back_button = null;
    target.signature = null;
    target.print = null;
    target.payment = null;
    target.footer = null;
    target.progressbar2 = null;
    target.previousDate = null;
    target.cuurentDate = null;
    target.imgQImageView = null;
    target.hint = null;
  }
}
