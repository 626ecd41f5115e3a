/*
 * Sends one multi-invoice payment to a SOAP web service on an AsyncTask worker thread and reports
 * the parsed reply on the UI thread. doInBackground calls runRequest, which builds a JSON payload
 * from the chosen invoices, the payment details passed to the constructor and a stored service
 * charge. It sends that payload as a string inside a SOAP "run" call over HTTPS, then gives the
 * reply's resultXml to parseXML. parseXML fills a fresh CreatePaymentDO from the FLD elements.
 * onPostExecute passes the listener that object together with an error flag that is the inverse of
 * the boolean result; the object is still null if parsing never began.
 */
package pridetor;

import android.content.Context;
import android.os.AsyncTask;

import common.PreferenceUtils;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import model.CreatePaymentDO;
import model.UnPaidInvoiceDO;

import org.json.JSONArray;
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
 * The String varargs given to execute are ignored; every input comes from the constructor, and the
 * Boolean result is true only when a reply was received and parsed to the end.
 */
public class CreateMultiplePaymentRequest extends AsyncTask<String, Void, Boolean> {

    /**
     * This is optional, and when it is null the result is dropped once the task finishes.
     */
    OnResultListener onResultListener;
    /**
     * parseXML writes this on the worker thread and onPostExecute reads it on the UI thread; the
     * task's sequencing orders these two accesses.
     */
    private CreatePaymentDO createPaymentDO;
    private String cardType;
    /**
     * itemServiceCharge and itemVat are sent as I_ZSERVICECRG and I_ZVATCHARGE.
     */
    private Double itemServiceCharge,itemTotal,itemVat;
    /**
     * This is sent unchanged as I_ZCHARGEBEARFLG.
     */
    private int chargeType;
    private Context mContext;
    /**
     * Only the invoiceId of each element goes into the request.
     */
    ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS;
    /**
     * These are the cheque fields, sent as I_ZCHKNO, I_ZCHKDATE and I_ZBANK.
     */
    private String check,date,bank;
    /**
     * This is sent as I_ZPAYTYP.
     */
    private int type;
    private Double amount;
    /**
     * The image is sent as I_ZCHQIMG, and the location strings as I_Z10CLAT, I_Z10CLOG and
     * I_Z10CADD.
     */
    private String encImage,lattitude,longitude,address;
    /**
     * The port.
     */
    String port;
    /**
     * The ip.
     */
    String ip;
    /**
     * The pool.
     */
    String pool;
    /**
     * The username.
     */
    String username;
    /**
     * The password.
     */
    String password;
    /**
     * The id.
     */
    private String id;

    /**
     * Instantiates a new multiple payment request.
     *
     * @param chargeType
     * @param cardType
     * @param itemServiceCharge
     * @param itemVat
     * @param context
     *            the context
     */
    public CreateMultiplePaymentRequest(int chargeType, String cardType, Double itemServiceCharge, Double itemVat, String lattitude, String longitude, String address,
                                        ArrayList<UnPaidInvoiceDO> unPaidInvoiceDOS, String check, String date, String bank, Double amount, int type
            , String encImage , Context context) {
        // The constructor only stores its arguments; nothing is built or sent until the task is
        // executed.
        this.cardType = cardType;
        this.itemServiceCharge = itemServiceCharge;
        this.itemTotal = itemTotal;
        this.chargeType = chargeType;
        this.itemVat = itemVat;
        mContext = context;
        this.unPaidInvoiceDOS = unPaidInvoiceDOS;
        this.check = check;
        this.date = date;
        this.bank = bank;
        this.type = type;
        this.amount = amount;
        this.encImage = encImage;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.address = address;
    }

    /**
     * Set this before execute so that the callback is in place when onPostExecute runs.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Sends the multiple payment request.
     *
     * @return true if the response was received and parsed
     */
    public boolean runRequest() {
        // This stays false on every path except a non-empty resultXml that parseXML walks to the
        // end of the document.
        boolean success = false;

        final String NAMESPACE = "http://www.adonix.com/WSS";
        final String METHOD_NAME = "run";

        // Every call targets the generic "run" operation, and the service to run is named by the
        // publicName property added next.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // The same fixed publicName value is sent with every call from this class.
        String publicName = "ZAK3MULPAY";
        request.addProperty("publicName", publicName);

        JSONObject inputJson = new JSONObject();

        PreferenceUtils preferenceUtils = new PreferenceUtils(mContext);

        // When no value has been stored, this falls back to 0.0, which is sent as I_ZCARDCHARGE.
        Double serviceCharges = preferenceUtils.getDoubleFromPreference(PreferenceUtils.SERVICE_CHARGES, 0.0);
        try
        {
            JSONArray jsonArray = new JSONArray();
            // When the list is null or empty, GRP1 is still sent, as an empty array.
            if(unPaidInvoiceDOS != null && unPaidInvoiceDOS.size()>0){
                for(int i=0; i<unPaidInvoiceDOS.size(); i++){
                   JSONObject jsonObject = new JSONObject();
                    jsonObject.put("I_ZSINVNO", unPaidInvoiceDOS.get(i).invoiceId);
                    jsonArray.put(jsonObject);
                }
            }

            // With org.json, putting a null value removes the key, so a null amount, date, cheque
            // number or similar field is left out of the payload instead of being sent as null.
            inputJson.put("GRP1",jsonArray);
            inputJson.put("I_ZCREUSR", Configuration.getUSERNAME());
            inputJson.put("I_ZPAYTYP", type);
            inputJson.put("I_ZOAMT", amount);
            inputJson.put("I_ZCHKDATE", date);
            inputJson.put("I_ZCHKNO", check);
            inputJson.put("I_ZBANK", bank);
            inputJson.put("I_ZCHQIMG", encImage);
            inputJson.put("I_Z10CLAT", lattitude);
            inputJson.put("I_Z10CLOG", longitude);
            inputJson.put("I_Z10CADD", address);
            inputJson.put("I_ZCARDTYPE", cardType);
            inputJson.put("I_ZSERVICECRG", itemServiceCharge);
            inputJson.put("I_ZCHARGEBEARFLG", chargeType);
            inputJson.put("I_ZVATCHARGE", itemVat);
            inputJson.put("I_ZCARDCHARGE", serviceCharges);
        }
        catch (Exception e)
        {
            // If building the payload fails part way, the error is only printed, and the request
            // still goes out with the keys added so far.
            System.out.println("Exception "+e);
        }

        // The host and port come from Configuration when each request runs, not when the task is
        // built.
        final String URL = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";

        // The input is a JSON string carried in a property named inputXml.
        request.addProperty("inputXml", inputJson.toString());

        // The call context carries the language, pool alias and credentials, and the pool id is
        // sent empty.
        SoapObject cContext = new SoapObject("", "callContext");
        cContext.addProperty("codeLang", "ENG");
        cContext.addProperty("poolAlias", Configuration.ALIAS);
        cContext.addProperty("poolId", "");
        cContext.addProperty("codeUser", Configuration.getUSERNAME());
        cContext.addProperty("password", Configuration.getPASSWORD());
        cContext.addProperty("requestConfig", "adxwss.trace.on=off");

        request.addSoapObject(cContext);

        // The envelope uses SOAP 1.1, with the request object as its body.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        // The timeout is 60 * 1000 = 60000 ms, which is 60 seconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 60 * 1000);
        // With debug on, the ksoap2 transport keeps dumps of the request and response.
        androidHttpTransport.debug = true;

        try {

            List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
            // The header value is Base64 of "user:password", built from the same credentials as
            // the call context.
            headerList.add(new HeaderProperty("Authorization", "Basic " + Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));

            // The call blocks this worker thread until the reply arrives or the timeout passes.
            androidHttpTransport.call("CAdxWebServiceXmlCC", envelope,headerList);

            // A body that is not a SoapObject throws ClassCastException here, and the catch below
            // turns it into false.
            SoapObject response = (SoapObject) envelope.getResponse();

            String result = (String) response.getProperty("resultXml");
            // A missing or empty resultXml returns false without parsing, so createPaymentDO keeps
            // whatever value it already had.
            if(result != null && result.length()>0){
                success = parseXML(result);
            } else {
                success = false;
            }

        } catch (SocketTimeoutException e) {
            // A timeout is caught on its own but handled the same way as any other failure.
            e.printStackTrace();
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * The parser walks the reply as pull events, keeping the NAME of the last opened FLD and the
     * last text seen. When that FLD closes, the text goes into the matching CreatePaymentDO
     * property. For example, <FLD NAME="O_ZPAYNO">P1</FLD> sets fieldReference to O_ZPAYNO, then
     * value to P1, then paymentNumber to P1. The result is true only if the end of the document is
     * reached without an exception.
     */
    public boolean parseXML(String xmlString) {
        System.out.println("single payment xmlString "+ xmlString);
        boolean isSuccess = false;


        try {
            // get a factory
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // get a new XmlPullParser object from the factory
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xmlString));
            // getting the event type
            int eventType = xpp.getEventType();
            String name = "";
            String fieldReference = "";
            String value = "";

            // Each call starts a new object, so a reply fills only its own result and none of an
            // earlier call's values carry over.
            createPaymentDO = new CreatePaymentDO();
            // the loop will run as long as the current state (or event) is not
            // the end of document
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // name of the last opened tag
                    name = xpp.getName();
                    if (name.equalsIgnoreCase("FLD")) {
                        // If a FLD has no NAME attribute, fieldReference becomes null, the
                        // equalsIgnoreCase call on the next close throws, and the method returns
                        // false.
                        fieldReference = xpp.getAttributeValue(null, "NAME");
                        // The value is cleared when a field opens, so an empty FLD never takes
                        // text left over from the space between tags.
                        value = "";
                    } else if (name.equalsIgnoreCase("GRP")) {

                    } else if (name.equalsIgnoreCase("TAB")) {

                    } else if (name.equalsIgnoreCase("LIN")) {

                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // closing a field stores its text into the matching property
                    String endName = xpp.getName();
                    // Only a closing FLD stores anything; other elements just pass through.
                    if (endName.equalsIgnoreCase("FLD")) {
                        if (fieldReference.equalsIgnoreCase("O_ZPAYNO")) {
                            // An empty value does not overwrite these two numbers, so when the
                            // reply repeats them, the last non-empty one wins.
                            if(value.length()>0)
                                createPaymentDO.paymentNumber = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZSINVNO")) {
                            if(value.length()>0)
                                createPaymentDO.invoiceNumber = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZFCY")) {
                            // Unlike the two numbers above, these string fields are overwritten
                            // even with an empty value.
                            createPaymentDO.site = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZMESSD2")) {
                            createPaymentDO.message = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZBP")) {
                            createPaymentDO.customer = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZBPRSAC")) {
                            createPaymentDO.control = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZACC")) {
                            createPaymentDO.account = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZACCDAT")) {
                            createPaymentDO.accountingDate = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZBAN")) {
                            createPaymentDO.bank = value;
                        } else if (fieldReference.equalsIgnoreCase("I_ZAMT")) {
                            // I_ZAMT and O_ZBPAMT both write amount, so whichever closes later in
                            // the document decides the result.
                            createPaymentDO.amount = value;
                        } else if (fieldReference.equalsIgnoreCase("O_ZCUR")) {
                            createPaymentDO.currency = value;
                        }else if (fieldReference.equalsIgnoreCase("O_ZBPAMT")) {
                            createPaymentDO.amount = value;
                        }else if (fieldReference.equalsIgnoreCase("O_ZCHQNUM")) {
                            createPaymentDO.checkNumber = value;
                        }else if (fieldReference.equalsIgnoreCase("O_ZBPAINV")) {
                            createPaymentDO.address = value;
                        }else if (fieldReference.equalsIgnoreCase("O_ZBANAMT")) {
                            createPaymentDO.bankAmount = value;
                        }else if (fieldReference.equalsIgnoreCase("O_ZDOC")) {
                            // Non-numeric text here throws NumberFormatException, so the method
                            // returns false while createPaymentDO keeps the fields already filled.
                            if(value.length()>0)
                                createPaymentDO.doc = Integer.parseInt(value);
                        }else if (fieldReference.equalsIgnoreCase("O_ZPRI")) {
                            if(value.length()>0)
                                createPaymentDO.print = Integer.parseInt(value);
                        }else if (fieldReference.equalsIgnoreCase("O_ZEMAIL")) {
                            if(value.length()>0)
                                createPaymentDO.email = Integer.parseInt(value);
                        }
                        // Clearing the value after every field close stops its text from reaching
                        // a later FLD.
                        value = "";
                    }
                    if (endName.equalsIgnoreCase("GRP")) {

                    } else if (endName.equalsIgnoreCase("LIN")) {

                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // saving the text between tags
                    value = xpp.getText();
                }

                eventType = xpp.next();
            }
            // This is reached only when the loop hits the end of the document, and unknown FLD
            // names are simply ignored.
            isSuccess = true;

        } catch (Exception e) {
            isSuccess = false;
            System.out.println("Exception Parser" + e);
        }

        return isSuccess;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * This runs on the worker thread, so the blocking network call stays off the UI thread.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        boolean isSuccess = false;

        isSuccess = runRequest();

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean args) {
        super.onPostExecute(args);
        // This runs on the UI thread. hasError is the negation of the result, and the object may
        // be partly filled or null when hasError is true.
        if (onResultListener != null) {
            onResultListener.onCompleted(!args, createPaymentDO);
        }
    }

    /**
     * Receives the result of the payment request; registered
     * with setOnResultListener.
     */
    public interface OnResultListener {

        /**
         * On completed.
         *
         * @param hasError
         *            the has error
         * @param result
         *            the result
         */
        void onCompleted(boolean hasError, CreatePaymentDO result);
    }

}
