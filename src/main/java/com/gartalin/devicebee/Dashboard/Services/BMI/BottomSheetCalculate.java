/*
 * Bottom sheet that shows a stored BMI together with its category label and a description. It
 * reads the string the BMI activity saved under "bmi" in the "bmi" preferences file, rounds it to
 * two decimals, and places the rounded number into one of eight bands using fixed cut-offs. The
 * label is coloured amber for the three thinness bands, green for normal and red for overweight
 * and the obese classes. On Android 8.1 and later the dialog window gets a layered background that
 * paints the navigation-bar area white. The OK button only dismisses the sheet.
 */
package com.gartalin.devicebee.Dashboard.Services.BMI;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gartalin.devicebee.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BottomSheetCalculate extends BottomSheetDialogFragment {

    LinearLayout calculate_bottom;
    Button ok;
    TextView bmiValue, result, description;


    /**
     * Takes no arguments because all input comes from shared preferences, not from fragment
     * arguments.
     */
    public static BottomSheetCalculate newInstance() {
        BottomSheetCalculate fragment = new BottomSheetCalculate();
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_calculate, container, false);


        // Needs the fragment to be attached to an activity. The stored value must be a decimal
        // string, because Double.parseDouble below throws on anything else.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bmi", Context.MODE_PRIVATE);

        String bmi = sharedPreferences.getString("bmi", "");

        ok = v.findViewById(R.id.ok);
        bmiValue = v.findViewById(R.id.bmiValue);
        calculate_bottom = v.findViewById(R.id.calculate_bottom);
        result = v.findViewById(R.id.result);
        description = v.findViewById(R.id.description);

        calculate_bottom.setBackgroundResource(R.drawable.bottom_sheet_background);



        // Round to two decimals; a fixed locale keeps the output parseable
        DecimalFormat dfm = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        double parsedBmi = Double.parseDouble(bmi);
        // Formats and then parses again to round: 24.2214 becomes "24.22" and then 24.22, and
        // 18.496 becomes "18.50", which parses to 18.5.
        Double roundedBmi = Double.parseDouble(dfm.format(parsedBmi));


        // The bands are tested in order on the rounded value, so 18.496 counts as 18.5 and is
        // normal. Exactly 25.0 is normal while 25.01 is overweight, and 40.0 or more, Infinity
        // included, falls through to the last branch.
        if (roundedBmi < 16) {
            result.setText(getString(R.string.severe_thinness));
            result.setTextColor(Color.parseColor("#F8B00D"));
            description.setText(getString(R.string.you_are_in_the_underweight_range));
        } else if (roundedBmi >= 16 && roundedBmi < 17) {
            result.setText(getString(R.string.moderate_thinness));
            result.setTextColor(Color.parseColor("#F8B00D"));
            description.setText(getString(R.string.you_are_in_the_underweight_range));
        } else if (roundedBmi >= 17 && roundedBmi < 18.5) {
            result.setText(getString(R.string.mild_thinness));
            result.setTextColor(Color.parseColor("#F8B00D"));
            description.setText(getString(R.string.you_are_in_the_underweight_range));
        } else if (roundedBmi >= 18.5 && roundedBmi <= 25.0) {
            result.setText(getString(R.string.noraml));
            result.setTextColor(Color.parseColor("#14BF70"));
            description.setText(getString(R.string.you_are_in_the_healthy_weight_range));
        } else if (roundedBmi > 25.0 && roundedBmi < 30.0) {
            result.setText(getString(R.string.overweight));
            result.setTextColor(Color.parseColor("#AA0535"));
            description.setText(getString(R.string.you_are_in_the_overweight_range));
        } else if (roundedBmi >= 30.0 && roundedBmi < 35.0) {
            result.setText(getString(R.string.obese_class_one));
            result.setTextColor(Color.parseColor("#AA0535"));
            description.setText(getString(R.string.you_are_in_the_obese_range));
        } else if (roundedBmi >= 35.0 && roundedBmi < 40.0) {
            result.setText(getString(R.string.obese_class_two));
            result.setTextColor(Color.parseColor("#AA0535"));
            description.setText(getString(R.string.you_are_in_the_obese_range));
        } else {
            result.setText(getString(R.string.obese_class_three));
            result.setTextColor(Color.parseColor("#AA0535"));
            description.setText(getString(R.string.you_are_in_the_obese_range));
        }


        // The Double's own toString is shown, so trailing zeros drop: a rounded 24.20 displays as
        // 24.2.
        bmiValue.setText(String.valueOf(roundedBmi));


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();


            }
        });


        return v;
    }


    /**
     * The window background is replaced only from API level 27 (O_MR1) upward; older versions keep
     * the default dialog window.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setWhiteNavigationBar(dialog);
        }

        return dialog;
    }

    /**
     * Builds a two-layer background: the first layer is a GradientDrawable with no colour set, and
     * the second is a white rectangle.
     */
    private void setWhiteNavigationBar(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // heightPixels from the default display gives the inset used below to move the white
            // layer.
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            // White layer pushed below the screen height so only the navigation bar area is white
            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

}
