/*
 * An AsyncTask that calls the ZAK3CRDLST public name with the configured user and parses each
 * result line's fields into a FinantialCardDO. runRequest runs in doInBackground, and
 * onPostExecute turns its success flag into isFailed for the listener on the main thread. On
 * failure isFailed is true. The list is null when the service returned nothing, and may be partly
 * filled after a parse error.
 */
package payment;

import android.content.Context;
import android.os.AsyncTask;

import common.Common;
import common.WebServiceAcess;

import model.FinantialCardDO;
import model.FinantialCardMainDO;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Configuration;

/**
 * Loads the card types that a card payment can be made with, each with its service charge in
 * percent.
 */
public class CardListRequest extends AsyncTask<String, Void, Boolean> {
    OnResultListener onResultListener;
    private Context mContext;
    private FinantialCardMainDO cardMainDO;

    public CardListRequest(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public boolean runRequest() {
        String result = new WebServiceAcess().runRequest(Common.runAction, "ZAK3CRDLST", new String[]{Configuration.getUSERNAME()});
        if (result.isEmpty()) {
            return false;
        }
        try {
            cardMainDO = new FinantialCardMainDO();
            JSONObject tab = new JSONObject(result).getJSONObject("RESULT").getJSONObject("TAB");
            // A single result line arrives as an object rather than an array, so it is wrapped
            // into a one-element array and goes through the same loop.
            JSONArray lines = tab.optJSONArray("LIN") != null ? tab.getJSONArray("LIN") : new JSONArray().put(tab.getJSONObject("LIN"));
            for (int i = 0; i < lines.length(); i++) {
                JSONArray fields = lines.getJSONObject(i).getJSONArray("FLD");
                FinantialCardDO cardDO = new FinantialCardDO();
                // Fields are matched by NAME: O_ZCARD sets the name and O_ZCHARGE sets the charge.
                // Any other field is ignored, and a missing one leaves the default of "" or 0.0.
                for (int f = 0; f < fields.length(); f++) {
                    JSONObject field = fields.getJSONObject(f);
                    if (field.getString("NAME").equals("O_ZCARD")) {
                        cardDO.cardName = field.getString("content");
                    } else if (field.getString("NAME").equals("O_ZCHARGE")) {
                        cardDO.serviceCharge = field.getDouble("content");
                    }
                }
                cardMainDO.cardDOS.add(cardDO);
            }
            return true;
        } catch (Exception e) {
            System.out.println("Exception Parser" + e);
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return runRequest();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener is optional; without one the result is dropped.
        if (onResultListener != null)
            onResultListener.onCompleted(!result, cardMainDO);
    }

    public interface OnResultListener {
        void onCompleted(boolean isFailed, FinantialCardMainDO finantialCardMainDO);
    }
}
