package payment;

import android.content.Context;
import android.os.AsyncTask;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import model.FinantialCardDO;
import model.FinantialCardMainDO;

import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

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
        String URL = "http://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";
        SoapObject Request = new SoapObject("http://www.adonix.com/WSS", "run");
        Request.addProperty("publicName", "ZAK3CRDLST");
        JSONObject jsonToSend = new JSONObject();
        try {
            jsonToSend.put("I_ZUSER", Configuration.getUSERNAME());
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }
        Request.addProperty("inputXml", jsonToSend.toString());
        SoapObject callContext = new SoapObject("", "callContext");
        callContext.addProperty("codeLang", "ENG");
        callContext.addProperty("poolAlias", Configuration.ALIAS);
        callContext.addProperty("poolId", "");
        callContext.addProperty("codeUser", Configuration.getUSERNAME());
        callContext.addProperty("password", Configuration.getPASSWORD());
        callContext.addProperty("requestConfig", "adxwss.trace.on=off");
        Request.addSoapObject(callContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL, 60000);
        try {
            List<HeaderProperty> headerList = new ArrayList<>();
            headerList.add(new HeaderProperty("Authorization", "Basic " + Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));
            httpTransport.call("CAdxWebServiceXmlCC", envelope, headerList);
            SoapObject result = (SoapObject) envelope.getResponse();
            String xmlString = (String) result.getProperty("resultXml");
            return xmlString != null && xmlString.length() > 0 && parseXML(xmlString);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean parseXML(String xmlString) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xmlString));
            int event = xpp.getEventType();
            String key = "", value = "";
            FinantialCardDO cardDO = null;
            cardMainDO = new FinantialCardMainDO();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (xpp.getName().equalsIgnoreCase("FLD")) {
                        key = xpp.getAttributeValue(null, "NAME");
                        value = "";
                    } else if (xpp.getName().equalsIgnoreCase("LIN")) {
                        cardDO = new FinantialCardDO();
                    }
                } else if (event == XmlPullParser.TEXT) {
                    value = xpp.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (xpp.getName().equalsIgnoreCase("FLD") && cardDO != null) {
                        if (key.equalsIgnoreCase("O_ZCARD")) {
                            cardDO.cardName = value;
                        } else if (key.equalsIgnoreCase("O_ZCHARGE")) {
                            cardDO.serviceCharge = Double.parseDouble(value);
                        }
                    } else if (xpp.getName().equalsIgnoreCase("LIN")) {
                        cardMainDO.cardDOS.add(cardDO);
                    }
                }
                event = xpp.next();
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
        if (onResultListener != null)
            onResultListener.onCompleted(!result, cardMainDO);
    }

    public interface OnResultListener {
        void onCompleted(boolean isFailed, FinantialCardMainDO finantialCardMainDO);
    }
}
