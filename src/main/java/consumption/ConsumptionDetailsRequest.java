/*
 * Fetches the details of one invoice from a SOAP web service on a background thread and hands them
 * to a listener as a ConsumptionModel. runRequest sends the invoice number as JSON input, with a
 * call context and a Basic authentication header built from Configuration. It passes the returned
 * resultXml string to parseXML, which walks the FLD elements and copies each known NAME into the
 * matching field of a new model. onPostExecute then reports the outcome on the UI thread, turning
 * the success flag into an error flag.
 */
package consumption;

import android.content.Context;
import android.os.AsyncTask;

import common.PreferenceUtils;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import model.ConsumptionModel;

import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import utils.Configuration;

/**
 * The String arguments given to execute are ignored, because the invoice number comes from the
 * constructor. The Boolean result is true only when a non-empty resultXml came back and parsed
 * without an exception.
 */
public class ConsumptionDetailsRequest extends AsyncTask<String, Void, Boolean> {
    String ip;
    String port;
    String username;
    String password;
    String pool;
    private String invoiceNumber;
    /**
     * Stays null until parseXML starts, where it is replaced by a new object. A failure before
     * parsing therefore reports null, and an exception during parsing reports a partly filled
     * model.
     */
    private ConsumptionModel consumptionModel;
    private Context mContext;
    OnResultListener onResultListener;

    /**
     * The listener must be set before onPostExecute runs; if it is still null, the result is
     * dropped without notice.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public ConsumptionDetailsRequest(String invoicenumber, Context context) {
        this.invoiceNumber = invoicenumber;
        this.mContext=context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // Runs off the UI thread, so the blocking network call and the parsing in runRequest never
        // hold up the screen.
        return runRequest();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (onResultListener!=null)
        {
            // The listener gets iserror = !aBoolean, so true means failure, and the model may then
            // be null or incomplete.
            onResultListener.onCompleted(!aBoolean,consumptionModel);
        }

    }

    /**
     * Builds and sends one SOAP call and blocks until it answers or times out. Any exception,
     * timeouts included, is printed and turned into false; otherwise the result is whatever
     * parseXML returns.
     */
    public boolean runRequest() {

        final String soapAction = "http://www.adonix.com/WSS";

        // The operation is "run" in the namespace held in soapAction, and publicName selects which
        // server-side web service handles it.
        SoapObject request = new SoapObject(soapAction, "run");
        request.addProperty("publicName", "ZAK3INVDET");// put method name here

        // The input is a JSON object with a single key, e.g. {"I_ZSIHNUM":"12345"}. If put fails,
        // the exception is only printed and an empty object "{}" is still sent.
        JSONObject closePaymentJsonObject = new JSONObject();
        PreferenceUtils utils=new PreferenceUtils(mContext);
        try {
            closePaymentJsonObject.put("I_ZSIHNUM", this.invoiceNumber);
        } catch (Exception e) {
            System.out.println("Exception "+e);
        }

        // The endpoint is built from Configuration.getIP() and Configuration.Port, so both must be
        // set before the task runs.
        final String wsdlUri = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";

        request.addProperty("inputXml", closePaymentJsonObject.toString());

        // The call context carries language, pool alias, user and password, and leaves poolId
        // empty.
        SoapObject callContext = new SoapObject("", "callContext");
        callContext.addProperty("codeLang", "ENG");
        callContext.addProperty("poolAlias", Configuration.ALIAS);
        callContext.addProperty("poolId", "");
        callContext.addProperty("codeUser", Configuration.getUSERNAME());
        callContext.addProperty("password", Configuration.getPASSWORD());
        callContext.addProperty("requestConfig", "adxwss.trace.on=off");

        request.addSoapObject(callContext);

        // 110 is ksoap2's SoapEnvelope.VER11 value, so the envelope is serialised as SOAP 1.1.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.setOutputSoapObject(request);

        // The timeout is 60000 ms, i.e. 60 seconds; a timeout surfaces as SocketTimeoutException
        // and ends as false.
        HttpTransportSE httpTransport = new HttpTransportSE(wsdlUri, 60000);

        httpTransport.debug = true;

        try {

            List<HeaderProperty> headerList = new ArrayList<>();

            // The same username and password as in callContext are Base64-encoded as
            // "user:password" for the Authorization header, so each request sends the credentials
            // twice.
            headerList.add(new HeaderProperty("Authorization", "Basic " + Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));

            httpTransport.call("CAdxWebServiceXmlCC", envelope, headerList);

            // If the response is not a SoapObject, the cast throws ClassCastException, which the
            // generic catch turns into false.
            SoapObject result = (SoapObject) envelope.getResponse();

            String resultXML = (String) result.getProperty("resultXml");

            // A null or empty resultXml is treated as failure, and parseXML is not called.
            if (resultXML != null && resultXML.length() > 0) {
                return parseXML(resultXML);
            } else {
                return false;
            }

        } catch (SocketTimeoutException st) {

            st.printStackTrace();

            return false;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }

    }

    /**
     * Parses with a namespace-aware pull parser, keeping three values across events: the last
     * start tag, attrb (the NAME of the latest FLD) and text (the latest TEXT event). It returns
     * true on reaching END_DOCUMENT and false on any exception.
     */
    public boolean parseXML(String xmlString) {
        System.out.println("single payment xmlString " + xmlString);

        try {

            XmlPullParserFactory parserFactory;

            parserFactory = XmlPullParserFactory.newInstance();

            parserFactory.setNamespaceAware(true);

            XmlPullParser parser = parserFactory.newPullParser();

            parser.setInput(new StringReader(xmlString));

            int event = parser.getEventType();

            String text = "";

            String attrb = "";

            String tag = "";

            // The model is created fresh on each parse, so fields absent from the response keep
            // their default values.
            consumptionModel = new ConsumptionModel();

            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {

                    case XmlPullParser.START_TAG:

                        tag = parser.getName();

                        // Only FLD elements carry a field name; other tags are ignored
                        if (tag.equalsIgnoreCase("FLD")) {
                            // If an FLD has no NAME attribute, attrb becomes null. The
                            // equalsIgnoreCase call at its END_TAG then throws a
                            // NullPointerException, and the method returns false.
                            attrb = parser.getAttributeValue(null, "NAME");
                            // Clearing text here makes an empty FLD yield "" instead of text left
                            // over from an earlier element.
                            text = "";
                        }
                        break;

                    case XmlPullParser.TEXT:

                        // Only the latest TEXT event is kept. For <FLD
                        // NAME="O_ZCUSNAME">ABC</FLD>, START_TAG sets attrb to O_ZCUSNAME and text
                        // to "", TEXT sets "ABC", and END_TAG stores "ABC" in CustomerNameValue.
                        text = parser.getText();

                        break;

                    case XmlPullParser.END_TAG:

                        String end = parser.getName();

                        if (end != null) {
                            if (end.equalsIgnoreCase("FLD")) {

                                // Only project name, supplier TRN and tenant name skip empty text,
                                // so an empty FLD keeps any earlier value; every other field is
                                // overwritten even with "".
                                if (attrb.equalsIgnoreCase("O_ZPRJNAME")) {
                                    if (text.length() > 0)
                                    consumptionModel.ProjectnameValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZSUPTRN")) {
                                    if (text.length() > 0)
                                    consumptionModel.SupplierTRNValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZTENATENAME")) {
                                    if (text.length() > 0)
                                    consumptionModel.TenantNameValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZCUSNAME")) {
                                    consumptionModel.CustomerNameValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZCUSTRN")) {
                                    consumptionModel.CustomerTRNNumberValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZCUSADD")) {
                                    consumptionModel.CustomerAddressValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZDATE")) {
                                    consumptionModel.DateValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZTIME")) {
                                    consumptionModel.TimeValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZDUEDATE")) {
                                    consumptionModel.DueDateValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZUSERNAME")) {
                                    consumptionModel.UserNameValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZUSERID")) {
                                    consumptionModel.UserIDValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZPAYMENTTERM")) {
                                    consumptionModel.PaymentTermValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZPRSUNIT")) {
                                    consumptionModel.PrsUnitValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZPREVUNIT")) {
                                    consumptionModel.PrevUntValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZBILBEGDAT")) {
                                    consumptionModel.BillBDateValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZBILENDAT")) {
                                    consumptionModel.BilEDatValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZACCNAME")) {
                                    consumptionModel.AccntNameValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZACCOUNT")) {
                                    consumptionModel.AccontValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZBANKNAME")) {
                                    consumptionModel.BankNameValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZIBAN")) {
                                    consumptionModel.BankVale = text;
                                } else if (attrb.equalsIgnoreCase("O_ZGASCONS")) {
                                    consumptionModel.GasConsValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZMTRFACTOR")) {
                                    consumptionModel.MeterFactorValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZCORRECTEDGAS")) {
                                    consumptionModel.CorrectedGasValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZBLURATE")) {
                                    consumptionModel.BluRateValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZREVBL")) {
                                    // O_ZREVBL is the only field converted to a number.
                                    // Non-numeric text makes parseDouble throw
                                    // NumberFormatException, which stops the walk, leaves later
                                    // fields unset and returns false.
                                    if (text.length() > 0)
                                    consumptionModel.RevBillValue = Double.parseDouble(text);
                                } else if (attrb.equalsIgnoreCase("O_ZVARIATION")) {
                                    consumptionModel.VariationValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZSPEDISC")) {
                                    consumptionModel.SpedDiscValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZFINBLU")) {
                                    consumptionModel.FinBluValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZCURGCHN")) {
                                    consumptionModel.CurGasChngValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZFEES")) {
                                    consumptionModel.FeesValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZFUELCHR")) {
                                    consumptionModel.FuelChrgValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZANNUAL")) {
                                    consumptionModel.AnnualValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZADMIN")) {
                                    consumptionModel.AdminValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZCALIBCRG")) {
                                    consumptionModel.CalibrChrgValue = text;
                                } else if (attrb.equalsIgnoreCase("O_ZCUSTCODE")) {
                                    consumptionModel.CusCode = text;
                                } else if (attrb.equalsIgnoreCase("O_ZOTHERCRG")) {
                                    // A NAME that matches none of these branches is ignored.
                                    consumptionModel.OtherChrgVal = text;
                                }
                                else if (attrb.equalsIgnoreCase("O_ZDEFAULTCRG")) {
                                    consumptionModel.DefAultChrgVal = text;
                                }
                                else if (attrb.equalsIgnoreCase("O_ZEXCVAT")) {
                                    consumptionModel.ExchVaTval = text;
                                }  else if (attrb.equalsIgnoreCase("O_ZACTVAT")) {
                                    consumptionModel.ActVAt = text;
                                }else if (attrb.equalsIgnoreCase("O_ZINCVAT")) {
                                    consumptionModel.ZincVatVal = text;
                                }
                                // Resetting text after each FLD keeps whitespace or stale text
                                // from reaching the next field.
                                text = "";

                            }
                        }
                        break;
                }

                // Exceptions from next(), such as malformed XML, leave the loop through the catch
                // below.
                event = parser.next();
            }
            return true;
        } catch (Exception e) {
            System.out.println("Exception Parser"+e);
            return false;
        }
    }

    /**
     * Called on the UI thread once per task; iserror is true when the request or the parsing
     * failed.
     */
    public interface OnResultListener {
        void onCompleted(boolean iserror, ConsumptionModel consumptionModel);
    }


}
