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

    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    /** A reminder as the phone's database holds it: daily ("1day") or weekly ("1week"), start and end dd-MM-yyyy. */
    private static void saved(String medicine, String time, String value, String start, String end) {
        new SQLiteHandler(RuntimeEnvironment.getApplication()).insertNote(medicine, "Fever", "3", "1 No.s", time, "", "1",
                value, "1", "Ahmed Said Al Balushi", "10", "", start, end);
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
        tap(form.findViewById(R.id.next));
        tap(alert("Please select frequency").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        ((Spinner) form.findViewById(R.id.spinner3)).setSelection(2);
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.l2).getVisibility());
        pickTime(form, R.id.i1, 7, 0);
        pickTime(form, R.id.i2, 20, 0);
        // the first time corrected after the second: still two doses
        pickTime(form, R.id.i1, 8, 0);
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

    @Test
    public void takesTwoDosesAndEditsTheTimeOfTheOneLeft() {
        signInToDashboard();
        saved("Paracetamol", "8:00 AM", "1day", day(0), day(3));
        saved("Paracetamol", "2:00 PM", "1day", day(0), day(3));
        saved("Paracetamol", "8:00 PM", "1day", day(0), day(3));
        MedicationRemainder screen = Robolectric.buildActivity(MedicationRemainder.class).setup().get();
        take(screen, R.id.medication_recyclerview, 0);
        take(screen, R.id.medication_recyclerview, 0);
        assertEquals("8:00 PM", text(itemView(screen, R.id.medication_recyclerview, 0), R.id.text_time));

        // later, back on the reminders, the evening dose moves to 9:30 PM
        screen = Robolectric.buildActivity(MedicationRemainder.class).setup().get();
        tap(itemView(screen, R.id.medication_recyclerview, 0).findViewById(R.id.activatename));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.edit));
        DetailedMedicineRemainder form = follow(DetailedMedicineRemainder.class);
        pickTime(form, R.id.i1, 21, 30);
        tap(form.findViewById(R.id.next));

        MedicationRemainder after = follow(MedicationRemainder.class);
        assertEquals("9:30 PM", text(itemView(after, R.id.medication_recyclerview, 0), R.id.text_time));
        // its daily alarm from its start, today, at the new time; taking the dose cancels it
        Calendar first = Calendar.getInstance();
        first.set(Calendar.HOUR_OF_DAY, 21);
        first.set(Calendar.MINUTE, 30);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(first.getTimeInMillis() / 60000, alarms().peekNextScheduledAlarm().getTriggerAtMs() / 60000);
        take(after, R.id.medication_recyclerview, 0);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void listsTheDosesDueTodayAndDropsEndedCourses() {
        signInToDashboard();
        saved("Amoxicillin", "8:00 AM", "1day", day(-10), day(-7));
        saved("Vitamin C", "9:00 AM", "1day", day(0), day(0));
        saved("Iron", "7:00 AM", "1week", day(-7), day(7));
        MedicationRemainder screen = Robolectric.buildActivity(MedicationRemainder.class).setup().get();
        idle();

        // the ended course is removed; a course of no days shows in neither list; the weekly dose is due today
        assertEquals(2, new SQLiteHandler(screen).getNotesCount());
        assertEquals(View.GONE, itemView(screen, R.id.medication_recyclerview, 0).findViewById(R.id.card_view2).getVisibility());
        assertEquals(View.GONE, itemView(screen, R.id.medication_recyclerview1, 0).findViewById(R.id.card_view2).getVisibility());
        assertEquals("Iron 1 No.s", text(itemView(screen, R.id.medication_recyclerview, 1), R.id.text_tablet));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.today).getVisibility());
    }
}
