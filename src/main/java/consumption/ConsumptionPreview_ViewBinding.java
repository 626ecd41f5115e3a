/*
 * Connects ConsumptionPreview's view fields to the views in its layout and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor then looks up each id with Utils.findRequiredViewAsType, which fails if the view is
 * missing or of another class; the quoted field name is used in that failure's message. unbind
 * nulls every field so the activity no longer holds its views, and can succeed only once per
 * binding.
 */
package consumption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brothersgas.R;

public class ConsumptionPreview_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private ConsumptionPreview target;

  @UiThread
  public ConsumptionPreview_ViewBinding(ConsumptionPreview target) {
    // Lookups run against the decor view, so this constructor only works after the activity has
    // set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionPreview_ViewBinding(ConsumptionPreview target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source with a view of the given class. A field name
    // need not match its id: invoice_number, for example, is found under R.id.tvInvoiceNumber.
    target.progressBarCode = Utils.findRequiredViewAsType(source, R.id.progressBarCode, "field 'progressBarCode'", ProgressBar.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", Button.class);
    target.invoice_number = Utils.findRequiredViewAsType(source, R.id.tvInvoiceNumber, "field 'invoice_number'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tvProjectName, "field 'tvProjectName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTenantName = Utils.findRequiredViewAsType(source, R.id.tvTenantName, "field 'tvTenantName'", TextView.class);
    target.tvDueDate = Utils.findRequiredViewAsType(source, R.id.tvDueDate, "field 'tvDueDate'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvCustomerTrn = Utils.findRequiredViewAsType(source, R.id.tvCustomerTrn, "field 'tvCustomerTrn'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'tvUserId'", TextView.class);
    target.tvPaymentTerm = Utils.findRequiredViewAsType(source, R.id.tvPaymentTerm, "field 'tvPaymentTerm'", TextView.class);
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tvCustomerAddress, "field 'tvCustomerAddress'", TextView.class);
    target.tvPresentUnits = Utils.findRequiredViewAsType(source, R.id.tvPresentUnits, "field 'tvPresentUnits'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'", TextView.class);
    target.tvPreviousUnits = Utils.findRequiredViewAsType(source, R.id.tvPreviousUnits, "field 'tvPreviousUnits'", TextView.class);
    // tvAccntName is bound to R.id.tvAccountName, and tvIbank below to R.id.tvIBAN, so renaming a
    // field does not require changing its id.
    target.tvAccntName = Utils.findRequiredViewAsType(source, R.id.tvAccountName, "field 'tvAccntName'", TextView.class);
    target.tvBillingPeriod = Utils.findRequiredViewAsType(source, R.id.tvBillingPeriod, "field 'tvBillingPeriod'", TextView.class);
    target.tvAccountNum = Utils.findRequiredViewAsType(source, R.id.tvAccountNum, "field 'tvAccountNum'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvIbank = Utils.findRequiredViewAsType(source, R.id.tvIBAN, "field 'tvIbank'", TextView.class);
    target.tvGasConsumption = Utils.findRequiredViewAsType(source, R.id.tvGasConsumption, "field 'tvGasConsumption'", TextView.class);
    target.tvMRCfactor = Utils.findRequiredViewAsType(source, R.id.tvMRCfactor, "field 'tvMRCfactor'", TextView.class);
    target.tvCGMfactor = Utils.findRequiredViewAsType(source, R.id.tvCGMfactor, "field 'tvCGMfactor'", TextView.class);
    target.tvLPGrate = Utils.findRequiredViewAsType(source, R.id.tvLPGrate, "field 'tvLPGrate'", TextView.class);
    target.tvRLPGrate = Utils.findRequiredViewAsType(source, R.id.tvRLPGrate, "field 'tvRLPGrate'", TextView.class);
    target.tvVariation = Utils.findRequiredViewAsType(source, R.id.tvVariation, "field 'tvVariation'", TextView.class);
    target.tvSplDis = Utils.findRequiredViewAsType(source, R.id.tvSplDis, "field 'tvSplDis'", TextView.class);
    target.tvFLPGrate = Utils.findRequiredViewAsType(source, R.id.tvFLPGrate, "field 'tvFLPGrate'", TextView.class);
    target.tvFSC = Utils.findRequiredViewAsType(source, R.id.tvFSC, "field 'tvFSC'", TextView.class);
    target.tvAMC = Utils.findRequiredViewAsType(source, R.id.tvAMC, "field 'tvAMC'", TextView.class);
    target.tvAdminCHarges = Utils.findRequiredViewAsType(source, R.id.tvAdminCHarges, "field 'tvAdminCHarges'", TextView.class);
    target.tvClbChrg = Utils.findRequiredViewAsType(source, R.id.tvClbChrg, "field 'tvClbChrg'", TextView.class);
    target.tvDefChrg = Utils.findRequiredViewAsType(source, R.id.tvDefChrg, "field 'tvDefChrg'", TextView.class);
    target.tvOthrChrgs = Utils.findRequiredViewAsType(source, R.id.tvOthrChrgs, "field 'tvOthrChrgs'", TextView.class);
    target.tvExcVat = Utils.findRequiredViewAsType(source, R.id.tvExcVat, "field 'tvExcVat'", TextView.class);
    target.tvIncVat = Utils.findRequiredViewAsType(source, R.id.tvIncVat, "field 'tvIncVat'", TextView.class);
    target.tvVat5 = Utils.findRequiredViewAsType(source, R.id.tvVat5, "field 'tvVat5'", TextView.class);
    target.tvCDFee = Utils.findRequiredViewAsType(source, R.id.tvCDFee, "field 'tvCDFee'", TextView.class);
    target.tvCgasCharges = Utils.findRequiredViewAsType(source, R.id.tvCgasCharges, "field 'tvCgasCharges'", TextView.class);
    target.total_inwords = Utils.findRequiredViewAsType(source, R.id.total_inwords, "field 'total_inwords'", TextView.class);
    // The field progress is bound to R.id.progressBar, which is a different view from
    // progressBarCode above and progressbar2 (R.id.progressBar2) below.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", Button.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", ImageView.class);
    target.print = Utils.findRequiredViewAsType(source, R.id.print, "field 'print'", Button.class);
    target.payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'payment'", Button.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    target.progressbar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressbar2'", ProgressBar.class);
    // imgQImageView is looked up under R.id.img_qr_code_image.
    target.imgQImageView = Utils.findRequiredViewAsType(source, R.id.img_qr_code_image, "field 'imgQImageView'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumptionPreview target = this.target;
    // A second unbind call finds target null and throws IllegalStateException instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so even an interrupted unbind counts as
    // done.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A new binding needs both a lookup
    // above and a matching null here, or the activity keeps a view reference after unbind.
    target.progressBarCode = null;
    target.email = null;
    target.invoice_number = null;
    target.tvDate = null;
    target.tvProjectName = null;
    target.tvTime = null;
    target.tvTenantName = null;
    target.tvDueDate = null;
    target.tvCustomerName = null;
    target.tvUserName = null;
    target.tvCustomerTrn = null;
    target.tvUserId = null;
    target.tvPaymentTerm = null;
    target.tvCustomerAddress = null;
    target.tvPresentUnits = null;
    target.tvBank = null;
    target.tvPreviousUnits = null;
    target.tvAccntName = null;
    target.tvBillingPeriod = null;
    target.tvAccountNum = null;
    target.tvNote = null;
    target.tvIbank = null;
    target.tvGasConsumption = null;
    target.tvMRCfactor = null;
    target.tvCGMfactor = null;
    target.tvLPGrate = null;
    target.tvRLPGrate = null;
    target.tvVariation = null;
    target.tvSplDis = null;
    target.tvFLPGrate = null;
    target.tvFSC = null;
    target.tvAMC = null;
    target.tvAdminCHarges = null;
    target.tvClbChrg = null;
    target.tvDefChrg = null;
    target.tvOthrChrgs = null;
    target.tvExcVat = null;
    target.tvIncVat = null;
    target.tvVat5 = null;
    target.tvCDFee = null;
    target.tvCgasCharges = null;
    target.total_inwords = null;
    target.progress = null;
    target.back_button = null;
    target.signature = null;
    target.print = null;
    target.payment = null;
    target.footer = null;
    target.progressbar2 = null;
    target.imgQImageView = null;
    target.hint = null;
  }
}
