/*
 * An Activity that only declares package-private widget fields: a progress bar, buttons, text
 * inputs, image views, a checkbox, a RecyclerView, a LinearLayout, a ScrollView and a Spinner. It
 * adds no lifecycle or event code, so on its own it behaves as a plain Activity.
 */
package consumption;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

/**
 * The fields that Consumption_ViewBinding binds; this screen's own code is not part of this build.
 */
public class Consumption extends Activity {
    /**
     * No field is assigned in this class, so each one stays null until code in the same package
     * sets it.
     */
    ProgressBar progressBar;
    Button back;
    EditText contractNumber;
    EditText date;
    ImageView ivCamera;
    ImageView ivCapturedPic;
    AutoCompleteTextView consumer;
    EditText realEstateOwnerDescription;
    EditText realEstateOwner;
    CheckBox meterProblem;
    EditText meterId;
    EditText previousDate;
    EditText currentDate;
    Button submit;
    Button btnAddImages;
    RecyclerView recycleviewImages;
    LinearLayout issueList;
    ScrollView contentView;
    EditText previousReading;
    EditText retype_currentReading;
    EditText currentReading;
    Button btnAddInventory;
    Button btnMarkAbsent;
    Spinner reason;
}
