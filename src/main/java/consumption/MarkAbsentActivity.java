/*
 * Collects a customer code, contract number, previous reading and previous date from intent
 * extras, along with typed comments and the device's latitude and longitude, and sends them to a
 * SOAP web service. onCreate binds the views and starts the location lookup. The lookup writes the
 * coordinates into the lat/lng EditTexts, either from the last known location or from one fresh
 * update. On submit, onClick validates the form and starts MarkAbsentCustomer, which runs
 * runRequest off the main thread and shows the server's message afterwards. The static
 * Common.message carries error text from runRequest, or from the network check, to the alert shown
 * in onPostExecute.
 */
package consumption;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brothersgas.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import common.AppController;
import common.Common;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.Configuration;
import utils.Utils;

public class MarkAbsentActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.back_button)
    Button back;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.customerCode)
    EditText edtCustomerCode;

    @BindView(R.id.comments)
    EditText edtComments;

    @BindView(R.id.previousDate)
    EditText edtPreviousDate;

    @BindView(R.id.previousReading)
    EditText edtPreviousReading;

    @BindView(R.id.contractNumber)
    EditText edtContractNumber;

    /**
     * These two fields are the only store for the fetched coordinates: runRequest reads them back
     * as text, and submit is refused while either one is empty.
     */
    EditText latitudeTextView;
    EditText longitTextView;

    /**
     * Shown in onPreExecute and cancelled in onPostExecute, so it spans exactly one request.
     */
    ProgressDialog progressDialog;
    AppController controller;
    @BindView(R.id.submit)
    Button submit;
    FusedLocationProviderClient mFusedLocationClient;

    /**
     * The request code passed to requestPermissions; onRequestPermissionsResult acts only when it
     * sees this same value.
     */
    int PERMISSION_ID = 44;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absent_mark_dialog);
        // Must follow setContentView, since binding looks the ids up in the layout just set.
        ButterKnife.bind(this);
        // The cast needs the application object to be an AppController; runRequest reads the user
        // id from it.
        controller = (AppController) getApplicationContext();
        submit.setOnClickListener(this);
        back.setOnClickListener(this);

        // Found by hand rather than through @BindView.
        latitudeTextView = findViewById(R.id.lat);
        longitTextView = findViewById(R.id.lng);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // A missing extra gives null, which setText shows as empty text.
        edtCustomerCode.setText(getIntent().getStringExtra("cc"));
        edtContractNumber.setText(getIntent().getStringExtra("cn"));
        edtPreviousDate.setText(getIntent().getStringExtra("pd"));
        edtPreviousReading.setText(getIntent().getStringExtra("pr"));


        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // onResume also calls this once onCreate returns, so on a first launch with permission and
        // location on, the lookup runs twice and the second result overwrites the first.
        getLastLocation();
    }
    // get last known location.
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // check if permissions are given
        if (checkPermissions()) {
            // check if location is enabled
            if (isLocationEnabled()) {
                // getting last known location from fused location client
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                try {
                                    // getResult throws if the task failed; the catch below
                                    // swallows that, leaving the coordinates empty.
                                    Location location = task.getResult();
                                    if (location == null) {
                                        // With no cached location, a single fresh fix is requested
                                        // instead.
                                        requestNewLocationData();
                                    } else {
                                        // Concatenating with "" turns the double into its decimal
                                        // text, e.g. 25.2048 becomes "25.2048".
                                        latitudeTextView.setText(location.getLatitude() + "");
                                        longitTextView.setText(location.getLongitude() + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            } else {
                // With both providers off, the user is sent to system settings; onResume retries
                // on return.
                Toast.makeText(this, "Please turn on" + " your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {  // if permissions aren't available, request for permissions
            // The answer arrives later in onRequestPermissionsResult, which retries only if both
            // permissions were granted.
            requestPermissions();
        }
    }
    // method to request for new location if the last is not available
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        // High accuracy, a 5 ms interval, no fastest limit, and setNumUpdates(1), so the callback
        // fires once and updates then stop.
        mLocationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Looper.myLooper() is the main looper here, because the calling Task listener runs on the
        // main thread, so the callback may update views directly.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper());
    }
    /**
     * Receives the single update from requestNewLocationData and writes it into the two coordinate
     * fields.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            latitudeTextView.setText(mLastLocation.getLatitude() + "");
            longitTextView.setText(mLastLocation.getLongitude() + "");
        }
    };

    // method to check for permissions
    private boolean checkPermissions() {
        // Both coarse and fine must be granted; granting only coarse returns false and the request
        // is made again.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // method to request for permissions
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    // method to check
    // if location is enabled
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider counts as location being on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // fetch the location once the permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial leads nowhere further: the coordinates stay empty and submit keeps refusing.
        if (requestCode == PERMISSION_ID) {
            if (checkPermissions()) {
                getLastLocation();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // back from the location settings: fetch the location if it was turned on, else leave the user here
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.submit:
                // Checks run in order: contract number, then both coordinates, then comments. Only
                // the first failure is shown, and the customer code, previous reading and previous
                // date are not checked.
                if (edtContractNumber.getText().toString().trim().isEmpty()) {
                    Utils.showAlertNormal(MarkAbsentActivity.this, "Contract number cannot be empty");
                } else if (latitudeTextView.getText().toString().trim().isEmpty() || longitTextView.getText().toString().trim().isEmpty()) {
                    Utils.showAlertNormal(MarkAbsentActivity.this, "Location cannot be empty");
                } else {
                    if (edtComments.getText().toString().trim().isEmpty()) {
                        Utils.showAlertNormal(MarkAbsentActivity.this, "Enter Comments");

                    } else {
                        // A fresh task is made per click, because an AsyncTask instance can
                        // execute only once.
                        new MarkAbsentCustomer().execute();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Blocking network call, run from doInBackground. It returns the response XML converted to
     * JSON text, or "" on any failure, in which case Common.message may hold the text to show.
     */
    public String runRequest() {
        String SOAP_ACTION = "CAdxWebServiceXmlCC";
        String OPERATION_NAME = "run";
        String WSDL_TARGET_NAMESPACE = "http://www.adonix.com/WSS";
        String SOAP_ADDRESS = "https://" + Configuration.getIP() + ":" + Configuration.Port + "/soap-generic/syracuse/collaboration/syracuse/CAdxWebServiceXmlCC";
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        // publicName chooses the service to run; the JSON built below is passed to it as its
        // input.
        request.addProperty("publicName", "ZMTRMAC");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("I_ZGEOX", latitudeTextView.getText().toString());
            jsonObject.put("I_ZGEOY", longitTextView.getText().toString());
            // Every value is sent as text; the user id is made a string by appending "".
            jsonObject.put("I_ZAPPUSR", controller.getUserRole().userId + "");
            jsonObject.put("I_ZBPCNUM", edtCustomerCode.getText().toString().trim());
            jsonObject.put("I_ZMTRCON", edtContractNumber.getText().toString().trim());

            jsonObject.put("I_ZLASTREAD", edtPreviousReading.getText().toString().trim());
            jsonObject.put("I_ZLASTRDDAT", edtPreviousDate.getText().toString().trim());

            jsonObject.put("I_ZCOMMENTS", edtComments.getText().toString().trim());
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }

        // The JSON string is passed unchanged under the inputXml property name.
        request.addProperty("inputXml", jsonObject.toString());
        // The call context carries language, pool alias and credentials, with an empty poolId.
        SoapObject callContext = new SoapObject("", "callContext");
        callContext.addProperty("codeLang", "ENG");
        callContext.addProperty("poolAlias", Configuration.ALIAS);
        callContext.addProperty("poolId", "");
        callContext.addProperty("codeUser", Configuration.getUSERNAME());
        callContext.addProperty("password", Configuration.getPASSWORD());
        callContext.addProperty("requestConfig", "adxwss.trace.on=off");
        request.addSoapObject(callContext);
        // SOAP 1.1 envelope wrapping the request built above.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
        // With debug on, the transport keeps dumps of the raw request and response.
        transport.debug = true;
        try {
            List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
            // Basic authentication: Base64 of "username:password" bytes, sent in addition to the
            // credentials inside callContext.
            headerList.add(new HeaderProperty("Authorization", "Basic " + Base64.encode((Configuration.getUSERNAME() + ":" + Configuration.getPASSWORD()).getBytes())));
            transport.call(SOAP_ACTION, envelope, headerList);
            SoapObject response = (SoapObject) envelope.getResponse();
            String resultXml = (String) response.getProperty("resultXml");
            if (resultXml != null && resultXml.length() > 0) {
                JSONObject jObj = null;
                try {
                    // XML.toJSONObject maps elements to keys and repeated elements to arrays,
                    // giving the RESULT/GRP/FLD shape that onPostExecute reads.
                    jObj = XML.toJSONObject(resultXml);
                } catch (JSONException e) {
                    Log.e("JSON exception", e.getMessage());
                    e.printStackTrace();
                }
                // If parsing failed, jObj is null and this call throws; the outer catch then
                // returns "".
                return jObj.toString();
            } else {
                // Takes the text after the first "message=" in the first property's string form
                // and strips every ']', '}', ';' and '.'. For example, "message=Not found.;}"
                // becomes "Not found". If "message=" is absent, indexing [1] throws, "" is
                // returned, and Common.message keeps its old value.
                Common.message = response.getProperty(0).toString().split("message=")[1].replace("]", "").replace("}", "").replace(";", "").replace(".", "");
                return "";
            }
        } catch (SocketTimeoutException e) {
            // Timeouts and any other failure both yield "", which onPostExecute treats as an
            // error.
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, while doInBackground runs runRequest
     * off it.
     */
    public class MarkAbsentCustomer extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return runRequest();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.cancel();
            // result is never null here, since runRequest always returns a string.
            Log.d("result", result);
            if (result.length() > 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Expects RESULT.GRP as an array whose second entry holds an FLD array: field
                    // 0 is the integer status, field 1 the message. For example,
                    // {"RESULT":{"GRP":[{},{"FLD":[{"content":20},{"content":"ok"}]}]}} gives
                    // status 20 and message "ok".
                    JSONObject resultObj = object.getJSONObject("RESULT");
                    JSONArray array = resultObj.getJSONArray("GRP");
                    JSONObject dataObj = array.getJSONObject(1);
                    JSONArray array2 = dataObj.getJSONArray("FLD");
                    JSONObject statusField = array2.getJSONObject(0);
                    int status = statusField.getInt("content");
                    JSONObject msg = array2.getJSONObject(1);
                    String message = msg.getString("content");
                    // Status 20 shows the message with an OK button that closes the screen; any
                    // other status shows the message and keeps the form open for another try.
                    if (status == 20) {
                        Utils.showAlertNormalWithOk(MarkAbsentActivity.this, message, (dialog, which) -> finish());
                    } else {
                        Utils.showAlertNormal(MarkAbsentActivity.this, message);
                    }
                } catch (Exception e) {
                    // Any mismatch in the response shape ends here without an alert; the dialog is
                    // already gone.
                    e.fillInStackTrace();
                }


            } else {
                // Without a network connection the shared message is replaced. With a connection,
                // whatever runRequest or an earlier call last stored in Common.message is shown.
                if (!Utils.isNetworkAvailable(MarkAbsentActivity.this)) {
                    Common.message = "Internet not available.";
                }
                Utils.showAlertNormal(MarkAbsentActivity.this, Common.message);
            }
        }
    }
}
