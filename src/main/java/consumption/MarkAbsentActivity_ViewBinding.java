/*
 * Fills a MarkAbsentActivity's widget fields from its layout and later clears them. The
 * one-argument constructor passes the window's decor view to the two-argument one, which looks up
 * each view by resource id and casts it to its widget type. unbind() nulls every field set here
 * and may run only once per binding.
 */
package consumption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brothersgas.R;

public class MarkAbsentActivity_ViewBinding implements Unbinder {
    private MarkAbsentActivity target;

    @UiThread
    public MarkAbsentActivity_ViewBinding(MarkAbsentActivity target) {
        // The decor view is the window's top view, so every id in the activity's content layout
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarkAbsentActivity_ViewBinding(MarkAbsentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
        target.edtCustomerCode = Utils.findRequiredViewAsType(source, R.id.customerCode, "field 'edtCustomerCode'", EditText.class);
        target.edtContractNumber = Utils.findRequiredViewAsType(source, R.id.contractNumber, "field 'edtContractNumber'", EditText.class);
        target.edtPreviousDate = Utils.findRequiredViewAsType(source, R.id.previousDate, "field 'edtPreviousDate'", EditText.class);
        target.edtPreviousReading = Utils.findRequiredViewAsType(source, R.id.previousReading, "field 'edtPreviousReading'", EditText.class);
        target.edtComments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'edtComments'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarkAbsentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored reference is cleared before the fields, so a second unbind() call hits the
        // null check above and throws.
        this.target = null;

        target.submit = null;
        target.edtCustomerCode = null;
        target.edtContractNumber = null;
        target.edtPreviousDate = null;
        target.edtPreviousReading = null;
        target.edtComments = null;
        target.progressBar = null;
        target.back = null;
    }
}
