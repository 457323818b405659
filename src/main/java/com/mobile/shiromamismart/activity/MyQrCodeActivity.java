/*
 * Renders the saved user name from preference "usernamepref" as a QR code and lets the user share
 * it or save it. onCreate reads the name once into userNamepref. Every render goes through
 * textToImage, which turns ZXing's BitMatrix into a black-and-white Bitmap: 150×150 for the
 * screen, 400×400 for sharing and saving. Share writes a JPEG to the external storage root and
 * opens a chooser with a file URI, while download goes storeImage → getOutputMediaFile. The back
 * arrow, the back key and the website link each finish this screen before starting the next one.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobile.shiromamismart.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyQrCodeActivity extends Activity implements View.OnClickListener {

    private ImageView backarrow;
    /**
     * Filled once in onCreate; with no saved name it stays empty, textToImage then yields null,
     * and nothing is drawn, shared or saved.
     */
    String userNamepref = "";
    private ImageView imageView1;
    private TextView tv_website;
    private TextView share, download;
    private String TAG=MyQrCodeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);

        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder()
                .build();
        StrictMode.setVmPolicy(policy);

        SharedPreferences protectedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        userNamepref = protectedPrefs.getString("usernamepref", "");

        // Must follow the preference read, because initComponent renders the QR code from
        // userNamepref.
        initComponent();
    }

    private void initComponent() {
        backarrow = findViewById(R.id.backarrow);
        imageView1 = findViewById(R.id.imageView1);
        share = findViewById(R.id.share);
        download = findViewById(R.id.download);
        tv_website = findViewById(R.id.tv_website);


        share.setOnClickListener(this);
        download.setOnClickListener(this);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                // Finishing before starting HomeActivity keeps this screen off the back stack;
                // onBackPressed and the website link follow the same order.
                MyQrCodeActivity.this.finish();
                Intent in = new Intent(MyQrCodeActivity.this, HomeActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        tv_website.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                MyQrCodeActivity.this.finish();
                Intent in = new Intent(MyQrCodeActivity.this, ShiromanicomWebviewActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Show dynamic QrCode
        try {
            // Any failure here is swallowed and leaves the ImageView empty; a null bitmap from
            // empty text also just clears it.
            imageView1.setImageBitmap(textToImage(userNamepref,
                    150, 150));
        } catch (Exception e) {
        }
    }

    /**
     * Encodes text as a QR code of the requested size and returns it as a bitmap, or null when
     * ZXing rejects the input with IllegalArgumentException, as it does for empty text;
     * WriterException is passed to the caller.
     */
    private Bitmap textToImage(String text, int width, int height)
            throws WriterException, NullPointerException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(text,
                    BarcodeFormat.QR_CODE, width, height, null);
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        // One int per module in row-major order: cell (x, y) sits at y * width + x, so at width
        // 150 the cell (3, 2) lands at index 303.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set cells become opaque black and unset cells opaque white, the only two colours
                // the bitmap holds.
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight,
                Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        MyQrCodeActivity.this.finish();
        Intent in = new Intent(MyQrCodeActivity.this, HomeActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        // Sharing renders a larger 400×400 code and returns silently if encoding produced null, so
        // no chooser opens for an empty name.
        if (v == share) {
            Bitmap bitmap = null;
            try {
                bitmap = textToImage(userNamepref, 400, 400);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The JPEG is built in memory at quality 100, then written to shiromani.jpg in the
            // external storage root; an IOException is only printed, and the chooser still opens.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "shiromani.jpg");
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            share.putExtra(Intent.EXTRA_TEXT, "Shiromani Smart Qr Code");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/shiromani.jpg"));
            startActivity(Intent.createChooser(share, "Share Image"));
        }

        if (v == download) {
            try {
                // storeImage ignores a null bitmap, so an empty name saves nothing and shows no
                // toast.
                storeImage(textToImage(userNamepref, 400, 400));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    private void storeImage(Bitmap image) {
        if (image == null) {
            return;
        }

        // Null here means the app folder under external storage could not be created.
        File pictureFile = getOutputMediaFile();

        if (pictureFile == null) {
            Log.e(TAG, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so Android ignores the quality value 90; the toast only shows when
            // write and close both finish without an exception.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Toast.makeText(MyQrCodeActivity.this,"Qr Code Saved...",Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    private File getOutputMediaFile() {
        // Builds <external storage>/Android/data/<package>/Files and creates it with any parent
        // folders if absent, returning null only when mkdirs fails. The file name is constant, so
        // each save overwrites the previous one.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        File mediaFile;
        String mImageName = "shiromani.jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }
}
