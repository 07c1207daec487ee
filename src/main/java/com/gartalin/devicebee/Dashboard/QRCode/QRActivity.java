/*
 * Shows one member's policy details as a QR code. The details arrive as string extras on the
 * launching intent, and QRCodeFragment sends them under these same keys. The extras are joined
 * into labelled lines, which ZXing encodes into a bit matrix that is copied pixel by pixel into a
 * bitmap for the image view. The back arrow and the system back action both open DashboardActivity
 * with a QRCode extra.
 */
package com.gartalin.devicebee.Dashboard.QRCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.R;

public class QRActivity extends AppCompatActivity {

    TextView employee_name;
    ImageView backArrow,goTo;
    private String Blang;
    private String empName,empToDt,empMemberId,empPlanDesc,empAge,empPlanName,polNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        // An extra that the launching intent did not set reads as null. Java string concatenation
        // then writes the word null into both the greeting and the QR text.
        empToDt = getIntent().getStringExtra("policy_expiry_date");
        empMemberId = getIntent().getStringExtra("member_id");
        empPlanDesc = getIntent().getStringExtra("policy_plan_description");
        empAge = getIntent().getStringExtra("member_age");
        empPlanName = getIntent().getStringExtra("policy_plan");
        polNo = getIntent().getStringExtra("policy_number");
        empName = getIntent().getStringExtra("emp_name");

        ImageView iv = findViewById(R.id.imgqrcode);
        employee_name = findViewById(R.id.employee_name);

        employee_name.setText(getResources().getString(R.string.HI)+" "+empName);

        String mytext = "Policy plan description : "+empPlanDesc+"\n\n"+
                "Member Id : "+empMemberId+"\n\n"+
                "Policy plan : "+empPlanName+"\n\n"+
                "Policy number : "+polNo+"\n\n"+
                "Member age : "+empAge+"\n\n"+
                "Policy expiry date : "+empToDt;

        QRCodeWriter writer = new QRCodeWriter();
        try {
            // ZXing returns a matrix at least 512 by 512, and any space beyond the code itself is
            // quiet-zone margin. The loops read the actual width and height back rather than
            // assuming 512.
            BitMatrix bitMatrix = writer.encode(mytext, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Set modules become black and unset ones white. For a 512 by 512 matrix that
                    // is 262,144 setPixel calls on the main thread.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK: Color.WHITE);
                }
            }
            iv.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        backArrow = findViewById(R.id.backArrow);
        SharedPreferences langPref = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = langPref.getString("language","");
        // The preference defaults to an empty string, so a missing language leaves the arrow as
        // drawn. For ar, the arrow is mirrored so it points the other way in a right-to-left
        // layout.
        if(Blang.equals("ar")){
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QRActivity.this,DashboardActivity.class);
                intent.putExtra("QRCode","QRCode");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // By default the superclass finishes this activity. The dashboard is then started with the
        // same QRCode extra that the back arrow sends.
        super.onBackPressed();
        Intent intent = new Intent(QRActivity.this, DashboardActivity.class);
        intent.putExtra("QRCode","QRCode");
        startActivity(intent);
    }
}
