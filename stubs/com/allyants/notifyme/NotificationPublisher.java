// Stand-in written for this project (DeviceBee); replaces the receiver of the third-party
// library "NotifyMe" (com.allyants.notifyme). Declare it in AndroidManifest.xml:
//   <receiver android:name="com.allyants.notifyme.NotificationPublisher" android:exported="false" />
package com.allyants.notifyme;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** Receives NotifyMe alarms, posts the notification and schedules the next repeat (rrule). */
public class NotificationPublisher extends BroadcastReceiver {

    public static final String CHANNEL_ID = "notifyme_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String key = intent.getStringExtra(NotifyMe.EXTRA_KEY);
        if (key == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (NotifyMe.ACTION_DISMISS.equals(intent.getAction())) {
            if (nm != null) {
                nm.cancel(NotifyMe.notificationId(key));
            }
            return;
        }
        long time = intent.getLongExtra(NotifyMe.EXTRA_TIME, System.currentTimeMillis());
        NotifyMe.forget(context, key, time);
        if (nm != null) {
            nm.notify(NotifyMe.notificationId(key), buildNotification(context, nm, intent, key));
        }
        scheduleRepeat(context, intent, key, time);
    }

    private android.app.Notification buildNotification(Context context, NotificationManager nm,
                                                       Intent intent, String key) {
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Reminders",
                    NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
        int icon = intent.getIntExtra(NotifyMe.EXTRA_SMALL_ICON, 0);
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0
                    ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(intent.getCharSequenceExtra(NotifyMe.EXTRA_TITLE))
                .setContentText(intent.getCharSequenceExtra(NotifyMe.EXTRA_CONTENT))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        if (intent.hasExtra(NotifyMe.EXTRA_COLOR)) {
            b.setColor(intent.getIntExtra(NotifyMe.EXTRA_COLOR, 0));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | NotifyMe.immutableFlag();
        int base = NotifyMe.requestCode(key);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        ArrayList<Intent> intents = intent.getParcelableArrayListExtra(NotifyMe.EXTRA_ACTION_INTENTS);
        ArrayList<String> titles = intent.getStringArrayListExtra(NotifyMe.EXTRA_ACTION_TITLES);
        if (intents != null && titles != null) {
            for (int i = 0; i < intents.size() && i < titles.size(); i++) {
                Intent target = intents.get(i);
                PendingIntent pi;
                if (target.getComponent() == null && target.getAction() == null) {
                    Intent dismiss = new Intent(context, NotificationPublisher.class)
                            .setAction(NotifyMe.ACTION_DISMISS)
                            .putExtra(NotifyMe.EXTRA_KEY, key);
                    pi = PendingIntent.getBroadcast(context, base + 1 + i, dismiss, flags);
                } else {
                    Intent start = new Intent(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pi = PendingIntent.getActivity(context, base + 1 + i, start, flags);
                    if (launch == null) {
                        launch = start;
                    }
                }
                b.addAction(0, titles.get(i), pi);
            }
        }
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            b.setContentIntent(PendingIntent.getActivity(context, base, launch, flags));
        }
        return b.build();
    }

    /** Handles FREQ (MINUTELY..YEARLY), INTERVAL and COUNT of the rrule, if any. */
    private void scheduleRepeat(Context context, Intent intent, String key, long time) {
        String rrule = intent.getStringExtra(NotifyMe.EXTRA_RRULE);
        if (rrule == null || rrule.trim().isEmpty()) {
            return;
        }
        Map<String, String> parts = new LinkedHashMap<>();
        for (String p : rrule.split(";")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                parts.put(p.substring(0, eq).trim().toUpperCase(), p.substring(eq + 1).trim());
            }
        }
        int field;
        String freq = parts.containsKey("FREQ") ? parts.get("FREQ").toUpperCase() : "";
        switch (freq) {
            case "MINUTELY": field = Calendar.MINUTE; break;
            case "HOURLY": field = Calendar.HOUR_OF_DAY; break;
            case "DAILY": field = Calendar.DATE; break;
            case "WEEKLY": field = Calendar.WEEK_OF_YEAR; break;
            case "MONTHLY": field = Calendar.MONTH; break;
            case "YEARLY": field = Calendar.YEAR; break;
            default: return;
        }
        int interval = 1;
        int remaining = -1; // unlimited
        try {
            if (parts.containsKey("INTERVAL")) {
                interval = Math.max(1, Integer.parseInt(parts.get("INTERVAL")));
            }
            if (parts.containsKey("COUNT")) {
                remaining = Integer.parseInt(parts.get("COUNT")) - 1; // this occurrence was shown
            }
        } catch (NumberFormatException e) {
            return;
        }
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(time);
        long now = System.currentTimeMillis();
        do {
            if (remaining == 0) {
                return;
            }
            next.add(field, interval);
            if (remaining > 0 && next.getTimeInMillis() <= now) {
                remaining--; // skip occurrences missed while the device was off
            }
        } while (next.getTimeInMillis() <= now);
        String nextRule = "FREQ=" + freq + ";INTERVAL=" + interval
                + (remaining > 0 ? ";COUNT=" + remaining : "");
        if (remaining == 0) {
            return;
        }
        Intent extras = new Intent(intent);
        extras.putExtra(NotifyMe.EXTRA_RRULE, nextRule);
        NotifyMe.schedule(context, extras, key, next.getTimeInMillis());
    }
}
