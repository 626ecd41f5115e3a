/*
 * Connects fourteen view fields of InvoiceList to the views in its layout and releases them again.
 * The one-argument constructor looks the views up under the activity's window decor view, so it
 * must run once the layout is set. Every lookup checks the view's type and fails when the ID is
 * absent. unbind sets each field and the stored target to null, and calling it a second time
 * throws.
 */
package pridetor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brothersgas.R;

public class InvoiceList_ViewBinding implements Unbinder {
  private InvoiceList target;

  @UiThread
  public InvoiceList_ViewBinding(InvoiceList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceList_ViewBinding(InvoiceList target, View source) {
    this.target = target;

    target.ivSelAll = Utils.findRequiredViewAsType(source, R.id.ivSelAll, "field 'ivSelAll'", ImageView.class);
    // ivShowAll is bound as a Button.
    target.ivShowAll = Utils.findRequiredViewAsType(source, R.id.ivShowAll, "field 'ivShowAll'", Button.class);
    target.rvCustomers = Utils.findRequiredViewAsType(source, R.id.rvCustomers, "field 'rvCustomers'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The field back takes the view with ID ivGoBack.
    target.back = Utils.findRequiredViewAsType(source, R.id.ivGoBack, "field 'back'", ImageView.class);
    target.tvPaidAmount = Utils.findRequiredViewAsType(source, R.id.tvPaidAmount, "field 'tvPaidAmount'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.btnAddMore = Utils.findRequiredViewAsType(source, R.id.btnAddMore, "field 'btnAddMore'", Button.class);
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.btnCreate, "field 'btnCreate'", Button.class);
    // The field named view holds a LinearLayout.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", LinearLayout.class);
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tvNoDataFound, "field 'tvNoDataFound'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    // The field tvTo is bound to the ID spelled tvTO.
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvTO, "field 'tvTo'", TextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceList target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelAll = null;
    target.ivShowAll = null;
    target.rvCustomers = null;
    target.progressBar = null;
    target.back = null;
    target.tvPaidAmount = null;
    target.tvAmount = null;
    target.btnAddMore = null;
    target.btnCreate = null;
    target.view = null;
    target.tvNoDataFound = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.btnSearch = null;
  }
}
