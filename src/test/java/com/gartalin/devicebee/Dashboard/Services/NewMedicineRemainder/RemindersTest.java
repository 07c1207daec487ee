package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allyants.notifyme.NotifyMe;
import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.Services.MedicationRemainder.ReminderBroadcast;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class RemindersTest extends AppTestBase {

    /** Dashboard, Services tab, first service: the reminders saved on the phone. */
    private static NewMedicineRemainder openReminders(int expected) {
        NewMedicineRemainder screen = openService(0, NewMedicineRemainder.class);
        RecyclerView list = screen.findViewById(R.id.medication_recyclerview);
        waitFor(expected + " reminders listed", () -> list.getAdapter().getItemCount() == expected);
        return screen;
    }

    /** A reminder as the phone's database holds it (start date yyyy-MM-dd, dose times HH:mm:ss, its alarms' key). */
    private static void saved(String medicine, String member, String startDate, String days, String dose1, String dose2, String key) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        db.insert(medicine, "100012", member, "Type 2 diabetes", "1", "Daily", "", startDate,
                dose2 == null ? "1 time a day" : "2 times a day", dose1, dose2, null, null, days, key, null, null, null);
        db.close();
    }

    private static View row(NewMedicineRemainder screen, int position) {
        return itemView(screen.findViewById(R.id.medication_recyclerview), position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void pickTime(View screen, int icon, int hour, int minute) {
        tap(screen.findViewById(icon));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(View screen, Calendar day) {
        tap(screen.findViewById(R.id.startDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the first row's menu and chooses one of its items through the listener the screen set. */
    private static void choose(NewMedicineRemainder screen, int itemId) {
        tap(row(screen, 0).findViewById(R.id.editIcon));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        return day;
    }

    @Test
    public void listsTheSavedRemindersWithTheirMenu() {
        saved("Metformin 500 mg", "Ahmed Said Al Balushi", "2026-06-01", "30", "08:00:00", "20:30:00", null);
        saved("Vitamin D", "Maryam Khalfan Al Balushi", "2026-06-03", "7", "09:15:00", null, null);
        NewMedicineRemainder screen = openReminders(2);

        assertEquals("Metformin 500 mg", text(row(screen, 0), R.id.text_tablet));
        assertEquals("Ahmed Said Al Balushi", text(row(screen, 0), R.id.empName));
        assertEquals("Daily", text(row(screen, 0), R.id.routine));
        assertEquals("2026-06-01", text(row(screen, 0), R.id.days));
        assertEquals("08:00 AM - 08:30 PM", text(row(screen, 0), R.id.text_time));
        assertEquals("Vitamin D", text(row(screen, 1), R.id.text_tablet));
        assertEquals("09:15 AM", text(row(screen, 1), R.id.text_time));
        assertEquals(View.GONE, screen.findViewById(R.id.addRemainderLayout).getVisibility());

        tap(row(screen, 1).findViewById(R.id.editIcon));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        assertEquals(List.of("View", "Edit", "Delete"), titles);
        assertSame(screen, shadowOf(popup).getOnMenuItemClickListener());
    }

    @Test
    public void addsAReminderWithItsDosesAndAlarms() {
        NewMedicineRemainder list = openReminders(0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.addRemainderLayout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.fabLayout).getVisibility());
        tap(list.findViewById(R.id.addRemainder));
        AddMedicineRemainder add = follow(AddMedicineRemainder.class);
        View form = add.getWindow().getDecorView();

        assertEquals("Ahmed Said Al Balushi", ((Spinner) add.findViewById(R.id.spinner)).getSelectedItem());
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(2);
        ((TextView) add.findViewById(R.id.medicineName)).setText("Amoxicillin 500 mg");
        tap(add.findViewById(R.id.reminderAdd));
        tap(alert("Please Enter Diagnosis").getButton(SweetAlertDialog.BUTTON_CONFIRM));

        ((TextView) add.findViewById(R.id.diagnosis)).setText("Sinusitis");
        ((TextView) add.findViewById(R.id.units)).setText("1");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        pickDate(form, yesterday);
        tap(add.findViewById(R.id.reminderAdd));
        tap(alert("Please Select Start Date").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        Calendar start = tomorrow();
        pickDate(form, start);
        assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.US).format(start.getTime()), text(form, R.id.startDate));
        ((Spinner) add.findViewById(R.id.spinner1)).setSelection(1);
        ((TextView) add.findViewById(R.id.textnoofdays)).setText("3");
        ((Spinner) add.findViewById(R.id.spinner2)).setSelection(2);
        waitFor("two dose times asked", () -> add.findViewById(R.id.l2).getVisibility() == View.VISIBLE
                && add.findViewById(R.id.l3).getVisibility() == View.GONE);
        pickTime(form, R.id.i1, 8, 0);
        pickTime(form, R.id.i2, 20, 30);
        assertEquals("8:30 PM", text(form, R.id.dose_2));
        tap(add.findViewById(R.id.reminderAdd));

        NewMedicineRemainder after = follow(NewMedicineRemainder.class);
        RecyclerView rows = after.findViewById(R.id.medication_recyclerview);
        waitFor("the new reminder", () -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Amoxicillin 500 mg", text(row(after, 0), R.id.text_tablet));
        assertEquals("Maryam Khalfan Al Balushi", text(row(after, 0), R.id.empName));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start.getTime()), text(row(after, 0), R.id.days));
        assertEquals("08:00 AM - 08:30 PM", text(row(after, 0), R.id.text_time));
        // two doses a day for three days, from tomorrow
        assertEquals(6, alarms().getScheduledAlarms().size());
        Calendar first = (Calendar) start.clone();
        first.set(Calendar.HOUR_OF_DAY, 8);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        assertEquals(first.getTimeInMillis(), next.getTriggerAtMs());
        alarms().fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf((NotificationManager) add.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Hi Maryam Khalfan Al Balushi, Please take Amoxicillin 500 mg at 8:00 AM", shadowOf(posted).getContentText().toString());

        // the form is still open behind the list: saved again with the first dose at 9:00, a second reminder
        // gets its own two doses for three days, besides the first one's five still to come
        pickTime(form, R.id.i1, 9, 0);
        tap(add.findViewById(R.id.reminderAdd));
        follow(NewMedicineRemainder.class);
        assertEquals(11, alarms().getScheduledAlarms().size());
    }

    @Test
    public void viewsUpdatesAndDeletesASavedReminder() {
        saved("Metformin 500 mg", "Ahmed Said Al Balushi", "2026-06-01", "5", "08:00:00", "20:30:00", "old doses");
        Calendar oldDose = tomorrow();
        oldDose.set(Calendar.HOUR_OF_DAY, 7);
        new NotifyMe.Builder(RuntimeEnvironment.getApplication()).title("Medication Reminder").time(oldDose).key("old doses").build();
        NewMedicineRemainder screen = openReminders(1);

        tap(row(screen, 0).findViewById(R.id.card_view1));
        View view = follow(ViewMedicineReminder.class).getWindow().getDecorView();
        assertEquals("Ahmed Said Al Balushi", text(view, R.id.employee_name));
        assertEquals("Type 2 diabetes", text(view, R.id.diagnosis));
        assertEquals("2026-06-01", text(view, R.id.startDate));
        assertEquals("5", text(view, R.id.textnoofdays));
        assertEquals("08:30 PM", text(view, R.id.dose_2));
        assertEquals(View.VISIBLE, view.findViewById(R.id.l2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.l3).getVisibility());

        choose(screen, R.id.edit);
        UpdateMedicineReminder update = follow(UpdateMedicineReminder.class);
        View form = update.getWindow().getDecorView();
        assertEquals("Metformin 500 mg", text(form, R.id.medicineName));
        assertEquals("08:00:00", text(form, R.id.dose_1));
        ((TextView) update.findViewById(R.id.units)).setText("2");
        pickDate(form, tomorrow());
        ((Spinner) update.findViewById(R.id.spinner1)).setSelection(2);
        ((TextView) update.findViewById(R.id.textnoofweeks)).setText("3");
        pickTime(form, R.id.i2, 21, 0);
        tap(update.findViewById(R.id.reminderAdd));
        tap(alert("Please Select Member").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        ((Spinner) update.findViewById(R.id.spinner)).setSelection(1);
        tap(update.findViewById(R.id.reminderAdd));
        // the edit screen closes: back from the list does not reach it to save the reminder twice
        assertTrue(update.isFinishing());

        NewMedicineRemainder after = follow(NewMedicineRemainder.class);
        RecyclerView rows = after.findViewById(R.id.medication_recyclerview);
        waitFor("the updated reminder", () -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("08:00 AM - 09:00 PM", text(row(after, 0), R.id.text_time));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow().getTime()), text(row(after, 0), R.id.days));
        assertEquals("2", new DBManager(after).open().getAllData().get(0).getUnits());
        // only the new alarms: two doses a week for three weeks, from tomorrow
        List<Long> expected = new ArrayList<>();
        for (int week = 0; week < 3; week++) {
            for (int hour : new int[] {8, 21}) {
                Calendar dose = tomorrow();
                dose.add(Calendar.DATE, 7 * week);
                dose.set(Calendar.HOUR_OF_DAY, hour);
                dose.set(Calendar.MINUTE, 0);
                dose.set(Calendar.SECOND, 0);
                dose.set(Calendar.MILLISECOND, 0);
                expected.add(dose.getTimeInMillis());
            }
        }
        List<Long> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) scheduled.add(alarm.getTriggerAtMs());
        Collections.sort(scheduled);
        assertEquals(expected, scheduled);

        choose(after, R.id.delete);
        NewMedicineRemainder emptied = follow(NewMedicineRemainder.class);
        assertEquals(0, ((RecyclerView) emptied.findViewById(R.id.medication_recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptied.findViewById(R.id.addRemainderLayout).getVisibility());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void theReminderAlarmPostsItsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, ReminderBroadcast.class).putExtra("medicine_id", 7)
                .putExtra("medicine_name", "Metformin 500 mg").putExtra("medicine_time", "8:00 AM"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Medication Reminder", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Time for Medicine! Tap to View", shadowOf(posted.get(0)).getContentText().toString());
        assertNotNull(shadowOf(manager).getNotification(7));
        // a tap opens the app at its start
        PendingIntent tap = posted.get(0).contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        assertTrue((shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }
}
