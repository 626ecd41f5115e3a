/*
 * Lists customers with a check box on each row and keeps the checked customers in
 * selectedCustomerDOs, which callers read through getselectedCustomerDOs. onBindViewHolder fills a
 * row, sets its box from that list, and attaches a listener that adds or removes the row's
 * customer when the box changes. A second, position-based state in itemStateArray is read and
 * written by the holder's bind and onClick methods, apart from the customer list.
 */
package pridetor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brothersgas.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CollectorCustomerAdapter extends RecyclerView.Adapter<CollectorCustomerAdapter.MyViewHolder> {
    /**
     * Selection is kept by object rather than position, so it survives scrolling; contains and
     * remove match customers through CustomerDo's equals.
     */
    private ArrayList<CustomerDo> selectedCustomerDOs = new ArrayList<>();
    private ArrayList<Integer> selectedCustomerPos = new ArrayList<>();
    private SparseBooleanArray itemStateArray= new SparseBooleanArray();


    private Context context;
    private ArrayList<CustomerDo> customerDos;
    private String from;

    public CollectorCustomerAdapter(Context context, ArrayList<CustomerDo> customerDos, String from) {
        this.context = context;
        this.customerDos = customerDos;
        this.from = from;
    }

    /**
     * Replaces the list reference without clearing selectedCustomerDOs, so customers chosen
     * earlier stay in the selected list even if the new list lacks them.
     */
    public void refreshAdapter(@NotNull ArrayList<CustomerDo> customerDos) {
        this.customerDos = customerDos;
        notifyDataSetChanged();
    }

    @Override
    public CollectorCustomerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.collector_customer_data, parent, false);
        return new CollectorCustomerAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CollectorCustomerAdapter.MyViewHolder holder, final int position) {
        final CustomerDo customerDo = customerDos.get(position);
        holder.tvCustomerCode.setText(customerDo.customerId);
        holder.tvCustomerName.setText(customerDo.customerName);
        holder.tvAddressCode.setText(customerDo.addressCode);
        holder.tvDescription.setText(customerDo.address);
        holder.tvCity.setText(customerDo.city);
        // Detaches the old listener first. A recycled holder still carries the listener for its
        // previous customer, and setChecked below would otherwise add or remove that customer.
        holder.cbSelected.setOnCheckedChangeListener(null);

        if (selectedCustomerDOs.contains(customerDo)) {
            holder.cbSelected.setChecked(true);
        } else {
            holder.cbSelected.setChecked(false);
        }
        holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectedCustomerDOs.add(customerDo);
                }else{
                    selectedCustomerDOs.remove(customerDo);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // Returns 0 only when the list is null; otherwise it returns the list's size, which is 0
        // for an empty list.
        if (customerDos != null && customerDos.size() > 0) {
            return customerDos.size();
        } else if (customerDos != null) {
            return customerDos.size();

        } else {
            return 0;
        }

    }

    public ArrayList<CustomerDo> getselectedCustomerDOs() {
        // Returns the live list rather than a copy, so a caller's changes affect which rows show
        // as checked on the next bind.
        return selectedCustomerDOs;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout llDetails = itemView.findViewById(R.id.llDetails);
        public TextView tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
        public TextView tvCustomerCode = itemView.findViewById(R.id.tvCustomerCode);
        public TextView tvBuisinessLine = itemView.findViewById(R.id.tvBuisinessLine);
        public TextView tvAddressCode = itemView.findViewById(R.id.tvAddressCode);
        public TextView tvDescription = itemView.findViewById(R.id.tvDescription);
        public TextView tvCity = itemView.findViewById(R.id.tvCity);
        public TextView tvEmirates = itemView.findViewById(R.id.tvEmirates);
        private CheckBox cbSelected = itemView.findViewById(R.id.cbSelected);

        public MyViewHolder(View itemView) {
            super(itemView);


        }
        /**
         * Sets the box from itemStateArray at the given position, treating a position never stored
         * as unchecked.
         */
        void bind(int position) {
            // use the sparse boolean array to check

            if (!itemStateArray.get(position, false)) {
                cbSelected.setChecked(false);
            }
            else {
                cbSelected.setChecked(true);

            }
        }

        @Override
        public void onClick(View v) {

            // Toggles the stored state and the box for the clicked position. Because setChecked
            // also fires the listener set in onBindViewHolder, this click updates
            // selectedCustomerDOs as well.
            int position = getAdapterPosition();
            if (!itemStateArray.get(position, false)) {
                cbSelected.setChecked(true);
                itemStateArray.put(position, true);
            }
            else  {
                cbSelected.setChecked(false);
                itemStateArray.put(position, false);
            }
        }
    }

}
