/*
 * Connects CustomerList's six annotated view fields to the views in its layout and releases them
 * again. The one-argument constructor searches the activity's window decor view. Each lookup
 * checks the view's type and fails if the ID is missing. unbind sets the fields and the stored
 * target to null, so a second call throws.
 */
package pridetor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brothersgas.R;

public class CustomerList_ViewBinding implements Unbinder {
  private CustomerList target;

  @UiThread
  public CustomerList_ViewBinding(CustomerList target) {
    // The views must already be inflated, so this runs after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerList_ViewBinding(CustomerList target, View source) {
    this.target = target;

    target.tvNoOrders = Utils.findRequiredViewAsType(source, R.id.tvNoOrders, "field 'tvNoOrders'", TextView.class);
    target.rvCustomers = Utils.findRequiredViewAsType(source, R.id.rvCustomers, "field 'rvCustomers'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The field back takes the view with ID ivGoBack.
    target.back = Utils.findRequiredViewAsType(source, R.id.ivGoBack, "field 'back'", ImageView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btnSelect, "field 'btnSelect'", Button.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoOrders = null;
    target.rvCustomers = null;
    target.progressBar = null;
    target.back = null;
    target.btnSelect = null;
    target.etSearch = null;
  }
}
