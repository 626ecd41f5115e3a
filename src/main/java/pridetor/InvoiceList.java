/*
 * Lists the unpaid invoices of the customers passed in through the intent, lets the user narrow
 * them to an accounting-date range and select some, and hands the selection to
 * CreatePaymentActivity. onCreate binds the views, reads selectedCustomerDOs and, when the network
 * is up, calls selectInvoiceList. That request's callback stores the result in unPaidInvoiceMainDO
 * and builds a CreatePaymentAdapter; the show-all button reloads the same way through
 * selectALLInvoiceList. The From and To date listeners fill startDate and endDate, which the
 * search handler parses to fill selectedDateDOs, and the select-all handler works on that subset
 * whenever it is non-empty. After each load or search the total and payment type are written to
 * PreferenceUtils, and returning from the payment screen reloads the list.
 */
package pridetor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brothersgas.R;

import common.AppController;
import common.Common;
import common.PreferenceUtils;
import common.WebServiceAcess;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import model.UnPaidInvoiceDO;
import model.UnPaidInvoiceMainDO;

import utils.Utils;

public class InvoiceList extends Activity implements View.OnClickListener {


    @BindView(R.id.rvCustomers)
    RecyclerView rvCustomers;


    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.btnAddMore)
    Button btnAddMore;

    @BindView(R.id.btnCreate)
    Button btnCreate;

    @BindView(R.id.tvNoDataFound)
    TextView tvNoDataFound;


    @BindView(R.id.ivSelAll)
    ImageView ivSelAll;

    @BindView(R.id.ivShowAll)
    Button ivShowAll;

    @BindView(R.id.btnSearch)
    Button btnSearch;


    @BindView(R.id.tvTO)
    TextView tvTo;



    @BindView(R.id.tvFrom)
    TextView tvFrom;

    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvPaidAmount)
    TextView tvPaidAmount;


    /**
     * Adapter for the customer list; only GetData builds it, from the customerDos field.
     */
    CollectorCustomerAdapter customerAdapter;
    AppController controller;
    WebServiceAcess webServiceAcess;
    PreferenceUtils preferenceUtils;
    ArrayList<CustomerDo> customerDos = new ArrayList<>();
    String customerid;
    CreatePaymentAdapter invoiceAdapter;
    /**
     * Customers received in the intent extra; both invoice requests receive it and the create flow
     * forwards it to CreatePaymentActivity.
     */
    ArrayList<CustomerDo> selectedCustomerDOs;
    /**
     * Last date picked in either dialog, with a 1-based month; both pickers open on these values,
     * so the To dialog starts wherever the From dialog left off.
     */
    int cday =0,cmonth =0,cyear=0;
    /**
     * startDate and endDate are yyyyMMdd strings parsed by the search handler; a Clear empties
     * only the labels and leaves these strings as they were.
     */
    String startDate,endDate,to;



    /**
     * Handles the From picker: pads month and day, stores startDate, and shows the date in the
     * From label.
     */
    private DatePickerDialog.OnDateSetListener dateOnDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    cday = day;
                    // DatePicker months are 0-based, so a picked index of 2 becomes cmonth 3.
                    cmonth = month+1;
                    cyear = year;


                    String monthS = String.valueOf(cmonth);
                    String dayS = String.valueOf(cday);

                    // Zero-pad to two digits so the string matches the yyyyMMdd pattern used in
                    // search: month 3 and day 7 become "03" and "07", so startDate ends in "0307".
                    if (monthS.length()==1){
                        monthS = "0" +monthS;
                    }


                    else {
                        monthS = String.valueOf(cmonth);
                    }


                    if (dayS.length()==1){
                        dayS = "0" +dayS;
                    }


                    else {
                        dayS = String.valueOf(cday);
                    }





                    // cyear is an int but monthS is a String, so this is string concatenation and
                    // gives an 8-character yyyyMMdd value.
                    startDate = cyear+monthS+dayS;


                    // The label shows dd-MM-yyyy for the user; search only checks that the label
                    // is non-empty and parses startDate instead.
                    tvFrom.setText(dayS + "-" + monthS + "-" +  cyear);
                    // Putting the button back to Search means that changing a date after a search
                    // makes the next tap run a new search rather than a clear.
                    btnSearch.setText("Search");





                }
            };


    /**
     * Same padding and formatting as the From listener, but it stores endDate and fills the To
     * label.
     */
    private DatePickerDialog.OnDateSetListener endDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            cday = day;
            cmonth = month+1;
            cyear = year;


            String monthS = String.valueOf(cmonth);
            String dayS = String.valueOf(cday);

            if (monthS.length()==1){
                monthS = "0" +monthS;
            }


            else {
               monthS = String.valueOf(cmonth);
            }


            if (dayS.length()==1){
               dayS = "0" +dayS;
            }


            else {
                dayS = String.valueOf(cday);
            }





             endDate = cyear+monthS+dayS;


            tvTo.setText(dayS + "-" + monthS + "-" +  cyear);
            // Keeps a copy of the To label text; the search handler reads the label itself.
            to = tvTo.getText().toString();
            btnSearch.setText("Search");








        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_invoice_list);

        controller = (AppController) getApplicationContext();
        webServiceAcess = new WebServiceAcess();
        preferenceUtils = new PreferenceUtils(this);

        // Binding must come before any bound view is used; the back button's listener sends taps
        // to the ivGoBack case in onClick.
        ButterKnife.bind(this);
        back.setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCustomers.setLayoutManager(layoutManager);


        Intent intent = getIntent();
        intent.getBundleExtra("BUNDLE");

        if (intent.hasExtra("selectedCustomerDOs")) {
            // Unchecked cast of the serialized extra; when the extra is absent,
            // selectedCustomerDOs stays null and is still passed to the requests.
            selectedCustomerDOs = (ArrayList)getIntent().getSerializableExtra("selectedCustomerDOs");


        }

        btnSearch.setText("Search");


        // Without a network no request is sent at start, and unPaidInvoiceMainDO stays null, which
        // makes search and select-all do nothing.
        if (Utils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            rvCustomers.setVisibility(View.GONE);
            selectInvoiceList();
        }


        // Show-all reloads through a different request but stores its result in the same
        // unPaidInvoiceMainDO field.
        ivShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectALLInvoiceList();
            }
        });

        btnCreate.setOnClickListener(this);
        btnAddMore.setOnClickListener(this);

        // Seed the shared date fields with today so the first dialog opens on the current date.
        final Calendar c = Calendar.getInstance();

        cyear = c.get(Calendar.YEAR);
        // cmonth is 1-based, as the date listeners store it; DatePickerDialog is given cmonth - 1.
        cmonth = c.get(Calendar.MONTH) + 1;
        cday = c.get(Calendar.DAY_OF_MONTH);



        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              DatePickerDialog  picker = new DatePickerDialog(InvoiceList.this,dateOnDateSetListener,cyear,cmonth - 1,cday);
                picker.show();


            }
        });




        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog  picker = new DatePickerDialog(InvoiceList.this,endDatePickerListener,cyear,cmonth - 1,cday);
                picker.show();


            }
        });


        // The tag holds the select-all state as a Boolean; it has to be set before the first tap
        // because the handler casts it to boolean.
        ivSelAll.setTag(false);



        ivSelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // With no date filter, the toggle applies to every loaded invoice; with a filter,
                // it applies only to selectedDateDOs.
                if (selectedDateDOs.isEmpty()){

                    if (unPaidInvoiceMainDO!=null && unPaidInvoiceMainDO.unPaidInvoiceDOS!=null && unPaidInvoiceMainDO.unPaidInvoiceDOS.size()>0){

                        // A true tag means everything is selected, so this branch deselects; the
                        // adapter is rebuilt from the same list so the rows pick up the changed
                        // isSelected flags.
                        if ((boolean) ivSelAll.getTag()) {
                            ivSelAll.setTag(false);
                            ivSelAll.setImageResource(R.drawable.select_all);
                            if (unPaidInvoiceMainDO!=null && unPaidInvoiceMainDO.unPaidInvoiceDOS!=null && unPaidInvoiceMainDO.unPaidInvoiceDOS.size()>0){
                                for (int k = 0; k<unPaidInvoiceMainDO.unPaidInvoiceDOS.size(); k++){
                                    unPaidInvoiceMainDO.unPaidInvoiceDOS.get(k).isSelected = false;
                                }
                                invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, unPaidInvoiceMainDO.unPaidInvoiceDOS, customerid,"");
                                rvCustomers.setAdapter(invoiceAdapter);
                            }
                        } else {
                            ivSelAll.setTag(true);
                            ivSelAll.setImageResource(R.drawable.selected);
                            if (unPaidInvoiceMainDO!=null && unPaidInvoiceMainDO.unPaidInvoiceDOS!=null && unPaidInvoiceMainDO.unPaidInvoiceDOS.size()>0){
                                for (int k=0; k<unPaidInvoiceMainDO.unPaidInvoiceDOS.size(); k++){
                                    unPaidInvoiceMainDO.unPaidInvoiceDOS.get(k).isSelected = true;




                                }
                                invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, unPaidInvoiceMainDO.unPaidInvoiceDOS, customerid,"");
                                rvCustomers.setAdapter(invoiceAdapter);
                            }
                        }


                    }
                }

                else {
                    if (unPaidInvoiceMainDO!=null && selectedDateDOs!=null && selectedDateDOs.size()>0){
                        // Both branches add outstandingAmount for every filtered invoice, so the
                        // label shows the range total whether rows are being selected or cleared.
                        Double total = 0.00;
                        if ((boolean) ivSelAll.getTag()) {
                            ivSelAll.setTag(false);
                            ivSelAll.setImageResource(R.drawable.select_all);
                            if (unPaidInvoiceMainDO!=null && selectedDateDOs!=null && selectedDateDOs.size()>0){
                                for (int k = 0; k<selectedDateDOs.size(); k++){
                                    selectedDateDOs.get(k).isSelected = false;
                                    total+= selectedDateDOs.get(k).outstandingAmount;
                                }
                                invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, selectedDateDOs, customerid,"");
                                rvCustomers.setAdapter(invoiceAdapter);
                            }
                        } else {
                            ivSelAll.setTag(true);
                            ivSelAll.setImageResource(R.drawable.selected);
                            if (unPaidInvoiceMainDO!=null && selectedDateDOs!=null && selectedDateDOs.size()>0){
                                for (int k=0; k<selectedDateDOs.size(); k++){
                                    selectedDateDOs.get(k).isSelected = true;
                                    total+= selectedDateDOs.get(k).outstandingAmount;




                                }
                                invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, selectedDateDOs, customerid,"");
                                rvCustomers.setAdapter(invoiceAdapter);
                            }
                        }

                        // The currency comes from the first loaded invoice, not from the filtered
                        // list.
                        tvAmount.setText("Total Amount : "+ String.format("%.2f", total) + " "+ unPaidInvoiceMainDO.unPaidInvoiceDOS.get(0).currency);



                    }
                }


            }

        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nothing was loaded to search in
                if (unPaidInvoiceMainDO == null) {
                    return;
                }

                // The button text doubles as its state: "Search" runs the date filter, and any
                // other text, which is "Clear" after a search, resets it.
                if (btnSearch.getText().toString().contentEquals("Search")){
                    Double total  = 0.00;
                    String fromDate = tvFrom.getText().toString().trim();
                    String toDate = tvTo.getText().toString().trim();


                    // startDate and endDate are set only by the pickers, so two non-empty labels
                    // are taken to mean both dates were picked since the last clear.
                    if (!fromDate.isEmpty() && !toDate.isEmpty()) {


                        Boolean isOk = false;
                        // Drop the results of any previous search before collecting new ones.
                        selectedDateDOs.clear();
                        ArrayList<Date> dates = new ArrayList<Date>();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                        // Each step adds 86,400,000 ms, so a From on the 5th and a To on the 7th
                        // of a month give three dates; a From later than the To leaves the list
                        // empty, nothing matches and the total stays 0.
                        try {
                            Date dbDate = formatter.parse(startDate);
                            Date longEndDate  = formatter.parse(endDate);
                            long endTime = longEndDate.getTime() ;
                            long curTime = dbDate.getTime();
                            // collect every day of the selected range
                            while (curTime <= endTime) {
                                dates.add(new Date(curTime));
                                curTime += 1000*60*60*24;
                            }



                            for(int s=0; s<dates.size(); s++){
                                formatter.format(dates.get(s));

                            }

                            // An invoice is kept when its accountingDate equals any date in the
                            // range formatted as yyyyMMdd; break stops at the first match, so each
                            // invoice is added and counted once, and isOk is reset before the next
                            // invoice.
                            for (int j=0; j<unPaidInvoiceMainDO.unPaidInvoiceDOS.size(); j++){
                                for (int k=0; k<dates.size();k++){

                                    String searchItem = formatter.format(dates.get(k));
                                    if (unPaidInvoiceMainDO.unPaidInvoiceDOS.get(j).accountingDate.contentEquals(searchItem)){
                                        isOk = true;
                                        total+=unPaidInvoiceMainDO.unPaidInvoiceDOS.get(j).outstandingAmount;
                                        break;
                                    }
                                }

                                if (isOk){
                                    selectedDateDOs.add(unPaidInvoiceMainDO.unPaidInvoiceDOS.get(j));
                                    isOk = false;
                                }

                            }




                        }


                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Comparing yyyyMMdd strings orders them by date; the reverse that follows
                        // puts the newest accounting date first.
                        Collections.sort(selectedDateDOs, new Comparator<UnPaidInvoiceDO>() {
                            @Override
                            public int compare(UnPaidInvoiceDO upido, UnPaidInvoiceDO t1) {
                                return upido.accountingDate.compareTo(t1.accountingDate);
                            }
                        });


                        Collections.reverse(selectedDateDOs);


                        invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, selectedDateDOs, customerid,"");
                        rvCustomers.setAdapter(invoiceAdapter);


                        if (unPaidInvoiceMainDO.unPaidInvoiceDOS.size() > 0){
                            tvAmount.setText("Total Amount : "+String.format("%.2f", total) +" "+ unPaidInvoiceMainDO.unPaidInvoiceDOS.get(0).currency);
                            tvAmount.setVisibility(View.VISIBLE);
                            tvPaidAmount.setVisibility(View.VISIBLE);
                            // The saved total becomes the range total and replaces the one saved
                            // when the list was loaded.
                            preferenceUtils.saveString(PreferenceUtils.TOTAL_AMOUNT,"" + String.format("%.2f", total));
                        }
                        preferenceUtils.saveInt(PreferenceUtils.PAYMENT_TYPE,unPaidInvoiceMainDO.type);
                        btnSearch.setText("Clear");


                    }


                    else {
                        Toast.makeText(controller, "Please select From and To dates", Toast.LENGTH_SHORT).show();
                    }
                }


                else {
                    // Clear empties both labels and the filter, then restores the full list and
                    // the server-supplied total; the empty labels mean both dates must be picked
                    // again before the next search.
                    tvFrom.setText("");
                    tvTo.setText("");
                    tvFrom.setHint("From :");
                    tvTo.setHint("To : ");
                    btnSearch.setText("Search");
                    selectedDateDOs.clear();

                    invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, unPaidInvoiceMainDO.unPaidInvoiceDOS, customerid,"");
                    rvCustomers.setAdapter(invoiceAdapter);


                    if (unPaidInvoiceMainDO.unPaidInvoiceDOS.size() > 0){
                        tvAmount.setText("Total Amount : "+String.format("%.2f", unPaidInvoiceMainDO.totalAmount) +" "+ unPaidInvoiceMainDO.unPaidInvoiceDOS.get(0).currency);
                    }

                }

            }
        });


    }

    /**
     * Starts the request for the selected customers' unpaid invoices; the callback either shows
     * the list with its total or shows the no-data state.
     */
    public void selectInvoiceList() {

        MultiUnPaidInvoicesListRequest request = new MultiUnPaidInvoicesListRequest(selectedCustomerDOs, this);
        request.setOnResultListener(new MultiUnPaidInvoicesListRequest.OnResultListener() {
            @Override
            public void onCompleted(boolean isError, UnPaidInvoiceMainDO unPaidInvoiceMainDO) {
                if (isError) {
                    progressBar.setVisibility(View.GONE);
                    rvCustomers.setVisibility(View.GONE);
                    btnCreate.setVisibility(View.GONE);

                } else {
                    InvoiceList.this.unPaidInvoiceMainDO = unPaidInvoiceMainDO;
                    // A null result and an empty invoice list both lead to the no-data branch.
                    if (InvoiceList.this.unPaidInvoiceMainDO!=null && InvoiceList.this.unPaidInvoiceMainDO.unPaidInvoiceDOS.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                        rvCustomers.setVisibility(View.VISIBLE);

                        tvAmount.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);


                        ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS = unPaidInvoiceMainDO.unPaidInvoiceDOS;
                        invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, unPaidInvoiceDOS, customerid,"");
                        rvCustomers.setAdapter(invoiceAdapter);



                        // The total shown is the server's totalAmount, not a sum taken here; it
                        // and the payment type are stored under TOTAL_AMOUNT and PAYMENT_TYPE.
                        tvAmount.setText("Total Amount : "+String.format("%.2f",unPaidInvoiceMainDO.totalAmount) +" "+unPaidInvoiceMainDO.unPaidInvoiceDOS.get(0).currency);
                        PreferenceUtils pref = new PreferenceUtils(getApplicationContext());
                        pref.saveString(PreferenceUtils.TOTAL_AMOUNT,""+String.format("%.2f",unPaidInvoiceMainDO.totalAmount));
                        pref.saveInt(PreferenceUtils.PAYMENT_TYPE,unPaidInvoiceMainDO.type);

                        btnCreate.setVisibility(View.VISIBLE);

                    } else {
                        tvAmount.setVisibility(View.GONE);
                        tvPaidAmount.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        tvNoDataFound.setVisibility(View.VISIBLE);
                        rvCustomers.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        btnCreate.setVisibility(View.GONE);


                    }
                }
            }
        });
        request.execute();
    }








    /**
     * Handles back navigation and invoice submission; the date, search and select-all buttons have
     * their own listeners.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ivGoBack:
                finish();
                break;

            case R.id.btnCreate:

                // The selection comes from the adapter, so it reflects whichever list, full or
                // date-filtered, the adapter was last built from.
                if (invoiceAdapter != null) {
                    ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS = invoiceAdapter.getselectedUnPaidInvoiceDOS();
                    if (unPaidInvoiceDOS != null && !unPaidInvoiceDOS.isEmpty()) {
                        Intent intent = new Intent(getApplicationContext(), CreatePaymentActivity.class);
                        intent.putExtra("selectedInvoiceDOs", unPaidInvoiceDOS);
                        intent.putExtra("selectedCustomerDOs", selectedCustomerDOs);
                        // onActivityResult reloads the list whatever request or result code comes
                        // back.
                        startActivityForResult(intent, 11);


                    }


                  else  if (unPaidInvoiceDOS != null && unPaidInvoiceDOS.size()>0) {
                        Intent intent = new Intent(getApplicationContext(), CreatePaymentActivity.class);
                        intent.putExtra("selectedCustomerDOs", selectedCustomerDOs);

                        startActivityForResult(intent, 11);


                    }

                    else {
                        Toast.makeText(controller, "Please select Invoices", Toast.LENGTH_SHORT).show();

                    }
                }

                else {
                    Toast.makeText(controller, "Please select Invoices", Toast.LENGTH_SHORT).show();
                }




                break;




        }
    }



    /**
     * Reloads through AllUnPaidInvoicesListRequest with the same customers, and only when a
     * network is available; on success it hides the no-data text, but unlike selectInvoiceList it
     * leaves btnCreate's visibility unchanged.
     */
    private void selectALLInvoiceList() {

        if (Utils.isNetworkAvailable(this)) {

            progressBar.setVisibility(View.VISIBLE);

            AllUnPaidInvoicesListRequest request = new AllUnPaidInvoicesListRequest(selectedCustomerDOs, this);
            request.setOnResultListener(new AllUnPaidInvoicesListRequest.OnResultListener() {
                @Override
                public void onCompleted(boolean isError, UnPaidInvoiceMainDO unPaidInvoiceMainDO) {
                    if (isError) {
                        progressBar.setVisibility(View.GONE);
                        rvCustomers.setVisibility(View.GONE);

                    } else {
                        InvoiceList.this.unPaidInvoiceMainDO = unPaidInvoiceMainDO;
                        if (InvoiceList.this.unPaidInvoiceMainDO!=null && InvoiceList.this.unPaidInvoiceMainDO.unPaidInvoiceDOS.size() > 0) {
                            progressBar.setVisibility(View.GONE);
                            rvCustomers.setVisibility(View.VISIBLE);
                            tvAmount.setVisibility(View.VISIBLE);

                            // Fresh adapter over the new list; any previous selections and date
                            // filter are no longer shown.
                            invoiceAdapter = new CreatePaymentAdapter(InvoiceList.this, InvoiceList.this.unPaidInvoiceMainDO.unPaidInvoiceDOS, customerid,"");
                            rvCustomers.setAdapter(invoiceAdapter);
                            tvAmount.setText("Total Amount : "+String.format("%.2f",InvoiceList.this.unPaidInvoiceMainDO.totalAmount) +" "+InvoiceList.this.unPaidInvoiceMainDO.unPaidInvoiceDOS.get(0).currency);
                            preferenceUtils.saveString(PreferenceUtils.TOTAL_AMOUNT,""+String.format("%.2f",InvoiceList.this.unPaidInvoiceMainDO.totalAmount));
                            preferenceUtils.saveInt(PreferenceUtils.PAYMENT_TYPE,InvoiceList.this.unPaidInvoiceMainDO.type);

                            tvNoDataFound.setVisibility(View.GONE);


                        } else {
                            tvAmount.setVisibility(View.GONE);
                            tvNoDataFound.setVisibility(View.VISIBLE);
                            rvCustomers.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);

                            progressBar.setVisibility(View.GONE);

                        }
                    }
                }
            });
            request.execute();
        }

    }







    /**
     * Background request whose response is checked only for length; the rows it shows come from
     * the customerDos field.
     */
    public class GetData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs the blocking web-service call off the main thread; an empty result falls
            // through to the alert with Common.message.
            return webServiceAcess.runRequest(Common.runAction, "ZAK3BPCDUD", new String[]{"TEMA"});
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.length() > 0) {
                try {

                    // A non-empty customerDos fills the list; otherwise the "No data Found" alert
                    // is shown.
                    if (customerDos.size() > 0) {
                        customerAdapter = new CollectorCustomerAdapter(getApplicationContext(), customerDos,"");
                        rvCustomers.setAdapter(customerAdapter);
                        progressBar.setVisibility(View.GONE);
                        rvCustomers.setVisibility(View.VISIBLE);
                    }


                    else {
                        progressBar.setVisibility(View.GONE);
                        Utils.showAlert(InvoiceList.this, "No data Found");
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Utils.showAlertNormal(InvoiceList.this, Common.message);

            }
        }
    }


    /**
     * Returns result code 1 with an empty intent to the caller before closing.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();

        setResult(1, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Container made visible after every completed load, in both the success and the no-data
     * branches.
     */
    @BindView(R.id.view)
    LinearLayout view;

    /**
     * Latest loaded result, shared by the search, select-all and Clear handlers; it stays null
     * until a load completes without error.
     */
    UnPaidInvoiceMainDO unPaidInvoiceMainDO;
    @BindView(R.id.ivGoBack)
    ImageView back;

    /**
     * Invoices that matched the last date search; being empty is what tells the select-all handler
     * to act on the full list.
     */
    ArrayList<UnPaidInvoiceDO> selectedDateDOs = new ArrayList<>();
    /**
     * Coming back from the payment screen resets the select-all state and reloads; the date filter
     * and the search button text are left as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        ivSelAll.setTag(false);
        ivSelAll.setImageResource(R.drawable.select_all);
        selectInvoiceList();


        super.onActivityResult(requestCode, resultCode, data);
    }



}
