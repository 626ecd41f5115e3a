/*
 * Fetches a customer's unpaid invoices from a SOAP web service on a background thread and hands
 * the parsed result to a listener on the UI thread. doInBackground calls runRequest, which builds
 * the run call with the first customer's id, sends it, and passes the returned resultXml string to
 * parseXML. parseXML fills the unPaidInvoiceMainDO field, and onPostExecute then delivers that
 * field together with a failure flag. The main object is shared between the background parse and
 * the UI callback, so a listener must be set before execute for the result to be seen.
 */
package pridetor;

import android.content.Context;
import android.os.AsyncTask;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import model.UnPaidInvoiceDO;
import model.UnPaidInvoiceMainDO;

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
 * All input comes from the constructor; the String params passed to execute are never read.
 */
public class AllUnPaidInvoicesListRequest extends AsyncTask<String, Void, Boolean> {
    ArrayList<CustomerDo> customerDos;
    OnResultListener onResultListener;
    /**
     * Built fresh by each parseXML call, so it stays null if the request fails before a non-empty
     * resultXml arrives, and the listener can then receive null.
     */
    private UnPaidInvoiceMainDO unPaidInvoiceMainDO;
    /**
     * The invoice line being filled; it is replaced at each LIN start tag and appended to the list
     * at the matching LIN end tag.
     */
    private UnPaidInvoiceDO unPaidInvoiceDO;
    private Context mContext;

    public AllUnPaidInvoicesListRequest(ArrayList<CustomerDo> customerDos, Context mContext) {
        this.mContext = mContext;
        this.customerDos = customerDos;

    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Returns true only when the call yields a non-empty resultXml and parseXML succeeds. Every
     * network, cast or SOAP exception is caught, printed and turned into false, so callers never
     * see an exception.
     */
    public boolean runRequest() {
        String URL = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";
        String NAMESPACE = "http://www.adonix.com/WSS";
        String METHOD_NAME = "run";
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("publicName", "ZAK3GETDUD");
        JSONObject jsonToSend = new JSONObject();
        try {
            // Only the first customer's id is sent, even when several customers are passed. A null
            // or empty list sends an empty JSON object, "{}".
            if (customerDos != null && customerDos.size() > 0) {
                jsonToSend.put("I_ZBPC", customerDos.get(0).customerId);
            }
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }
        Request.addProperty("inputXml", jsonToSend.toString());
        // The call context carries the language, the pool alias and the credentials; the same
        // username and password also go into the Basic header below.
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
        // The second argument is ksoap2's timeout in milliseconds: 500000 ms, which is 500
        // seconds.
        HttpTransportSE httpTransport = new HttpTransportSE(URL, 500000);
        httpTransport.debug = true;
        try {
            final List<HeaderProperty> headerList = new ArrayList<>();
            // HTTP Basic auth is the Base64 of "user:password" from Configuration, with the bytes
            // taken in the platform default charset by getBytes().
            headerList.add(new HeaderProperty("Authorization", "Basic " + Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));
            httpTransport.call("CAdxWebServiceXmlCC", envelope, headerList);
            // The casts assume the response is a SoapObject whose resultXml property is a String;
            // any other shape throws and is caught below as a failure.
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
     * Walks the XML with a pull parser and maps each FLD element's text by its NAME attribute.
     * I_ZBPC, O_ZOTOTAMT and O_ZPAYTYP go onto the main object; the other known keys go onto the
     * current invoice line, and unknown keys are ignored. Returns false on any parse or
     * number-format exception, which can leave unPaidInvoiceMainDO partly filled.
     */
    public boolean parseXML(String xmlString) {
        System.out.println("Unpaid xmlString " + xmlString);
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xmlString));
            int event = xpp.getEventType();
            String name = "", key = "", value = "";
            unPaidInvoiceMainDO = new UnPaidInvoiceMainDO();

            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    name = xpp.getName();
                    if (name.equalsIgnoreCase("FLD")) {
                        key = xpp.getAttributeValue(null, "NAME");
                        // Reset here because an empty FLD produces no TEXT event; without the
                        // reset it would be read with the previous field's text.
                        value = "";
                    } else if (name.equalsIgnoreCase("GRP")) {
                    } else if (name.equalsIgnoreCase("TAB")) {
                        // Each TAB start replaces the list, so LIN elements must sit inside a TAB.
                        // A LIN with no TAB before it makes the add below throw on a null list,
                        // and the parse then returns false.
                        unPaidInvoiceMainDO.unPaidInvoiceDOS = new ArrayList<>();
                    } else if (name.equalsIgnoreCase("LIN")) {
                        unPaidInvoiceDO = new UnPaidInvoiceDO();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String endName = xpp.getName();
                    if (endName.equalsIgnoreCase("FLD")) {
                        // Numeric keys are converted only when the text is non-empty, so a blank
                        // amount keeps the object's default. A value such as "12.5x" throws
                        // NumberFormatException and fails the whole parse.
                        if (key.equalsIgnoreCase("I_ZBPC")) {
                            unPaidInvoiceMainDO.customer = value;
                        } else if (key.equalsIgnoreCase("O_ZOTOTAMT")) {
                            if (value.length() > 0) {
                                unPaidInvoiceMainDO.totalAmount = Double.valueOf(value);
                            }
                        } else if (key.equalsIgnoreCase("O_ZPAYTYP")) {
                            if (value.length() > 0) {
                                unPaidInvoiceMainDO.type = Integer.valueOf(value);
                            }
                        } else if (key.equalsIgnoreCase("O_ZBPCDES")) {
                            // Line-level keys assume a LIN has started. If one appears before any
                            // LIN, unPaidInvoiceDO is null, the assignment throws and the parse
                            // fails.
                            unPaidInvoiceDO.customer = value;
                        } else if (key.equalsIgnoreCase("O_ZSIH")) {
                            unPaidInvoiceDO.invoiceId = value;
                        } else if (key.equalsIgnoreCase("O_ZDATE")) {
                            unPaidInvoiceDO.accountingDate = value;
                        } else if (key.equalsIgnoreCase("O_ZAMT")) {
                            if (value.length() > 0) {
                                unPaidInvoiceDO.amount = Double.valueOf(value);
                            }
                        } else if (key.equalsIgnoreCase("O_ZDUDAYS")) {
                            if (value.length() > 0) {
                                unPaidInvoiceDO.dueDays = Integer.parseInt(value);
                            }
                        } else if (key.equalsIgnoreCase("O_ZOAMT")) {
                            if (value.length() > 0) {
                                unPaidInvoiceDO.outstandingAmount = Double.parseDouble(value);
                            }
                        } else if (key.equalsIgnoreCase("O_ZOCUR")) {
                            unPaidInvoiceDO.outstandingAmountCurrency = value;
                        } else if (key.equalsIgnoreCase("O_ZPAMT")) {
                            if (value.length() > 0) {
                                unPaidInvoiceDO.paidAmount = Double.parseDouble(value);
                            }
                        } else if (key.equalsIgnoreCase("O_ZPACUR")) {
                            unPaidInvoiceDO.paidAmountCurrency = value;
                        } else if (key.equalsIgnoreCase("O_ZFCY")) {
                            unPaidInvoiceDO.site = value;
                        } else if (key.equalsIgnoreCase("O_ZFCYDES")) {
                            unPaidInvoiceDO.siteId = value;
                        } else if (key.equalsIgnoreCase("O_ZCUR")) {
                            unPaidInvoiceDO.currency = value;
                        }


                    }
                    if (endName.equalsIgnoreCase("GRP")) {


                    } else if (endName.equalsIgnoreCase("LIN")) {
                        // Appends the finished line. The next LIN start creates a new object, so
                        // lines do not share fields.
                        unPaidInvoiceMainDO.unPaidInvoiceDOS.add(unPaidInvoiceDO);

                    }
                } else if (event == XmlPullParser.TEXT) {
                    // Only the last TEXT event before an end tag is kept in value. Whitespace
                    // between elements also lands here, but the next FLD start clears it.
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
        // isFailed is the inverse of the result. On failure the main object may be null or only
        // partly filled, so listeners should check the flag first.
        if (onResultListener != null)
            onResultListener.onCompleted(!result, unPaidInvoiceMainDO);
    }

    /**
     * Invoked on the UI thread from onPostExecute.
     */
    public interface OnResultListener {
        void onCompleted(boolean isFailed, UnPaidInvoiceMainDO unPaidInvoiceMainDO);
    }
}
