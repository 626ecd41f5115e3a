/*
 * Tests CustomerList, which loads its customers from the ErpServer when opened. setUp builds it
 * and waits for the adapter, then the tests drive the search box, row checkboxes and Select.
 * Select starts InvoiceList for a result with the ticked customers. openWith adds customers beyond
 * the five in the server and rebuilds the screen to check paging. The last test runs
 * CustomerRequest directly to see where a following page starts.
 */
package pridetor;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.brothersgas.R;

import erp.ErpServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {
    ErpServer erp;
    CustomerList screen;

    @Before
    public void setUp() throws Exception {
        erp = Screens.startErp(0);
        screen = Robolectric.buildActivity(CustomerList.class).setup().get();
        Screens.waitFor(() -> screen.customerAdapter != null);
    }

    @After
    public void tearDown() {
        erp.stop();
    }

    @Test
    public void searchTickAndSelectOpensTheirInvoices() throws Exception {
        // All five customers show; the lowercase "noor" narrows the list to Al Noor Trading.
        assertEquals(5, screen.rvCustomers.getAdapter().getItemCount());
        screen.etSearch.setText("noor");
        assertEquals(1, screen.rvCustomers.getAdapter().getItemCount());
        View row = Screens.row(screen.rvCustomers, 0);
        assertTrue(Screens.texts(row).contains("C0001\nAl Noor Trading\nAD01\nShop 4, Palm Street\nDubai"));
        ((CheckBox) row.findViewById(R.id.cbSelected)).performClick();

        screen.btnSelect.performClick();

        // The single ticked row becomes the one-item list passed as selectedCustomerDOs.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(InvoiceList.class.getName(), next.getComponent().getClassName());
        ArrayList<CustomerDo> selected = (ArrayList<CustomerDo>) next.getSerializableExtra("selectedCustomerDOs");
        assertEquals("C0001", selected.get(0).customerId);
        assertEquals(1, selected.size());
    }

    @Test
    public void searchStartsAtThreeLettersMatchesCodesAndSaysWhenNothingMatches() {
        // Two letters leave the list unfiltered, so filtering starts at three.
        screen.etSearch.setText("Bl");
        assertEquals(5, screen.rvCustomers.getAdapter().getItemCount());
        // Customer codes match as well as names.
        screen.etSearch.setText("C0003");
        assertEquals(1, screen.rvCustomers.getAdapter().getItemCount());
        // With no match the list is hidden and the empty text shown; clearing the box restores all
        // five.
        screen.etSearch.setText("zzz");
        assertEquals(View.VISIBLE, screen.tvNoOrders.getVisibility());
        assertEquals(View.GONE, screen.rvCustomers.getVisibility());
        screen.etSearch.setText("");
        assertEquals(5, screen.rvCustomers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.rvCustomers.getVisibility());
    }

    @Test
    public void selectWithNoneTickedAsksForCustomers() {
        screen.btnSelect.performClick();
        assertEquals("Please select Customers", ShadowToast.getTextOfLatestToast());
        // Nothing is started when no customer is ticked.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** The list of a larger utility: the five customers and after them enough to make that many. */
    void openWith(int customers) throws Exception {
        // For customers = 9999 the loop adds codes D00005 to D09998, 9994 entries, which with the
        // five already there makes 9999.
        for (int i = 5; i < customers; i++) {
            erp.customers.put(new JSONObject().put("code", String.format("D%05d", i)).put("name", "Customer " + i));
        }
        // Rebuilt after the additions so that its first load sees them.
        screen = Robolectric.buildActivity(CustomerList.class).setup().get();
    }

    @Test
    public void exactlyOneFullPageIsShownAndTheScreenKeepsRespondingWhileTheNextIsAsked() throws Exception {
        openWith(9999);
        long start = System.currentTimeMillis();
        // The first page must show within five seconds.
        Screens.waitFor(() -> !screen.customerDos.isEmpty());
        assertTrue(System.currentTimeMillis() - start < 5000);
        // A query typed while the next page is being fetched leaves the progress bar up; once it
        // clears, all 9999 are listed, and repeating the query then filters to one.
        screen.etSearch.setText("noor");
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        Screens.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        assertEquals(9999, screen.rvCustomers.getAdapter().getItemCount());
        screen.etSearch.setText("noor");
        assertEquals(1, screen.rvCustomers.getAdapter().getItemCount());
    }

    @Test
    public void twoFullPagesAreShownWhenTheThirdIsEmpty() throws Exception {
        // 19998 is twice the 9999 the test above shows as one page, and all of them are listed
        // once loading stops.
        openWith(19998);
        Screens.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        assertEquals(19998, screen.rvCustomers.getAdapter().getItemCount());
    }

    @Test
    public void nextPageStartsAfterTheLastCustomerReceived() throws Exception {
        ArrayList<CustomerDo>[] page = new ArrayList[1];
        // Asked to start after C0003, the request returns only the two customers that follow it,
        // the first being C0004.
        CustomerRequest request = new CustomerRequest("C0003", RuntimeEnvironment.getApplication());
        request.setOnResultListener((failed, customers) -> page[0] = customers);
        request.execute();
        Screens.waitFor(() -> page[0] != null);
        assertEquals(2, page[0].size());
        assertEquals("C0004", page[0].get(0).customerId);
    }
}
