/*
 * Shows card types in a RecyclerView, one text row for each FinantialCardDO in the list given to
 * the constructor. Tapping a row saves that card's service charge in preferences and writes the
 * card name and charge into the hosting CreatePaymentActivity. It then runs the activity's
 * cardChecks and closes its cardDialog, so the adapter's context must be that activity.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brothersgas.R;

import common.PreferenceUtils;

import java.util.ArrayList;

import model.FinantialCardDO;

import pridetor.CreatePaymentActivity;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {
    private String from;
    private Context context;
    private ArrayList<FinantialCardDO> cardDOS;
    private int type;

    public CardAdapter(String from, Context context, ArrayList<FinantialCardDO> cardDOS, int type) {
        this.from = from;
        this.context = context;
        this.cardDOS = cardDOS;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvName.setText(cardDOS.get(position).cardName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it was bound, so the
                // tapped card is used even if rows have moved since binding.
                FinantialCardDO cardDO = cardDOS.get(holder.getAdapterPosition());
                CreatePaymentActivity activity = (CreatePaymentActivity) context;
                // The charge is stored as text through saveDouble; a charge of 2.5 is saved as
                // "2.5" and shown below as "2.5 %".
                new PreferenceUtils(context).saveDouble(PreferenceUtils.SERVICE_CHARGES, cardDO.serviceCharge);
                activity.tvCardSelection.setText(cardDO.cardName);
                activity.tvCharge.setText(cardDO.serviceCharge + " %");
                activity.cardChecks();
                activity.cardDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, which is kept by reference, so the caller's
        // changes show once the adapter is notified.
        return cardDOS.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
