/*
 * Builds one SOAP 1.1 call to the ERP's generic XML service. The call carries the action, the
 * public name, the parameters as a JSON array string, and a call context with the configured pool
 * alias and credentials, which are also sent as a Basic Authorization header. A non-empty
 * resultXml is converted from XML to JSON text. Otherwise the reason is left in the shared
 * Common.message, so callers check for "" and then read that message.
 */
package common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.XML;
import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.Configuration;

/**
 * Runs a public name of the ERP web service with its parameters in order, and gives the answer as
 * JSON text; "" when there is none, with Common.message saying why.
 */
public class WebServiceAcess {

    public String runRequest(String action, String publicName, String[] params) {
        // The host is read from Configuration on every call, so a port set beforehand is used by
        // the next request.
        String url = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";
        SoapObject request = new SoapObject("http://www.adonix.com/WSS", action);
        request.addProperty("publicName", publicName);
        // Parameters keep their order as a JSON array string, so {"A", "B"} is sent as ["A","B"].
        request.addProperty("inputXml", new JSONArray(Arrays.asList(params)).toString());
        SoapObject callContext = new SoapObject("", "callContext");
        callContext.addProperty("codeLang", "ENG");
        callContext.addProperty("poolAlias", Configuration.ALIAS);
        callContext.addProperty("poolId", "");
        callContext.addProperty("codeUser", Configuration.getUSERNAME());
        callContext.addProperty("password", Configuration.getPASSWORD());
        callContext.addProperty("requestConfig", "adxwss.trace.on=off");
        request.addSoapObject(callContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The HTTP call times out after 60000 ms.
        HttpTransportSE transport = new HttpTransportSE(url, 60000);
        try {
            List<HeaderProperty> headerList = new ArrayList<>();
            headerList.add(new HeaderProperty("Authorization", "Basic " + Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));
            transport.call("CAdxWebServiceXmlCC", envelope, headerList);
            SoapObject response = (SoapObject) envelope.getResponse();
            String resultXml = (String) response.getProperty("resultXml");
            if (resultXml != null && resultXml.length() > 0) {
                return XML.toJSONObject(resultXml).toString();
            }
            // With no resultXml, the text after "message=" in the first response property, with
            // braces and semicolons removed, becomes the message. If that marker is missing, the
            // split index throws, and the catch below sets the generic server error instead.
            Common.message = response.getProperty(0).toString().split("message=")[1].replace("}", "").replace(";", "").trim();
        } catch (Exception e) {
            e.printStackTrace();
            Common.message = "Server Error, please try again";
        }
        return "";
    }
}
