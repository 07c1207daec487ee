/*
 * Shows the how-to-use help text and justifies its three paragraphs on newer Android versions.
 * onCreateView inflates the layout and looks up the chat, policy and claims text views.
 */
package com.gartalin.devicebee.Dashboard.Help;

import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gartalin.devicebee.R;

public class HowToUseFragment extends Fragment {
    TextView chat,policy,claims;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_to_use, container, false);

        chat = view.findViewById(R.id.text_chat);
        policy = view.findViewById(R.id.text_policy);
        claims= view.findViewById(R.id.text_cliams);

            // setJustificationMode exists only from API 26 (O). On older versions the three texts
            // keep their default alignment.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                chat.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                policy.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                claims.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
        return view;
    }
}
