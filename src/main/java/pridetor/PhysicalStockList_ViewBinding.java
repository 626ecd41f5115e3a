/*
 * Assigns PhysicalStockList's annotated view fields from the layout by id, and clears them on
 * unbind, in ButterKnife's binder form. The one-argument constructor uses the activity window's
 * decor view as the root to search. findRequiredViewAsType fails, naming the field, when a view is
 * absent or of another type.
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

public class PhysicalStockList_ViewBinding implements Unbinder {
    private PhysicalStockList target;

    @UiThread
    public PhysicalStockList_ViewBinding(PhysicalStockList target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhysicalStockList_ViewBinding(PhysicalStockList target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.btnAddImages =  Utils.findRequiredViewAsType(source, R.id.btnAddImages, "field 'btnAddImages'", Button.class);
        target.recycleviewImages =Utils.findRequiredViewAsType(source, R.id.recycleviewImages, "field 'recycleviewImages'", RecyclerView.class);
        target.ivCamera =Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
        target.tvProjectCode =Utils.findRequiredViewAsType(source, R.id.tvProjectCode, "field 'tvProjectCode'", TextView.class);
        target.back =Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back'", Button.class);
        target.buttonOk =Utils.findRequiredViewAsType(source, R.id.buttonOk, "field 'buttonOk'", Button.class);
        target.etInventory =Utils.findRequiredViewAsType(source, R.id.etInventory, "field 'etInventory'", EditText.class);
        target.ivCapturedPic =Utils.findRequiredViewAsType(source, R.id.ivCapturedPic, "field 'ivCapturedPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhysicalStockList target = this.target;
        // A second unbind call throws, because the target reference was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The fields are nulled so the activity no longer holds its views after unbinding.
        target.progressBar = null;
        target.btnAddImages = null;
        target.recycleviewImages =null;
        target.ivCamera =null;
        target.tvProjectCode =null;
        target.back =null;
        target.buttonOk =null;
        target.etInventory =null;
        target.ivCapturedPic =null;
    }
}
