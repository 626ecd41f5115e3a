/*
 * Fetches the unpaid invoices of one customer from the same SOAP web service and turns the reply
 * into a header object holding a list of invoice rows. runRequest sends the customer code as the
 * only input, then passes the returned resultXml to parseXML. parseXML rebuilds
 * unPaidInvoiceMainDO on each call: header fields go straight onto it, and each LIN element in the
 * reply becomes one UnPaidInvoiceDO appended to its list. onPostExecute then hands that object and
 * an error flag to the listener on the main thread.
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
 * Arguments passed to execute are ignored; the result is true only when a non-empty reply parsed
 * without an exception.
 */
public class UnPaidInvoicesListRequest extends AsyncTask<String, Void, Boolean> {
    OnResultListener onResultListener;
    String customer;
    /**
     * Holds the parsed result for onPostExecute; null if the request failed before parsing began.
     */
    private UnPaidInvoiceMainDO unPaidInvoiceMainDO;
    /**
     * The invoice row currently being filled. It is replaced at each LIN start and shared between
     * parse events.
     */
    private UnPaidInvoiceDO unPaidInvoiceDO;
    private Context mContext;

    /**
     * The customer code is sent as I_YBPC; the context is stored but not read by the code shown.
     */
    public UnPaidInvoicesListRequest(String customer, Context context) {
        mContext = context;
        this.customer = customer;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Blocks on the network and returns false on any exception or an empty resultXml.
     */
    public boolean runRequest() {

        final String url = "https://" + Configuration.getIP() + ":" + Configuration.Port
                + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";

        SoapObject Request = new SoapObject("http://www.adonix.com/WSS", "run");
        Request.addProperty("publicName", "ZAK3BPCDUD");
        JSONObject obj = new JSONObject();
        try {
            // A failure here is only printed, and the request is still sent, possibly without the
            // customer key.
            obj.put("I_YBPC", customer);
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }
        Request.addProperty("inputXml", obj.toString());

        SoapObject callContext = new SoapObject("", "callContext");
        callContext.addProperty("codeLang", "ENG");
        callContext.addProperty("poolAlias", Configuration.ALIAS);
        callContext.addProperty("poolId", "");
        callContext.addProperty("codeUser", Configuration.getUSERNAME());
        callContext.addProperty("password", Configuration.getPASSWORD());
        callContext.addProperty("requestConfig", "adxwss.trace.on=off");

        Request.addSoapObject(callContext);

        SoapSerializationEnvelope soapenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapenvelope.setOutputSoapObject(Request);
        // Timeout is 1000 * 60 * 5 = 300000 ms, five minutes, longer than the stock request's one
        // minute.
        HttpTransportSE AndroidHttpTransport = new HttpTransportSE(url, 1000 * 60 * 5);
        AndroidHttpTransport.debug = true;
        try {

            List headerList = new ArrayList<HeaderProperty>();
            String credentials = Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD();
            // Basic auth value is Base64 of "user:password"; the same credentials also go in the
            // callContext body.
            headerList.add(new HeaderProperty("Authorization", "Basic "
                    + Base64.encode(credentials.getBytes())));

            AndroidHttpTransport.call("CAdxWebServiceXmlCC", soapenvelope, headerList);
            // A non-SoapObject reply causes a ClassCastException, which is caught below and
            // reported as false.
            SoapObject response = (SoapObject) soapenvelope.getResponse();


            final String xmlString = (String) response.getProperty("resultXml");
            if (xmlString != null && xmlString.length() > 0)
                return parseXML(xmlString);
            else
                return false;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return false;
        } catch (Exception x) {
            x.printStackTrace();

            return false;
        }
    }

    /**
     * Maps FLD elements by their NAME attribute: I_YBPC, O_YOTOTAMT and O_YPAYTYP set the header,
     * while the rest fill the current row. Rows are appended when a LIN closes. Any exception,
     * including a number format error, returns false and leaves a partly filled result.
     */
    public boolean parseXML(String xmlString) {

        System.out.println("Unpaid xmlString " + xmlString);


        XmlPullParserFactory pullParserFactory;
        String fieldName = "", LastElement = "", fieldValue = "";
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(xmlString));

            int event = parser.getEventType();
            // A fresh header per parse, so rows from an earlier parse on this instance are not
            // carried over.
            unPaidInvoiceMainDO = new UnPaidInvoiceMainDO();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    LastElement = parser.getName();
                    if (LastElement.equalsIgnoreCase("FLD")) {
                        fieldName = parser.getAttributeValue(null, "NAME");
                        fieldValue = "";
                    } else if (LastElement.equalsIgnoreCase("GRP")) {
                    } else if (LastElement.equalsIgnoreCase("TAB")) {
                        // Each TAB start replaces the list, so rows added before a later TAB in
                        // the same reply are dropped.
                        unPaidInvoiceMainDO.unPaidInvoiceDOS = new ArrayList<>();
                    } else if (LastElement.equalsIgnoreCase("LIN")) {
                        // Row fields seen before the first LIN start in a new task find this field
                        // still null, and the resulting NullPointerException makes the parse
                        // return false.
                        unPaidInvoiceDO = new UnPaidInvoiceDO();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String endTag = parser.getName();
                    if (null != endTag) {
                        if (endTag.equalsIgnoreCase("FLD")) {
                            if (fieldName.equalsIgnoreCase("I_YBPC")) {
                                // Copied even when empty, unlike the numeric fields, which skip
                                // empty text so the default value stays.
                                unPaidInvoiceMainDO.customer = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YOTOTAMT")) {
                                if (fieldValue.length() > 0) {
                                    // Parsed as a Double, so a value such as 1250.50 is accepted,
                                    // while non-numeric text throws and ends the parse with false.
                                    unPaidInvoiceMainDO.totalAmount = Double.valueOf(fieldValue);
                                }
                            } else if (fieldName.equalsIgnoreCase("O_YPAYTYP")) {
                                if (fieldValue.length() > 0) {
                                    unPaidInvoiceMainDO.type = Integer.valueOf(fieldValue);
                                }
                            } else if (fieldName.equalsIgnoreCase("O_YBPCDES")) {
                                unPaidInvoiceDO.customer = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YSIH")) {
                                unPaidInvoiceDO.invoiceId = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YDATE")) {
                                unPaidInvoiceDO.accountingDate = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YAMT")) {
                                if (fieldValue.length() > 0) {
                                    unPaidInvoiceDO.amount = Double.valueOf(fieldValue);
                                }
                            } else if (fieldName.equalsIgnoreCase("O_YDUDAYS")) {
                                if (fieldValue.length() > 0) {
                                    // Due days must be a whole number; for example, 30 parses, but
                                    // 30.0 throws and fails the whole parse.
                                    unPaidInvoiceDO.dueDays = Integer.parseInt(fieldValue);
                                }
                            } else if (fieldName.equalsIgnoreCase("O_YOAMT")) {
                                if (fieldValue.length() > 0) {
                                    unPaidInvoiceDO.outstandingAmount = Double.parseDouble(fieldValue);
                                }
                            } else if (fieldName.equalsIgnoreCase("O_YOCUR")) {
                                unPaidInvoiceDO.outstandingAmountCurrency = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YPAMT")) {
                                if (fieldValue.length() > 0) {
                                    unPaidInvoiceDO.paidAmount = Double.parseDouble(fieldValue);
                                }
                            } else if (fieldName.equalsIgnoreCase("O_YPACUR")) {
                                unPaidInvoiceDO.paidAmountCurrency = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YFCY")) {
                                unPaidInvoiceDO.site = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YFCYDES")) {
                                unPaidInvoiceDO.siteId = fieldValue;
                            } else if (fieldName.equalsIgnoreCase("O_YCUR")) {
                                unPaidInvoiceDO.currency = fieldValue;
                            }
                        }
                        // A closing LIN completes one invoice row, whatever the last opened element was
                        if (endTag.equalsIgnoreCase("LIN")) {
                            // Adds the same object that the following row fields would write into
                            // until the next LIN start replaces it.
                            unPaidInvoiceMainDO.unPaidInvoiceDOS.add(unPaidInvoiceDO);
                        }
                    }
                } else if (event == XmlPullParser.TEXT) {

                    // Whitespace between elements also arrives here; the clear at each FLD start
                    // keeps it out of field values.
                    if (parser.getText().length() > 0) {
                        fieldValue = parser.getText();
                    } else {
                        fieldValue = "";
                    }
                }

                event = parser.next();
            }

            // True means the document was read to the end, not that any invoice rows were found.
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
    protected Boolean doInBackground(String... strings) {
        return runRequest();
    }

    @Override
    protected void onPostExecute(Boolean data) {
        super.onPostExecute(data);
        // error is the inverse of runRequest's result; after a failure, result may be null or
        // incomplete.
        if (onResultListener != null)
            onResultListener.onCompleted(!data, unPaidInvoiceMainDO);

    }

    /**
     * Called once per task on the main thread with the header object built by parseXML.
     */
    public interface OnResultListener {
        void onCompleted(boolean error, UnPaidInvoiceMainDO result);
    }


}
