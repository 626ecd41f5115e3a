/*
 * Shows one gas consumption tax invoice, named by the static invoice field, and lets the user sign
 * it, print it over Bluetooth, email it or move on to payment. onCreate fetches the invoice;
 * setValues keeps it in the static consumptionModel, fills the views and builds the QR code. Print
 * and email both wait for a signature file path in imagePath, which onActivityResult sets from the
 * Signature screen and UploadSignature sends to the server. Printing runs on a worker thread with
 * its own Looper and sends ZPL labels whose rows are laid out by the shared xposition counter.
 */
package consumption;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brothersgas.R;
import com.google.zxing.WriterException;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import common.AppController;
import common.Common;
import common.NumberToWords;
import common.SettingsHelper;
import common.Signature;
import common.WebServiceAcess;

import java.text.SimpleDateFormat;
import java.util.Date;

import model.ConsumptionModel;
import model.ContractDetails;
import model.ContractModel;

import org.json.JSONArray;
import org.json.JSONObject;

import payment.PaymentReceipt;

import room.Database;

import utils.Utils;

/**
 * The static fields (model, imagePath, invoice, consumptionModel, isCalledFromPrint) outlive any
 * one instance, so a later instance of this screen sees what an earlier one left. model is never
 * assigned in this class, so it must be set before the payment button or a signature upload reads
 * it.
 */
public class ConsumptionPreview extends Activity implements View.OnClickListener {

    String path = "";
    @BindView(R.id.back_button)
    Button back_button;
    @BindView(R.id.tvInvoiceNumber)
    TextView invoice_number;


    @BindView(R.id.tvProjectName)
    TextView tvProjectName;

    @BindView(R.id.tvTenantName)
    TextView tvTenantName;

    @BindView(R.id.tvCustomerName)
    TextView tvCustomerName;

    @BindView(R.id.tvCustomerTrn)
    TextView tvCustomerTrn;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvDueDate)
    TextView tvDueDate;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvUserId)
    TextView tvUserId;

    @BindView(R.id.tvCustomerAddress)
    TextView tvCustomerAddress;

    @BindView(R.id.tvPaymentTerm)
    TextView tvPaymentTerm;

    @BindView(R.id.tvPresentUnits)
    TextView tvPresentUnits;

    @BindView(R.id.tvPreviousUnits)
    TextView tvPreviousUnits;

    @BindView(R.id.tvBillingPeriod)
    TextView tvBillingPeriod;

    @BindView(R.id.tvNote)
    TextView tvNote;

    @BindView(R.id.tvBank)
    TextView tvBank;

    @BindView(R.id.tvAccountNum)
    TextView tvAccountNum;

    /**
     * Shows the IBAN row; setValues fills it from BankVale, the same value the printed receipt
     * puts under IBAN.
     */
    @BindView(R.id.tvIBAN)
    TextView tvIbank;

    @BindView(R.id.tvAccountName)
    TextView tvAccntName;
    @BindView(R.id.tvGasConsumption)
    TextView tvGasConsumption;
    @BindView(R.id.tvMRCfactor)
    TextView tvMRCfactor;

    @BindView(R.id.tvLPGrate)
    TextView tvLPGrate;

    @BindView(R.id.tvRLPGrate)
    TextView tvRLPGrate;
    @BindView(R.id.tvVariation)
    TextView tvVariation;
 @BindView(R.id.tvSplDis)
    TextView tvSplDis;
 @BindView(R.id.tvFSC)
    TextView tvFSC;
 @BindView(R.id.tvCGMfactor)
    TextView tvCGMfactor;
    @BindView(R.id.tvCgasCharges)
    TextView tvCgasCharges;
    @BindView(R.id.tvCDFee)
    TextView tvCDFee;

    @BindView(R.id.tvFLPGrate)
    TextView tvFLPGrate;
    @BindView(R.id.tvAMC)
    TextView tvAMC;

    @BindView(R.id.tvAdminCHarges)
    TextView tvAdminCHarges;

    @BindView(R.id.tvClbChrg)
    TextView tvClbChrg;
    @BindView(R.id.tvDefChrg)
    TextView tvDefChrg;
    @BindView(R.id.tvOthrChrgs)
    TextView tvOthrChrgs;

    @BindView(R.id.tvExcVat)
    TextView tvExcVat;
    @BindView(R.id.tvIncVat)
    TextView tvIncVat;
    @BindView(R.id.tvVat5)
    TextView tvVat5;
    @BindView(R.id.total_inwords)
    TextView total_inwords;

    @BindView(R.id.print)
    Button print;

    /**
     * Shown by BarcodeAsyncTask in place of imgQImageView while the QR bitmap is being generated.
     */
    @BindView(R.id.progressBarCode)
    ProgressBar progressBarCode;

    @BindView(R.id.email)
    Button email;

    /**
     * Spinner for the invoice fetch; made visible in onCreate only when a network is present, and
     * hidden again on each fetch outcome and in setValues.
     */
    @BindView(R.id.progressBar)
    ProgressBar progress;

    /**
     * Shown, with footer hidden, while EmailInvoice runs; its onPostExecute reverses both on every
     * branch.
     */
    @BindView(R.id.progressBar2)
    ProgressBar progressbar2;

    @BindView(R.id.payment)
    Button payment;

    @BindView((R.id.footer))
    LinearLayout footer;

    @BindView((R.id.signature))
    ImageView signature;

    /**
     * Tapping it opens the Signature screen; its text is cleared once a signature image is shown.
     */
    @BindView((R.id.hint))
    TextView hint;
    @BindView(R.id.img_qr_code_image)
    ImageView imgQImageView;
    /**
     * Bluetooth link for the current print. doPerformTest replaces it on each attempt, and
     * getPrinterStatus, sendTestLabel and createfooterReceipt all write through it, so they only
     * work while it is open.
     */
    private Connection connection;

    Database db;
    /**
     * Current vertical dot position for the next ZPL row. getXposition advances it by 30, and
     * createZplReceipt, getFormattedText and createfooterReceipt all reset or read it, so only one
     * label may be built at a time.
     */
    int xposition;
    /**
     * Read by the payment button (customer code, name, email) and by UploadSignature.
     */
    public static ContractModel model;
    /**
     * File path of the captured signature image. An empty value means no signature yet, which
     * blocks print and email and brings up the signature prompt.
     */
    public static String imagePath = "";
    public static ContractDetails detailsModel;
    /**
     * Invoice last loaded by setValues; createZplReceipt takes every printed value from it.
     */
    public static ConsumptionModel consumptionModel;
    AppController controller;

    /**
     * When true, setValues hides the payment button; onDestroy resets it so it does not carry into
     * the next instance.
     */
    public static boolean isCalledFromPrint = false;
    /**
     * Invoice number the whole screen works on: the fetch, the QR code, the printed label, the
     * signature upload, the email request and PaymentReceipt all use it. A value set before this
     * screen starts replaces the one written here.
     */
    public static String invoice = "CNV-U109-22097214";
    WebServiceAcess webServiceAcess;
    /**
     * Holds the task currently being run; UploadSignature cancels itself through this field, so it
     * must be assigned before execute.
     */
    UploadSignature uploadSignature;
    /**
     * QR bitmap of the invoice number. It stays null until setValues or BarcodeAsyncTask fills it,
     * and print refuses to start while it is null.
     */
    private Bitmap qrCode;
    /** The message queue of the last print's thread. */
    volatile Looper printLooper;

    /**
     * Quitting printLooper lets a print thread that is waiting in Looper.loop return and end, so
     * that thread does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        isCalledFromPrint = false;
        if (printLooper != null) {
            printLooper.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumption_preview);
        ButterKnife.bind(this);
        // Created once and reused by each print: the MAC dialog shows it, and doPerformTest
        // cancels it on each handled outcome.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Priniting....");
        webServiceAcess = new WebServiceAcess();
        back_button.setOnClickListener(this);
        // numToWords must exist before setValues runs, since the fetched total is turned into
        // words there.
        numToWords = new NumberToWords();
        back_button.setOnClickListener(this);
        hint.setOnClickListener(this);
        controller = (AppController) getApplicationContext();
        // Without a network the fetch is skipped, so setValues never runs and qrCode stays null; a
        // print tap then asks for a signature or shows the wait toast.
        if (Utils.isNetworkAvailable(this)) {
            progress.setVisibility(View.VISIBLE);
            getInvoiceDetails();

            print.setVisibility(View.VISIBLE);
            email.setVisibility(View.VISIBLE);
        } else {
            Utils.showAlertNormal(this, "Internet not available ! ");
        }

        payment.setOnClickListener(this);
        print.setOnClickListener(this);
        email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.payment:
                // PaymentReceipt is fed through its static fields before it starts; this screen
                // then finishes, so going back from payment does not return here.
                PaymentReceipt.invoiceNumber = invoice;
                PaymentReceipt.customerCode = model.customercode;
                PaymentReceipt.customerDescription = model.customername;
                PaymentReceipt.email = model.email;
                startActivity(new Intent(this, PaymentReceipt.class));
                finish();
                break;

            case R.id.print:
                // A signature is required first. qrCode is only assigned from setValues and
                // BarcodeAsyncTask, so a non-null qrCode also shows that consumptionModel is
                // loaded before the receipt is built from it.
                if (imagePath == null || imagePath.length() <= 0) {
                    showSignatureAlert();
                } else if (qrCode == null) {

                    Toast.makeText(this, "Please wait..", Toast.LENGTH_LONG).show();
                    return;

                } else {
                    showPrintAlertDialog();
                }
                break;

            case R.id.email:
                // Email needs a signature too, but not the QR code; the request carries only the
                // invoice number.
                if (imagePath == null || imagePath.length() <= 0) {
                    showSignatureAlert();
                } else {
                    if (Utils.isNetworkAvailable(this)) {
                        progressbar2.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.GONE);
                        EmailInvoice emailInvoice = new EmailInvoice();
                        emailInvoice.execute();
                    } else {
                        Utils.showAlertNormal(this, "Internet Unavailabel ! Please connect to Internet.");

                    }
                }
                break;

            case R.id.hint:
                // Request code 2 is the one onActivityResult handles, the same code
                // showSignatureAlert uses.
                startActivityForResult(new Intent(this, Signature.class), 2);
                break;
        }
    }

    /**
     * Runs ConsumptionDetailsRequest for the current invoice and hands a non-null result to
     * setValues. An error flag or a null model both end in the same retry alert, and the spinner
     * is hidden either way. The listener's detailsModel parameter is the fetched result, not the
     * static field of the same name.
     */
    public void getInvoiceDetails() {

        ConsumptionDetailsRequest request = new ConsumptionDetailsRequest(invoice, this);
        request.setOnResultListener(new ConsumptionDetailsRequest.OnResultListener() {
            @Override
            public void onCompleted(boolean error, ConsumptionModel detailsModel) {
                if (error) {
                    progress.setVisibility(View.GONE);
                    Utils.showAlert(ConsumptionPreview.this, "Unable to fetch data..please try again");
                } else {
                    progress.setVisibility(View.GONE);
                    if (detailsModel != null) {
                        setValues(detailsModel);
                    } else {
                        Utils.showAlert(ConsumptionPreview.this, "Unable to fetch data..please try again");

                    }
                }

            }
        });
        request.execute();
    }

    public void setValues(ConsumptionModel detailsModel) {
        // Stored first, in the static field that createZplReceipt reads when printing.
        consumptionModel = detailsModel;

        // Checking Signature if it's finding from the server
        if (detailsModel.SigVal != null && detailsModel.SigVal.length() > 0) {
            // A signature sent by the server takes precedence over a local file; its bitmap is
            // built from SigVal by Utils.getBitMap.
            signature.setBackground(new BitmapDrawable(getResources(), Utils.getBitMap(detailsModel.SigVal)));
            hint.setText("");
        } else if (imagePath != null && imagePath.length() > 0) {
            Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath);
            signature.setBackground(new BitmapDrawable(getResources(), bitmap1));
            hint.setText("");
        }

        // The prompt depends on imagePath alone: an empty path hides payment and asks for a
        // signature whether or not SigVal was shown above.
        if (imagePath != null && imagePath.length() == 0) {
            payment.setVisibility(View.INVISIBLE);
            showSignatureAlert();
        }

        invoice_number.setText(invoice);

        tvProjectName.setText(detailsModel.ProjectnameValue);
        tvTenantName.setText(detailsModel.TenantNameValue);
        tvCustomerName.setText(detailsModel.CustomerNameValue);
        tvCustomerTrn.setText(detailsModel.CustomerTRNNumberValue);


        // Date and time are the device's at display time, not values from the invoice.
        tvDate.setText(Utils.getCurrentDate());
        tvTime.setText(Utils.getCurrentTime());
        tvDueDate.setText(Utils.getNewDate(detailsModel.DueDateValue));
        tvUserName.setText(detailsModel.UserNameValue);
        tvUserId.setText(detailsModel.UserIDValue);
        tvPaymentTerm.setText(detailsModel.PaymentTermValue);
        tvCustomerAddress.setText(detailsModel.CustomerAddressValue);


        tvPresentUnits.setText(detailsModel.PrsUnitValue);
        tvPreviousUnits.setText(detailsModel.PrevUntValue);
        tvBank.setText(detailsModel.BankNameValue);
        tvBillingPeriod.setText(detailsModel.BilEDatValue);

        tvIbank.setText(detailsModel.BankVale);
        tvAccntName.setText(detailsModel.AccntNameValue);
        tvAccountNum.setText(detailsModel.AccontValue);

        // Fixed text, repeated word for word on the printed receipt.
        tvNote.setText("Kindly share payment proof at the below mail\nalong with the customer code billing@supplier.example");

        tvCgasCharges.setText(detailsModel.CurGasChngValue);
        tvCDFee.setText(detailsModel.FeesValue);
        tvFSC.setText(detailsModel.FuelChrgValue);
        tvAMC.setText(detailsModel.AnnualValue);
        tvAdminCHarges.setText(detailsModel.AdminValue);
        tvClbChrg.setText(detailsModel.CalibrChrgValue);
        tvDefChrg.setText(detailsModel.DefAultChrgVal);
        tvOthrChrgs.setText(detailsModel.OtherChrgVal);
        tvExcVat.setText(detailsModel.ExchVaTval);
        tvIncVat.setText(detailsModel.ZincVatVal);
        tvVat5.setText(detailsModel.ActVAt);
        // ZincVatVal is the total shown as including VAT. It must be a parseable number, since
        // getNumberToWords parses it.
        String formattedwords = getNumberToWords(detailsModel.ZincVatVal);

        total_inwords.setText("" + formattedwords);

        tvGasConsumption.setText(detailsModel.GasConsValue);
        tvMRCfactor.setText(detailsModel.MeterFactorValue);
        tvCgasCharges.setText(detailsModel.CurGasChngValue);
        tvLPGrate.setText(detailsModel.BluRateValue);
        tvRLPGrate.setText("" + detailsModel.RevBillValue);
        tvVariation.setText("" + detailsModel.VariationValue);
        tvSplDis.setText("" + detailsModel.SpedDiscValue);
        tvFLPGrate.setText("" + detailsModel.FinBluValue);
        tvCGMfactor.setText(detailsModel.CorrectedGasValue);

            progress.setVisibility(View.GONE);
            try {
                // The QR code is made twice. It is made synchronously here so qrCode is ready at
                // once, and again by BarcodeAsyncTask, which swaps the spinner for the image; both
                // write the same field.
                qrCode = Utils.encodeAsBitmap(this, invoice);
                imgQImageView.setImageBitmap(qrCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            BarcodeAsyncTask barcodeAsyncTask = new BarcodeAsyncTask();
            barcodeAsyncTask.execute(invoice);

        // Set from outside this class; when true, the payment button stays hidden.
        if (isCalledFromPrint) {
            payment.setVisibility(View.INVISIBLE);
        } else {
            payment.setVisibility(View.VISIBLE);
        }

            PreferenceManager.getDefaultSharedPreferences(this).getInt("outstandingflag", 0);

    }

    NumberToWords numToWords;

    /**
     * Spells an amount as AED words. For "1234.5" the parts are "1234" and "5"; the one-digit
     * fraction is padded to "50", giving AED, 1234 in words, and, 50 in words, Fils Only /-.
     * "1234.05" keeps "05", which parses to 5 fils. "100.00" has a zero fraction, so the whole
     * input is rounded to 100 and no fils part is written. inputString must be non-null and
     * numeric.
     */
    public String getNumberToWords(String inputString) {
        String string = "";
        if (inputString.contains(".")) {
            String[] array = inputString.split("\\.");
            // A fraction of all zeros parses to 0 and takes the no-fils branch below.
            int j = Integer.parseInt(array[1]);
            if (j > 0) {
                String fills;
                String withoutFils = numToWords.convertNumberToWords(Integer.parseInt(array[0]));
                // Padding is needed because ".5" means fifty fils, not five.
                if (array[1].length() == 1) {
                    array[1] = array[1] + "0";
                    fills = array[1];
                } else {
                    fills = array[1];
                }
                string = "AED " + withoutFils + " and " + numToWords.convertNumberToWords(Integer.parseInt(fills)) + " Fils Only /-";
            } else {
                string = "AED " + numToWords.convertNumberToWords((int) Math.round(Double.parseDouble(inputString))) + " Only /-";
            }
        } else {
            string = "AED " + numToWords.convertNumberToWords((int) Math.round(Double.parseDouble(inputString))) + " Only /-";
        }

        return string;
    }


    ProgressDialog dialog;

    AlertDialog printDialog;

    /**
     * Asks for or confirms the printer's Bluetooth MAC address. A saved address from
     * SettingsHelper shows the confirm view with a Yes button; without one, the input view and a
     * Submit button appear and Cancel is hidden. Confirming shows the shared progress dialog,
     * starts performTest with whatever the field holds and relabels the print button Reprint.
     * doPerformTest closes this dialog when the attempt ends without an exception.
     */
    public void showPrintAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.printer_popup, null);
        dialogBuilder.setView(view);

        LinearLayout macView = view.findViewById(R.id.macView);
        LinearLayout textView = view.findViewById(R.id.textView);
        Button cancel = view.findViewById(R.id.scan);
        Button printer = view.findViewById(R.id.print);
        EditText edt = view.findViewById(R.id.macInput);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printDialog.cancel();
            }
        });

        edt.setText(SettingsHelper.getBluetoothAddress(this));
        if (edt.getText().length() > 0) {
            macView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            printer.setText("Yes");
        } else {
            macView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            printer.setText("Submit");
            cancel.setVisibility(View.INVISIBLE);
        }
        printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt.getText().toString().length() > 0) {
                    dialog.show();
                    performTest(edt.getText().toString());
                    print.setText("Reprint");
                } else {
                    Toast.makeText(ConsumptionPreview.this, "Please enter mac address", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Kept in a field so the print thread can close it after the attempt.
        printDialog = dialogBuilder.create();

        printDialog.show();
    }

    /**
     * Runs the Bluetooth work off the UI thread. Looper.prepare gives this thread a message queue,
     * so calls made from it that need a Looper, such as showing a Toast, can work. Looper.loop()
     * blocks until that queue is quit: by the next print, which has its own thread, or at the
     * latest when this screen is destroyed.
     */
    public void performTest(final String macaddress) {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                // Only one print thread waits at a time: the previous thread's Looper is told to
                // quit before this one takes its place.
                if (printLooper != null) {
                    printLooper.quitSafely();
                }
                printLooper = Looper.myLooper();
                // The whole print runs synchronously before loop(); loop() then only serves
                // messages posted to this thread's queue.
                doPerformTest(macaddress);
                Looper.loop();
                Looper.myLooper().quit();
            }
        });
        th.start();
    }


    /**
     * Opens a Bluetooth link to macAddress, reads the printer status, switches the printer
     * language to ZPL and, when the printer is ready, prints. Each not-ready state gets its own
     * alert. Every path that throws no exception closes the link, saves the MAC address and closes
     * the MAC dialog, so an address whose connection fails is not saved. Runs on the performTest
     * thread.
     */
    public void doPerformTest(String macAddress) {
        connection = new BluetoothConnection(macAddress);
        try {
            connection.open();
            ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
            ZebraPrinterLinkOs linkOsPrinter = ZebraPrinterFactory.createLinkOsPrinter(printer);

            // createLinkOsPrinter gives null for printers without the Link-OS interface, so the
            // plain status call is the fallback.
            PrinterStatus printerStatus = (linkOsPrinter != null) ? linkOsPrinter.getCurrentStatus() : printer.getCurrentStatus();

            // Runs before the status test below, so the switch to ZPL happens even when the
            // printer turns out not to be ready.
            getPrinterStatus();

            if (printerStatus.isReadyToPrint) {
                new Runnable() {
                    public void run() {
                        runOnUiThread(() -> Toast.makeText(ConsumptionPreview.this, "Printer Ready", Toast.LENGTH_LONG).show());

                        // This block runs on this worker thread, before the connection is closed at
                        // the end of the try block; opening it again is ignored while it is open.
                        // Its toasts are posted to the UI thread.
                        // Print order is fixed: the office and disclaimer label, then the QR code,
                        // then the signature image, then the main receipt label.
                        try {
                            connection.open();
                            createfooterReceipt();
                            if (qrCode != null) {
                                // Scaled to a fixed 200 by 200 pixels with filtering off, and
                                // printed at origin 0,0 as an image of its own.
                                Bitmap myBitmap1 = Bitmap.createScaledBitmap(qrCode, 200, 200, false);
                                printer.printImage(new ZebraImageAndroid(myBitmap1), 0, 0, myBitmap1.getWidth(), myBitmap1.getHeight(), false);

                            }

                            // imagePath is non-empty here because the print button checks it
                            // before this flow can start.
                            Bitmap bitmapImage = BitmapFactory.decodeFile(imagePath);
                            Bitmap myBitmap = Bitmap.createScaledBitmap(bitmapImage, 200, 200, false);
                            printer.printImage(new ZebraImageAndroid(myBitmap), 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), false);
                            sendTestLabel();
                            connection.close();
                            runOnUiThread(() -> Toast.makeText(ConsumptionPreview.this,
                                    "Receipt Printed Sucessfully.",
                                    Toast.LENGTH_LONG).show());
                            dialog.cancel();
                        } catch (ConnectionException e) {
                            dialog.cancel();
                            Utils.showAlertNormal(ConsumptionPreview.this, e.getMessage());
                        }
                    }
                }.run();

            } else if (printerStatus.isHeadOpen) {
                Utils.showAlertNormal(this, "Error: Head Open \nPlease Close Printer Head to Print");
                dialog.cancel();
            } else if (printerStatus.isPaused) {
                Utils.showAlertNormal(this, "Error: Printer Paused");
                dialog.cancel();
            } else if (printerStatus.isPaperOut) {
                Utils.showAlertNormal(this, "Error: Media Out \nPlease Load Media to Print");
                dialog.cancel();

            } else {
                Utils.showAlertNormal(this, "Error: Please check the Connection of the Printer");
                dialog.cancel();
            }
            connection.close();
            // Reached only when no exception was thrown, so only an address that opened and
            // answered the status and language queries is remembered.
            getAndSaveSettings(macAddress);
            if (printDialog != null) {
                printDialog.cancel();
            }

        } catch (ConnectionException e) {
            Utils.showAlertNormal(this, e.getMessage());
            dialog.cancel();

        } catch (ZebraPrinterLanguageUnknownException e) {
            Utils.showAlertNormal(this, e.getMessage());
            dialog.cancel();
        }

    }


    /**
     * Reads the printer's device.languages setting through SGD and then sets it to zpl, so the ZPL
     * labels that follow are interpreted as such. The old value and the new one are shown in a
     * toast posted to the UI thread.
     */
    private void getPrinterStatus() throws ConnectionException {
        String pl = SGD.GET("device.languages", connection);
        String displayPrinterLanguage = "Printer Language is " + pl;

        SGD.SET("device.languages", "zpl".trim(), connection);


        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ConsumptionPreview.this, displayPrinterLanguage + "\nLanguage set to " + "ZPL", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Persists the MAC address so the next print dialog offers it for a one-tap confirm.
     */
    private void getAndSaveSettings(String macAddress) {
        SettingsHelper.saveBluetoothAddress(this, macAddress);
    }

    /**
     * Sends the main receipt. A ConnectionException goes to the caller, which says that the print
     * failed.
     */
    private void sendTestLabel() throws ConnectionException {
        // String.getBytes() uses the platform default charset, UTF-8 on Android, so non-ASCII
        // model text is sent as UTF-8 bytes.
        byte[] configLabel = createZplReceipt().getBytes();
        connection.write(configLabel);
    }

    /**
     * Builds the main receipt as one ZPL label. Rows start at y 270: each caption takes its y from
     * getXposition(), which adds 30, and the value beside it reuses xposition so both share a
     * line. Java evaluates the concatenation left to right, so these calls run in reading order.
     * The body is later used as a format string whose %d fills the ^LL label length, which is why
     * a literal percent sign is written %%.
     */
    private String createZplReceipt() {
        xposition = 240;

        // ^XA starts the label, ^PW900 sets a 900-dot print width, ^MNN selects continuous media
        // and ^LL takes the length filled in at the end. Each row is a ^FO x,y origin, an ^A0 font
        // with height and width, and ^FD text closed by ^FS. ^GB900,5,5 draws a 900-dot-wide,
        // 5-dot rule, and each pair of rules lands on one y because the second copy reuses
        // xposition. The ^GFA field places a fixed graphic at 250,50.
        String data = "^XA^PON^PW900^MNN^LL%d^LH0,0\r\n" +
                "^FO50,50\r\n" +
                "^A0,N,50,50\r\n" +
                "^FD^FS\r\n" +
                "^FO250,50\r\n" +
                "^GFA,11572,11572,44,,::::::::::::::hG06,gY01F,gX03F8,gW01FC,gW0FF,gV07F8,gU01FE,gU0FF8,gT03FFT01,gT07FCU04,gS01FFV03,gS07FEV018,gS0FF8W0E,gR03FFX07,gR07FEX038,gQ01FFCX01E,gQ03FF8Y0F,gQ07FFg078,gQ0FFEg07C,gP01FFCK0FFS03F,gP07FF8J0IFS03F8,gP0IFJ07IFS01FC,gO01IFI03JFT0FE,gO03FFEI0KFT0FE,gO03FFE003KFT03F,gO07FFC00LFT01F8,gO0IFC03LFU0FC,gN01IF807LFU07A,gN03IF81MFU039,gN07IF83MFU018,gN07IF87MFV08,gN0JF0NFW04,gM01JF1NFW02,gM03JF3NF1,gM03SF8V01,gM07RFEX08,gM07RF,gM0RF8,gL01QFC,gL01PFE,gL03PF8,gL03OFE,gL07OF8,gL07NFC,gL0OF,gL0NFE,gK01NF8,gK01MFE,gK01MF8,gK03MF,gK03LFC,gK03LF8,gK07LF,gK07KFC,gK07KF8,gK0LF,gK0KFEgH02,gK0KFCgH04,gK0KF8gH08,gJ01KFgH01,gJ01JFEgH02,gJ01JFCgH0E,gJ01JF8gG01E,gJ01JFgH07E,gJ01JFgH0FE,gJ03IFEgG03FE,gJ03IFCgG07FE,gJ03IFCg01FFE,gJ03IF8g07FFE,gJ03IFg03IFE,gJ03IFg0JFE,gJ03FFEY03JFE,gJ03FFCX01KFE,gJ03FFCX07KFE,gJ03FF8W03LFE,gJ03FF8V01MFE,gJ03FFW0NFE,gJ03FEV07NFE,gJ03FEU01OFE,gJ03FCU0PFE,gJ03FCT07PFE,gJ03F8S03QFE,gJ03F8S0RFE,gJ03F8R07RFE,gJ03FR03SFE,gJ03FR0TFE,gJ03EQ07TFE,gJ01EP01UFE,gJ01CP07UFE,gJ01CO03VFE,gJ01CO0WFE,gJ018N03WFE,gK08N0XFE,gS01XFE,gS07XFE2,gR01YFE4,gR03YFE8,gR07gF,gQ01gFE,gQ03gFC,gQ07gF,gQ0gFE,gP01gFC,gP03gF,gP07YFE,gP07YF8,gP0YFE,gO01YF8,gO01XFC,gO03XF,gO03WF8,gO07VFC,gO07UFE,gO07UF,gO0UF,gO0TF8U08,gO0SF8U01,gO0RFC,gO0QFC,gO0PFEW084,gO0PFW0188,gO0OFCW038,gO0NFEX078,gO0NF8W01F8,gO0MFEX03F8,gO0MF8X07F8,gO07LFS04K0FF,gO07KFCR01K01FE,gO07KF8R07K03FC,gO03KFR01FK03F8,gO03JFER0FFK07E,gO01JFCQ0IFK0FC,gO01JFCP0JFJ01F8,gP0JF8O0KFJ03F,gP07IF8N0LFJ03C,gP07IF8M07LF4I078,gP03IF8L01MF8I0E,gP01IF8L07MFI01C,gQ0IF8L0MFCI03,gQ07FFCK01MF8I0C,gQ01FFCK03LFEI01,gR0FFEK03LF,gR03FFK01KFC,gR01FF8J01JFE,gS03FCK07FFE,gT0FEL038,gU0F8,gV04,,:::::::::::::0045CiH01C1F8,00381CiG0CI0F8,00380Ei03J038,003807i06J01,003803i0C,0038038R063CI0EJ03T02P03BEL018P08K0CF8,0038038001C07K02003I0C03C07007J078003806001C0FJ0C02L03Q08J02018,0038038001C038J0C001CJ01801007J03I038J0180380018N03Q0CJ04,0038018001C01CI01J07J018J07J03I038J01801C001O06P01CJ0C,003803I01C00EI02J038I018J07J03I038J01800E003O06P01EJ08,003803I01C00EI06J038I018J07J03I038J01800E003O0EP026J08,003802I01C006I0CJ01CI018J07J03I038J01800E003O0CP026J08,003802I01C006I0CK0EI018J07J03I038J01800E003O0CP027J0C,003804I01C0060018K0EI018J07J03I038J0180060038M01CP043J0C,003808I01C0060018K0EI018J07J03I038J018006001CM01CP0438I0E,00387CI01C0060038K07I018J07J03I038J01800C001EM01CP0818I078,00380FI01C00C0038K07I018J07J03I038J01800CI0FM01CP0818I03C,0038038001C0080038K07I018J07J07I038J018008I07CL01CP081CI01E,003801C001C0080038K07I018J07J07I03FFC001801J03EL01CK07800100CJ0F8,003800E001C01I038K07I018J07J03I03804001CL01FL01CK03800100EJ07C,003800F001E02I038K07I018J07J03I038J01E06K07CL0EK03800300EJ03E,0038007001C0EI038K07I018J07J03I038J01C0EK03CL0EK03I03006K0F,0038007001C07I038K07I018J07J03I038J01807K01EL0EK03I03IFK078,0038007001C0380038K06I018J07J03I038J01803L0FL0FK03I06007K038,0038007001C018001CK06I018J07J03I038J018038K07L07K03I040038J01C,0038003001C01C001CK0EI018J07J03I038J01801CK03L078J03I040038J01C,0038003001C00E001EK0CI018J07J03I038J01800EK03L03CJ03I080018K0C,0038003001C007I0EK0CI018J07J03I038J01C007K03L01CJ03I08001CK0C,0038006001C0038007J018I018J07J03I038J01C007K03L01EJ030018I0CK0C,0038006001C003C0078I03J018J07J03I038J01C0038J03M0FJ03001J0EK08,003800C001C001C003CI06J038J07J03I038J01C001C04002M03CI03001J0EJ018,0038008001CI0EI0EI0CJ038J07J07I038J01CI0E04006M01EI07003J0701001,007E02I01CI078007803K03CJ07J078003C03001CI0707008N07C00F007J0781806,I07FP0CI0FF8gG03FEN0C1E6P0IF8M0380FB8,,:::::::::::::004008Y08N03gN031,006008Y08L0201gN03,00700800806E60C0406600C4I088I04I01800C80100100C06602204ECI02001004062031J060604,00580800800400C04063004I01K04I01800800180180406004I04J02001804020010802I02,004C0801C00400C04061004I01K0CI018008001801C0406004I04J02001C04020010804I0308,00460801400400C04061004I018J08I01800800280160406006I04J03001604020010804I011,00430800600400C04061004J0CJ08I018008I040130406003I04J0330130402001080CJ08,00418802200400C0406I06CI06J08I01800C804401184064018004J0300118403601I0CJ0E,0040C802200400C04066004J03J0CI0180080046010C406I0C004J020010C402001B00C02004,00406806300400C04062004J018I0CI01800800460106406I06004J0200106402001100402004,00403804100400C04063004K08I06I01800800820103006I02004J0200103402001080602004,00401800180400408061804K08I03I01800800830101C06I02004J0300101C020010C0202004,00400808080400608060C04K08I018101800801010100C06I02004J0300100C02001060182004,004J080C04001I06040640018K07E01C80C810181J06206I04J03B01J032010100EC004,,:::::::::::::::::::::^FS\r\n" +
                "^FO180," + getXposition() + "\r\n^A0,N,25,25\r\n" +
                "^FD ^FS\r\n" +
                "^FO180," + getXposition() + "\r\n^A0,N,25,25\r\n^FD ^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDNorthwind Supply Co. Owned by Owner John Sample^FS\r\n" +
                "^FO320," + getXposition() + "\r\n^A0,N,25,25\r\n^FDOne Person Co. LLC^FS\r\n" +
                "^FO180," + getXposition() + "\r\n^A0,N,25,25\r\n^FDSupplier TRN :^FS\r\n" +
                "^FO385," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.SupplierTRNValue + "^FS\r\n" +
                "^FO290," + getXposition() + "\r\n^A0,N,30,30\r\n^FDTAX INVOICE^FS\r\n" +
                "^FO20," + getXposition() + "^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDInvoice No.:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + invoice + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDDate:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + Utils.getCurrentDate() + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDProject Name:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.ProjectnameValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDTenant Name:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.TenantNameValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDDue Date:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + Utils.getNewDate(consumptionModel.DueDateValue) + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDCustomer Name:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.CustomerNameValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDUser Name:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.UserNameValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDPayment Term:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.PaymentTermValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDUser ID:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.UserIDValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDCustomer TRN:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.CustomerTRNNumberValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDCustomer Address:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.CustomerAddressValue + "^FS\r\n" +

                "^FO20," + getXposition() + "^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +
                "^FO290," + getXposition() + "\r\n^A0,N,30,30\r\n^FDReading Details: ^FS\r\n" +

                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDPresent Units:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.PrsUnitValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDPrevious Units:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.PrevUntValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDBilling Period:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + Utils.getNewDate(consumptionModel.BillBDateValue) + " to " + Utils.getNewDate(consumptionModel.BilEDatValue) + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDNote:^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDKindly share payment proof at the below mail^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDalong with the customer code billing@supplier.example^FS\r\n" +

                "^FO20," + getXposition() + "^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +
                "^FO290," + getXposition() + "\r\n^A0,N,30,30\r\n^FDBank details \n: ^FS\r\n" +

                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDBank:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.BankNameValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDA/C Name:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.AccntNameValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDAccount:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.AccontValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDIBAN:^FS\r\n" +
                "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.BankVale + "^FS\r\n" +

                "^FO20," + getXposition() + "^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +
                "^FO290," + getXposition() + "\r\n^A0,N,30,30\r\n^FDReading Calculations^FS\r\n" +

                "^FO20," + getXposition() + "^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +
                "^FO20," + getXposition() + "\r\n^A0,N,28,28\r\n^FDDescription^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,28,28\r\n^FDCharges^FS\r\n" +

                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDGas Consumption m3^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.GasConsValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDMeter Correction Factor to STP ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.MeterFactorValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDCorrected Gas MR to STP^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.CorrectedGasValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDBase LPG Unit Rate per m3^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.BluRateValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDRevised base LPG per m3 ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.RevBillValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDVariation as per the international MP^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.VariationValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDAny special discounts applicable^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.SpedDiscValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDFinal Base LPG Unit Rate^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.FinBluValue + "^FS\r\n" +

                "^FO20," + getXposition() + "^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +
                "^FO290," + getXposition() + "\r\n^A0,N,30,30\r\n^FDBilling Details^FS\r\n" +

                "^FO20," + getXposition() + "^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +

                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDCurrent Gas Changes^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.CurGasChngValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDConnection or Disconnection Fee ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.FeesValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDFuel Surcharge^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.FuelChrgValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDAnnual maintenance charges per month^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.AnnualValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDAdmin charges ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.AdminValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDCalibration Charges ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.CalibrChrgValue + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDDefault Charges (if any)^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.DefAultChrgVal + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDOther Charges (if any)^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,25,25\r\n^FD" + consumptionModel.OtherChrgVal + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +

                "^FO20," + getXposition() + "\r\n^A0,N,28,28\r\n^FDTotal Charges Excluding VAT ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,28,28\r\n^FD" + consumptionModel.ExchVaTval + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,28,28\r\n^FDVAT @ 5%% ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,28,28\r\n^FD" + consumptionModel.ActVAt + "^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,28,28\r\n^FDTotal Charges Including VAT ^FS\r\n" +
                "^FO700," + xposition + "\r\n^A0,N,28,28\r\n^FD" + consumptionModel.ZincVatVal + "^FS\r\n" +

                "^FO20," + getXposition() + "\r\n^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +

                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDAmount(Words)^FS\r\n" +
                getFormattedText(getNumberToWords(consumptionModel.ZincVatVal)) + "\r\n";

        // If the body ends with xposition at T, trailerPosition becomes T + 30, and ^LH0,T+30
        // moves the label home so the trailer rows, counted again from 0, print below the body.
        int trailerPosition = getXposition();
        String header = String.format("^LH0,%d", trailerPosition);
        long trailer = trailerPosition;
        String trailerd = "";

        // Trailer rows restart at 0 because ^LH has already shifted the origin. After them
        // xposition is 180: rules at 30, text rows at 60 to 150, and the final ^FO at 180.
        xposition = 0;

        // The %d takes trailer, so the trailer block begins with the same ^LH0 offset as header.
        trailerd = String.format("^LH0,%d\r\n" +
                "^FO20," + getXposition() + "\r\n^GB900,5,5,B,0^FS" +
                "^FO20," + xposition + "\r\n^GB900,5,5,B,0^FS" +
                "^FO20," + getXposition() + "\r\n^A0,N,25,25\r\n^FDThis is computer generated document does not require signature^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,30,30\r\n^FDTHIS IS BILL ONLY NOT A RECEIPT,PLEASE COLLECT^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,30,30\r\n^FDRECEIPT FOR PAYMENTS^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^A0,N,30,30\r\n^FDCustomer Signature^FS\r\n" +
                "^FO20," + getXposition() + "\r\n^XZ", trailer, Utils.getFormattedAmount(Float.toString(0.00f)));
        // The label length is trailer + xposition = (T + 30) + 180, enough for the body plus the
        // shifted trailer. trailerd is complete before this line, so xposition already holds 180
        // when it is read here. Output order: formatted body, header ^LH, then the trailer ending
        // in ^XZ.
        return String.format("%s%s%s", String.format(data, trailer + xposition, Utils.getNewDate(consumptionModel.DateValue)), header, trailerd);
    }

    /**
     * Splits the amount in words into rows of at most 50 characters, then 45, then the rest, all
     * at x 230. The first row uses the current xposition, which is the Amount(Words) line, and
     * each further row advances it by 30. A 120-character text gives rows [0,50), [50,95) and
     * [95,120); 60 characters give two rows; 50 or fewer give one. Cuts fall at fixed indexes, so
     * a word can be split across rows.
     */
    public String getFormattedText(String inputString) {
        String outString = "";
        if (inputString.length() > 95) {
            outString = "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + inputString.substring(0, 50) + "^FS\r\n" +
                    "^FO230," + getXposition() + "\r\n^A0,N,25,25\r\n^FD" + inputString.substring(50, 95) + "^FS\r\n" +
                    "^FO230," + getXposition() + "\r\n^A0,N,25,25\r\n^FD" + inputString.substring(95, inputString.length()) + "^FS\r\n";
        } else if (inputString.length() > 50) {
            outString = "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + inputString.substring(0, 50) + "^FS\r\n" +
                    "^FO230," + getXposition() + "\r\n^A0,N,25,25\r\n^FD" + inputString.substring(50, inputString.length()) + "^FS\r\n";
        } else {
            outString = "^FO230," + xposition + "\r\n^A0,N,25,25\r\n^FD" + inputString + "^FS\r\n";
        }

        return outString;
    }

    /**
     * Advances the shared row position by 30 dots and returns the new value. Callers that need the
     * same line again read xposition directly instead of calling this.
     */
    public int getXposition() {
        xposition = xposition + 30;
        return xposition;
    }

    /**
     * Sends the first label of each print: a rule at the top, then the registered office block and
     * the disclaimer at fixed positions, ending in ^XZ. ^LL is 0 + 10 + 270 = 280 dots, which
     * covers the fixed rows up to 260 after the ^LH0,10 shift. Needs an open connection; a write
     * failure is thrown to the caller, which cancels the progress dialog.
     */
    private void createfooterReceipt() throws ConnectionException {

        String footer = String.format("^LH0,%d", 10);
        long footerReceipt = 10;
        String footerReceip = "";

        // Used as a format string: %d becomes 10, and %% in the disclaimer prints as a single
        // percent sign.
        footerReceip = String.format("^LH0,%d\r\n" +
                "^FO10,20\r\n^A0,N,30,30\r\n^FDRegistered Office^FS\r\n" +
                "^FO10,60\r\n^A0,N,20,20\r\n^FD100, Sample Tower - 1 Example Rd, P.O BOX 00000, SAMPLE CITY \n^FS\r\n" +
                "^FO10,90\r\n^A0,N,20,20\r\n^FDT: +000 (0) 0 000 0000 ^FS\r\n" +
                "^FO10,120\r\n^A0,N,20,20\r\n^FDEmail: billing@supplier.example  Website: www.supplier.example^FS\r\n" +

                "^FO10,150\r\n^A0,N,30,30\r\n^FDDisclaimer^FS\r\n" +
                "^FO10,180\r\n^A0,N,20,20\r\n^FD1- Kindly note that Northwind Supply Has the right to charge 6.5 %% on overdue amount.^FS\r\n" +
                "^FO10,200\r\n^A0,N,20,20\r\n^FD2- Keep payment records to show once required.^FS\r\n" +
                "^FO10,220\r\n^GB900,5,5,B,0^FS\r\n" +
                "^FO10,260\r\n^XZ", footerReceipt, 0.00f);

        xposition = 0;
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);
        String data = "^XA^PON^PW900^MNN^LL%d^LH0,0\r\n^FO10,10\r\n^GB900,5,5,B,0^FS";

        String trailerd = String.format("%s%s%s", String.format(data, 0 + footerReceipt + 270, Utils.getNewDate(formattedDate)), footer, footerReceip);
        byte[] configLabel = trailerd.getBytes();
        connection.write(configLabel);

    }

    /**
     * Reuses the sync_popup layout as a non-cancelable prompt with only its Signature button
     * visible, so the user can leave it only by opening the Signature screen under request code 2.
     */
    public void showSignatureAlert() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.sync_popup, null);
        dialogBuilder.setView(view);

        Button update = view.findViewById(R.id.update);
        TextView lastSync = view.findViewById(R.id.lastsync);
        Button cancel = view.findViewById(R.id.scan);

        cancel.setVisibility(View.INVISIBLE);

        update.setText("Signature");

        lastSync.setText("Signature not found , Please provide signature");


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ConsumptionPreview.this, Signature.class), 2);
                signatureAlert.cancel();
            }
        });

        signatureAlert = dialogBuilder.create();
        signatureAlert.setCancelable(false);

        signatureAlert.show();

    }

    /**
     * Assigned when the prompt is built; the Signature button closes it through this field.
     */
    AlertDialog signatureAlert = null;

 public   void showAlert(){

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                imagePath = data.getStringExtra("filepath");
                Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath);
                signature.setBackground(new BitmapDrawable(getResources(), bitmap1));

                hint.setText("");

                try {
                    uploadSignature = new UploadSignature();
                    // A new task is made for each signature because an AsyncTask instance can be
                    // executed only once.
                    if (uploadSignature.getStatus() != AsyncTask.Status.RUNNING) {
                        uploadSignature.execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
    }


    /**
     * Uploads the signature image, passed through Utils.getBase64, with the YMTRSIGN action, the
     * invoice number and the customer code and name from model, then shows the server's message.
     * The message is read from RESULT, then the second GRP entry, then its FLD object's content; a
     * null content shows a fixed text. An empty reply shows Common.message, replaced by an
     * internet notice when offline.
     */
    public class UploadSignature extends AsyncTask<String, Void, String> {
        ProgressDialog pd1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancels through the outer uploadSignature field, which onActivityResult set to this
            // task before execute; a cancelled AsyncTask reports to onCancelled rather than
            // onPostExecute.
            if (imagePath == null || imagePath.isEmpty()) {
                uploadSignature.cancel(true);
            } else {
                pd1 = new ProgressDialog(ConsumptionPreview.this);
                pd1.setMessage("Uploading signature....");
                pd1.setCancelable(false);
                // The dialog's context wraps the activity it was built with; unwrapping it lets
                // the dialog be shown only while that activity is neither finishing nor destroyed.
                Context ctx = ((ContextWrapper) pd1.getContext()).getBaseContext();
                if (ctx instanceof Activity) {
                    if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed()) {
                        pd1.show();
                    }
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {

            if (imagePath == null || imagePath.isEmpty()) {
                uploadSignature.cancel(true);
            } else {

                return webServiceAcess.runRequest(Common.runAction, "YMTRSIGN", new String[]{invoice, model.customercode, model.customername, Utils.getBase64(imagePath)});
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("value", "onPostExecute: ", null);
            if (response.length() > 0) {
                try {
                    String msg = "";
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.getJSONObject("RESULT");
                    JSONArray grpArray = result.getJSONArray("GRP");
                    JSONObject grpObject = grpArray.getJSONObject(1);
                    JSONObject fldObject = grpObject.getJSONObject("FLD");
                    if (fldObject.isNull("content")) msg = "No Message From API";
                    else msg = fldObject.getString("content");

                    Utils.showAlertNormal(ConsumptionPreview.this, msg);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            } else {
                if (!Utils.isNetworkAvailable(ConsumptionPreview.this))
                    Common.message = "Internet not available.";
                Utils.showAlertNormal(ConsumptionPreview.this, Common.message);
            }
            // The same liveness check guards dismiss, and pd1 is dismissed whichever branch ran
            // above.
            Context ctx = ((ContextWrapper) pd1.getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed()) {
                    if ((pd1 != null) && pd1.isShowing()) {
                        pd1.dismiss();
                    }
                }
            }

        }
    }
    /**
     * Encodes the string passed to execute, the invoice number, as a QR bitmap off the UI thread,
     * showing progressBarCode in place of the image meanwhile. The bitmap is stored in qrCode from
     * the background thread, which is what lets printing start. If encoding fails, null is
     * returned and the image view is emptied.
     */
    public class BarcodeAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarCode.setVisibility(View.VISIBLE);
            imgQImageView.setVisibility(View.GONE);
        }

        @Override
        protected Bitmap doInBackground(String... param) {

            try {
                Bitmap qrcode = Utils.encodeAsBitmap(ConsumptionPreview.this, param[0]);
                qrCode = qrcode;
                return qrcode;
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progressBarCode.setVisibility(View.GONE);
            imgQImageView.setVisibility(View.VISIBLE);
            imgQImageView.setImageBitmap(bitmap);
        }
    }
    /**
     * Runs the YMTRWRKREP request with the invoice number and "3" when the email button is tapped,
     * then reports the server's reply to the user.
     */
    public class EmailInvoice extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params1) {

            return webServiceAcess.runRequest(Common.runAction, "YMTRWRKREP", new String[]{invoice, "3"});
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("value", "onPostExecute: ", null);
            if (response.length() > 0) {
                try {
                    String msg = "";
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.getJSONObject("RESULT");
                    JSONArray grpArray = result.getJSONArray("GRP");
                    JSONObject grpObject = grpArray.getJSONObject(1);
                    // Here FLD is an array: entry 0 carries a numeric flag and entry 1 the
                    // message. A flag of 2 shows the message as a short toast; any other flag,
                    // including a null one read as 1, shows it in an alert.
                    JSONArray fldArray = grpObject.getJSONArray("FLD");
                    JSONObject fldObject = fldArray.getJSONObject(1);
                    JSONObject flagObject = fldArray.getJSONObject(0);

                    if (fldObject.isNull("content")) msg = "No Message From API";
                    else msg = fldObject.getString("content");
                    int flag = 1;
                    if (flagObject.isNull("content")) flag = 1;
                    else flag = flagObject.getInt("content");
                    if (flag == 2) {
                        Toast.makeText(ConsumptionPreview.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showAlertNormal(ConsumptionPreview.this, msg);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                // Restored after the try, so a malformed reply still brings back the footer and
                // hides the spinner.
                progressbar2.setVisibility(View.GONE);
                footer.setVisibility(View.VISIBLE);

            } else {
                Utils.showAlertNormal(ConsumptionPreview.this, Common.message);
                progressbar2.setVisibility(View.GONE);
                footer.setVisibility(View.VISIBLE);

            }
        }
    }
}
