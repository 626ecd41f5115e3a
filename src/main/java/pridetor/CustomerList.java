/*
 * Shows a searchable list of customers fetched page by page from the web service, lets the user
 * pick several and passes them to InvoiceList. onCreate binds the views and, when a network is
 * available, calls getData. getData runs CustomerRequest and, while a page comes back full at 9999
 * rows, chains up to two more delayed requests (the last through customerData) before it builds
 * the adapter. customerDos holds the full list that the loading chain, the search filter and the
 * select button all share; the adapter shows either that list or a filtered copy. Returning from
 * InvoiceList reloads everything.
 */
package pridetor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brothersgas.R;

import common.AppController;
import common.Common;
import common.WebServiceAcess;

import java.util.ArrayList;

import utils.Utils;

public class CustomerList extends Activity implements View.OnClickListener {
    /**
     * Null until the first load completes; the search watcher and the select button both check for
     * that.
     */
    CollectorCustomerAdapter customerAdapter;
    AppController controller;
    @BindView(R.id.ivGoBack)
    ImageView back;


    @BindView(R.id.btnSelect)
    Button btnSelect;

    @BindView(R.id.etSearch)
    EditText etSearch;

    @BindView(R.id.tvNoOrders)
    TextView tvNoOrders;
    WebServiceAcess webServiceAcess;
    /**
     * The full result set. getData replaces it with the first page's list and later pages grow
     * that same list in place, so a filter always runs over everything loaded so far.
     */
    ArrayList<CustomerDo> customerDos = new ArrayList<>();
    @BindView(R.id.rvCustomers)
    RecyclerView rvCustomers;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_customer_screen);
        controller = (AppController) getApplicationContext();
        webServiceAcess = new WebServiceAcess();
        // Must run after setContentView, because the lookups search the inflated layout, and
        // before any listener is attached to the bound views.
        ButterKnife.bind(this);
        back.setOnClickListener(this);
        RecyclerView.LayoutManager lmanager = new LinearLayoutManager(CustomerList.this);
        rvCustomers.setLayoutManager(lmanager);
        // Without a connection no request is made, so the list stays empty and neither search nor
        // the select button has any effect.
        if (Utils.isNetworkAvailable(CustomerList.this)) {
            getData();

        }
        btnSelect.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // the list is searchable once it is shown; until then the next page is on its way
                if (customerAdapter == null) {
                    return;
                }
                // Clearing the box restores the full list, or the empty-state text if nothing was
                // loaded. Otherwise only text of three or more characters filters: typing "ab"
                // leaves the current view as it is, while "abc" filters on "ABC".
                if (etSearch.getText().toString().equals("")) {
                    if (customerDos != null && customerDos.size() > 0) {
                        customerAdapter.refreshAdapter(customerDos);
                        tvNoOrders.setVisibility(View.GONE);
                        rvCustomers.setVisibility(View.VISIBLE);

                    } else {
                        tvNoOrders.setVisibility(View.VISIBLE);
                        rvCustomers.setVisibility(View.GONE);
                    }
                } else if (etSearch.getText().toString().length() > 2) {
                    if (customerDos != null && customerDos.size() > 0) {
                        filter(etSearch.getText().toString().toUpperCase());
                    }
                }
            }
        });
    }

    /**
     * Keeps each customer whose upper-cased name contains s, or whose id contains s as given.
     * Because the caller passes s upper-cased, ids match only on upper-case text. Example: with
     * customers ("Acme", "C10") and ("Bolt", "X1"), s = "ACM" keeps only Acme. Any matches replace
     * the adapter's contents; no match hides the list and shows the empty-state text.
     */
    private ArrayList<CustomerDo> filter(String s) {
        ArrayList<CustomerDo> reDos = new ArrayList<>();

        for (int i = 0; i < customerDos.size(); i++) {
            if (customerDos.get(i).customerName.toUpperCase().contains(s) || customerDos.get(i).customerId.contains(s)) {
                reDos.add(customerDos.get(i));
            }
        }
        if (!reDos.isEmpty()) {
            customerAdapter.refreshAdapter(reDos);
            tvNoOrders.setVisibility(View.GONE);
            rvCustomers.setVisibility(View.VISIBLE);
        } else {
            tvNoOrders.setVisibility(View.VISIBLE);
            rvCustomers.setVisibility(View.GONE);
        }
        return reDos;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivGoBack:
                finish();
                break;

            // Opens InvoiceList with the adapter's selected customers in the extra
            // "selectedCustomerDOs", using request code 11. With nothing loaded the click is
            // ignored, and with no customer ticked a toast asks for a selection.
            case R.id.btnSelect:

                if (customerDos.isEmpty()) {

                } else if (customerDos != null && customerDos.size() > 0) {
                    if (customerAdapter != null) {
                        ArrayList<CustomerDo> customerLists = customerAdapter.getselectedCustomerDOs();
                        if (customerLists != null && !customerLists.isEmpty()) {
                            Intent intent = new Intent(getApplicationContext(), InvoiceList.class);
                            intent.putExtra("selectedCustomerDOs", customerLists);
                            startActivityForResult(intent, 11);
                        } else {
                            Toast.makeText(controller, "Please select Customers", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(controller, "No Customers found", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Loads up to three pages. The first request starts from an empty cursor. A page of exactly
     * 9999 rows counts as full and triggers the next request 5 s later, with the cursor set to
     * that page's last id. Example: pages of 9999 and then 4000 rows give a 13999-row list; pages
     * of 9999 and 9999 send the third request through customerData. The progress bar stays visible
     * until the chain ends.
     */
    public void getData() {
        progressBar.setVisibility(View.VISIBLE);
        rvCustomers.setVisibility(View.GONE);
        CustomerRequest customerRequest = new CustomerRequest("", CustomerList.this);
        customerRequest.setOnResultListener((failed, customerDos1) -> {
            if (!failed) {
                // An empty first page leaves customerDos as it was and shows neither the list nor
                // the empty-state text.
                if (customerDos1.isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    rvCustomers.setVisibility(View.GONE);
                    return;
                }
                customerDos = customerDos1;
                Log.d("SIZEEEE:", " 1" + ":" + customerDos.size());
                // a full page: request the next one in 5 s, starting after the last customer received
                if (customerDos1.size() == 9999) {
                    // Index 9998 is the last of the 9999 rows.
                    CustomerRequest customerRequest1 = new CustomerRequest(customerDos.get(9998).customerId, getApplicationContext());
                    customerRequest1.setOnResultListener((failed1, dos) -> {
                        if (!failed1) {
                            Log.d("SIZEEEE2:", dos.size() + "" + "    dos  :");
                            // Appends to the list object that customerDos refers to, so search
                            // sees every page.
                            customerDos.addAll(dos);
                            Log.d("SIZEEEE:", dos.size() + "" + "    dos  :" + customerDos.size());
                            if (dos.size() == 9999){
                                customerData(customerDos);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                rvCustomers.setVisibility(View.VISIBLE);
                                customerAdapter = new CollectorCustomerAdapter(getApplicationContext(), customerDos, "");
                                rvCustomers.setAdapter(customerAdapter);
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            rvCustomers.setVisibility(View.GONE);
                        }
                    });
                    // postDelayed runs execute on the main thread, which is where an AsyncTask has
                    // to be started.
                    rvCustomers.postDelayed(customerRequest1::execute, 5000L);
                } else {

                    progressBar.setVisibility(View.GONE);
                    rvCustomers.setVisibility(View.VISIBLE);
                    customerAdapter = new CollectorCustomerAdapter(getApplicationContext(), customerDos1, "");
                    rvCustomers.setAdapter(customerAdapter);
                }

            } else {
                // A failed request hides the list and shows no message.
                progressBar.setVisibility(View.GONE);
                rvCustomers.setVisibility(View.GONE);
            }
        });
        customerRequest.execute();
    }

    /**
     * Fetches one more page after the last row of the given list and then shows the list whatever
     * that page's size. It appends into the list passed in, which is customerDos.
     */
    private void customerData(ArrayList<CustomerDo> customerDos1) {
        CustomerRequest customerRequest1 = new CustomerRequest(customerDos1.get(customerDos1.size() - 1).customerId, getApplicationContext());
        customerRequest1.setOnResultListener((failed1, dos) -> {
            if (!failed1) {
                customerDos1.addAll(dos);
                Log.d("SIZEEEE:", dos.size() + "" + "    dos  :" + customerDos1.size());
                progressBar.setVisibility(View.GONE);
                rvCustomers.setVisibility(View.VISIBLE);
                customerAdapter = new CollectorCustomerAdapter(getApplicationContext(), customerDos1, "");
                rvCustomers.setAdapter(customerAdapter);
            } else {
                progressBar.setVisibility(View.GONE);
                rvCustomers.setVisibility(View.GONE);
            }
        });
        rvCustomers.postDelayed(customerRequest1::execute, 5000L);
    }

    /**
     * Any return from InvoiceList, whatever the request or result code, reloads all pages from the
     * start and replaces customerDos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the ZAK3BPLIST action through WebServiceAcess with the single argument "TEMA".
     * onPostExecute looks only at the result's length. A non-empty result shows whatever
     * customerDos already holds, or a "No data Found" alert when it is empty; an empty result
     * shows Common.message instead.
     */
    public class GetData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return webServiceAcess.runRequest(Common.runAction, "ZAK3BPLIST", new String[]{"TEMA"});
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.length() > 0) {
                try {
                    if (customerDos.size() > 0) {
                        customerAdapter = new CollectorCustomerAdapter(getApplicationContext(), customerDos, "");
                        rvCustomers.setAdapter(customerAdapter);
                        progressBar.setVisibility(View.GONE);
                        rvCustomers.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Utils.showAlert(CustomerList.this, "No data Found");
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Utils.showAlertNormal(CustomerList.this, Common.message);
            }
        }
    }
}
