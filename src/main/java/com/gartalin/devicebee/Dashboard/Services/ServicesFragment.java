/*
 * Inflates the services screen and fills its vertical RecyclerView with five fixed service cards,
 * each built from a localized title, a subtitle and an icon. ServicesCustomAdapter binds these
 * entries and, on a click, matches the displayed title to choose which activity to open.
 */
package com.gartalin.devicebee.Dashboard.Services;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

public class ServicesFragment extends Fragment {
    RecyclerView recyclerView;
    ImageView backArrow, goTo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        recyclerView = view.findViewById(R.id.service_recyclerView);

        // Array order is display order. getString resolves the current locale, so a card navigates
        // only if its resolved title exactly equals one of the English or Arabic literals the
        // adapter checks.
        ServicesListData[] myListData = new ServicesListData[]{
                new ServicesListData(getString(R.string.medication_reminder), getString(R.string.view_your_medication_reminder), R.drawable.ic_medication_reminder),
                new ServicesListData(getString(R.string.bmi_alculator), getString(R.string.view_your_bmi_calculation), R.drawable.ic_bmi_calculator),
                new ServicesListData(getString(R.string.health_records), getString(R.string.view_your_health_records), R.drawable.ic_health_records),
                 new ServicesListData(getString(R.string.emergency_number), getString(R.string.view_your_emergency_number), R.drawable.ic_emergency_number),
                 new ServicesListData(getString(R.string.health_tips), getString(R.string.view_your_health_tips), R.drawable.ic_health_tips),

        };

        // Only calls super, so this decoration adds no drawing of its own.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ServicesCustomAdapter adapter = new ServicesCustomAdapter(myListData);
        // The list never changes size after creation, which lets RecyclerView skip relayout when
        // item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;

    }
}
