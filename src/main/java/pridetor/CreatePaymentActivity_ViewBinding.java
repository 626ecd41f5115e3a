/*
 * Binds the fields of a CreatePaymentActivity to views found by resource id under a root view, and
 * clears them again on unbind. Each field gets its view through Butterknife's
 * Utils.findRequiredViewAsType, which fails with an exception naming the field when the id is
 * missing or the view has another type. After unbind, the activity holds none of the bound views,
 * and a second unbind is rejected.
 */
package pridetor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brothersgas.R;

/**
 * One binding instance serves one activity, from the constructor call until unbind.
 */
public class CreatePaymentActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null on unbind, and that null is what marks the binding as spent.
   */
  private CreatePaymentActivity target;

  @UiThread
  public CreatePaymentActivity_ViewBinding(CreatePaymentActivity target) {
    // The window's decor view is the search root here, so this only works once the activity's
    // layout is on its window, for example after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws if its id is missing from the given root or has an unexpected view
   * type, so the layout must contain every id listed.
   */
  @UiThread
  public CreatePaymentActivity_ViewBinding(CreatePaymentActivity target, View source) {
    this.target = target;

    // The quoted text is only the label used in the error message; the resource id is what the
    // lookup uses.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rbCustomer = Utils.findRequiredViewAsType(source, R.id.rbCustomer, "field 'rbCustomer'", RadioButton.class);
    target.rbconlinePayments = Utils.findRequiredViewAsType(source, R.id.rbconlinePayments, "field 'rbconlinePayments'", RadioButton.class);
    target.rbCreditcard = Utils.findRequiredViewAsType(source, R.id.rbCreditcard, "field 'rbCreditcard'", RadioButton.class);
    target.rbCheque = Utils.findRequiredViewAsType(source, R.id.rbCheque, "field 'rbCheque'", RadioButton.class);
    target.rbCash = Utils.findRequiredViewAsType(source, R.id.rbCash, "field 'rbCash'", RadioButton.class);
    target.llSiteList = Utils.findRequiredViewAsType(source, R.id.llSiteList, "field 'llSiteList'", LinearLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.tvSelection = Utils.findRequiredViewAsType(source, R.id.tvSelection, "field 'tvSelection'", TextView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.ivCapturedPic = Utils.findRequiredViewAsType(source, R.id.ivCapturedPic, "field 'ivCapturedPic'", ImageView.class);
    target.btnPayments = Utils.findRequiredViewAsType(source, R.id.btnPayments, "field 'btnPayments'", Button.class);
    target.tvItemTotal = Utils.findRequiredViewAsType(source, R.id.tvItemTotal, "field 'tvItemTotal'", TextView.class);
    target.tvItemVat = Utils.findRequiredViewAsType(source, R.id.tvItemVat, "field 'tvItemVat'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tvServiceCharge, "field 'tvServiceCharge'", TextView.class);
    target.etChequeNo = Utils.findRequiredViewAsType(source, R.id.etChequeNo, "field 'etChequeNo'", EditText.class);
    target.tvBankSelection = Utils.findRequiredViewAsType(source, R.id.tvBankSelection, "field 'tvBankSelection'", TextView.class);
    target.tvCardSelection = Utils.findRequiredViewAsType(source, R.id.tvCardSelection, "field 'tvCardSelection'", TextView.class);
    target.tvSiteSelection = Utils.findRequiredViewAsType(source, R.id.tvSiteSelection, "field 'tvSiteSelection'", TextView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rgCredit = Utils.findRequiredViewAsType(source, R.id.rgCredit, "field 'rgCredit'", RadioGroup.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tvSelectDate, "field 'tvSelectDate'", TextView.class);
    target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tvInvoiceAmount, "field 'tvInvoiceAmount'", TextView.class);
    target.llChequeDate = Utils.findRequiredViewAsType(source, R.id.llChequeDate, "field 'llChequeDate'", LinearLayout.class);
    target.llBankList = Utils.findRequiredViewAsType(source, R.id.llBankList, "field 'llBankList'", LinearLayout.class);
    target.llCapture = Utils.findRequiredViewAsType(source, R.id.llCapture, "field 'llCapture'", LinearLayout.class);
    target.llCRCardUI = Utils.findRequiredViewAsType(source, R.id.llCRCardUI, "field 'llCRCardUI'", LinearLayout.class);
    target.llChequeNo = Utils.findRequiredViewAsType(source, R.id.llChequeNo, "field 'llChequeNo'", LinearLayout.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    // The field name and the id differ here, since back is bound to ivGoBack, so renaming the
    // layout view means changing this id and not the field.
    target.back = Utils.findRequiredViewAsType(source, R.id.ivGoBack, "field 'back'", ImageView.class);
    // In the same way, tvCharge is bound to the view with id tvCreditCharge.
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tvCreditCharge, "field 'tvCharge'", TextView.class);
  }

  /**
   * Callers must call this binding's unbind, and subclasses must call super when overriding it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreatePaymentActivity target = this.target;
    // A second call reaches this check and throws IllegalStateException instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above catches any
    // repeat call.
    this.target = null;

    // Clearing every field leaves the activity holding no views from this binding.
    target.progressBar = null;
    target.rbCustomer = null;
    target.rbconlinePayments = null;
    target.rbCreditcard = null;
    target.rbCheque = null;
    target.rbCash = null;
    target.llSiteList = null;
    target.llView = null;
    target.etAmount = null;
    target.tvSelection = null;
    target.ivCamera = null;
    target.ivCapturedPic = null;
    target.btnPayments = null;
    target.tvItemTotal = null;
    target.tvItemVat = null;
    target.tvServiceCharge = null;
    target.etChequeNo = null;
    target.tvBankSelection = null;
    target.tvCardSelection = null;
    target.tvSiteSelection = null;
    target.tvCurrency = null;
    target.radioGroup = null;
    target.rgCredit = null;
    target.tvSelectDate = null;
    target.tvInvoiceAmount = null;
    target.llChequeDate = null;
    target.llBankList = null;
    target.llCapture = null;
    target.llCRCardUI = null;
    target.llChequeNo = null;
    target.llAmount = null;
    target.back = null;
    target.tvCharge = null;
  }
}
