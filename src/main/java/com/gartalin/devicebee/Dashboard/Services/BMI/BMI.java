/*
 * Lets the user pick a gender, a height on a ruler widget and a weight on a seek bar, then
 * computes body mass index as kilograms divided by the square of the height in metres. The ruler
 * and seek bar listeners copy their values into text views, and the calculate handler parses those
 * texts back instead of reading the widgets. The result is stored as a string under "bmi" in the
 * "bmi" preferences file, and the BottomSheetCalculate sheet reads it from there, so the write has
 * to happen before the sheet is shown. The back arrow and the system back button both open the
 * dashboard with a "service" extra of "Services".
 */
package com.gartalin.devicebee.Dashboard.Services.BMI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.R;

import ke.tang.ruler.OnRulerValueChangeListener;
import ke.tang.ruler.RulerView;

public class BMI extends AppCompatActivity {
    ImageView backArrow;
    ImageView goTo;
    Button calculate;
    SeekBar seekBar;
    RulerView mRuler;
    TextView seekbarValue, rulerValue;
    TextView txt_female, txt_male;
    ImageView male, female;
    CardView male_card, female_card;
    /**
     * Gender choice: 0 means none yet, 1 male, 2 female. Only the zero check gates the
     * calculation; the chosen gender never enters the formula.
     */
    int click = 0;
    int weight, height;
    int height_cm;
    /**
     * Language code from the "language" preferences file, compared below against "ar".
     */
    String Blang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        backArrow = findViewById(R.id.backArrow);
        calculate = findViewById(R.id.calculate);
        seekBar = findViewById(R.id.seekBar);
        seekbarValue = findViewById(R.id.seekbarValue);
        rulerValue = findViewById(R.id.text_ruler);
        txt_female = findViewById(R.id.txt_female);
        txt_male = findViewById(R.id.txt_male);
        mRuler = findViewById(R.id.ruler);
        male = findViewById(R.id.male_img);
        female = findViewById(R.id.female_img);
        male_card = findViewById(R.id.male_card);
        female_card = findViewById(R.id.female_card);


        // The ruler's text is copied as-is into rulerValue, which the calculate handler later
        // parses with Integer.parseInt, so that text must be a plain whole number or the click
        // throws.
        mRuler.setOnRulerValueChangeListener(new OnRulerValueChangeListener() {
            @Override
            public void onRulerValueChanged(int value, String text) {
                rulerValue.setText(text);
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This text, not the seek bar itself, is where the calculation gets the weight in
                // kilograms.
                seekbarValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        SharedPreferences lang = getSharedPreferences("language", MODE_PRIVATE);
        Blang = lang.getString("language", "");
        // For Arabic the back arrow is mirrored horizontally to suit right-to-left reading.
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(BMI.this, DashboardActivity.class);
                myIntent.putExtra("service", "Services");
                BMI.this.startActivity(myIntent);
            }
        });


        // Picking male sets click to 1 and swaps the selected and plain drawables and text colours
        // between the two cards, so only one card looks selected at a time.
        male_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                click = 1;

                male.setBackgroundResource(R.drawable.ic_male_selected);

                male_card.setBackgroundResource(R.drawable.grey_btn_bg);
                female_card.setBackgroundResource(R.drawable.full_rounded_corners);
                txt_male.setTextColor(Color.parseColor("#AA0535"));
                txt_female.setTextColor(Color.parseColor("#767479"));
                female.setBackgroundResource(R.drawable.ic_female_unselected);


            }
        });


        // Same as the male handler with the roles swapped, setting click to 2.
        female_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click = 2;

                female.setBackgroundResource(R.drawable.ic_female_seleted);

                female_card.setBackgroundResource(R.drawable.grey_btn_bg);
                male_card.setBackgroundResource(R.drawable.full_rounded_corners);
                txt_female.setTextColor(Color.parseColor("#AA0535"));
                txt_male.setTextColor(Color.parseColor("#767479"));
                male.setBackgroundResource(R.drawable.ic_male_unselected);


            }
        });


        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no gender chosen only a toast is shown, and nothing is computed or stored.
                if (click == 0) {
                    Toast.makeText(BMI.this, "Choose Gender", Toast.LENGTH_LONG).show();
                } else {

                    int cm = Integer.parseInt(rulerValue.getText().toString());
                    int kg = Integer.parseInt(seekbarValue.getText().toString());

                    double cm1 = (double) cm;

                    // Worked example: 170 cm gives m = 1.7 and sq = 2.89, and 70 kg then gives bmi
                    // = 70 / 2.89 ≈ 24.2214. A height of 0 makes sq zero, and the double division
                    // yields Infinity rather than throwing.
                    double m = cm1 / 100;

                    double sq = m * m;

                    double kg1 = (double) kg;

                    double bmi = (kg1 / sq);

                    SharedPreferences sharedPreferences = getSharedPreferences("bmi", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The full unrounded double is stored as text; rounding to two decimals
                    // happens in the bottom sheet.
                    editor.putString("bmi", String.valueOf(bmi));
                    // commit() returns only after the write is done, so the sheet created next
                    // reads this value and not an older one.
                    editor.commit();

                    // A new sheet is built on each click; it gets no arguments and reads its input
                    // from preferences.
                    BottomSheetCalculate bottomSheetDialogFragment = BottomSheetCalculate.newInstance();
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), "add_photo_dialog_fragment");

                }


            }
        });


    }
    /**
     * After the default back handling, the dashboard is started with the same extra the back arrow
     * sends, and this activity is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(BMI.this, DashboardActivity.class);
        myIntent.putExtra("service", "Services");
        BMI.this.startActivity(myIntent);
        this.finish();
    }
}
