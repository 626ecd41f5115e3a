/*
 * Fetches one page of customers from a SOAP web service in the background and parses the reply
 * into CustomerDo objects. The constructor takes the id of the last customer already held, empty
 * for the first page. A caller sets the listener and then calls execute. doInBackground runs
 * runRequest, which sends the call and passes the returned resultXml to parseXML, and parseXML
 * fills customers. onPostExecute reports the outcome on the main thread.
 */
package pridetor;

import android.content.Context;
import android.os.AsyncTask;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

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

public class CustomerRequest extends AsyncTask<String, Void, Boolean> {
    String customer;
    private Context mContext;
    /**
     * Null until parseXML starts, so a call that fails before parsing hands the listener null
     * along with error set to true.
     */
    ArrayList<CustomerDo> customers;

    public CustomerRequest(String customer, Context mContext) {

        this.customer = customer;
        this.mContext = mContext;
    }

    public interface OnResultListener {
        void onCompleted(boolean error, ArrayList<CustomerDo> customerLists);
    }

    OnResultListener onResultListener;

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Builds a run request for the public name ZAK3BPLIST. Its inputXml is a JSON object holding
     * the user and the cursor id, and a callContext adds language, pool and user details. The
     * request is posted over HTTPS with a Basic authorization header. Returns false on an empty
     * reply or on any exception, timeouts included.
     */
    public boolean runRequest() {

        String endPoint = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";
        String NAMESPACE = "http://www.adonix.com/WSS";

        SoapObject request;
        String METHOD_NAME = "run";
        String INPUT_XML = "inputXml";
        String CONTRACT_NAME = "CAdxWebServiceXmlCC";
        String SOAP_ACTION = CONTRACT_NAME;

        request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Adding Properties

        request.addProperty("publicName", "ZAK3BPLIST");
        JSONObject jsoninput = new JSONObject();
        try {
            jsoninput.put("I_ZUSER", Configuration.getUSERNAME());
            jsoninput.put("I_ZLASTBPC", customer);
        } catch (Exception ex) {
            System.out.println("Exception " + ex);
        }


        request.addProperty(INPUT_XML, jsoninput.toString());
        SoapObject context = new SoapObject("", "callContext");
        context.addProperty("codeLang", "ENG");
        context.addProperty("poolAlias", Configuration.ALIAS);
        context.addProperty("poolId", "");
        context.addProperty("codeUser", Configuration.getUSERNAME());
        context.addProperty("password", Configuration.getPASSWORD());
        context.addProperty("requestConfig", "adxwss.trace.on=off");
        request.addSoapObject(context);

        //Simple Object Access Protocol
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(endPoint);
        httpTransport.debug = true;
        SoapObject response;
        try {


            String credentials = Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD();

            // The header value is "Basic " followed by the Base64 of user:password.
            String base64EncodedCredentials = "Basic " + Base64.encode(credentials.getBytes());

            List<HeaderProperty> headerList = new ArrayList<>();
            headerList.add(new HeaderProperty("Authorization", base64EncodedCredentials));
            httpTransport.call(SOAP_ACTION, envelope, headerList);
            response = (SoapObject) envelope.getResponse();
            String outputXml = (String) response.getProperty("resultXml");
            if (outputXml != null && outputXml.length() > 0) {
                return parseXML(outputXml);
            }else { return false;}

        } catch (SocketTimeoutException s) {
            s.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Walks the XML as pull events. A LIN start creates a new customer and the LIN end adds it to
     * customers. An FLD start records the NAME attribute and clears the text, a TEXT event stores
     * the text, and the FLD end copies a non-empty value into the matching field of the current
     * customer. Example: <LIN><FLD NAME="O_ZCITY">X</FLD></LIN> yields one customer whose city is
     * X. Unknown names and empty FLDs change nothing. Any exception makes it return false and
     * keeps the customers added so far.
     */
    public boolean parseXML(String xmlString) {
        System.out.println("xmlString " + xmlString);

        boolean status = true;
        try {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xmlString));
        int eventType = xpp.getEventType();
        String tagType = "", fldName = "", fieldValue = "";
            customers = new ArrayList<>();
            CustomerDo cust = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                 tagType = xpp.getName();
                if (tagType.equalsIgnoreCase("FLD")) {
                     fldName = xpp.getAttributeValue(null, "NAME") ;
                     fieldValue = "";

                } else if (tagType.equalsIgnoreCase("LIN")){
                    cust = new CustomerDo();
                }

            }  else if (eventType == XmlPullParser.TEXT) {
                fieldValue = xpp.getText();
            } else if (eventType == XmlPullParser.END_TAG) {
                String endTagType = xpp.getName();

                if (endTagType.equalsIgnoreCase("FLD")) {
                    if (fldName.equalsIgnoreCase("O_ZBPC")) {
                        if (fieldValue.length() > 0)

                            cust.customerId = fieldValue;

                    } else if (fldName.equalsIgnoreCase("O_ZBPRNAM")) {
                        if (fieldValue.length() > 0)
                            cust.customerName = fieldValue;

                    }  else if (fldName.equalsIgnoreCase("O_ZBPAADD")) {
                        if (fieldValue.length() > 0)
                            cust.addressCode = fieldValue;

                    }   else if (fldName.equalsIgnoreCase("O_ZBPADES")) {
                        if (fieldValue.length() > 0)
                            cust.address = fieldValue;

                    }    else if (fldName.equalsIgnoreCase("O_ZCITY")) {
                        if (fieldValue.length() > 0)
                            cust.city = fieldValue;

                    }

                    fieldValue = "";
                }
                if (endTagType.equalsIgnoreCase("LIN")) {

                        customers.add(cust);

                }
            }
            eventType = xpp.next();
        }
    } catch (Exception e) {

        System.out.println("Exception " + e);
        status = false;

    }
    return status;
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
    protected void onPostExecute(Boolean status) {
        super.onPostExecute(status);

        if (onResultListener != null) {
            // error is the inverse of status; customers is passed on as it is, which on failure
            // may be partly filled or null.
            onResultListener.onCompleted(!status, customers);
        }
    }




}
