/*
 * Collects a payment for invoices or customers handed in by the calling screen, by cash, cheque or
 * card, and submits it through CreateMultiplePaymentRequest. The radio handlers clickOnCash,
 * clickOnCheque and clickOnCard set a shared type code (10, 20, 50) and show or hide the matching
 * input sections. The submit button checks the fields that code requires before paymentCreation
 * builds the request. In card mode cardChecks writes the service charge, VAT and total into text
 * views, and paymentCreation later parses them back. Cheque images come back through
 * onActivityResult as a Base64 string, and bank and card choices come from server lists shown in
 * full-screen dialogs.
 */
package pridetor;

import adapter.CardAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brothersgas.R;

import common.AppController;
import common.Common;
import common.PreferenceUtils;
import common.WebServiceAcess;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.BankMainDO;
import model.CreatePaymentDO;
import model.FinantialCardMainDO;
import model.UnPaidInvoiceDO;

import payment.CardListRequest;

import utils.AppConstants;
import utils.Utils;

public class CreatePaymentActivity extends Activity {

    @BindView(R.id.btnPayments)
    Button btnPayments;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.etChequeNo)
    EditText etChequeNo;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.ivCapturedPic)
    ImageView ivCapturedPic;

    @BindView(R.id.tvSelectDate)
    TextView tvSelectDate;
    @BindView(R.id.tvBankSelection)
    TextView tvBankSelection;
    @BindView(R.id.tvSelection)
    TextView tvSelection;
    @BindView(R.id.tvSiteSelection)
    TextView tvSiteSelection;
    @BindView(R.id.llChequeDate)
    LinearLayout llChequeDate;
    @BindView(R.id.llCapture)
    LinearLayout llCapture;
    @BindView(R.id.llBankList)
    LinearLayout llBankList;
    @BindView(R.id.llChequeNo)
    LinearLayout llChequeNo;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rgCredit)
    RadioGroup rgCredit;


    @BindView(R.id.rbCreditcard)
    RadioButton rbCreditcard;
    @BindView(R.id.rbCash)
    RadioButton rbCash;

    @BindView(R.id.rbCheque)
    RadioButton rbCheque;

    @BindView(R.id.rbCustomer)
    RadioButton rbCustomer;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tvInvoiceAmount)
    TextView tvInvoiceAmount;
    @BindView(R.id.tvServiceCharge)
    TextView tvServiceCharge;
    @BindView(R.id.tvItemVat)
    TextView tvItemVat;
    @BindView(R.id.tvItemTotal)
    TextView tvItemTotal;
    @BindView(R.id.llCRCardUI)
    LinearLayout llCRCardUI;
    @BindView(R.id.tvCurrency)
    TextView tvCurrency;

    @BindView(R.id.ivGoBack)
    ImageView back;
    @BindView(R.id.rbconlinePayments)
    RadioButton rbconlinePayments;

    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.llSiteList)
    LinearLayout llSiteList;

    @BindView(R.id.llAmount)
    LinearLayout llAmount;

    @BindView(R.id.tvCardSelection)
    public TextView tvCardSelection;

    @BindView(R.id.tvCreditCharge)
    public TextView tvCharge;


    /**
     * Held in fields so each list request's callback can dismiss its own dialog; each tap on a
     * selection view builds a new dialog and replaces the old reference.
     */
    public Dialog bankDialog;
    public Dialog cardDialog;

    /**
     * Payment mode code read by the submit checks, cardChecks and paymentCreation: 10 for cash, 20
     * for cheque and 50 for card, set by the clickOn methods. The starting 10 matches the cash
     * state that onCreate sets up.
     */
    int type = 10;
    String amount;
    String cheque;
    String chequeDate;
    String bank;
    String site;
    AppController controller;
    /**
     * Base64 JPEG of the cheque picture, filled by onActivityResult and passed in every payment
     * request; it stays empty until an image has been decoded.
     */
    String encImage = "";
    Bitmap myBitmap;
    boolean isImageCaptured = false;
    PreferenceUtils preferenceUtils;
    CollectorCustomerAdapter customerAdapter;
    String cardtype;
    String totalAmount;
    WebServiceAcess webServiceAcess;
 
    Calendar calendar;

    /**
     * Seeded with today's date in onCreate, then overwritten by datePickerListener, which stores
     * the month one-based.
     */
    int cday;
    int cmonth, cyear;
    /**
     * Invoices passed in through the intent. When the list is non-empty, the site list is hidden
     * and the site check is bypassed, and only in that case does paymentCreation send a request.
     */
    ArrayList<UnPaidInvoiceDO> selectedInvoiceDOs;
    ArrayList<CustomerDo> selectedCustomerDOs;
    /**
     * Sent as the first request argument: 3 while rbCustomer is checked, 2 while rbBG is. It
     * starts at the customer value.
     */
    int chargeType = 3;

    /**
     * Latest response from the payment request, stored by its callback before its fields are read.
     */
    CreatePaymentDO createPaymentDO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_payments_screen);
        controller = (AppController) getApplicationContext();
        webServiceAcess = new WebServiceAcess();
        calendar = Calendar.getInstance();
        preferenceUtils = new PreferenceUtils(CreatePaymentActivity.this);
        // Binding has to follow setContentView so the annotated views exist; every handler below
        // dereferences them.
        ButterKnife.bind(CreatePaymentActivity.this);

        Intent intent = getIntent();
        // Both extras are optional, so the fields may stay null; selectedInvoiceDOs is
        // null-checked at every use.
        if (intent.hasExtra("selectedInvoiceDOs")) {
            selectedInvoiceDOs = (ArrayList<UnPaidInvoiceDO>) intent.getSerializableExtra("selectedInvoiceDOs");
        }
        if (intent.hasExtra("selectedCustomerDOs")) {
            selectedCustomerDOs = (ArrayList<CustomerDo>) intent.getSerializableExtra("selectedCustomerDOs");
        }

        // Prefills the amount with the stored credit invoice total, or leaves it blank. The amount
        // watcher is attached further down, so this prefill does not run cardChecks.
        totalAmount = preferenceUtils.getStringFromPreference(PreferenceUtils.CREDIT_INVOICE_AMOUNT, "");
        etAmount.setText(totalAmount);
      

        cmonth = calendar.get(Calendar.MONTH);
        cyear = calendar.get(Calendar.YEAR);
        cday = calendar.get(Calendar.DAY_OF_MONTH);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For request code 1, onActivityResult also treats result code 1 as a signal to
                // close, so screens that answer this way close one after another.
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
        });

        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.selectImageDialog(CreatePaymentActivity.this, "Cheque Image");
            }
        });
        ivCapturedPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myBitmap != null) {
                    showChequePreview(myBitmap);
                }
            }
        });

        tvSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Calendar, so the subtraction below does not shift the field seeded in
                // onCreate.
                Calendar calendar = Calendar.getInstance();
                // CHEQUE_DATE is how many days back a cheque may be dated. With 3 and today the
                // 10th, setMinDate allows the 7th onward, and the default 0 allows today onward.
                // No maximum is set, so later dates stay selectable.
                int range = preferenceUtils.getIntFromPreference(PreferenceUtils.CHEQUE_DATE, 0);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreatePaymentActivity.this, datePickerListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                if (!datePickerDialog.isShowing()) {
                    calendar.add(Calendar.DAY_OF_MONTH, -range);

                    Date date = calendar.getTime();
                    datePickerDialog.getDatePicker().setMinDate(date.getTime());

                    datePickerDialog.show();
                }

            }
        });

        tvBankSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBankList();
            }
        });
        tvCardSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCardList();
            }
        });

        btnPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reads the fields afresh and trims them, so text made only of whitespace
                // counts as empty.
                amount = etAmount.getText().toString().trim();
                cheque = etChequeNo.getText().toString().trim();
                bank = tvBankSelection.getText().toString().trim();
                cardtype = tvCardSelection.getText().toString().trim();
                site = tvSiteSelection.getText().toString().trim();

                 // With invoices passed in, the site list is hidden, so this placeholder lets the
                 // site check below pass.
                 if(selectedInvoiceDOs != null && selectedInvoiceDOs.size()>0){
                     site = "Site";
                 }

                // Each chain stops at the first empty field, so one message shows per tap. Cash
                // needs site and amount, card also needs a card type, and type 40 needs only
                // amount. Any other type, which after clickOnCheque is 20, needs site, cheque
                // number, date, amount and bank.
                if (type == 10) {
                    if (site.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please select site", Toast.LENGTH_SHORT).show();
                    } else if (amount.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    } else {
                        paymentCreation();
                    }
                } else if (type == 50) {

                    if (site.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please select site", Toast.LENGTH_SHORT).show();
                    } else if (amount.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    } else if (cardtype.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please select cardtype", Toast.LENGTH_SHORT).show();
                    }else {
                        paymentCreation();
                    }
                } else if(type == 40){
                    if (amount.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    } else {
                        paymentCreation();
                    }
                } else {
                    if (site.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please select site", Toast.LENGTH_SHORT).show();
                    } else if (cheque.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please enter cheque number", Toast.LENGTH_SHORT).show();
                    } else if (chequeDate.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please select Date", Toast.LENGTH_SHORT).show();
                    } else if (amount.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    } else if (bank.isEmpty()) {
                        Toast.makeText(CreatePaymentActivity.this, "Please select bank", Toast.LENGTH_SHORT).show();
                    } else {
                        paymentCreation();
                    }

                }

            }
        });

        int pmtType = preferenceUtils.getIntFromPreference(PreferenceUtils.PAYMENT_TYPE, 0);
        String currency = preferenceUtils.getStringFromPreference(PreferenceUtils.CURRENCY, "");
        // Falls back to AED when no currency has been stored.
        if (!currency.isEmpty()) {
            tvCurrency.setText("" + currency);
        } else {
            tvCurrency.setText("AED");
        }

        // Runs before the payment-type branch so type, chequeDate and the hidden sections start in
        // the cash state. The radio listeners are attached later, so the programmatic checks below
        // do not fire them, and the explicit clickOn calls do that work.
        clickOnCash(rbCash);

        // 10 = cash only, 20 = cheque only, 30 = cash and cheque
        if (pmtType == 10) {
            rbCash.setChecked(true);
            rbCheque.setClickable(false);
            rbCheque.setEnabled(false);
            clickOnCash(rbCash);
        } else if (pmtType == 20) {
            rbCheque.setChecked(true);
            rbCash.setClickable(false);
            rbCash.setEnabled(false);
            clickOnCheque(rbCheque);
        } else if (pmtType == 30) {
            // Both modes are allowed: cheque is preselected, but cash stays enabled so the user
            // can switch.
            rbCheque.setChecked(true);
            rbCheque.setClickable(true);
            rbCheque.setEnabled(true);
            rbCash.setClickable(true);
            rbCash.setEnabled(true);
            clickOnCheque(rbCheque);
        } else {
            // A missing or unknown PAYMENT_TYPE (default 0) keeps the cash state from the call
            // above, with cash enabled; the cheque button keeps its layout state.
            rbCash.setChecked(true);
            rbCash.setClickable(true);
            rbCash.setEnabled(true);
            rbCash.setClickable(true);
            rbCash.setEnabled(true);
        }


        rgCredit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Changing who bears the charge recomputes the card breakdown. cardChecks does
                // nothing unless card mode is active with an amount entered.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rbCustomer:
                        chargeType = 3;
                        cardChecks();
                        break;
                    case R.id.rbBG:
                        chargeType = 2;
                        cardChecks();
                        break;

                }
            }
        });
        // an edited amount recomputes the card totals too
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                cardChecks();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Each switch resets that mode's inputs, so leaving cheque mode and coming back
                // clears the number, date and bank already entered.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rbCash:
                      
                        clickOnCash(rbCash);
                        
                        break;
                    case R.id.rbCheque:
                        clickOnCheque(rbCheque);
                        break;
                    case R.id.rbCreditcard:

                        clickOnCard(rbCreditcard);

                        break;
                }
            }
        });
    }

  
    /**
     * Stores the picked date in two forms: day - month - year, zero-padded, for display, and
     * year-month-day digits in chequeDate for the request. The picker gives a zero-based month,
     * hence the +1. For day 5 and month index 2, sday becomes "05", smon becomes "03" and
     * chequeDate ends in "0305".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            cday = day;
            cmonth = month + 1;
            cyear = year;
          
            String smon = String.valueOf(cmonth);
            if (smon.length() == 1) {
                smon = "0" + smon;
            } else {
                smon = String.valueOf(cmonth);
            }
            String sday = String.valueOf(cday);
            if (sday.length() == 1) {
                sday = "0" + sday;
            } else {
                sday = String.valueOf(cday);
            }
            String date = sday + " - " + smon + " - " + cyear;
            // The digits are joined with no separators, and the padding keeps month and day at two
            // characters each.
            chequeDate = cyear + "" + smon + "" + sday;
            tvSelectDate.setText(date);
        }
    };

    /**
     * Shows the bitmap full screen in a dialog that the close text, the back key or a touch
     * outside can dismiss.
     */
    private void showChequePreview(Bitmap bitmap) {
        if (bitmap != null) {
             Dialog dialog = new Dialog(CreatePaymentActivity.this, R.style.NewDialog);
            dialog.setContentView(R.layout.cheque_img_preview_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            TextView tvClose = dialog.findViewById(R.id.tvClose);
            ImageView ivChequePreview = dialog.findViewById(R.id.ivChequePreview);
            ivChequePreview.setImageBitmap(bitmap);

            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } else {
            Toast.makeText(controller, "Please capture pic for cheque", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The button is disabled first so repeated taps cannot send a second request while one is
     * running. Every failure path in the callback re-enables it, but it stays disabled once a
     * payment number comes back.
     */
    private void paymentCreation(){
        btnPayments.setBackgroundColor(getResources().getColor(R.color.md_gray_light));
        btnPayments.setClickable(false);
        btnPayments.setEnabled(false);
        // Card payments send the grossed-up total that cardChecks wrote; the other modes send the
        // typed amount.
        if (type == 50) {
            amount = tvItemTotal.getText().toString().trim();
        } else {
            amount = etAmount.getText().toString().trim();
        }
        if(selectedInvoiceDOs != null && selectedInvoiceDOs.size()>0) {
            // VAT and service charge are read back from the text views cardChecks fills, with any
            // AED text removed before parsing.
            Double vat =  Double.valueOf(tvItemVat.getText().toString().replace("AED","").trim());
            Double serviceCharge =  Double.valueOf(tvServiceCharge.getText().toString().replace("AED","").trim());
            progressBar.setVisibility(View.VISIBLE);
            // Every mode passes the same arguments. For cash, the cheque number and date are the
            // empty values clickOnCash left; for card, cardtype carries the chosen card.
            CreateMultiplePaymentRequest request = new CreateMultiplePaymentRequest(chargeType,cardtype,serviceCharge,vat,"","","",selectedInvoiceDOs,cheque,chequeDate ,bank,Double.valueOf(amount),type,encImage,this);
            request.setOnResultListener(new CreateMultiplePaymentRequest.OnResultListener() {

                @Override
                public void onCompleted(boolean isError, CreatePaymentDO createPaymentDO) {
                    progressBar.setVisibility(View.GONE);
                    if (isError) {
                        btnPayments.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        btnPayments.setClickable(true);
                        btnPayments.setEnabled(true);
                        Utils.showAlert(CreatePaymentActivity.this, "Error in Service Response, Please try again...");
                    } else {
                        if (createPaymentDO != null) {
                            CreatePaymentActivity.this.createPaymentDO = createPaymentDO;
                            // A non-empty payment number means success. The invoice and payment
                            // ids are saved to preferences, and the button stays disabled so the
                            // same payment cannot be submitted again from this screen.
                            if (CreatePaymentActivity.this.createPaymentDO.paymentNumber.length() > 0) {
                                preferenceUtils.saveString(PreferenceUtils.PAYMENT_INVOICE_ID, CreatePaymentActivity.this.createPaymentDO.invoiceNumber);
                                preferenceUtils.saveString(PreferenceUtils.PAYMENT_ID, CreatePaymentActivity.this.createPaymentDO.paymentNumber);
                                Utils.showAlert(CreatePaymentActivity.this, "Payment Created - " + CreatePaymentActivity.this.createPaymentDO.paymentNumber);
                            } else if (CreatePaymentActivity.this.createPaymentDO.message.length() > 0) {
                                Utils.showAlert(CreatePaymentActivity.this, " " + CreatePaymentActivity.this.createPaymentDO.message);
                                btnPayments.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                                btnPayments.setClickable(true);
                                btnPayments.setEnabled(true);
                            } else {
                                btnPayments.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                                btnPayments.setClickable(true);
                                btnPayments.setEnabled(true);
                                Utils.showAlert(CreatePaymentActivity.this, "Payment Not Created, please try again.");
                            }
                        } else {
                            btnPayments.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                            btnPayments.setClickable(true);
                            btnPayments.setEnabled(true);
                            Utils.showAlert(CreatePaymentActivity.this, "Payment Not Created!");
                        }
                    }
                }
            });
            request.execute();
        }



    }

    /**
     * Enters cheque mode (type 20) and clears cheque number, date and bank, including chequeDate,
     * so values from an earlier entry do not carry over. encImage and the shown picture are left
     * as they are.
     */
    private void clickOnCheque(RadioButton rb) {
        rb.setChecked(true);
        llCRCardUI.setVisibility(View.GONE);

        // Site is asked for only when no invoices were passed in, matching the placeholder the
        // submit checks use; clickOnCard and clickOnCash apply the same rule.
        if (selectedInvoiceDOs != null && selectedInvoiceDOs.size() > 0) {
            llSiteList.setVisibility(View.GONE);
        } else {
            llSiteList.setVisibility(View.VISIBLE);
        }
        type = 20;
        tvSelectDate.setEnabled(true);
        tvSelectDate.setClickable(true);
        tvSelectDate.setText("");
        chequeDate = "";
        tvSelectDate.setHint("Select cheque date");
        llChequeDate.setVisibility(View.VISIBLE);
        llCapture.setVisibility(View.VISIBLE);
        llBankList.setVisibility(View.VISIBLE);
        llChequeNo.setVisibility(View.VISIBLE);
        etChequeNo.setEnabled(true);
        etChequeNo.setClickable(true);
        etChequeNo.setText("");
        etChequeNo.setHint("Enter cheque number");
        tvBankSelection.setEnabled(true);
        tvBankSelection.setClickable(true);
        tvBankSelection.setText("");
        tvBankSelection.setHint("Select bank");
        ivCamera.setClickable(true);
        ivCamera.setEnabled(true);
        ivCapturedPic.setClickable(true);
        ivCapturedPic.setEnabled(true);
    }

    /**
     * Enters card mode and shows the charge breakdown. type must be 50 before cardChecks runs,
     * because cardChecks does nothing for any other type.
     */
    private void clickOnCard(RadioButton rb) {
        type = 50;
        rb.setChecked(true);
        llCRCardUI.setVisibility(View.VISIBLE);
        cardChecks();
        llAmount.setVisibility(View.VISIBLE);
        llChequeDate.setVisibility(View.GONE);
        llChequeNo.setVisibility(View.GONE);
        llCapture.setVisibility(View.GONE);
        llBankList.setVisibility(View.GONE);
        if (selectedInvoiceDOs != null && selectedInvoiceDOs.size() > 0) {
            llSiteList.setVisibility(View.GONE);
        } else {
            llSiteList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the invoice amount, service charge, VAT and total views from the typed amount while in
     * card mode. With rbCustomer checked, the amount is grossed up so the charges come on top;
     * otherwise no charge is added. It runs on every amount edit, on a charge-bearer change and on
     * entering card mode.
     */
    public void cardChecks(){

        if(type == 50 && !etAmount.getText().toString().isEmpty()){
            if(rbCustomer.isChecked()){
                // Gross up the amount so the customer bears the service charge and its 5% VAT
                String amount = etAmount.getText().toString();
                Double percentage  = preferenceUtils.getDoubleFromPreference(PreferenceUtils.SERVICE_CHARGES,0.0);
                // Combined rate in percent: the service rate plus 5% of that rate.
                Double serviceChargeAndVat  = percentage + (percentage * 5)/100.0;
                // Example with SERVICE_CHARGES = 2 and 100 entered: the divisor is 100 - 2.1 =
                // 97.9, so the grossed-up amount is 102.145. The charge is 2.043 (2.04) and its VAT
                // is 0.102 (0.10), each rounded to two places, and the total is 100 + 2.04 + 0.10 =
                // 102.14. Total minus charge minus VAT is exactly 100, so the entered amount is
                // what remains.
                Double serviceAmount = Double.valueOf(amount)/((100.0- serviceChargeAndVat ))*100;
                // Math.round of the amount times the percentage, divided by 100.0, gives the
                // charge rounded to two places; the VAT line repeats this with 5%.
                Double serviceCharge  = Math.round(serviceAmount * percentage)/100.0;
                Double serviceChargeVat = Math.round(serviceCharge * 5)/100.0;
                tvInvoiceAmount.setText(""+etAmount.getText().toString());
                tvServiceCharge.setText(String.format("%.2f",serviceCharge));
                tvItemVat.setText(String.format("%.2f",serviceChargeVat));
                tvItemTotal.setText(String.format("%.2f",Double.valueOf(amount) + serviceCharge + serviceChargeVat));
            }else {
                // For rbBG, charge and VAT show zero and the total equals the typed amount.
                tvInvoiceAmount.setText("" + etAmount.getText().toString());
                tvServiceCharge.setText("0.00 ");
                tvItemVat.setText("0.00 ");
                tvItemTotal.setText(etAmount.getText().toString());
            }
        }

    }
    /**
     * Enters cash mode (type 10): hides the cheque and card sections, clears cheque number, date
     * and bank text, and disables the date picker and camera so no cheque data is gathered.
     */
    private void clickOnCash(RadioButton rb) {
        type = 10;
        rb.setChecked(true);
        llCRCardUI.setVisibility(View.GONE);
        etChequeNo.setEnabled(false);
        etChequeNo.setClickable(false);
        llChequeDate.setVisibility(View.GONE);
        llChequeNo.setVisibility(View.GONE);
        llCapture.setVisibility(View.GONE);
        llBankList.setVisibility(View.GONE);
        if (selectedInvoiceDOs != null && selectedInvoiceDOs.size() > 0) {
            llSiteList.setVisibility(View.GONE);
        } else {
            llSiteList.setVisibility(View.VISIBLE);
        }
        etChequeNo.setText("");
        etChequeNo.setHint("Enter cheque number");
        tvSelectDate.setEnabled(false);
        tvSelectDate.setClickable(false);
        tvSelectDate.setText("");
        chequeDate = "";
        tvSelectDate.setHint("Select cheque date");
        tvBankSelection.setEnabled(true);
        tvBankSelection.setClickable(true);
        tvBankSelection.setText("");
        tvBankSelection.setHint("Select bank");
        ivCamera.setClickable(false);
        ivCamera.setEnabled(false);
        ivCapturedPic.setClickable(false);
        ivCapturedPic.setEnabled(false);
    }
   

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // The camera has already written its file to Common.tempPath.
        if (requestCode == AppConstants.CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                isImageCaptured = true;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 decodes one eighth of each dimension, a sixty-fourth of the
                // pixels: 4000 x 3000 becomes 500 x 375. This keeps the bitmap and its Base64
                // payload small.
                options.inSampleSize = 8;

                myBitmap = BitmapFactory.decodeFile(Common.tempPath, options);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), myBitmap);
                ivCapturedPic.setBackground(drawable);
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 100 and then Base64; encImage is what
                // paymentCreation sends.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                byte[] bt = outstr.toByteArray();
                encImage = Base64.encodeToString(bt, Base64.DEFAULT);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, " Picture was not taken ",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, " Picture was not taken ",Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == AppConstants.SELECT_FILE) {
            if (resultCode == RESULT_OK) {
                // The gallery returns a content Uri. Its MediaStore DATA column supplies the file
                // path that decodeFile needs.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null,null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                // The path goes into Common.tempPath, the shared location the camera branch also
                // decodes from.
                Common.tempPath = c.getString(columnIndex);
                imagePath = c.getString(columnIndex);
                c.close();
                isImageCaptured = true;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                myBitmap = BitmapFactory.decodeFile(Common.tempPath, options);
                if (myBitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), myBitmap);
                    ivCapturedPic.setBackground(drawable);
                    ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                    byte[] bt = outstr.toByteArray();
                    encImage = Base64.encodeToString(bt, Base64.DEFAULT);
                } else {
                    Toast.makeText(this, " This Image cannot be stored .please try with some other Image. ",Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, " This Image cannot be stored .please try with some other Image. ",Toast.LENGTH_SHORT).show();
            }
        }
        // Request code 1 with result 1 means a screen started from here has closed with the close
        // signal; this screen passes it on and closes too.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    String imagePath = "";

    @Override
    public void onBackPressed() {
        // Sets result 1, like the back arrow, so the caller sees the same close signal.
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Shows a full-screen list dialog at once and fills it when CardListRequest completes. On an
     * error or a null response, a toast appears and the dialog closes. The adapter gets the
     * PAYMENT tag and type 50.
     */
    private void selectCardList() {
        cardDialog = new Dialog(this, R.style.NewDialog);
        cardDialog.setCancelable(true);
        cardDialog.setCanceledOnTouchOutside(true);
        cardDialog.setContentView(R.layout.simple_list_dialog);
        cardDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final RecyclerView recyclerView = cardDialog.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        CardListRequest request = new CardListRequest(this);
        request.setOnResultListener(new CardListRequest.OnResultListener() {
            @Override
            public void onCompleted(boolean isError, FinantialCardMainDO fcmdo) {
                progressBar.setVisibility(View.GONE);
                if (isError) {
                    Toast.makeText(CreatePaymentActivity.this, "Server ErrorPlease try again", Toast.LENGTH_SHORT).show();
                    cardDialog.dismiss();
                } else {
                    if (fcmdo != null) {
                        CardAdapter cardAdapter = new CardAdapter("PAYMENT", CreatePaymentActivity.this, fcmdo.cardDOS, 50);
                        recyclerView.setAdapter(cardAdapter);
                    } else {
                        Toast.makeText(CreatePaymentActivity.this, "Server ErrorPlease try again", Toast.LENGTH_SHORT).show();
                        cardDialog.dismiss();
                    }
                }
            }
        });
        request.execute();

        cardDialog.show();

    }

    /**
     * Follows the same pattern for banks with BankListRequest. A failure shows an alert but leaves
     * the empty dialog open, whereas the card list closes its dialog.
     */
    private void selectBankList() {
        bankDialog = new Dialog(this, R.style.NewDialog);
        bankDialog.setCancelable(true);
        bankDialog.setCanceledOnTouchOutside(true);
        bankDialog.setContentView(R.layout.simple_list_dialog);
        bankDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        preferenceUtils.getStringFromPreference(PreferenceUtils.Reason_Payment, "");
        final RecyclerView recyclerView = bankDialog.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        BankListRequest request = new BankListRequest("U101", this);
        request.setOnResultListener(new BankListRequest.OnResultListener() {
            @Override
            public void onCompleted(boolean isError, BankMainDO bmdo) {
                if (isError) {
                    Utils.showAlert(CreatePaymentActivity.this, "Unable to fetch data..please try again");
                } else {
                    if (bmdo != null) {
                        BankListAdapter bankListAdapter = new BankListAdapter(CreatePaymentActivity.this, bmdo.bankDOS, 2);
                        recyclerView.setAdapter(bankListAdapter);
                    } else {
                        Utils.showAlert(CreatePaymentActivity.this, "Unable to fetch data..please try again");
                    }
                }
            }
        });
        request.execute();

        bankDialog.show();

    }
}
