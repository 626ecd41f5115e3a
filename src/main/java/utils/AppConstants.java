/*
 * Holds app-wide static request codes and mutable shared state. Every field is static, so a value
 * set anywhere is seen by all readers for the life of the process.
 */
package utils;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import model.FileDetails;

public class AppConstants {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static File file1;
    public static File file2;
    public static File file3;
    public static String message = "";
    public static String sdCardPath;
    public static String folderName;
    public static String tempPath;
    public static ArrayList<FileDetails> fileDetailsList;
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 3;
    public static final int SELECT_FILE = 2;
    public static Uri imageUri;
    public static ArrayList<String> capturedImagesListBulk;
    /**
     * The token the preview adapter passes to its listener after a row is removed.
     */
    public static String DELETE = "delete";


}
