// Stand-in for the ERP's SOAP web service (a host program that is not rebuilt here): a plain
// HTTPS server on 127.0.0.1 (its key is the JVM's javax.net.ssl.keyStore) that answers the "run"
// operation for the public names the app calls.
// It reads customers, invoices, banks, cards, invoice details and meter contracts from
// erp-data.json and computes each answer from them and from what it was sent before: a payment
// pays its invoices, so they drop out of the unpaid lists.
package erp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class ErpServer {
    private static final int PAGE_SIZE = 9999;
    private final HttpsServer server;
    private final JSONObject data;
    /** What the ERP holds; a test may add to it. */
    public final JSONArray customers, invoices;
    /** What the app recorded: payments, stock counts, absences, signatures, emails. */
    public final List<JSONObject> records = new ArrayList<>();
    private int paymentCount;

    private ErpServer(int port) throws Exception {
        data = new JSONObject(read(ErpServer.class.getResourceAsStream("/erp/erp-data.json")));
        customers = data.getJSONArray("customers");
        invoices = data.getJSONArray("invoices");
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on that port of 127.0.0.1 (0: any free port). */
    public static ErpServer start(int port) throws Exception {
        return new ErpServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String message, resultXml = null;
        try {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(read(exchange.getRequestBody()).getBytes(StandardCharsets.UTF_8)));
            String publicName = text(request, "publicName");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String expected = "Basic " + Base64.getEncoder().encodeToString((data.getString("user") + ":" + data.getString("password")).getBytes());
            if (!expected.equals(auth)) {
                message = "Invalid user or password";
            } else {
                String input = text(request, "inputXml");
                Answer answer = answer(publicName, input.startsWith("[") ? new JSONObject().put("params", new JSONArray(input)) : new JSONObject(input));
                message = answer.message;
                resultXml = answer.xml;
            }
        } catch (Exception e) {
            message = "Bad request: " + e.getMessage();
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body><wss:runResponse xmlns:wss=\"http://www.adonix.com/WSS\"><runReturn><messages><message>" + escape(message)
                + "</message></messages>" + (resultXml == null ? "" : "<resultXml>" + escape(resultXml) + "</resultXml>")
                + "<status>" + (resultXml == null ? 0 : 1) + "</status></runReturn></wss:runResponse></soapenv:Body></soapenv:Envelope>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one call: resultXml, or none and the message that says why. */
    private static class Answer {
        final String xml, message;

        Answer(String xml, String message) {
            this.xml = xml;
            this.message = message;
        }
    }

    private static Answer ok(String xml) {
        return new Answer(xml, "");
    }

    private Answer answer(String publicName, JSONObject in) throws JSONException {
        switch (publicName) {
            case "ZAK3BPLIST":
                return customerList(in.optString("I_ZLASTBPC"));
            case "ZAK3BPCDUD":
                if (in.has("GRP1")) {
                    List<String> codes = new ArrayList<>();
                    JSONArray grp = in.getJSONArray("GRP1");
                    for (int i = 0; i < grp.length(); i++) {
                        codes.add(grp.getJSONObject(i).getString("I_ZBPC"));
                    }
                    return unpaid(codes, "Z", "O_ZBPC", "O_ZBPCDES");
                }
                return unpaid(List.of(in.optString("I_YBPC")), "Y", null, "O_YBPCDES");
            case "ZAK3GETDUD":
                return unpaid(List.of(in.optString("I_ZBPC")), "Z", null, "O_ZBPCDES");
            case "ZAK3BNKLST":
                return list(data.getJSONArray("banks"), "O_ZBAN", "code", "O_ZBANDES", "name", "O_ZBANACC", "account", "O_ZCUR", "currency");
            case "ZAK3CRDLST":
                return list(data.getJSONArray("cards"), "O_ZCARD", "name", "O_ZCHARGE", "charge");
            case "ZAK3MULPAY":
                return payment(in);
            case "ZAK3PHYSTK":
                return physicalStock(in);
            case "ZAK3INVDET":
                return invoiceDetails(in.optString("I_ZSIHNUM"));
            case "ZMTRMAC":
                return markAbsent(in);
            case "YMTRSIGN":
                return signature(in.getJSONArray("params"));
            case "YMTRWRKREP":
                return email(in.getJSONArray("params"));
            default:
                return new Answer(null, "Unknown public name " + publicName);
        }
    }

    private Answer customerList(String after) throws JSONException {
        List<JSONObject> sorted = sortedBy(customers, "code");
        StringBuilder tab = new StringBuilder();
        int count = 0;
        for (JSONObject c : sorted) {
            if (c.getString("code").compareTo(after) > 0 && count++ < PAGE_SIZE) {
                tab.append(lin(fld("O_ZBPC", c.getString("code")) + fld("O_ZBPRNAM", c.getString("name"))
                        + fld("O_ZBPAADD", c.optString("addressCode")) + fld("O_ZBPADES", c.optString("address"))
                        + fld("O_ZCITY", c.optString("city"))));
            }
        }
        return ok(result(grp(fld("I_ZLASTBPC", after)), tab.toString()));
    }

    /** The unpaid invoices of those customers under the field names of prefix Z or Y. */
    private Answer unpaid(List<String> codes, String p, String codeField, String nameField) throws JSONException {
        StringBuilder tab = new StringBuilder();
        double total = 0;
        int modes = 3;
        for (String code : codes) {
            JSONObject customer = find(customers, "code", code);
            if (customer == null) {
                continue;
            }
            int type = customer.optInt("payType", 30);
            modes &= type == 10 ? 1 : type == 20 ? 2 : 3;
            for (JSONObject inv : sortedBy(invoices, "id")) {
                double outstanding = outstanding(inv);
                if (inv.getString("customer").equals(code) && outstanding > 0) {
                    total += outstanding;
                    tab.append(lin((codeField == null ? "" : fld(codeField, code))
                            + fld(nameField, customer.getString("name"))
                            + fld("O_" + p + "SIH", inv.getString("id")) + fld("O_" + p + "DATE", inv.getString("date"))
                            + fld("O_" + p + "AMT", money(inv.getDouble("amount"))) + fld("O_" + p + "DUDAYS", inv.getString("dueDays"))
                            + fld("O_" + p + "OAMT", money(outstanding)) + fld("O_" + p + "OCUR", inv.getString("currency"))
                            + fld("O_" + p + "PAMT", money(inv.getDouble("amount") - outstanding)) + fld("O_" + p + "PACUR", inv.getString("currency"))
                            + fld("O_" + p + "FCY", inv.getString("site")) + fld("O_" + p + "CUR", inv.getString("currency"))
                            + fld("O_" + p + "FCYDES", inv.getString("siteName"))));
                }
            }
        }
        int payType = modes == 1 ? 10 : modes == 2 ? 20 : 30;
        return ok(result(grp(fld("I_" + p + "BPC", codes.isEmpty() ? "" : codes.get(0)) + fld("O_" + p + "OTOTAMT", money(total))
                + fld("O_" + p + "PAYTYP", String.valueOf(payType))), tab.toString()));
    }

    private Answer list(JSONArray rows, String... fieldsAndKeys) throws JSONException {
        StringBuilder tab = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            StringBuilder line = new StringBuilder();
            for (int f = 0; f < fieldsAndKeys.length; f += 2) {
                line.append(fld(fieldsAndKeys[f], rows.getJSONObject(i).getString(fieldsAndKeys[f + 1])));
            }
            tab.append(lin(line.toString()));
        }
        return ok(result(grp(fld("I_ZUSER", data.getString("user"))), tab.toString()));
    }

    /**
     * Checks a payment, then applies its amount (less a card charge the customer bears) to the
     * invoices in order.
     */
    private Answer payment(JSONObject in) throws JSONException {
        JSONArray grp = in.optJSONArray("GRP1");
        List<JSONObject> paid = new ArrayList<>();
        String refusal = null;
        int type = in.optInt("I_ZPAYTYP");
        double amount = in.optDouble("I_ZOAMT", 0);
        if (grp == null || grp.length() == 0) {
            refusal = "No invoice to pay";
        } else if (!(amount > 0)) {
            refusal = "Amount must be more than zero";
        } else if (type == 20 && (in.optString("I_ZCHKNO").isEmpty() || in.optString("I_ZCHKDATE").isEmpty() || in.optString("I_ZBANK").isEmpty())) {
            refusal = "Cheque number, date and bank are required";
        } else if (type == 50 && in.optString("I_ZCARDTYPE").isEmpty()) {
            refusal = "Card type is required";
        }
        for (int i = 0; refusal == null && i < grp.length(); i++) {
            String id = grp.getJSONObject(i).getString("I_ZSINVNO");
            JSONObject inv = find(invoices, "id", id);
            if (inv == null) {
                refusal = "Invoice " + id + " not found";
            } else if (outstanding(inv) <= 0) {
                refusal = "Invoice " + id + " is already paid";
            } else {
                paid.add(inv);
            }
        }
        if (refusal != null) {
            return ok(result(grp(fld("O_ZMESSD2", refusal) + fld("O_ZDOC", "0")), ""));
        }
        double left = amount;
        if (type == 50 && in.optInt("I_ZCHARGEBEARFLG") == 3) {
            left -= in.optDouble("I_ZSERVICECRG", 0) + in.optDouble("I_ZVATCHARGE", 0);
        }
        for (JSONObject inv : paid) {
            double applied = Math.min(left, outstanding(inv));
            inv.put("paid", Math.round((inv.optDouble("paid", 0) + applied) * 100) / 100.0);
            left -= applied;
        }
        String number = String.format(Locale.US, "RCP%06d", ++paymentCount);
        records.add(new JSONObject(in.toString()).put("O_ZPAYNO", number));
        return ok(result(grp(fld("O_ZMESSD2", "Payment " + number + " created") + fld("O_ZSINVNO", paid.get(0).getString("id"))
                + fld("O_ZDOC", String.valueOf(paid.size())) + fld("O_ZPAYNO", number)), ""));
    }

    private Answer physicalStock(JSONObject in) throws JSONException {
        String figure = in.optString("I_ZPHYSTO"), project = in.optString("I_ZPROJCODE");
        if (!figure.matches("\\d+(\\.\\d+)?")) {
            return ok(result(grp(fld("O_ZMESSAGE1", "Physical stock must be a number") + fld("O_ZSTATUS", "1")), ""));
        }
        records.add(in);
        return ok(result(grp(fld("O_ZMESSAGE1", "Physical stock " + figure + " recorded for project " + project)
                + fld("O_ZSTATUS", "2")), ""));
    }

    private Answer invoiceDetails(String invoice) throws JSONException {
        JSONObject details = data.getJSONObject("invoiceDetails").optJSONObject(invoice);
        if (details == null) {
            return new Answer(null, "Invoice " + invoice + " not found");
        }
        StringBuilder fields = new StringBuilder();
        JSONArray names = details.names();
        for (int i = 0; i < names.length(); i++) {
            if (!names.getString(i).equals("O_ZPRJNAME")) {
                fields.append(fld(names.getString(i), details.getString(names.getString(i))));
            }
        }
        // the project name is guarded in the app's parser, so it can close the group
        return ok(result(grp(fields + fld("O_ZPRJNAME", details.getString("O_ZPRJNAME"))), ""));
    }

    private Answer markAbsent(JSONObject in) throws JSONException {
        String contractNo = in.optString("I_ZMTRCON"), customer = in.optString("I_ZBPCNUM");
        JSONObject contract = find(data.getJSONArray("contracts"), "contract", contractNo);
        String status, message;
        if (contract == null) {
            status = "10";
            message = "Contract " + contractNo + " not found";
        } else if (!contract.getString("customer").equals(customer)) {
            status = "10";
            message = "Contract " + contractNo + " is not of customer " + customer;
        } else {
            records.add(in);
            status = "20";
            message = "Customer " + customer + " marked absent on contract " + contractNo;
        }
        return ok(result(grp(fld("I_ZMTRCON", contractNo)) + grp(fld("O_ZSTATUS", status) + fld("O_ZMESSAGE", message)), ""));
    }

    private Answer signature(JSONArray params) throws JSONException {
        String invoice = params.getString(0);
        String message = "Invoice " + invoice + " not found";
        if (data.getJSONObject("invoiceDetails").has(invoice) && params.length() > 3 && !params.getString(3).isEmpty()) {
            records.add(new JSONObject().put("signature", invoice).put("customer", params.getString(1)).put("image", params.getString(3)));
            message = "Signature saved for invoice " + invoice;
        }
        return ok(result(grp(fld("I_ZSIHNUM", invoice)) + grp(fld("O_ZMESSAGE", message)), ""));
    }

    private Answer email(JSONArray params) throws JSONException {
        String invoice = params.getString(0);
        JSONObject details = data.getJSONObject("invoiceDetails").optJSONObject(invoice);
        JSONObject customer = details == null ? null : find(customers, "code", details.getString("O_ZCUSTCODE"));
        String flag = "1", message = "Invoice " + invoice + " not found";
        if (customer != null && customer.optString("email").isEmpty()) {
            message = "No email address for customer " + customer.getString("code");
        } else if (customer != null) {
            records.add(new JSONObject().put("email", invoice).put("to", customer.getString("email")));
            flag = "2";
            message = "Invoice " + invoice + " sent to " + customer.getString("email");
        }
        return ok(result(grp(fld("I_ZSIHNUM", invoice)) + grp(fld("O_ZFLAG", flag) + fld("O_ZMESSAGE", message)), ""));
    }

    private static double outstanding(JSONObject invoice) throws JSONException {
        return Math.round((invoice.getDouble("amount") - invoice.optDouble("paid", 0)) * 100) / 100.0;
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<JSONObject> sortedBy(JSONArray rows, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        list.sort((a, b) -> a.optString(key).compareTo(b.optString(key)));
        return list;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The result as the ERP writes it: a line an element, indented, empty fields included. */
    private static String result(String groups, String tab) {
        return "<RESULT>\n" + groups + (tab.isEmpty() ? "" : " <TAB>\n" + tab + " </TAB>\n") + "</RESULT>";
    }

    private static String grp(String fields) {
        return " <GRP>\n" + fields + " </GRP>\n";
    }

    private static String lin(String fields) {
        return "  <LIN>\n" + fields + "  </LIN>\n";
    }

    private static String fld(String name, String value) {
        return "   <FLD NAME=\"" + name + "\">" + escape(value == null ? "" : value) + "</FLD>\n";
    }

    private static String text(Document document, String tag) {
        return document.getElementsByTagName(tag).getLength() == 0 ? "" : document.getElementsByTagName(tag).item(0).getTextContent();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
