/*
 * Loads the banks available to the configured user from a SOAP web service on a background thread
 * and gives them to a listener on the UI thread. runRequest sends the username as input and passes
 * the returned resultXml to parseXML. parseXML fills bankMainDO with one BankDO per LIN row, and
 * onPostExecute reports that object with a failure flag. bankMainDO is written on the background
 * thread and read in onPostExecute after the background work ends.
 */
package pridetor;

import android.content.Context;
import android.os.AsyncTask;

import common.PreferenceUtils;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import model.BankDO;
import model.BankMainDO;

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
 * The request input comes from Configuration; the params passed to execute are never read.
 */
public class BankListRequest extends AsyncTask<String, Void, Boolean> {
    OnResultListener onResultListener;
    PreferenceUtils preferenceUtils;
    private Context mContext;
    private String site;
    /**
     * Null until parseXML runs, so a failed network call reaches the listener as null.
     */
    private BankMainDO bankMainDO;
    private BankDO bankDO;

    public BankListRequest(String site, Context mContext) {
        this.mContext = mContext;
        this.site = site;

    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Builds the run call, authenticates both in callContext and with a Basic header, and parses
     * resultXml. Returns false for an empty resultXml or for any exception.
     */
    public boolean runRequest() {
        preferenceUtils = new PreferenceUtils(mContext);
        String URL = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";
        String NAMESPACE = "http://www.adonix.com/WSS";
        String METHOD_NAME = "run";
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("publicName", "ZAK3BNKLST");
        JSONObject jsonToSend = new JSONObject();
        try {

                // The input JSON holds only the configured username, under the key I_ZUSER.
                jsonToSend.put("I_ZUSER",  Configuration.getUSERNAME());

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
        // Built without a timeout argument, so ksoap2's default timeout applies, unlike the
        // 500-second timeout of the unpaid-invoice request.
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        httpTransport.debug = true;
        try {
            final List<HeaderProperty> headerList = new ArrayList<>();
            headerList.add(new HeaderProperty("Authorization", "Basic " + Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));
            httpTransport.call("CAdxWebServiceXmlCC", envelope, headerList);
            SoapObject result = (SoapObject) envelope.getResponse();
            String xmlString = (String) result.getProperty("resultXml");
            if (xmlString != null && xmlString.length() > 0) {
                return parseXML(xmlString);
            } else {
                return false;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Maps each FLD's text by its NAME: I_ZBPC sets the main object's site, and the O_ keys fill
     * the current BankDO. A field is set only when its text is non-empty, so a blank FLD leaves
     * the BankDO's earlier value in place.
     */
    public boolean parseXML(String xmlString) {
        System.out.println("xmlString " + xmlString);
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xmlString));
            int event = xpp.getEventType();
            String name = "", key = "", value = "";
            bankMainDO = new BankMainDO();

            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    name = xpp.getName();
                    if (name.equalsIgnoreCase("FLD")) {
                        key = xpp.getAttributeValue(null, "NAME");
                        // Reset here because an empty FLD produces no TEXT event; without the
                        // reset it would take the previous field's text.
                        value = "";
                    } else if (name.equalsIgnoreCase("GRP")) {
                    } else if (name.equalsIgnoreCase("TAB")) {
                        // LIN rows must come after a TAB start. Without one, the list is null, the
                        // add at the LIN end throws, and the parse returns false.
                        bankMainDO.bankDOS = new ArrayList<>();
                    } else if (name.equalsIgnoreCase("LIN")) {
                        bankDO = new BankDO();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String endName = xpp.getName();
                    if (endName.equalsIgnoreCase("FLD")) {
                        if (key.equalsIgnoreCase("I_ZBPC")) {
                            if (value.length() > 0) {
                                bankMainDO.site = value;
                            }
                        } else if (key.equalsIgnoreCase("O_ZBAN")) {
                            // Row keys assume a LIN is open. Before the first LIN, bankDO is null
                            // and the parse fails; between rows, bankDO still refers to the row
                            // already added.
                            if (value.length() > 0) {
                                bankDO.bankId = value;
                            }
                        } else if (key.equalsIgnoreCase("O_ZBANDES")) {
                            if (value.length() > 0) {
                                bankDO.bankName = value;
                            }
                        } else if (key.equalsIgnoreCase("O_ZCUR")) {
                            if (value.length() > 0) {
                                bankDO.currency = value;
                            }
                        } else if (key.equalsIgnoreCase("O_ZBANACC")) {
                            if (value.length() > 0) {
                                bankDO.bankAccount = value;
                            }
                        } else if (key.equalsIgnoreCase("O_ZCPY")) {
                            if (value.length() > 0) {
                                bankDO.company = value;
                            }
                        } else if (key.equalsIgnoreCase("O_ZCPYDES")) {
                            if (value.length() > 0) {
                                bankDO.companyDescription = value;
                            }
                        } else if (key.equalsIgnoreCase("O_ZABNCRY")) {
                            if (value.length() > 0) {
                                bankDO.countryId = value;
                            }
                        }


                    }
                    if (endName.equalsIgnoreCase("GRP")) {


                    } else if (endName.equalsIgnoreCase("LIN")) {
                        // Adds the finished row; a new BankDO is created at the next LIN start.
                        bankMainDO.bankDOS.add(bankDO);

                    }
                } else if (event == XmlPullParser.TEXT) {
                    // Only the last text chunk before an end tag is kept, and the next FLD start
                    // clears it.
                    if (xpp.getText().length() > 0) {

                        value = xpp.getText();
                    } else {
                        value = "";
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
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean result;
        result = runRequest();
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // isFailed is !result, so on failure bankMainDO may be null or only partly filled.
        if (onResultListener != null)
            onResultListener.onCompleted(!result, bankMainDO);
    }

    public interface OnResultListener {
        void onCompleted(boolean isFailed, BankMainDO bankMainDO);
    }
}
