/*
 * Screen for entering a physical stock figure for a project, with up to two attached images and
 * one camera or gallery picture, sent to the server on OK. onCreate reads the owner and project
 * extras, binds the views and wires the buttons. onActivityResult handles three results: camera
 * capture and single gallery pick each decode a downsampled bitmap into encImage, and request code
 * 888 adds multi-picked images to fileDetailsList. On OK, setUpImagesAsBase64 fills the static
 * AppConstants.capturedImagesListBulk just before SendPhysicalStockRequest is built and run. The
 * reply message or an error is shown in an alert.
 */
package pridetor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brothersgas.R;
import com.darsh.multipleimageselect.activities.ImageSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import common.AppController;
import common.Common;
import common.WebServiceAcess;

import interfaces.StringListner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import model.FileDetails;
import model.SuccessDO;

import room.Database;

import utils.AppConstants;
import utils.FilesPreviewAdapter;
import utils.Utils;

public class PhysicalStockList extends Activity {
    Database db;
    String owner;
    AppController controller;
    WebServiceAcess webServiceAcess;
    String project;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnAddImages)
    Button btnAddImages;
    @BindView(R.id.recycleviewImages)
    RecyclerView recycleviewImages;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.tvProjectCode)
    TextView tvProjectCode;
    @BindView(R.id.back_button)
    Button back;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.etInventory)
    EditText etInventory;
    @BindView(R.id.ivCapturedPic)
    ImageView ivCapturedPic;
    /**
     * imagesSetUp points fileDetailsList at this same list object, so both names refer to the list
     * the preview adapter shows.
     */
    ArrayList<FileDetails> fileDetailsDo = new ArrayList<>();
    private FilesPreviewAdapter filesPreviewAdapter;
    private ArrayList<FileDetails> fileDetailsList = new ArrayList<>();
    Bitmap bitmap;
    boolean isImageCaptured = false;
    String imagePath = "";
    /**
     * Base64 JPEG of the last camera or gallery picture; it stays empty when none was taken, and
     * that empty value is what the request receives.
     */
    String encImage = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addinventory);
        controller = (AppController) getApplicationContext();
        db = controller.getDb();
        owner = getIntent().getStringExtra("owner");
        project = getIntent().getStringExtra("project");
        // Must follow setContentView and come before the listeners below, which use the bound view
        // fields.
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvProjectCode.setText(project);
        imagesSetUp();
        // The picker limit is 2 minus the current count; with one image already attached, the user
        // may pick one more, and the result returns with code 888.
        btnAddImages.setOnClickListener(view -> startActivityForResult(new Intent(this, ImageSelectActivity.class).putExtra("limit", 2 - fileDetailsList.size()), 888));
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.selectImageDialog(PhysicalStockList.this, "Capture Image");
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                // An empty stock value hides the progress bar again and shows a prompt without
                // sending anything.
                if (etInventory.getText().toString() != null && etInventory.getText().toString().length() > 0) {
                    // The attached images are encoded before the request is built, so the static
                    // list reflects the current attachments.
                    setUpImagesAsBase64();
                    SendPhysicalStockRequest request = new SendPhysicalStockRequest(encImage, etInventory.getText().toString(), project, PhysicalStockList.this);
                    request.setOnResultListener(new SendPhysicalStockRequest.OnResultListener() {
                        @Override
                        public void onCompleted(boolean error, SuccessDO success) {
                            progressBar.setVisibility(View.GONE);
                            // A true error flag shows a generic message; otherwise the server's
                            // message from SuccessDO is shown.
                            if (error) {
                                Utils.showAlert(PhysicalStockList.this, "Server Error,Please try again");
                            } else {
                                Utils.showAlert(PhysicalStockList.this, success.message);
                            }
                        }
                    });
                    request.execute();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Utils.showAlert(PhysicalStockList.this, "Please enter Physical Stock");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera result decodes the file at Common.tempPath, shows it as the preview
        // background and re-encodes it into encImage.
        if (requestCode == AppConstants.CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                isImageCaptured = true;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of the width and height, so a 4000x3000 photo becomes
                // 500x375, which is 1/64 of the pixels.
                options.inSampleSize = 8;
                bitmap = BitmapFactory.decodeFile(Common.tempPath, options);
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                ivCapturedPic.setBackground(d);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArrayImage = baos.toByteArray();
                encImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == AppConstants.SELECT_FILE) {
            if (resultCode == RESULT_OK) {
                // The gallery result resolves the URI to a file path through the MediaStore DATA
                // column and stores that path in both Common.tempPath and imagePath.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(projection[0]);
                Common.tempPath = cursor.getString(columnIndex);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                isImageCaptured = true;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                bitmap = BitmapFactory.decodeFile(Common.tempPath, options);
                // decodeFile returns null when the file cannot be decoded; encImage then keeps its
                // earlier value and a toast is shown.
                if (bitmap != null) {
                    BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                    ivCapturedPic.setBackground(d);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    encImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                } else {
                    Toast.makeText(this, " This Image cannot be stored .please try with some other Image. ", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, " This Image cannot be stored .please try with some other Image. ", Toast.LENGTH_SHORT).show();
            }

        }
        // Result of the multiple image picker
        if (resultCode == Activity.RESULT_OK && requestCode == 888) {

            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            if (images != null) {
                int imageCount = images.size();
                for (int image = 0; image < imageCount; image++) {

                    File imageFile = new File(images.get(image).path);
                    FileDetails fileDetails = new FileDetails();
                    fileDetails.setFileName(imageFile.getName());
                    fileDetails.setFilePath(imageFile.getAbsolutePath());
                    // Each image is inserted at index 0 so the newest picks come first, and
                    // AppConstants.fileDetailsList is set to the same list.
                    fileDetailsList.add(0, fileDetails);
                    AppConstants.fileDetailsList = fileDetailsList;
                }
                filesPreviewAdapter.notifyDataSetChanged();
                // The add button shows only while fewer than two images are attached, and the
                // preview list shows once at least one is.
                if (fileDetailsList.size() < 2) {
                    btnAddImages.setVisibility(View.VISIBLE);
                } else {
                    btnAddImages.setVisibility(View.GONE);
                }
                if (fileDetailsList.size() >= 1) {
                    recycleviewImages.setVisibility(View.VISIBLE);
                } else {
                    recycleviewImages.setVisibility(View.GONE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each attached file is decoded at full size (no inSampleSize), re-encoded as quality-100 JPEG
     * and turned into Base64. The static list is replaced on each call, so pressing OK again does
     * not accumulate entries. A missing file is skipped after its stack trace is printed.
     */
    private void setUpImagesAsBase64() {
        AppConstants.capturedImagesListBulk = new ArrayList<>();
        for (int a = 0; a < fileDetailsList.size(); a++) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(fileDetailsList.get(a).getFilePath())));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                String base64Pic1 = Base64.encodeToString(bytes, Base64.DEFAULT);
                Log.d("PIC-->", base64Pic1);
                AppConstants.capturedImagesListBulk.add(base64Pic1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The adapter callback ignores its string and re-applies the same visibility rules as
     * onActivityResult whenever the adapter reports a change.
     */
    private void imagesSetUp() {
        fileDetailsList = fileDetailsDo;
        filesPreviewAdapter = new FilesPreviewAdapter(PhysicalStockList.this, fileDetailsList, new StringListner() {
            @Override
            public void getString(String str) {

                if (fileDetailsList.size() < 2) {
                    btnAddImages.setVisibility(View.VISIBLE);
                } else {
                    btnAddImages.setVisibility(View.GONE);
                }
                if (fileDetailsList.size() >= 1) {
                    recycleviewImages.setVisibility(View.VISIBLE);
                } else {
                    recycleviewImages.setVisibility(View.GONE);
                }
            }
        });
        recycleviewImages.setAdapter(filesPreviewAdapter);
        // The list starts hidden only when the layout hides it; it is shown here if images are
        // already attached.
        if (fileDetailsList.size() > 0) {
            recycleviewImages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When nothing has focus, a new View is used so there is still a window token to pass, and the
     * call does not fail on a null view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
}
