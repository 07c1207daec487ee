/*
 * Receives a reminder broadcast and posts a notification for one medicine, read from the
 * "medicine_id", "medicine_name" and "medicine_time" extras. The id, 0 when the extra is absent,
 * keys both the PendingIntent and the notification, so a later broadcast for the same medicine
 * replaces its notification instead of adding another.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SampleModel;

import java.util.ArrayList;
import java.util.List;

public class ReminderBroadcast extends BroadcastReceiver {
    private List<SampleModel> notesList = new ArrayList<>();
    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the medicine ID from the intent


        int medicineId = intent.getIntExtra("medicine_id",0);
        String medicineName = intent.getStringExtra("medicine_name");
        String medicineTime = intent.getStringExtra("medicine_time");
        String medicineTaken = medicineName+"  at  "+medicineTime;

        // The medicine ID also serves as the notification ID
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build the notification
        // Tapping it opens the app at its start, as the reminders' "View" action does
        PendingIntent pendingIntent = PendingIntent.getActivity(context, medicineId, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posted on channel "notify", which must already exist on Android versions with
        // notification channels or nothing is shown; FLAG_IMMUTABLE is required there for newer
        // targets.
        NotificationCompat.Builder build = new NotificationCompat.Builder(context,"notify")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.qlmlogo)
                .setContentTitle("Medication Reminder")
                .setContentText("Time for Medicine! Tap to View")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                ;
        Notification notification = build.build();
        manager.notify(medicineId, notification);
    }

}
