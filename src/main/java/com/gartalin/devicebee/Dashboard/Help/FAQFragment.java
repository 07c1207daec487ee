/*
 * Shows four FAQ entries whose answers are toggled by tapping their rows. onCreateView inflates
 * fragment_faq, looks up each row, answer text and arrow icon, and gives each row its own click
 * listener. Each listener flips its own visibility flag: it either hides the answer and shows the
 * down arrow, or shows the answer and the up arrow. The four rows share no state, so one entry's
 * answer shows or hides without closing the others.
 */
package com.gartalin.devicebee.Dashboard.Help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gartalin.devicebee.R;

public class FAQFragment extends Fragment {
    Boolean mActive = true;
    ImageView dropDown,dropDown1,dropDown2,dropDown3,dropDown4;
    LinearLayout layout1,layout2,layout3,layout4;
    TextView txt_display_expanded1,txt_display_expanded2,txt_display_expanded3,txt_display_expanded4;
    /**
     * One flag per entry, true while its answer counts as shown. Every flag starts true, so the
     * first tap on a row always hides its answer and shows the down arrow, whatever visibility the
     * layout first gave that answer.
     */
    private boolean layoutIsVisible = true, layout2IsVisible = true, layout3IsVisible = true, layout4IsVisible = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_faq, container, false);


        // These lookups must finish before the listeners below are set. If an id is not found the
        // field stays null, and the setOnClickListener call on it would throw.
        dropDown1 = view.findViewById(R.id.dropdown1);
        dropDown2 = view.findViewById(R.id.dropdown2);
        dropDown3 = view.findViewById(R.id.dropdown3);
        dropDown4 = view.findViewById(R.id.dropdown4);
        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);
        layout3 = view.findViewById(R.id.layout3);
        layout4 = view.findViewById(R.id.layout4);
        txt_display_expanded1 = view.findViewById(R.id.txt_display_expanded1);
        txt_display_expanded2 = view.findViewById(R.id.txt_display_expanded2);
        txt_display_expanded3 = view.findViewById(R.id.txt_display_expanded3);
        txt_display_expanded4 = view.findViewById(R.id.txt_display_expanded4);

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE rather than INVISIBLE, so the hidden answer gives up its space and the row
                // shrinks. The else-if test is the negation of this one, so exactly one branch
                // runs per tap.
                if(layoutIsVisible){
                    txt_display_expanded1.setVisibility(View.GONE);
                    dropDown1.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down));
                    layoutIsVisible= false;
                }else if(!layoutIsVisible){
                    txt_display_expanded1.setVisibility(View.VISIBLE);
                    dropDown1.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                    // Setting the flag last keeps it equal to the visibility just applied, so the
                    // next tap takes the other branch.
                    layoutIsVisible= true;
                }

            }
        });
        // Same toggle as the first row, driven by layout2IsVisible and the second answer and
        // arrow.
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(layout2IsVisible){
                    txt_display_expanded2.setVisibility(View.GONE);
                    dropDown2.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down));
                    layout2IsVisible= false;
                }else if(!layout2IsVisible){
                    txt_display_expanded2.setVisibility(View.VISIBLE);
                    dropDown2.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                    layout2IsVisible= true;
                }

            }
        });
        // Same toggle, for the third entry and layout3IsVisible.
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(layout3IsVisible){
                    txt_display_expanded3.setVisibility(View.GONE);
                    dropDown3.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down));
                    layout3IsVisible= false;
                }else if(!layout3IsVisible){
                    txt_display_expanded3.setVisibility(View.VISIBLE);
                    dropDown3.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                    layout3IsVisible= true;
                }

            }
        });
        // Same toggle, for the fourth entry and layout4IsVisible.
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(layout4IsVisible){
                    txt_display_expanded4.setVisibility(View.GONE);
                    dropDown4.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down));
                    layout4IsVisible= false;
                }else if(!layout4IsVisible){
                    txt_display_expanded4.setVisibility(View.VISIBLE);
                    dropDown4.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                    layout4IsVisible= true;
                }

            }
        });

        return view;
    }

}
