/*
 * Shows unpaid invoices in a RecyclerView, one row each with a checkbox. Each check flips
 * isSelected on the shared invoice object and recomputes the sum of outstanding amounts over the
 * selected invoices. That sum, to two decimals, goes to the host InvoiceList's tvPaidAmount and to
 * a preference, so the context must be an InvoiceList.
 */
package pridetor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brothersgas.R;

import common.PreferenceUtils;

import java.util.ArrayList;
import java.util.Locale;

import model.UnPaidInvoiceDO;

public class CreatePaymentAdapter extends RecyclerView.Adapter<CreatePaymentAdapter.MyViewHolder> {

    /**
     * This is the caller's list, and selection is stored in its elements, so the caller sees each
     * check straight away.
     */
    private ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS;
    private Context context;
    /**
     * This is the running sum of outstandingAmount over the selected invoices, rebuilt from zero
     * by calcTotal.
     */
    private double outstandingAmount;
    private String customerId;
    private String from;
    /**
     * calcTotal replaces this list on every run.
     */
    private ArrayList<UnPaidInvoiceDO> selectedUnPaidInvoiceDOS = new ArrayList<>();

    public CreatePaymentAdapter(Context context, ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS, String customerId, String from) {
        this.context = context;
        this.unPaidInvoiceDOS = unPaidInvoiceDOS;
        this.customerId = customerId;
        this.from = from;
        // The first total comes from any isSelected flags already set; the cast in calcTotal means
        // the context must be an InvoiceList.
        calcTotal(unPaidInvoiceDOS);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates with the parent's layout params without attaching the row, as
        // RecyclerView requires.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_data, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        UnPaidInvoiceDO data = unPaidInvoiceDOS.get(position);
        holder.cbSelected.setVisibility(View.VISIBLE);

        // Every bound row overwrites the stored currency, so the value left behind is that of the
        // row bound last.
        new PreferenceUtils(context).saveString(PreferenceUtils.CURRENCY, "" + data.outstandingAmountCurrency);
        // The old listener is removed first so that setChecked on a recycled holder does not fire
        // it and change the invoice the holder showed before.
        holder.cbSelected.setOnCheckedChangeListener(null);
        holder.cbSelected.setChecked(data.isSelected);

        holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // data is the invoice this row was bound to, so the flag changes on that shared
                // object.
                data.isSelected = isChecked;
                calcTotal(unPaidInvoiceDOS);
            }
        });

        holder.llDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        double invoiceAmount = data.paidAmount + data.outstandingAmount;
        // rounded with a fixed locale so that the decimal separator can be parsed back
        invoiceAmount = Double.parseDouble(String.format(Locale.US, "%.2f",invoiceAmount));
        String accDate = data.accountingDate;
        // This reads the first four characters as year, characters 4 and 5 as month and the last
        // two as day. A non-empty date shorter than six characters throws, and a row with an empty
        // date keeps whatever text its recycled holder showed.
        if(accDate.length() > 0) {
            String month = accDate.substring(4, 6);
            String year = accDate.substring(0, 4);
            String date = accDate.substring(Math.max(data.accountingDate.length() - 2, 0));
            // The paid and balance amounts use the default-locale format, unlike the invoiced
            // amount above.
            holder.tvInvoiceDetails.setText("Invoice  No            :  " + data.invoiceId + "\nAccounting Date  :  " + date + "-" + month + "-" +year+
                    "\nCustomer Name  :  " + data.customer + "\nInvoiced Amount :  " + invoiceAmount + " " + data.currency +
                    "\nPaid Amount        :  " + String.format("%.2f",data.paidAmount) + " " + data.paidAmountCurrency + "\nBalance Amount  :  " +
                    String.format("%.2f",data.outstandingAmount) + " " + data.outstandingAmountCurrency + "\nDue Days               :  " + data.dueDays  );
        }

    }

    /**
     * The sum is rebuilt from scratch over the whole list. For example, selected balances of 100.0
     * and 25.5 with a third row unchecked give 125.50 on screen and in the preference.
     */
    private void calcTotal(ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS) {
        outstandingAmount = 0;
        selectedUnPaidInvoiceDOS = new ArrayList<>();
        for (int i = 0; i < unPaidInvoiceDOS.size(); i++) {
            if(unPaidInvoiceDOS.get(i).isSelected){
                outstandingAmount = outstandingAmount + unPaidInvoiceDOS.get(i).outstandingAmount;
                selectedUnPaidInvoiceDOS.add(unPaidInvoiceDOS.get(i));
            } else {
                selectedUnPaidInvoiceDOS.remove(unPaidInvoiceDOS.get(i));
            }
        }
        // With an empty list, the label and the preference are left as they were.
        if(unPaidInvoiceDOS.size() > 0) {
            ((InvoiceList) context).tvPaidAmount.setText("Being Paid      : " + String.format("%.2f", outstandingAmount));
            new PreferenceUtils(context).saveString(PreferenceUtils.CREDIT_INVOICE_AMOUNT, "" + String.format("%.2f", outstandingAmount));
        }
    }

    @Override
    public int getItemCount() {
        return unPaidInvoiceDOS.size();
    }

    /**
     * This returns the list from the latest calcTotal; because each toggle builds a new list, a
     * reference kept from earlier does not see later changes.
     */
    public ArrayList<UnPaidInvoiceDO> getselectedUnPaidInvoiceDOS() {
        return selectedUnPaidInvoiceDOS;
    }

    /**
     * The three views are looked up once when the holder is created and reused every time it is
     * bound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvInvoiceDetails;
        private LinearLayout llDetails;
        private CheckBox cbSelected;

        public MyViewHolder(View view) {
            super(view);
            llDetails = view.findViewById(R.id.llItem);
            tvInvoiceDetails = view.findViewById(R.id.tvInvoiceNumber);
            cbSelected = itemView.findViewById(R.id.cbSelected);
        }
    }
}
