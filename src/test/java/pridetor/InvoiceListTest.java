/*
 * Tests InvoiceList and the three unpaid-invoice requests behind it. open, tick and pickDate are
 * static so CreatePaymentActivityTest reuses them. open builds the selected-customer extra as
 * CustomerList would and waits for the first load, and tick clicks a row's checkbox. The tests
 * check rows and totals, the "Being Paid" figure, select-all, the date search and its Clear,
 * show-all, the hand-off to CreatePaymentActivity and a failed load. The last two tests call the
 * requests directly, one of them feeding parseXML a fixed result body.
 */
package pridetor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.brothersgas.R;

import erp.ErpServer;

import java.util.ArrayList;

import model.UnPaidInvoiceDO;
import model.UnPaidInvoiceMainDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceListTest {
    ErpServer erp;
    InvoiceList screen;

    @Before
    public void setUp() throws Exception {
        erp = Screens.startErp(0);
    }

    @After
    public void tearDown() {
        erp.stop();
    }

    /** InvoiceList opened as CustomerList opens it, for those customers, once its list has loaded. */
    static InvoiceList open(String... codes) throws Exception {
        // Only customerId is filled in on each CustomerDo.
        ArrayList<CustomerDo> customers = new ArrayList<>();
        for (String code : codes) {
            CustomerDo customer = new CustomerDo();
            customer.customerId = code;
            customers.add(customer);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceList.class).putExtra("selectedCustomerDOs", customers);
        InvoiceList screen = Robolectric.buildActivity(InvoiceList.class, intent).setup().get();
        // The progress bar goes away whether the load succeeded or not, which the failed-load test
        // relies on.
        Screens.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        return screen;
    }

    static void tick(InvoiceList screen, int position) {
        ((CheckBox) Screens.row(screen.rvCustomers, position).findViewById(R.id.cbSelected)).performClick();
    }

    @Test
    public void listsUnpaidInvoicesTicksThemAndCreatesAPayment() throws Exception {
        screen = open("C0001", "C0002");
        // C0001's three invoices, 1950.75, plus one from C0002 make four rows and 2710.75, so
        // C0002 owes 760.00.
        assertEquals(4, screen.rvCustomers.getAdapter().getItemCount());
        assertEquals("Total Amount : 2710.75 AED", screen.tvAmount.getText().toString());
        // Row 1 is SIH-1002: 480.0 invoiced less 80.00 paid leaves 400.00, and the accounting date
        // is shown as dd-MM-yyyy.
        assertTrue(Screens.texts(Screens.row(screen.rvCustomers, 1)).contains("Invoice  No            :  SIH-1002"
                + "\nAccounting Date  :  15-11-2026\nCustomer Name  :  Al Noor Trading\nInvoiced Amount :  480.0 AED"
                + "\nPaid Amount        :  80.00 AED\nBalance Amount  :  400.00 AED\nDue Days               :  32"));
        tick(screen, 0);
        tick(screen, 1);
        // Ticking rows 0 and 1 adds their balances, 1250.50 + 400.00 = 1650.50.
        assertEquals("Being Paid      : 1650.50", screen.tvPaidAmount.getText().toString());

        screen.btnCreate.performClick();

        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CreatePaymentActivity.class.getName(), next.getComponent().getClassName());
        // The ticked invoices are passed in list order as selectedInvoiceDOs.
        ArrayList<UnPaidInvoiceDO> invoices = (ArrayList<UnPaidInvoiceDO>) next.getSerializableExtra("selectedInvoiceDOs");
        assertEquals("SIH-1001", invoices.get(0).invoiceId);
        assertEquals("SIH-1002", invoices.get(1).invoiceId);
        assertEquals(2, invoices.size());
        // For C0001 with C0002 the payment screen opens on cash with cheque disabled, whereas
        // C0001 alone opens on cheque.
        CreatePaymentActivity payment = Robolectric.buildActivity(CreatePaymentActivity.class, next).setup().get();
        assertTrue(payment.rbCash.isChecked());
        assertFalse(payment.rbCheque.isEnabled());
    }

    @Test
    public void selectAllTicksAndUnticksEveryInvoiceWithItsOwnImage() throws Exception {
        screen = open("C0001");
        // The drawable's constant state tells which image is set, so the toggled image can be
        // compared with the starting one.
        Object noneImage = screen.ivSelAll.getDrawable().getConstantState();
        screen.ivSelAll.performClick();
        // One tap ticks all three invoices, 1250.50 + 400.00 + 300.25 = 1950.75; the second
        // unticks all and restores the first image.
        assertEquals("Being Paid      : 1950.75", screen.tvPaidAmount.getText().toString());
        assertNotEquals(noneImage, screen.ivSelAll.getDrawable().getConstantState());
        screen.ivSelAll.performClick();
        assertEquals("Being Paid      : 0.00", screen.tvPaidAmount.getText().toString());
        assertEquals(noneImage, screen.ivSelAll.getDrawable().getConstantState());
    }

    /**
     * Months are zero-based as in DatePicker, so 10 is the eleventh month; the main looper is
     * drained after OK so the date callback fills the field before returning.
     */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateSearchKeepsTheRangeWithBothEndsNewestFirstAndClearRestores() throws Exception {
        screen = open("C0001");
        screen.btnSearch.performClick();
        // Searching without both dates only shows a toast.
        assertEquals("Please select From and To dates", ShadowToast.getTextOfLatestToast());

        // The range covers days 3 to 15 of that month, so SIH-1002 on the 15th is kept (the end
        // day counts) and SIH-1003 in the next month is left out.
        pickDate(screen.tvFrom, 2026, 10, 3);
        pickDate(screen.tvTo, 2026, 10, 15);
        screen.btnSearch.performClick();

        // Results come newest first, and the total covers only them: 400.00 + 1250.50 = 1650.50.
        assertEquals(2, screen.rvCustomers.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.row(screen.rvCustomers, 0)).contains("SIH-1002"));
        assertTrue(Screens.texts(Screens.row(screen.rvCustomers, 1)).contains("SIH-1001"));
        assertEquals("Total Amount : 1650.50 AED", screen.tvAmount.getText().toString());
        // After a search the button reads Clear, and select-all on and off leaves the filtered
        // total unchanged.
        assertEquals("Clear", screen.btnSearch.getText().toString());
        screen.ivSelAll.performClick();
        screen.ivSelAll.performClick();
        assertEquals("Total Amount : 1650.50 AED", screen.tvAmount.getText().toString());

        // Tapping Clear restores all three rows and the full 1950.75.
        screen.btnSearch.performClick();
        assertEquals(3, screen.rvCustomers.getAdapter().getItemCount());
        assertEquals("Total Amount : 1950.75 AED", screen.tvAmount.getText().toString());
        // Select-all after clearing ticks all three rows again.
        screen.ivSelAll.performClick();
        assertEquals(3, screen.rvCustomers.getAdapter().getItemCount());
        assertEquals("Being Paid      : 1950.75", screen.tvPaidAmount.getText().toString());
    }

    @Test
    public void showAllListsEveryUnpaidInvoiceOfTheFirstCustomerInPlaceOfASearch() throws Exception {
        screen = open("C0001", "C0003");
        pickDate(screen.tvFrom, 2026, 10, 3);
        pickDate(screen.tvTo, 2026, 10, 15);
        screen.btnSearch.performClick();
        // Show all replaces the date search with a fresh load, so the wait is on the total. The
        // three rows and the total are C0001's alone, although C0003 was also selected.
        screen.ivShowAll.performClick();
        Screens.waitFor(() -> screen.tvAmount.getText().toString().equals("Total Amount : 1950.75 AED"));
        assertEquals(3, screen.rvCustomers.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.row(screen.rvCustomers, 2)).contains("SIH-1003\nAccounting Date  :  01-12-2026\nCustomer Name  :  Al Noor Trading"));
    }

    @Test
    public void createWithNothingTickedAsksForInvoicesAndBackAnswersOne() throws Exception {
        screen = open("C0001");
        // Create with nothing ticked only shows a toast.
        screen.btnCreate.performClick();
        assertEquals("Please select Invoices", ShadowToast.getTextOfLatestToast());
        // Back finishes with result code 1.
        screen.onBackPressed();
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void aFailedLoadHidesCreateAndLeavesNothingToSearch() throws Exception {
        // The server is stopped before opening, so the load fails: Create and the list are hidden,
        // and a later date search still shows nothing.
        erp.stop();
        screen = open("C0001");
        assertEquals(View.GONE, screen.btnCreate.getVisibility());
        assertEquals(View.GONE, screen.rvCustomers.getVisibility());
        pickDate(screen.tvFrom, 2026, 10, 3);
        pickDate(screen.tvTo, 2026, 10, 15);
        screen.btnSearch.performClick();
        assertEquals(View.GONE, screen.rvCustomers.getVisibility());
    }

    @Test
    public void oneCustomersUnpaidInvoicesAndTotal() throws Exception {
        UnPaidInvoiceMainDO[] answer = new UnPaidInvoiceMainDO[1];
        UnPaidInvoicesListRequest request = new UnPaidInvoicesListRequest("C0001", RuntimeEnvironment.getApplication());
        // A failed request leaves the slot null, so the wait passes only on success.
        request.setOnResultListener((error, result) -> answer[0] = error ? null : result);
        request.execute();
        Screens.waitFor(() -> answer[0] != null);
        assertEquals(1950.75, answer[0].totalAmount, 0.001);
        assertEquals(30, answer[0].type);
        assertEquals(3, answer[0].unPaidInvoiceDOS.size());
        assertEquals("Al Noor Trading", answer[0].unPaidInvoiceDOS.get(0).customer);
        assertEquals(400.00, answer[0].unPaidInvoiceDOS.get(1).outstandingAmount, 0.001);
        // Dates arrive raw as yyyyMMdd; the list row reformats them.
        assertEquals("20261115", answer[0].unPaidInvoiceDOS.get(1).accountingDate);
    }

    @Test
    public void anInvoiceLineWithEmptyFieldsIsKeptWithThoseFieldsEmpty() {
        // The body holds a header total and one line whose amount is empty, whose currency is
        // self-closed, and whose balance is 300.25; '?' marks the letter that varies in each field
        // name.
        String lines = "<RESULT>\n <GRP>\n  <FLD NAME=\"O_?OTOTAMT\">300.25</FLD>\n </GRP>\n <TAB>\n  <LIN>\n"
                + "   <FLD NAME=\"O_?SIH\">SIH-1003</FLD>\n   <FLD NAME=\"O_?AMT\"></FLD>\n   <FLD NAME=\"O_?CUR\"/>\n"
                + "   <FLD NAME=\"O_?OAMT\">300.25</FLD>\n  </LIN>\n </TAB>\n</RESULT>";
        UnPaidInvoiceMainDO[] answers = new UnPaidInvoiceMainDO[3];
        MultiUnPaidInvoicesListRequest multi = new MultiUnPaidInvoicesListRequest(new ArrayList<>(), RuntimeEnvironment.getApplication());
        multi.setOnResultListener((error, result) -> answers[0] = result);
        // The multi-customer and all-invoices parsers read names with Z, the single-customer one
        // with Y, so the same body is rewritten for each.
        assertTrue(multi.parseXML(lines.replace('?', 'Z')));
        // Calling onPostExecute(true) directly hands the parsed result to the listener without any
        // network step.
        multi.onPostExecute(true);
        AllUnPaidInvoicesListRequest all = new AllUnPaidInvoicesListRequest(new ArrayList<>(), RuntimeEnvironment.getApplication());
        all.setOnResultListener((error, result) -> answers[1] = result);
        assertTrue(all.parseXML(lines.replace('?', 'Z')));
        all.onPostExecute(true);
        UnPaidInvoicesListRequest one = new UnPaidInvoicesListRequest("C0001", RuntimeEnvironment.getApplication());
        one.setOnResultListener((error, result) -> answers[2] = result);
        assertTrue(one.parseXML(lines.replace('?', 'Y')));
        one.onPostExecute(true);
        // Each parser must keep the line, reading the empty amount as 0 and the empty currency as
        // "".
        for (UnPaidInvoiceMainDO answer : answers) {
            UnPaidInvoiceDO line = answer.unPaidInvoiceDOS.get(0);
            assertEquals("SIH-1003", line.invoiceId);
            assertEquals(0, line.amount, 0);
            assertEquals("", line.currency);
            assertEquals(300.25, line.outstandingAmount, 0.001);
        }
    }
}
