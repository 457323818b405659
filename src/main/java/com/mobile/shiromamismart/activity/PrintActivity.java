/*
 * Shows the details of one BBPS transaction passed in through the launching Intent and lets the
 * user share them as a PDF. onCreate unpacks the model, turns its request date and its
 * hyphen-separated mobile field into display strings, and fills the text views. Tapping share
 * renders the scroll view's content into the shared bitmap field, which createPdf then scales onto
 * a single page and writes to the app's external files directory. openGeneratedPDF then offers
 * that file through a FileProvider URI in a send Intent. Both the back arrow and the system back
 * button finish this screen and open HomeActivity.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.BBPS_Transaction_HistoryModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintActivity extends Activity {
    private ImageView backarrow;
    private ImageView share;

    private TextView menutitlehghg;
    /**
     * Filled only from the Intent extra; every later use reads it without a null check, so the
     * activity must be started with that extra.
     */
    private BBPS_Transaction_HistoryModel bbpsTransactionHistoryModel;
    /**
     * Derived in onCreate; each stays null when its parsing step throws.
     */
    private String mobile, servicenumber, datetime, name, finaldt;
    /**
     * Written by downloadData on a share tap and read by createPdf right after, which replaces it
     * with a copy stretched to the screen size.
     */
    private Bitmap bitmap;
    /**
     * Set by createPdf and read by openGeneratedPDF, so the two build the same path.
     */
    private String fname;
    NestedScrollView scroll;
    private LinearLayout line;
    private TextView tv_merchant, tv_operator, tv_timestmap, tv_orderid, tv_type, tv_status
            , tv_reffrenceid, tv_servicenumber, tv_amount;
    private String TAG = "PrintActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        // Uses the extra only when the Intent carries it; otherwise the model stays null.
        if (getIntent() != null && getIntent().getSerializableExtra("BBPS_Transaction_HistoryModel") != null) {
            bbpsTransactionHistoryModel = (BBPS_Transaction_HistoryModel)
                    getIntent().getSerializableExtra("BBPS_Transaction_HistoryModel");
        }
        // Dereferences the model at once, so a missing extra ends onCreate with a
        // NullPointerException here.
        Log.e(TAG, "getRequestDate  " + bbpsTransactionHistoryModel.getRequestDate());
        String requestDate = bbpsTransactionHistoryModel.getRequestDate();

        backarrow = findViewById(R.id.backarrow);
        share = findViewById(R.id.share);

        menutitlehghg = findViewById(R.id.menutitlehghg);
        scroll = findViewById(R.id.scroll);
        line = findViewById(R.id.line);
        tv_merchant = findViewById(R.id.tv_merchant);
        tv_operator = findViewById(R.id.tv_operator);
        tv_timestmap = findViewById(R.id.tv_timestmap);
        tv_orderid = findViewById(R.id.tv_orderid);
        tv_type = findViewById(R.id.tv_type);
        tv_status = findViewById(R.id.tv_status);
        tv_reffrenceid = findViewById(R.id.tv_reffrenceid);
        tv_servicenumber = findViewById(R.id.tv_servicenumber);
        tv_amount = findViewById(R.id.tv_amount);
        try {
            // request date holds epoch milliseconds between parentheses
            long milliseconds = Long.parseLong(requestDate.substring(requestDate.lastIndexOf("(") + 1, requestDate.lastIndexOf(")")));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            finaldt = (dateFormat.format((new Date(milliseconds))));
            Log.e(TAG, "finaldt  " + finaldt);
        } catch (Exception e) {
            // A missing bracket or a non-numeric value lands here and leaves finaldt null.
            Log.e(TAG, "finaldt Exception " + e);
        }
        try {
            String mobileno = bbpsTransactionHistoryModel.getMobileNo();
            // The field is read as hyphen-separated parts: part 0 is the merchant name, part 1 the
            // service number and part 5 the mobile number.
            String[] split = mobileno.split("-");
            name = split[0];
            servicenumber = split[1];
            // With fewer than six parts this throws after name and servicenumber are set, and the
            // empty catch leaves mobile null.
            mobile = split[5];
        } catch (Exception e) {
        }
        try {
            tv_merchant.setText(name);
            tv_operator.setText(bbpsTransactionHistoryModel.getServiceName());
            tv_servicenumber.setText(servicenumber);
            tv_timestmap.setText(finaldt);
            tv_orderid.setText(bbpsTransactionHistoryModel.getId());
            tv_type.setText(bbpsTransactionHistoryModel.getServiceType());
            tv_status.setText(bbpsTransactionHistoryModel.getStatus());
            tv_amount.setText(bbpsTransactionHistoryModel.getAmount());
            tv_reffrenceid.setText(bbpsTransactionHistoryModel.getTransactionId());
        } catch (Exception e) {
        }
        // Not inside the try above, so a model without a transaction id shows "BBPS_null" as the
        // title.
        menutitlehghg.setText("BBPS_" + bbpsTransactionHistoryModel.getTransactionId());

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first and then starts HomeActivity, so back navigation always lands on
                // a fresh home screen and never on a stacked earlier one.
                PrintActivity.this.finish();
                Intent itn1 = new Intent(PrintActivity.this, HomeActivity.class);
                PrintActivity.this.startActivity(itn1);
                PrintActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bitmap has to be captured before createPdf runs, because createPdf reads the
                // field and does not render the view itself.
                bitmap = downloadData();
                createPdf();
            }
        });

    }

    /**
     * Passes height and width through in the order that getBitmapFromView declares, height first.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        return getBitmapFromView(v, height, width);
    }

    private Bitmap downloadData() {
        final int scale = 2; //for higher resolution export increase this number
        // Renders the scroll view's only child at full content size, not just the visible part, at
        // twice its pixel size; a 540 x 1200 child gives a 1080 x 2400 bitmap. A child not yet
        // laid out has zero size, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(scroll.getChildAt(0).getWidth() * scale, scroll.getChildAt(0).getHeight() * scale, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        final int whiteColor = getResources().getColor(R.color.white);
        // Fills the bitmap white first so that transparent parts of the layout come out white
        // rather than clear.
        canvas.drawColor(whiteColor);
        scroll.getChildAt(0).draw(canvas);
        return bitmap;
    }


    /**
     * Draws the view's own background, or plain white when it has none, then draws the view on top
     * at the computed scale.
     */
    public static Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap;
        float maxOptimum = Math.min(totalHeight, totalHeight);
        float minOptimum = totalHeight;
        float scale = maxOptimum / minOptimum;

        returnedBitmap = Bitmap.createBitmap((int) (totalWidth * scale),
                (int) (totalHeight * scale), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        // The scale applies only between save and restore, so the canvas is returned to its
        // unscaled state afterwards.
        canvas.save();
        canvas.scale(scale, scale);
        view.draw(canvas);
        canvas.restore();
        return returnedBitmap;
    }

    private void createPdf() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The PDF page takes the screen's pixel size as its width and height.
        float hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;

        int convertHighet = (int) hight, convertWidth = (int) width;

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        // A default Paint fills the whole page with its colour; the bitmap drawn next covers the
        // full page.
        canvas.drawPaint(paint);

        // Stretches the capture to the page size without keeping its aspect ratio, so a tall
        // receipt is squeezed to fit one screen-sized page.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        document.finishPage(page);

        // Spaces in the transaction id become underscores, so "TX 12" gives "BBPS_TX_12.pdf"; a
        // file with the same name is overwritten.
        fname = "BBPS_" + bbpsTransactionHistoryModel.getTransactionId().replace(" ", "_") + ".pdf";
        String targetPdf = getExternalFilesDir(null) + "/" + fname;
        File filePath = new File(targetPdf);
        // try-with-resources closes the stream whether writeTo succeeds or throws.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            document.writeTo(out);
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // Releases the document's resources after writing; it is not used again.
        document.close();

        // Runs even after a write error; openGeneratedPDF only shares when the file exists.
        openGeneratedPDF();
    }

    private void openGeneratedPDF() {
        // Rebuilds the same path that createPdf wrote to from the fname field.
        String targetPdf = getExternalFilesDir(null) + "/" + fname;
        File filePath = new File(targetPdf);
        if (filePath.exists()) {
            try {
                // The authority string must match the provider declared for the app, otherwise
                // this throws and the empty catch drops the share.
                Uri uri = FileProvider.getUriForFile(
                        PrintActivity.this,
                        "com.mobile.shiromamismart.provider",
                        filePath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.setType("application/pdf");
                // Starts the chooser target in a new task.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            } catch (Exception ex) {

            }
        }
    }


    @Override
    public void onBackPressed() {
        // Same behaviour as the back arrow: finish, then open HomeActivity with a slide animation.
        PrintActivity.this.finish();
        Intent itn1 = new Intent(PrintActivity.this, HomeActivity.class);
        PrintActivity.this.startActivity(itn1);
        PrintActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
