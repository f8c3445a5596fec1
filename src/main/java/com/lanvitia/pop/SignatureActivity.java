/*
 * Lets the user draw a signature on a SignaturePad, then saves it as a PNG in the app cache
 * directory. The file path is returned to the caller in the "URL" extra with RESULT_OK. The done
 * button can be relabelled through the COLActivity.TEXT_ACCEPTED extra. Clear wipes the pad, and
 * pressing done with an empty pad only shows a toast.
 */
package com.lanvitia.pop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignatureActivity extends AppCompatActivity {

    private LinearLayout mContent;
    private SignaturePad mSignaturePad;

    private String signaturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        String accept = getIntent().getStringExtra(COLActivity.TEXT_ACCEPTED);
        // A missing extra counts as empty, so the done button keeps its layout text.
        if (accept == null) accept = "";

        TextView tv_done = findViewById(R.id.tv_done);
        TextView tv_clear = findViewById(R.id.tv_clear);

        if (!accept.isEmpty()) tv_done.setText(accept);

        mContent = findViewById(R.id.linear_signature);

        mSignaturePad = findViewById(R.id.signature_pad);
        // All three callbacks are empty, so changes in signing state trigger nothing here.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {

            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty pad the activity stays open and returns no result.
                if (!mSignaturePad.isEmpty()) {
                    mContent.setDrawingCacheEnabled(true);
                    convertViewToBitmap();
                } else {
                    Toast.makeText(SignatureActivity.this, "Please add your signature", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Draws mContent onto a canvas backed by the pad's bitmap, so the layout is painted over the
     * signature before the PNG is written. PNG is lossless, so the quality value 50 has no effect.
     */
    private void convertViewToBitmap() {
        Bitmap bitmap = mSignaturePad.getSignatureBitmap();
        Canvas cv = new Canvas(bitmap);

        FileOutputStream out;
        try {
            File cacheDir = getCacheDir();
            // createTempFile adds a unique part to the name, for example "image12345.png". If it
            // throws, signaturePath keeps its earlier value, which starts as "", and the stream
            // below opens that path.
            File file = File.createTempFile("image", ".png", cacheDir);

            signaturePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            out = new FileOutputStream(signaturePath);
            try {
                mContent.draw(cv);
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                out.flush();
            } finally {
                // Runs even when compress or flush throws, so the stream is always closed.
                out.close();
            }

            // The result is set only after the file was written; any exception above leaves the
            // activity open with no result.
            Intent output = new Intent();
            output.putExtra("URL", signaturePath);
            setResult(RESULT_OK, output);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
