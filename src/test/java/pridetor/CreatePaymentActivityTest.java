/*
 * Covers CreatePaymentActivity as reached from InvoiceList. Each test opens the invoice list for a
 * customer, and createPayment ticks rows, taps Create, and builds the payment screen from the same
 * intent the list started for a result. opened keeps that intent so a test can later answer the
 * list with result code 1 and watch it reload. payAndWait taps pay and returns the message once a
 * dialog is up and the progress bar is gone. The tests cover per-customer default methods, cash,
 * card charges, cheque details with a photo, a refused amount and a stopped server, checking what
 * reaches erp.records.
 */
package pridetor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brothersgas.R;

import common.Common;

import erp.ErpServer;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePaymentActivityTest {
    ErpServer erp;
    InvoiceList invoices;
    CreatePaymentActivity screen;
    /**
     * The for-result start of the payment screen, kept so the test can return a result to
     * InvoiceList for it.
     */
    ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() throws Exception {
        erp = Screens.startErp(0);
    }

    @After
    public void tearDown() {
        erp.stop();
    }

    /** Ticks those rows of the invoice list and opens the payment screen as Create does. */
    void createPayment(int... rows) {
        for (int row : rows) {
            InvoiceListTest.tick(invoices, row);
        }
        invoices.btnCreate.performClick();
        // getNextStartedActivityForResult consumes the start that btnCreate made.
        opened = shadowOf(invoices).getNextStartedActivityForResult();
        // Building from opened.intent gives the payment screen exactly the invoices the list
        // packed into it.
        screen = Robolectric.buildActivity(CreatePaymentActivity.class, opened.intent).setup().get();
    }

    String payAndWait() throws Exception {
        screen.btnPayments.performClick();
        // Requiring the progress bar to be gone as well keeps an earlier dialog, such as the photo
        // chooser, from being read as the reply.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && screen.progressBar.getVisibility() == View.GONE);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static View pickFromList(RecyclerView list, int position) throws Exception {
        // The adapter may be set after the dialog opens, so the row is taken only once it exists.
        Screens.waitFor(() -> list.getAdapter() != null);
        View row = Screens.row(list, position);
        row.performClick();
        return row;
    }

    @Test
    public void aCashOrChequeCustomerOpensOnChequeAndPaysByCashOnceCashIsTapped() throws Exception {
        invoices = InvoiceListTest.open("C0001");
        // Rows 0 and 1 of C0001 are SIH-1001 and SIH-1002, whose balances 1250.50 + 400.00 prefill
        // 1650.50.
        createPayment(0, 1);
        assertEquals("1650.50", screen.etAmount.getText().toString());
        assertEquals("AED", screen.tvCurrency.getText().toString());
        // This customer opens on cheque with the cheque row visible, so paying stops at the
        // missing cheque number and nothing is sent.
        assertTrue(screen.rbCheque.isChecked());
        assertEquals(View.VISIBLE, screen.llChequeNo.getVisibility());
        screen.btnPayments.performClick();
        assertEquals("Please enter cheque number", ShadowToast.getTextOfLatestToast());
        assertTrue(erp.records.isEmpty());
        screen.rbCash.performClick();
        assertEquals(View.GONE, screen.llChequeNo.getVisibility());

        // Cash goes out as payment type 10 with the full amount, and the pay button stays disabled
        // after success.
        assertEquals("Payment Created - RCP000001", payAndWait());
        assertFalse(screen.btnPayments.isEnabled());
        assertEquals(10, erp.records.get(0).getInt("I_ZPAYTYP"));
        assertEquals(1650.50, erp.records.get(0).getDouble("I_ZOAMT"), 0.001);

        // Answering the list's request with code 1 makes it reload, and only SIH-1003 remains
        // unpaid.
        shadowOf(invoices).receiveResult(opened.intent, 1, new Intent());
        Screens.waitFor(() -> invoices.progressBar.getVisibility() == View.GONE && invoices.rvCustomers.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(Screens.row(invoices.rvCustomers, 0)).contains("SIH-1003"));
    }

    @Test
    public void cardChargeIsGrossedUpWhenTheCustomerBearsIt() throws Exception {
        invoices = InvoiceListTest.open("C0001");
        createPayment(0, 1);
        screen.rbCreditcard.performClick();
        // Card without a card type is rejected before any request.
        screen.btnPayments.performClick();
        assertEquals("Please select cardtype", ShadowToast.getTextOfLatestToast());

        screen.tvCardSelection.performClick();
        pickFromList((RecyclerView) screen.cardDialog.findViewById(R.id.recycleview), 0);

        // The expected figures gross the charge up: the 2% is taken on the final total and 5% VAT
        // on the charge. So 2% of about 1685.9 is 33.72, VAT on that is 1.69, and 1650.50 + 33.72
        // + 1.69 = 1685.91.
        assertEquals("VISA", screen.tvCardSelection.getText().toString());
        assertEquals("2.0 %", screen.tvCharge.getText().toString());
        assertEquals("33.72", screen.tvServiceCharge.getText().toString());
        assertEquals("1.69", screen.tvItemVat.getText().toString());
        assertEquals("1685.91", screen.tvItemTotal.getText().toString());

        // The rbBG choice drops the service charge to zero and the total back to the invoice
        // amount; the charge text is trimmed because it may carry padding.
        screen.findViewById(R.id.rbBG).performClick();
        assertEquals("0.00", screen.tvServiceCharge.getText().toString().trim());
        assertEquals("1650.50", screen.tvItemTotal.getText().toString());

        // Back on the customer bearing the charge, a new amount recomputes at once: 1000.00 / (1 −
        // 0.02 × 1.05) = 1000 / 0.979 ≈ 1021.45.
        screen.rbCustomer.performClick();
        screen.etAmount.setText("1000.00");
        assertEquals("1021.45", screen.tvItemTotal.getText().toString());
        screen.etAmount.setText("1650.50");
        assertEquals("Payment Created - RCP000001", payAndWait());
        // The request carries the grossed-up total as I_ZOAMT, the charge on its own, the card
        // name and bearer flag 3 for the customer-bears choice.
        JSONObject sent = erp.records.get(0);
        assertEquals(1685.91, sent.getDouble("I_ZOAMT"), 0.001);
        assertEquals(33.72, sent.getDouble("I_ZSERVICECRG"), 0.001);
        assertEquals("VISA", sent.getString("I_ZCARDTYPE"));
        assertEquals(3, sent.getInt("I_ZCHARGEBEARFLG"));
        // Waiting out the list's reload keeps it from running into tearDown's server stop.
        shadowOf(invoices).receiveResult(opened.intent, 1, new Intent());
        Screens.waitFor(() -> invoices.progressBar.getVisibility() == View.GONE && invoices.rvCustomers.getAdapter().getItemCount() == 1);
    }

    @Test
    public void chequeAsksForEachItemInTurnThenPaysWithTheChequeImage() throws Exception {
        invoices = InvoiceListTest.open("C0003");
        createPayment(0);
        assertTrue(screen.rbCheque.isChecked());
        // C0003 opens on cheque with cash disabled.
        assertFalse(screen.rbCash.isEnabled());

        // Each missing cheque field is reported in turn: number, then date, then bank.
        screen.btnPayments.performClick();
        assertEquals("Please enter cheque number", ShadowToast.getTextOfLatestToast());
        screen.etChequeNo.setText("000123");
        screen.btnPayments.performClick();
        assertEquals("Please select Date", ShadowToast.getTextOfLatestToast());
        Calendar chequeDay = Calendar.getInstance();
        // A date three days ahead is picked through the shared helper; the field shows it as dd -
        // MM - yyyy and the request sends yyyyMMdd.
        chequeDay.add(Calendar.DAY_OF_MONTH, 3);
        InvoiceListTest.pickDate(screen.tvSelectDate, chequeDay.get(Calendar.YEAR), chequeDay.get(Calendar.MONTH), chequeDay.get(Calendar.DAY_OF_MONTH));
        assertEquals(new SimpleDateFormat("dd - MM - yyyy").format(chequeDay.getTime()), screen.tvSelectDate.getText().toString());
        screen.btnPayments.performClick();
        assertEquals("Please select bank", ShadowToast.getTextOfLatestToast());

        screen.tvBankSelection.performClick();
        pickFromList((RecyclerView) screen.bankDialog.findViewById(R.id.recycleview), 1);
        assertEquals("Gulf First Bank", screen.tvBankSelection.getText().toString());
        assertFalse(screen.bankDialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.ivCamera.performClick();
        // The first chooser item starts ACTION_IMAGE_CAPTURE for a result.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A small JPEG is written to Common.tempPath before RESULT_OK is reported, so a photo file
        // exists there when the result arrives.
        try (FileOutputStream photo = new FileOutputStream(Common.tempPath)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(screen.ivCapturedPic.getBackground());

        assertEquals("Payment Created - RCP000001", payAndWait());
        JSONObject sent = erp.records.get(0);
        // Cheque goes out as payment type 20, with its number, date, bank and a non-empty image.
        assertEquals(20, sent.getInt("I_ZPAYTYP"));
        assertEquals("000123", sent.getString("I_ZCHKNO"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(chequeDay.getTime()), sent.getString("I_ZCHKDATE"));
        assertEquals("Gulf First Bank", sent.getString("I_ZBANK"));
        assertFalse(sent.getString("I_ZCHQIMG").isEmpty());
    }

    @Test
    public void aRefusedPaymentShowsWhyAndLetsThePayButtonGoAgain() throws Exception {
        invoices = InvoiceListTest.open("C0002");
        createPayment(0);
        // A zero amount is refused with the message shown as received, leading space included; the
        // pay button is enabled again and nothing is stored.
        screen.etAmount.setText("0");
        assertEquals(" Amount must be more than zero", payAndWait());
        assertTrue(screen.btnPayments.isEnabled());
        assertTrue(erp.records.isEmpty());
    }

    @Test
    public void aServerErrorSaysSo() throws Exception {
        invoices = InvoiceListTest.open("C0002");
        createPayment(0);
        // Stopping the server before paying yields the generic service error and re-enables the
        // button.
        erp.stop();
        assertEquals("Error in Service Response, Please try again...", payAndWait());
        assertTrue(screen.btnPayments.isEnabled());
    }
}
