/*
 * An Activity that puts a SignView into the signaturePad frame: touches build a Path, Clear resets
 * it, and Save draws the view over white into a bitmap. The PNG is written to the app's files
 * directory, and its absolute path goes back to the caller. With no stroke, or when the write
 * fails, a toast is shown and the activity stays open.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brothersgas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The customer signs with a finger; Save writes the drawing to a PNG file and hands its path back
 * as "filepath".
 */
public class Signature extends Activity {
    SignView signView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature);
        signView = new SignView(this);
        ((FrameLayout) findViewById(R.id.signaturePad)).addView(signView);
        findViewById(R.id.btnClear).setOnClickListener(v -> signView.clear());
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    private void save() {
        // An empty path means nothing has been drawn since the activity started or since the last
        // Clear, so no file is written.
        if (signView.path.isEmpty()) {
            Toast.makeText(this, "Please sign first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap takes the view's laid-out size, so the image matches what the signer saw.
        Bitmap bitmap = Bitmap.createBitmap(signView.getWidth(), signView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is filled in first because the view draws only the black stroke; without it the
        // rest of the PNG would be transparent.
        canvas.drawColor(Color.WHITE);
        signView.draw(canvas);
        // The millisecond timestamp in the name gives each save its own file.
        File file = new File(getFilesDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Signature not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("filepath", file.getAbsolutePath()));
        finish();
    }

    static class SignView extends View {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A down event starts a new subpath at the finger, and each move draws a line to the
            // new point, so separate strokes stay unconnected. Returning true keeps the rest of
            // the gesture coming to this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }
    }
}
