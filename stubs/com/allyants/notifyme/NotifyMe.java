// Stand-in written for this project (DeviceBee); replaces the third-party library
// "NotifyMe" (com.allyants.notifyme), which cannot be downloaded here.
// Schedules reminder notifications with AlarmManager; NotificationPublisher posts them.
package com.allyants.notifyme;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class NotifyMe {

    static final String ACTION_ALARM = "com.allyants.notifyme.ACTION_ALARM";
    static final String ACTION_DISMISS = "com.allyants.notifyme.ACTION_DISMISS";

    static final String EXTRA_TITLE = "notifyme.title";
    static final String EXTRA_CONTENT = "notifyme.content";
    static final String EXTRA_SMALL_ICON = "notifyme.small_icon";
    static final String EXTRA_COLOR = "notifyme.color";
    static final String EXTRA_KEY = "notifyme.key";
    static final String EXTRA_TIME = "notifyme.time";
    static final String EXTRA_RRULE = "notifyme.rrule";
    static final String EXTRA_ACTION_INTENTS = "notifyme.action_intents";
    static final String EXTRA_ACTION_TITLES = "notifyme.action_titles";
    static final String EXTRA_ACTION_DISMISS = "notifyme.action_dismiss";
    static final String EXTRA_ACTION_COLLAPSE = "notifyme.action_collapse";

    private static final String PREFS = "com.allyants.notifyme.alarms";

    private final String key;
    private final long triggerAtMillis;

    private NotifyMe(String key, long triggerAtMillis) {
        this.key = key;
        this.triggerAtMillis = triggerAtMillis;
    }

    /** Key under which this notification was scheduled (pass it to {@link #cancel}). */
    public String getKey() {
        return key;
    }

    /** Cancels every alarm scheduled under {@code key} and removes its notification if shown. */
    public static void cancel(Context context, String key) {
        if (key == null) {
            return;
        }
        Context app = appContext(context);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> times = prefs.getStringSet(key, new HashSet<String>());
        for (String t : times) {
            long time;
            try {
                time = Long.parseLong(t);
            } catch (NumberFormatException e) {
                continue;
            }
            PendingIntent pi = PendingIntent.getBroadcast(app, requestCode(key),
                    alarmIntent(app, key, time), PendingIntent.FLAG_NO_CREATE | immutableFlag());
            if (pi != null) {
                if (am != null) {
                    am.cancel(pi);
                }
                pi.cancel();
            }
        }
        prefs.edit().remove(key).apply();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId(key));
        }
    }

    // ---------------------------------------------------------------- internals

    static int requestCode(String key) {
        return key.hashCode();
    }

    static int notificationId(String key) {
        return key.hashCode();
    }

    static int immutableFlag() {
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    private static Context appContext(Context c) {
        Context app = c.getApplicationContext();
        return app != null ? app : c;
    }

    /** The alarm intent; the data Uri makes alarms with the same key but different times distinct. */
    static Intent alarmIntent(Context context, String key, long time) {
        Intent i = new Intent(context, NotificationPublisher.class);
        i.setAction(ACTION_ALARM);
        i.setData(Uri.parse("notifyme://alarm/" + Uri.encode(key) + "/" + time));
        return i;
    }

    /** Schedules (or re-schedules) the alarm described by {@code extras} at {@code time}. */
    static void schedule(Context context, Intent extras, String key, long time) {
        Context app = appContext(context);
        Intent intent = alarmIntent(app, key, time);
        intent.putExtras(extras);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_TIME, time);
        PendingIntent pi = PendingIntent.getBroadcast(app, requestCode(key), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            setExact(am, time, pi);
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> times = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        times.add(String.valueOf(time));
        prefs.edit().putStringSet(key, times).apply();
    }

    /** Forgets a fired alarm (called by the receiver). */
    static void forget(Context context, String key, long time) {
        SharedPreferences prefs = appContext(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> times = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        if (times.remove(String.valueOf(time))) {
            if (times.isEmpty()) {
                prefs.edit().remove(key).apply();
            } else {
                prefs.edit().putStringSet(key, times).apply();
            }
        }
    }

    private static void setExact(AlarmManager am, long time, PendingIntent pi) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, time, pi);
            }
        } catch (SecurityException e) {
            // API 31+ without SCHEDULE_EXACT_ALARM permission: fall back to an inexact alarm.
            if (Build.VERSION.SDK_INT >= 23) {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time, pi);
            }
        }
    }

    // ---------------------------------------------------------------- builder

    public static class Builder {
        private final Context context;
        private CharSequence title = "";
        private CharSequence content = "";
        private int smallIcon;
        private int color;
        private boolean hasColor;
        private Calendar time;
        private String key;
        private String rrule;
        private final ArrayList<Intent> actionIntents = new ArrayList<>();
        private final ArrayList<String> actionTitles = new ArrayList<>();
        private final ArrayList<Boolean> actionDismiss = new ArrayList<>();
        private final ArrayList<Boolean> actionCollapse = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder small_icon(int drawableRes) {
            this.smallIcon = drawableRes;
            return this;
        }

        public Builder color(int argb) {
            this.color = argb;
            this.hasColor = true;
            return this;
        }

        /** When the notification is shown. */
        public Builder time(Calendar time) {
            this.time = (Calendar) time.clone();
            return this;
        }

        /** Identifier used by {@link NotifyMe#cancel(Context, String)}. */
        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /** RFC 5545 style repeat rule, e.g. "FREQ=DAILY;COUNT=5" or "FREQ=WEEKLY". */
        public Builder rrule(String rrule) {
            this.rrule = rrule;
            return this;
        }

        public Builder addAction(Intent intent, String text, boolean dismiss) {
            return addAction(intent, text, dismiss, true);
        }

        /**
         * Adds an action button. An intent without component/action only dismisses the
         * notification; otherwise the intent is started as an activity.
         */
        public Builder addAction(Intent intent, String text, boolean dismiss, boolean collapse) {
            actionIntents.add(intent != null ? intent : new Intent());
            actionTitles.add(text);
            actionDismiss.add(dismiss);
            actionCollapse.add(collapse);
            return this;
        }

        /** Schedules the notification and returns a handle describing it. */
        public NotifyMe build() {
            long when = time != null ? time.getTimeInMillis() : System.currentTimeMillis();
            String k = key != null ? key : String.valueOf(when);
            Intent extras = new Intent();
            extras.putExtra(EXTRA_TITLE, title);
            extras.putExtra(EXTRA_CONTENT, content);
            extras.putExtra(EXTRA_SMALL_ICON, smallIcon);
            if (hasColor) {
                extras.putExtra(EXTRA_COLOR, color);
            }
            if (rrule != null) {
                extras.putExtra(EXTRA_RRULE, rrule);
            }
            int n = actionIntents.size();
            boolean[] dismiss = new boolean[n];
            boolean[] collapse = new boolean[n];
            for (int i = 0; i < n; i++) {
                dismiss[i] = actionDismiss.get(i);
                collapse[i] = actionCollapse.get(i);
            }
            extras.putParcelableArrayListExtra(EXTRA_ACTION_INTENTS, new ArrayList<>(actionIntents));
            extras.putStringArrayListExtra(EXTRA_ACTION_TITLES, new ArrayList<>(actionTitles));
            extras.putExtra(EXTRA_ACTION_DISMISS, dismiss);
            extras.putExtra(EXTRA_ACTION_COLLAPSE, collapse);
            schedule(context, extras, k, when);
            return new NotifyMe(k, when);
        }
    }
}
