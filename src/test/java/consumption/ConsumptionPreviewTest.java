/*
 * Robolectric tests for ConsumptionPreview, run against an ErpServer that is started before each
 * test and stopped after it. Each test resets the shared statics, opens the screen through open,
 * which waits until the details have loaded, and then clicks buttons and dialogs. The tests check
 * shown text, alert messages, toasts, the records the server received, the decoded QR code and the
 * printed label text.
 */
package consumption;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brothersgas.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zebra.sdk.comm.BluetoothConnection;

import common.SettingsHelper;
import common.Signature;

import erp.ErpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import model.ContractModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payment.PaymentReceipt;

import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionPreviewTest {
    /**
     * The main invoice number. The tests expect the server to answer it with full details,
     * including the amounts 250.00, 12.50 and 262.50 and a due date.
     */
    static final String INVOICE = "CNV-U109-22097214";
    /**
     * The Bluetooth address typed into the print dialog. BluetoothConnection.printedFile for this
     * address is where the printed output is read back.
     */
    static final String PRINTER = "00:11:22:33:44:55";
    ErpServer erp;
    ActivityController<ConsumptionPreview> controller;
    ConsumptionPreview screen;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps each test's records list separate, so index 0 is always
        // this test's upload.
        erp = Screens.startErp(0);
        // Statics outlive each activity, so the image path and customer model are reset before
        // every test; an empty path means there is no signature yet.
        ConsumptionPreview.imagePath = "";
        ContractModel model = new ContractModel();
        model.customercode = "C0001";
        model.customername = "Al Noor Trading";
        model.email = "accounts@alnoor.example";
        ConsumptionPreview.model = model;
    }

    @After
    public void tearDown() {
        erp.stop();
    }

    /** The preview of that invoice as its caller opens it, once its details have loaded. */
    void open(String invoice) throws Exception {
        // The screen reads the invoice from this static while it is created, so it must be set
        // before the activity is built.
        ConsumptionPreview.invoice = invoice;
        controller = Robolectric.buildActivity(ConsumptionPreview.class).setup();
        screen = controller.get();
        // Details load in the background. Waiting until the progress view is gone lets the
        // assertions that follow see the loaded fields.
        Screens.waitFor(() -> screen.progress.getVisibility() == View.GONE);
    }

    static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no dialog has appeared or the dialog has no message, so waitFor
        // conditions can compare strings without null checks.
        return dialog == null || shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    /** A signature already given: a small PNG file. */
    static void signed() throws Exception {
        // Any readable PNG counts as a signature; 60x30 keeps the file small.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "signed.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Setting imagePath before open makes the screen treat the invoice as already signed.
        ConsumptionPreview.imagePath = file.getPath();
    }

    @Test
    public void showsTheInvoiceItsAmountInWordsAndItsQrCode() throws Exception {
        open(INVOICE);
        assertEquals(INVOICE, screen.invoice_number.getText().toString());
        assertEquals("Palm Residences", screen.tvProjectName.getText().toString());
        assertEquals("Al Noor Trading LLC", screen.tvTenantName.getText().toString());
        assertEquals("31/12/2026", screen.tvDueDate.getText().toString());
        // 262.50 is 250.00 plus 12.50 VAT, as the printed label further down also shows.
        assertEquals("262.50", screen.tvIncVat.getText().toString());
        // The whole part 262 and the decimals 50 are each spelled out, joined by "and ... Fils",
        // prefixed with the currency and closed with "Only /-".
        assertEquals("AED Two Hundred Sixty Two and Fifty Fils Only /-", screen.total_inwords.getText().toString());

        Screens.waitFor(() -> screen.progressBarCode.getVisibility() == View.GONE);
        // The QR bitmap is decoded back with ZXing, so the test checks its content rather than the
        // exact pixels.
        Bitmap qr = ((BitmapDrawable) screen.imgQImageView.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(INVOICE, new QRCodeReader().decode(image).getText());

        // Without a saved signature the screen opens a dialog asking for one; the request text is
        // found in its lastsync view.
        TextView asks = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lastsync);
        assertEquals("Signature not found , Please provide signature", asks.getText().toString());
    }

    @Test
    public void amountInWordsReadsWholeAmountsAndOneOrTwoFilsDigits() throws Exception {
        open(INVOICE);
        // Zero decimals add no fils part, so 300.00 has no "and".
        assertEquals("AED Three Hundred Only /-", screen.getNumberToWords("300.00"));
        // A single decimal digit counts as tenths, so 1250.5 reads as Fifty Fils, not Five.
        assertEquals("AED One Thousand Two Hundred Fifty and Fifty Fils Only /-", screen.getNumberToWords("1250.5"));
        // A leading zero in the decimals gives Five Fils for .05, and the whole part splits into
        // Two Million Fifteen Thousand One.
        assertEquals("AED Two Million Fifteen Thousand One and Five Fils Only /-", screen.getNumberToWords("2015001.05"));
    }

    @Test
    public void anUnknownInvoiceCannotBeShown() throws Exception {
        open("CNV-NONE");
        // An invoice the server does not know ends in the fetch-failure alert instead of a filled
        // preview.
        assertEquals("Unable to fetch data..please try again", latestMessage());
    }

    @Test
    public void theCustomerSignsAndTheSignatureIsUploaded() throws Exception {
        open(INVOICE);
        ((Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update)).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Signature.class.getName(), asked.intent.getComponent().getClassName());

        Signature pad = Robolectric.buildActivity(Signature.class, asked.intent).setup().get();
        View sheet = ((FrameLayout) pad.findViewById(R.id.signaturePad)).getChildAt(0);
        // The pad has no size until it is laid out, and saving needs a non-zero bitmap, so the
        // test waits for a width first.
        Screens.waitFor(() -> sheet.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A down event at (10,10) followed by a move to (90,40) gives the path one line, so Save
        // does not refuse an empty signature.
        sheet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 90, 40, 0));
        pad.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        String path = shadowOf(pad).getResultIntent().getStringExtra("filepath");
        assertTrue(BitmapFactory.decodeFile(path) != null);

        // The pad's own result intent is fed back to the preview, as the system does when the pad
        // returns.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        Screens.waitFor(() -> latestMessage().equals("Signature saved for invoice " + INVOICE));
        assertEquals(path, ConsumptionPreview.imagePath);
        // The server must receive the exact file bytes as Base64, together with the customer code
        // from the model set in setUp.
        assertEquals(java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(new File(path).toPath())),
                erp.records.get(0).getString("image"));
        assertEquals("C0001", erp.records.get(0).getString("customer"));
    }

    @Test
    public void aSignatureTakenWhileOfflineBeforeAnyDetailsSaysTheUploadFailed() throws Exception {
        // The consumption model is cleared and the server stopped before opening, so the upload
        // fails with the generic server error that WebServiceAcess sets in Common.message.
        ConsumptionPreview.consumptionModel = null;
        erp.stop();
        open(INVOICE);
        signed();
        // Tapping the hint view also starts the signature activity.
        screen.hint.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The result is made from the file signed() already wrote instead of drawing on the pad.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("filepath", ConsumptionPreview.imagePath));
        Screens.waitFor(() -> latestMessage().equals("Server Error, please try again"));
    }

    @Test
    public void emailSendsTheInvoiceOrSaysWhyNot() throws Exception {
        open(INVOICE);
        screen.email.performClick();
        // While unsigned, Email asks for a signature instead of sending.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lastsync) != null);

        signed();
        open(INVOICE);
        screen.email.performClick();
        // The footer turning visible marks the end of sending, so the toast is read only after
        // that.
        Screens.waitFor(() -> screen.footer.getVisibility() == View.VISIBLE);
        assertEquals("Invoice " + INVOICE + " sent to accounts@alnoor.example", ShadowToast.getTextOfLatestToast());

        // The second invoice belongs to customer C0002, who has no email at the server, so sending
        // is refused with that reason.
        open("CNV-U109-22097215");
        assertEquals("Blue Sky Restaurant", screen.tvTenantName.getText().toString());
        screen.email.performClick();
        Screens.waitFor(() -> latestMessage().equals("No email address for customer C0002"));
    }

    @Test
    public void printsTheReceiptOnTheLabelPrinterAndRemembersIt() throws Exception {
        File printed = BluetoothConnection.printedFile(PRINTER);
        // The old output is deleted first, so only this test's print is read back.
        printed.delete();
        signed();
        open(INVOICE);

        screen.print.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button submit = dialog.findViewById(R.id.print);
        // With no printer remembered, the dialog asks for an address and its button reads Submit;
        // once one print has succeeded it reads Yes.
        assertEquals("Submit", submit.getText().toString());
        ((EditText) dialog.findViewById(R.id.macInput)).setText(PRINTER);
        submit.performClick();
        Screens.waitFor(() -> "Receipt Printed Sucessfully.".equals(ShadowToast.getTextOfLatestToast()));

        String zpl = new String(Files.readAllBytes(printed.toPath()));
        // Expected label order: the registered office block, then two 200x200 images (the QR
        // first, then the signature), then the tax invoice text.
        int office = zpl.indexOf("Registered Office"), qr = zpl.indexOf("^FX image 200x200"),
                signature = zpl.indexOf("^FX image 200x200", qr + 1), receipt = zpl.indexOf("TAX INVOICE");
        assertTrue(office >= 0 && office < qr && qr < signature && signature < receipt);
        // These values must appear after TAX INVOICE in exactly this order.
        String[] inOrder = {"^FD" + INVOICE + "^FS", "^FDPalm Residences^FS", "^FDAl Noor Trading LLC^FS", "^FD31/12/2026^FS",
                "^FDAl Noor Trading^FS", "^FD1520.40^FS", "^FD01/11/2026 to 30/11/2026^FS", "^FD250.00^FS", "^FD12.50^FS",
                "^FD262.50^FS", "AED Two Hundred Sixty Two and Fifty Fils Only /-", "^XZ"};
        int at = receipt;
        for (String value : inOrder) {
            int next = zpl.indexOf(value, at);
            // Each value is searched from the previous hit, and next > at also rejects a match at
            // the same index, which enforces the order.
            assertTrue(value + " after " + at, next > at);
            at = next;
        }
        assertEquals("Reprint", screen.print.getText().toString());
        // The typed address is saved through SettingsHelper, so the next print only asks for
        // confirmation.
        assertEquals(PRINTER, SettingsHelper.getBluetoothAddress(screen));

        screen.print.performClick();
        Button yes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.print);
        assertEquals("Yes", yes.getText().toString());
        ShadowToast.reset();
        yes.performClick();
        // A reprint runs on one printing thread. Destroying the screen must end that thread, which
        // the wait for zero threads checks.
        Screens.waitFor(() -> "Receipt Printed Sucessfully.".equals(ShadowToast.getTextOfLatestToast()) && printThreads() == 1);
        controller.destroy();
        Screens.waitFor(() -> printThreads() == 0);
    }

    /** The threads that print for this screen and are still there. */
    static long printThreads() {
        // Counts live threads with a stack frame from a class whose name starts with
        // ConsumptionPreview$, which covers nested and anonymous classes of the screen.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(ConsumptionPreview.class.getName() + "$"))).count();
    }

    @Test
    public void aPrinterThatCannotBeReachedClosesThePrintingDialog() throws Exception {
        signed();
        open(INVOICE);
        screen.print.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.macInput)).setText("00:11:22:33:44");
        ((Button) dialog.findViewById(R.id.print)).performClick();
        // An address with only five groups cannot connect. The dialog is showing while the
        // connection is tried and must close afterwards.
        assertTrue(screen.dialog.isShowing());
        Screens.waitFor(() -> !screen.dialog.isShowing());
    }

    @Test
    public void paymentGoesOnToTheReceiptOfTheInvoice() throws Exception {
        signed();
        open(INVOICE);
        screen.payment.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentReceipt.class.getName(), next.getComponent().getClassName());
        // Payment starts the receipt and finishes the preview, so Back does not return to the
        // preview.
        assertTrue(screen.isFinishing());

        PaymentReceipt receipt = Robolectric.buildActivity(PaymentReceipt.class, next).setup().get();
        // The receipt shows what the preview passed on (invoice, customer code, name and email),
        // read as text after the Invoice label.
        assertEquals(INVOICE + "\nCustomer\nC0001\nAl Noor Trading\nEmail\naccounts@alnoor.example\n",
                Screens.texts(receipt.findViewById(R.id.tvInvoiceNumber).getRootView()).split("Invoice\n")[1]);
    }
}
