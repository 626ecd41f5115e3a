/*
 * Binds the Consumption screen's views to its fields and releases them on unbind. Construction
 * either searches the window's decor view or a given root, resolving each field by resource id and
 * required widget type. The stored target acts as the only state: unbind reads it, nulls it, then
 * nulls every field it had set, and throws if called again.
 */
package consumption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brothersgas.R;

/**
 * A non-null target means the bindings are live; null means unbind has already run.
 */
public class Consumption_ViewBinding implements Unbinder {
  private Consumption target;

  @UiThread
  public Consumption_ViewBinding(Consumption target) {
    // Uses the whole window as root, so the layout must be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Consumption_ViewBinding(Consumption target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw right away, naming the
    // field in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The field back is filled from the back_button id, so the names differ on the two sides.
    target.back = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back'", Button.class);
    target.contractNumber = Utils.findRequiredViewAsType(source, R.id.contractNumber, "field 'contractNumber'", EditText.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", EditText.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.ivCapturedPic = Utils.findRequiredViewAsType(source, R.id.ivCapturedPic, "field 'ivCapturedPic'", ImageView.class);
    target.consumer = Utils.findRequiredViewAsType(source, R.id.consumer, "field 'consumer'", AutoCompleteTextView.class);
    // realEstateOwnerDescription takes the view with id address; renaming either one requires
    // changing this line.
    target.realEstateOwnerDescription = Utils.findRequiredViewAsType(source, R.id.address, "field 'realEstateOwnerDescription'", EditText.class);
    target.realEstateOwner = Utils.findRequiredViewAsType(source, R.id.real_Estate_owner, "field 'realEstateOwner'", EditText.class);
    // meterProblem comes from the meter_prblm id and must be a CheckBox in the layout, or the cast
    // check fails.
    target.meterProblem = Utils.findRequiredViewAsType(source, R.id.meter_prblm, "field 'meterProblem'", CheckBox.class);
    target.meterId = Utils.findRequiredViewAsType(source, R.id.meterId, "field 'meterId'", EditText.class);
    target.previousDate = Utils.findRequiredViewAsType(source, R.id.previousDate, "field 'previousDate'", EditText.class);
    target.currentDate = Utils.findRequiredViewAsType(source, R.id.currentDate, "field 'currentDate'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.btnAddImages = Utils.findRequiredViewAsType(source, R.id.btnAddImages, "field 'btnAddImages'", Button.class);
    target.recycleviewImages = Utils.findRequiredViewAsType(source, R.id.recycleviewImages, "field 'recycleviewImages'", RecyclerView.class);
    target.issueList = Utils.findRequiredViewAsType(source, R.id.issueList, "field 'issueList'", LinearLayout.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ScrollView.class);
    target.previousReading = Utils.findRequiredViewAsType(source, R.id.previousReading, "field 'previousReading'", EditText.class);
    target.retype_currentReading = Utils.findRequiredViewAsType(source, R.id.retype_currentReading, "field 'retype_currentReading'", EditText.class);
    target.currentReading = Utils.findRequiredViewAsType(source, R.id.currentReading, "field 'currentReading'", EditText.class);
    target.btnAddInventory = Utils.findRequiredViewAsType(source, R.id.btnAddInventory, "field 'btnAddInventory'", Button.class);
    // btnMarkAbsent is bound to the absent id.
    target.btnMarkAbsent = Utils.findRequiredViewAsType(source, R.id.absent, "field 'btnMarkAbsent'", Button.class);
    // The reason field must be a Spinner.
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be reached after this.target is cleared.
    Consumption target = this.target;
    // Calling unbind twice throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, so later access to them needs a
    // fresh bind.
    target.progressBar = null;
    target.back = null;
    target.contractNumber = null;
    target.date = null;
    target.ivCamera = null;
    target.ivCapturedPic = null;
    target.consumer = null;
    target.realEstateOwnerDescription = null;
    target.realEstateOwner = null;
    target.meterProblem = null;
    target.meterId = null;
    target.previousDate = null;
    target.currentDate = null;
    target.submit = null;
    target.btnAddImages = null;
    target.recycleviewImages = null;
    target.issueList = null;
    target.contentView = null;
    target.previousReading = null;
    target.retype_currentReading = null;
    target.currentReading = null;
    target.btnAddInventory = null;
    target.btnMarkAbsent = null;
    target.reason = null;
  }
}
