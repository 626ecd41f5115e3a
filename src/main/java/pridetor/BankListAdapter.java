/*
 * Shows bank names in a RecyclerView inside a bank-choice dialog. Tapping a row saves that bank's
 * name to preferences, copies it into the host activity's selection text and closes the dialog.
 * The adapter keeps a reference to the list it was given rather than a copy, so changes to that
 * list must be followed by a notify call.
 */
package pridetor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brothersgas.R;

import common.PreferenceUtils;

import java.util.ArrayList;

import model.BankDO;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<BankDO> bankDOS;
    private int type = 1;


    public BankListAdapter(Context context, ArrayList<BankDO> bankDOS, int type) {
        this.context = context;
        this.bankDOS = bankDOS;
        this.type = type;

    }

    @Override
    public BankListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text, parent, false);
        return new BankListAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BankListAdapter.MyViewHolder holder, int position) {
        final BankDO bankDO = bankDOS.get(position);
        // Prefixing "" makes a null bankName show as the text "null" instead of being passed as
        // null.
        holder.tvName.setText("" + bankDO.bankName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so the row
                // still maps to the right bank after items move.
                int adapterPosition = holder.getAdapterPosition();
                PreferenceUtils preferenceUtils = new PreferenceUtils(context);
                preferenceUtils.saveString(PreferenceUtils.BANK_REASON, String.valueOf(bankDOS.get(adapterPosition).bankName));
                ((CreatePaymentActivity) context).tvBankSelection.setText("" + bankDOS.get(adapterPosition).bankName);
                ((CreatePaymentActivity) context).bankDialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        return bankDOS.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llDetails;
        public TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName =  itemView.findViewById(R.id.tvName);


        }
    }
}
