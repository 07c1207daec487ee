/*
 * Holds one medication row's values from construction and, on each click, passes them unchanged to
 * the adapter's showMenu along with the clicked view, so nothing about the row has to be looked up
 * again when it is tapped.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import android.view.View;

public final class MedicationCustomAdapterClickListener implements View.OnClickListener {
    private final MedicationCustomAdapter adapter;
    private final String seekbar;
    private final String time;
    private final String remainder;
    private final String doseId;
    private final int noteId;
    private final String start;
    private final String startDate;
    private final String endDate;
    private final String member;
    private final String value;
    private final String pos;
    private final int position;
    private final String name;
    private final String diagnosis;
    private final String amount;
    private final String dose;

    /**
     * Parameters come in the exact order showMenu takes them, with the view added last in onClick.
     * Swapping two String arguments still compiles, but the menu would then show the wrong data.
     */
    public MedicationCustomAdapterClickListener(MedicationCustomAdapter adapter, String seekbar, String member, String value, String pos, int position, String name, String diagnosis, String amount, String dose, String time, String remainder, String doseId, int noteId, String start, String startDate, String endDate) {
        this.adapter = adapter;
        this.seekbar = seekbar;
        this.member = member;
        this.value = value;
        this.pos = pos;
        this.position = position;
        this.name = name;
        this.diagnosis = diagnosis;
        this.amount = amount;
        this.dose = dose;
        this.time = time;
        this.remainder = remainder;
        this.doseId = doseId;
        this.noteId = noteId;
        this.start = start;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final void onClick(View view) {
        // Every stored value is passed through as it is; the view argument lets showMenu anchor
        // its popup to the tapped item.
        this.adapter.showMenu(this.seekbar, this.member, this.value, this.pos, this.position, this.name, this.diagnosis, this.amount, this.dose, this.time, this.remainder, this.doseId, this.noteId, this.start, this.startDate, this.endDate, view);
    }
}
