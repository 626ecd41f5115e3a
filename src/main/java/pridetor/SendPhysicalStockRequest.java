/*
 * Submits one physical stock count, with the image references captured for it, to a SOAP web
 * service on a background thread, and reports the parsed reply to a listener. runRequest builds a
 * JSON input holding the project code, stock value, user and images, and places it in a SOAP 1.1
 * "run" call with a call context and a Basic Authorization header. The returned resultXml string
 * goes to parseXML, which fills successDO with the reply's message and status. onPostExecute then
 * passes successDO and an error flag to the listener, which must be set before the task finishes
 * for the callback to fire.
 */
package pridetor;

import android.content.Context;
import android.os.AsyncTask;

import common.PreferenceUtils;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import model.SuccessDO;

import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import utils.AppConstants;
import utils.Configuration;

/**
 * The String arguments given to execute are ignored; the Boolean result is true only when a
 * non-empty resultXml came back and parsed without an exception.
 */
public class SendPhysicalStockRequest extends AsyncTask<String, Void, Boolean> {
    OnResultListener onResultListener;
    private String imagepath, stock, projectCode;
    private Context mContext;
    /**
     * Written only by parseXML, so it is still null when the call fails before a reply is parsed,
     * and the listener then receives null.
     */
    private SuccessDO successDO;

    /**
     * The imagepath argument is always sent as the first image field; any further images come from
     * the shared bulk list when the request is built.
     */
    public SendPhysicalStockRequest(String imagepath, String stock, String projectCode, Context context) {
        this.stock = stock;
        this.imagepath = imagepath;
        this.projectCode = projectCode;
        this.mContext = context;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Blocks on the network, so it belongs on a worker thread; any exception or an empty resultXml
     * yields false rather than propagating.
     */
    public boolean runRequest() {
        SoapObject Request = new SoapObject("http://www.adonix.com/WSS", "run");
        Request.addProperty("publicName", "ZAK3PHYSTK");
        JSONObject obj = new JSONObject();
        Double serviceCharge = new PreferenceUtils(mContext).getDoubleFromPreference(PreferenceUtils.SERVICE_CHARGES, 0.0);

        try {
            obj.put("I_ZSTOFCY", "");
            obj.put("I_ZITMREF", "");
            obj.put("I_ZPROJCODE", projectCode);
            obj.put("I_ZDATE", 0);
            obj.put("I_ZTIME", "");
            obj.put("I_ZPHYSTO", stock);
            obj.put("I_ZAPPUSR", Configuration.getUSERNAME());
            obj.put("I_ZIMAGE1", imagepath);
            // Extra images are numbered from 2 in list order; with a bulk list of two paths, they
            // go out as I_ZIMAGE2 and I_ZIMAGE3, and a null list adds nothing.
            for (int i = 0; AppConstants.capturedImagesListBulk != null && i < AppConstants.capturedImagesListBulk.size(); i++) {
                obj.put("I_ZIMAGE" + (i + 2), AppConstants.capturedImagesListBulk.get(i));
            }

        } catch (Exception e) {
            // A failure while filling the JSON is only printed, and the request is still sent with
            // whatever keys were added before it.
            System.out.println("Exception " + e);
        }


        // Host and port are read from Configuration on every call, so changes there take effect on
        // the next request.
        final String url = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";

        Request.addProperty("inputXml", obj.toString());


        // The user and password travel in the SOAP body here as well as in the Authorization
        // header below.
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
        // Timeout of 60000 ms, i.e. one minute.
        HttpTransportSE AndroidHttpTransport = new HttpTransportSE(url, 60000);
        AndroidHttpTransport.debug = true;
        try {

            List headerList = new ArrayList<HeaderProperty>();
            String credentials = Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD();
            // Basic auth value is Base64 of "user:password" using the platform default charset.
            headerList.add(new HeaderProperty("Authorization", "Basic "
                    + Base64.encode(credentials.getBytes())));


            AndroidHttpTransport.call("CAdxWebServiceXmlCC", soapenvelope, headerList);
            // A reply that is not a SoapObject causes a ClassCastException, which the general
            // catch turns into false.
            SoapObject response = (SoapObject) soapenvelope.getResponse();


            String xmlString = (String) response.getProperty("resultXml");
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
     * Walks the pull-parser events, remembering the NAME of the current FLD and the last text
     * seen, and copies that text into successDO when the FLD closes; for example, a closing FLD
     * named O_ZSTATUS with text 2 sets flag to 2. Returns true even if neither known field
     * appears.
     */
    public boolean parseXML(String xmlString) {

        System.out.println("single payment xmlString " + xmlString);

        XmlPullParserFactory pullParserFactory;
        String fieldName = "", LastElement = "", fieldValue = "";
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(xmlString));

            int event = parser.getEventType();
            successDO = new SuccessDO();

            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    LastElement = parser.getName();
                    if (LastElement.equalsIgnoreCase("FLD")) {
                        fieldName = parser.getAttributeValue(null, "NAME");
                        fieldValue = "";
                    } else if (LastElement.equalsIgnoreCase("GRP")) {
                    } else if (LastElement.equalsIgnoreCase("TAB")) {
                    } else if (LastElement.equalsIgnoreCase("LIN")) {
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String endTag = parser.getName();
                    if (null != endTag) {
                        if (endTag.equalsIgnoreCase("FLD")) {
                            if (fieldName.equalsIgnoreCase("O_ZMESSAGE1")) {
                                if (fieldValue.length() > 0) {
                                    successDO.message = fieldValue;
                                }
                            } else if (fieldName.equalsIgnoreCase("O_ZSTATUS")) {
                                if (fieldValue.length() > 0) {
                                    // A non-integer status such as 2.5 throws here, so the method
                                    // returns false, while successDO keeps any message already
                                    // stored.
                                    successDO.flag = Integer.parseInt(fieldValue);
                                }
                            }
                            // Clears the value so text read after this field cannot be copied into
                            // the next field.
                            fieldValue = "";
                        }
                    }
                } else if (event == XmlPullParser.TEXT) {

                    // Each text event replaces the stored value, so only the last text chunk
                    // inside a field is kept.
                    fieldValue = parser.getText();
                }

                event = parser.next();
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
    protected Boolean doInBackground(String... strings) {
        return runRequest();
    }

    @Override
    protected void onPostExecute(Boolean data) {
        super.onPostExecute(data);
        // The error flag is the inverse of runRequest's result; this runs on the main thread.
        if (onResultListener != null)
            onResultListener.onCompleted(!data, successDO);

    }

    /**
     * error is true when the request or parsing failed, in which case result may be null or only
     * partly filled.
     */
    public interface OnResultListener {
        void onCompleted(boolean error, SuccessDO result);
    }


}
