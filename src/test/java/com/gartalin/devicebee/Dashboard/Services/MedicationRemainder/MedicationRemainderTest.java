package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class MedicationRemainderTest extends AppTestBase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(DetailedMedicineRemainder form, int icon, int hour, int minute) {
        tap(form.findViewById(icon));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Takes a dose: the row's menu, Delete, OK. */
    private static void take(MedicationRemainder screen, int list, int position) {
        tap(itemView(screen, list, position).findViewById(R.id.activatename));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        tap(alert("Are you sure want to delete?").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        idle();
    }

    @Test
    public void addsTodaysDosesListsThemForTodayAndTomorrowAndTakesThem() {
        signInToDashboard();
        MedicationRemainder empty = Robolectric.buildActivity(MedicationRemainder.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.addRemainderLayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.fabLayout).getVisibility());
        tap(empty.findViewById(R.id.addRemainder));
        DetailedMedicineRemainder form = follow(DetailedMedicineRemainder.class);

        ((Spinner) form.findViewById(R.id.namespinner)).setSelection(2);
        idle();
        ((TextView) form.findViewById(R.id.medicine_name)).setText("Paracetamol");
        ((TextView) form.findViewById(R.id.textdose)).setText("2");
        ((TextView) form.findViewById(R.id.textnoofdays)).setText("3");
        tap(form.findViewById(R.id.next));
        tap(alert("Please enter Diagnosis").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        ((TextView) form.findViewById(R.id.claimAmount)).setText("Fever");

        Calendar today = Calendar.getInstance();
        tap(form.findViewById(R.id.datelayout));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        ((Spinner) form.findViewById(R.id.spinner3)).setSelection(2);
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.l2).getVisibility());
        pickTime(form, R.id.i1, 8, 0);
        pickTime(form, R.id.i2, 20, 0);
        tap(form.findViewById(R.id.next));

        MedicationRemainder screen = follow(MedicationRemainder.class);
        assertEquals(2, new SQLiteHandler(screen).getNotesCount());
        assertEquals("Paracetamol 2 No.s", text(itemView(screen, R.id.medication_recyclerview, 0), R.id.text_tablet));
        assertEquals("8:00 AM", text(itemView(screen, R.id.medication_recyclerview, 0), R.id.text_time));
        assertEquals("8:00 PM", text(itemView(screen, R.id.medication_recyclerview, 1), R.id.text_time));
        assertEquals("8:00 PM", text(itemView(screen, R.id.medication_recyclerview1, 1), R.id.text_time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.today).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.to).getVisibility());
        // one daily alarm per dose, from today at its time
        assertEquals(2, alarms().getScheduledAlarms().size());
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.HOUR_OF_DAY, 8);
        first.set(Calendar.MINUTE, 0);
        assertEquals(first.getTimeInMillis() / 60000, alarms().peekNextScheduledAlarm().getTriggerAtMs() / 60000);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.getTime()),
                new SQLiteHandler(screen).getAllNotes().get(0).getStartDate());

        take(screen, R.id.medication_recyclerview, 0);
        assertEquals(1, new SQLiteHandler(screen).getNotesCount());
        assertEquals(1, alarms().getScheduledAlarms().size());
        take(screen, R.id.medication_recyclerview1, 0);
        assertEquals(0, new SQLiteHandler(screen).getNotesCount());
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addRemainderLayout).getVisibility());
    }
}
