/*
 * Fetches the unpaid invoices of a list of customers from a SOAP web service on a background
 * thread and hands the parsed result to a listener. runRequest builds a JSON input holding one
 * I_ZBPC entry per customer under GRP1 and wraps it with call-context properties. It sends the
 * request with a Basic Authorization header and passes the returned resultXml string to parseXML.
 * parseXML walks that XML with a pull parser, filling a header object and one invoice object per
 * LIN element. onPostExecute reports the inverted success flag and the header object to the
 * listener, which must be set before execute for the result to be seen.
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import utils.Configuration;

public class MultiUnPaidInvoicesListRequest extends AsyncTask<String,Void,Boolean> {
    String ip, port;
    String username, password;
    String pool;
    private Context mContext;
    /**
     * Built fresh by parseXML and delivered in onPostExecute; it stays null when no response XML
     * reached the parser.
     */
    private UnPaidInvoiceMainDO unPaidInvoiceMainDO;
    /**
     * Invoice line currently being filled, created at a LIN start tag and written to by every
     * line-level FLD end tag until the LIN end tag adds it to the list.
     */
    private UnPaidInvoiceDO unPaidInvoiceDO;
    private String id;
    OnResultListener onResultListener;
    ArrayList<CustomerDo> customerDos;

    /**
     * Only stores the inputs; nothing is sent until the task is executed.
     */
    public MultiUnPaidInvoicesListRequest(
            ArrayList<CustomerDo> customerDos, Context context){
        mContext=context;
        this.customerDos=customerDos;
    }
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Runs on the worker thread through doInBackground and returns true only when a non-empty
     * resultXml was parsed to the end without an exception. Any network, SOAP or cast failure is
     * caught below and leaves the result false.
     */
    public boolean runRequest() {
        String URL = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";
        String NAMESPACE = "http://www.adonix.com/WSS";
        SoapObject rootRequest = new SoapObject(NAMESPACE, "run");
        rootRequest.addProperty("publicName", "ZAK3BPCDUD");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // A null or empty list still sends {"GRP1":[]}; two customers with ids C1 and C2 give
            // {"GRP1":[{"I_ZBPC":"C1"},{"I_ZBPC":"C2"}]}.
            if (customerDos != null && customerDos.size() > 0) {
                for (int a = 0; a < customerDos.size(); a++){
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("I_ZBPC",customerDos.get(a).customerId);
                    jsonArray.put(jsonObject1);
                }

            }
            jsonObject.put("GRP1",jsonArray);
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }
        rootRequest.addProperty("inputXml", jsonObject.toString());
        String NAMESPACE2 = "";
        // The callContext child carries language, pool alias, user credentials and trace setting
        // alongside the run request.
        SoapObject soapObject = new SoapObject(NAMESPACE2, "callContext");
        soapObject.addProperty("codeLang", "ENG");
        soapObject.addProperty("poolAlias", Configuration.ALIAS);
        soapObject.addProperty("poolId", "");
        soapObject.addProperty("codeUser", Configuration.getUSERNAME());
        soapObject.addProperty("password", Configuration.getPASSWORD());
        soapObject.addProperty("requestConfig", "adxwss.trace.on=off");
        rootRequest.addSoapObject(soapObject);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.setOutputSoapObject(rootRequest);
        // The timeout argument is in milliseconds, so 500000 allows a little over eight minutes
        // per call.
        HttpTransportSE transportSE = new HttpTransportSE(URL, 500000);
        transportSE.debug = true;
        boolean result = false;
        try {
            List<HeaderProperty> headerPropertiesList = new ArrayList<>();
            // HTTP Basic scheme: "Basic " followed by the Base64 of "username:password".
            headerPropertiesList.add(new HeaderProperty("Authorization", "Basic "+ Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));
            transportSE.call("CAdxWebServiceXmlCC", envelope,headerPropertiesList);
            SoapObject response = (SoapObject) envelope.getResponse();
            String xmlString = (String) response.getProperty("resultXml");
            if (xmlString != null && xmlString.length() > 0) {
                result=parseXML(xmlString);
            }else{
                result=false;
            }
        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }
    /**
     * Works as a small state machine: attName holds the NAME attribute of the last FLD start tag
     * and value holds the last text seen, and at each FLD end tag the value is stored by attName.
     * I_ZBPC, O_ZOTOTAMT and O_ZPAYTYP go to the header object, and every other known name goes to
     * the current line object.
     */
    public boolean parseXML(String xml){
        System.out.println("Unpaid xmlString "+xml);
        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();
            String currentNode="",attName="",value="";
            // A new header object per call, so parsing again discards the previous result.
            unPaidInvoiceMainDO = new UnPaidInvoiceMainDO();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG ) {
                    currentNode=xpp.getName();
                    if (currentNode.equalsIgnoreCase("FLD")){
                        attName=xpp.getAttributeValue(null, "NAME");
                        // Reset here so a field with no text yields an empty string rather than
                        // text left over from an earlier event.
                        value="";
                    }else if (currentNode.equalsIgnoreCase("GRP")){

                    }else if (currentNode.equalsIgnoreCase("TAB")){
                        // The list is created at the TAB start tag, and LIN end tags append to it.
                        unPaidInvoiceMainDO.unPaidInvoiceDOS = new ArrayList<>();
                    }else if (currentNode.equalsIgnoreCase("LIN")){
                        unPaidInvoiceDO = new UnPaidInvoiceDO();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String  endTag = xpp.getName();
                    if (endTag != null){
                        if (endTag.equalsIgnoreCase("FLD")){
                            if (attName.equalsIgnoreCase("I_ZBPC")){
                                unPaidInvoiceMainDO.customer=value;
                            }else if (attName.equalsIgnoreCase("O_ZOTOTAMT")){
                                // Empty values are skipped so numeric fields keep their defaults.
                                // Non-numeric text throws, the catch below handles it, and the
                                // whole parse returns false.
                                if (value.length()>0)
                                    unPaidInvoiceMainDO.totalAmount=Double.valueOf(value);
                            }else if (attName.equalsIgnoreCase("O_ZPAYTYP")){
                                if (value.length()>0)
                                    unPaidInvoiceMainDO.type=Integer.valueOf(value);
                            }else if (attName.equalsIgnoreCase("O_ZBPC")){
                                unPaidInvoiceDO.customerId=value;
                            }else if (attName.equalsIgnoreCase("O_ZSIH")){
                                unPaidInvoiceDO.invoiceId=value;
                            }else if (attName.equalsIgnoreCase("O_ZDATE")){
                                unPaidInvoiceDO.accountingDate=value;
                            }else if (attName.equalsIgnoreCase("O_ZAMT")){
                                if (value.length()>0)
                                    unPaidInvoiceDO.amount=Double.valueOf(value);
                            }else if (attName.equalsIgnoreCase("O_ZDUDAYS")){
                                if (value.length()>0)
                                    unPaidInvoiceDO.dueDays=Integer.parseInt(value);
                            }else if (attName.equalsIgnoreCase("O_ZBPCDES")){
                                if (value.length()>0)
                                    unPaidInvoiceDO.customer=value;
                            }else if (attName.equalsIgnoreCase("O_ZOAMT")){
                                if (value.length()>0)
                                    unPaidInvoiceDO.outstandingAmount=Double.parseDouble(value);
                            }else if (attName.equalsIgnoreCase("O_ZOCUR")){
                                unPaidInvoiceDO.outstandingAmountCurrency=value;
                            }else if (attName.equalsIgnoreCase("O_ZPAMT")){
                                if (value.length()>0)
                                    unPaidInvoiceDO.paidAmount=Double.parseDouble(value);
                            }else if (attName.equalsIgnoreCase("O_ZPACUR")){
                                unPaidInvoiceDO.paidAmountCurrency=value;
                            }else if (attName.equalsIgnoreCase("O_ZFCY")){
                                unPaidInvoiceDO.site=value;
                            }else if (attName.equalsIgnoreCase("O_ZFCYDES")){
                                unPaidInvoiceDO.siteId=value;
                            }else if (attName.equalsIgnoreCase("O_ZCUR")){
                                unPaidInvoiceDO.currency=value;
                            }
                            // Cleared after every field so the next field cannot inherit this
                            // text.
                            value="";
                        }
                    }
                    if (endTag.equalsIgnoreCase("GRP")){

                    }else if (endTag.equalsIgnoreCase("LIN")){
                        // Added only at the LIN end tag, after all of that line's FLD values have
                        // been assigned.
                        unPaidInvoiceMainDO.unPaidInvoiceDOS.add(unPaidInvoiceDO);
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Whitespace between tags can also arrive as text, which is why the FLD start
                    // tag resets value before the field's own text is read.
                    if (xpp.getText().length()>0)
                        value = xpp.getText();
                    else
                        value="";
                }
                eventType=xpp.next();
            }
            // Reaching END_DOCUMENT counts as success even when the XML held no invoice lines.
            return true;
        }catch (Exception e){
            System.out.println("Exception Parser"+e);
        }
        return false;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(String... params) {
        return runRequest();
    }

    @Override
    protected void onPostExecute(Boolean done) {
        super.onPostExecute(done);

        // done is true on success, so error is its negation; on error the listener may receive a
        // null or partly filled object.
        if (onResultListener != null)
            onResultListener.onCompleted(!done, unPaidInvoiceMainDO);
    }



    /**
     * Called from onPostExecute, so it runs on the UI thread.
     */
    public interface OnResultListener{
        void onCompleted(boolean error, UnPaidInvoiceMainDO unPaidInvoiceMainDO);
    }
}
