/*
 * Static helpers: a network check, OK-only alerts, a camera-or-gallery picker, Base64 and bitmap
 * conversion, date and time text, QR rendering with ZXing, and two-decimal amounts. Display dates
 * use dd/MM/yyyy in the US locale. The picker and the capture result are linked through
 * Common.tempPath, which is set before the camera starts, so the result handler must read the
 * photo path from there.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import common.Common;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String DISPLAY_DATE = "dd/MM/yyyy";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the result is false without
        // calling isConnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * showAlert and showAlertNormal show the same dialog. Back cannot dismiss it because it is not
     * cancelable, so only OK closes it.
     */
    public static void showAlert(Context context, String message) {
        showAlertNormalWithOk(context, message, null);
    }

    public static void showAlertNormal(Context context, String message) {
        showAlertNormalWithOk(context, message, null);
    }

    public static void showAlertNormalWithOk(Context context, String message, DialogInterface.OnClickListener onOk) {
        // A null onOk simply closes the dialog when OK is pressed.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false).setPositiveButton("OK", onOk).show();
    }

    /**
     * Camera writes the photo to the file named in Common.tempPath and answers request 3; Gallery
     * answers request 2 with the picked image.
     */
    public static void selectImageDialog(Activity activity, String title) {
        String[] items = {"Camera", "Gallery"};
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // Without camera permission this tap only requests it and returns, so no camera
                // starts until Camera is chosen again.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, AppConstants.CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                    return;
                }
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
                Common.tempPath = file.getAbsolutePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a content URI from the <package>.fileprovider authority,
                // plus write permission so it can store the photo in the file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, AppConstants.CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), AppConstants.SELECT_FILE);
            }
        }).show();
    }

    public static Bitmap getBitMap(String base64) {
        // Base64.DEFAULT accepts line breaks in the text. Bytes that do not form an image decode
        // to a null Bitmap.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * A server date (yyyyMMdd) in the display form; any other text comes back as it is.
     */
    public static String getNewDate(String date) {
        // Only exactly eight digits are converted: "20261231" becomes "31/12/2026", while null or
        // "2026-12-31" is returned unchanged.
        if (date == null || !date.matches("\\d{8}")) {
            return date;
        }
        try {
            return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static Bitmap encodeAsBitmap(Context context, String text) throws WriterException {
        // 300x300 is the requested size, but the matrix size is read back instead of assumed. Each
        // set module becomes a black pixel and the rest white, filled row by row.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static String getBase64(String path) {
        File file = new File(path);
        // The whole file is read into a buffer of its length and encoded without line breaks; a
        // missing or unreadable file gives "".
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getFormattedAmount(String amount) {
        // Formats to two decimals with a dot, so "1520.4" gives "1520.40". Text that is not a
        // number throws NumberFormatException, and null throws NullPointerException.
        return String.format(Locale.US, "%.2f", Double.parseDouble(amount));
    }
}
