// Stand-in for ksoap2 (not served): a SOAP 1.1 envelope, its outgoing body and the body answered.
package org.ksoap2;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first part of the answered body's element, as ksoap2 gives it: the result object.
     */
    public Object getResponse() throws IOException {
        if (!(bodyIn instanceof org.ksoap2.serialization.SoapObject)) {
            throw new IOException("No SOAP answer");
        }
        org.ksoap2.serialization.SoapObject body = (org.ksoap2.serialization.SoapObject) bodyIn;
        if (body.getName().equals("Fault")) {
            throw new IOException("SOAP fault: " + body);
        }
        return body.getPropertyCount() > 0 ? body.getProperty(0) : null;
    }
}
