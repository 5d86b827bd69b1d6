package com.garlevel.adssdk;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.garlevel.mancala.MancalaMidlet;
import com.garlevel.mancala.R;
import com.garlevel.util.GlobalStorage;
import java.util.Calendar;
import java.util.Random;

/**
 * The local reminders: three notifications, one, three and five days from now (the first ten minutes
 * later on the first run), with AdsConstants' texts: the first about the daily reward, the others
 * about play. resetAlarm schedules them anew, so each start pushes them back.
 */
public class RemindersAlerts extends BroadcastReceiver {
    private static final String CHANNEL = "reminders";
    private static final String EXTRA_TEXT = "text";
    private static final Random RANDOM = new Random();

    /** Replaces the scheduled reminders; which names the start that asks ("1st" on the first run of a session). */
    public static void resetAlarm(boolean firstTime, Context context, String which) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        long[] delays = {
                AdsConstants.FIRST_TIME_ALARM_DIFFRENCE + (firstTime ? AdsConstants.EXTRA_TIME_ON_FIRST : 0),
                AdsConstants.SECOND_ALARM_TIME_DIFFRENCE,
                AdsConstants.THIRD_ALARM_TIME_DIFFRENCE};
        for (int i = 0; i < delays.length; i++) {
            String text = i == 0 && AdsConstants.CONSIDER_REWARDS_IN_ALERTS
                    ? pick(AdsConstants.REWARD_BASED_ALERTS_TEXT).replace("xx",
                    nextReward())
                    : pick(AdsConstants.NON_REWARD_BASED_ALERTS_TEXT);
            Intent intent = new Intent(context, RemindersAlerts.class).putExtra(EXTRA_TEXT, text);
            PendingIntent pending = PendingIntent.getBroadcast(context, i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarms.cancel(pending);
            alarms.set(AlarmManager.RTC, now + delays[i], pending);
        }
    }

    /**
     * What the next day's collection gives: RewardEngine keeps the last day offered and the day of
     * the month it was offered on; a start on another day is offered the day after it (a new
     * install, day 1).
     */
    private static String nextReward() {
        Object offered = GlobalStorage.getInstance().getValue("ENTRY_FOR_STORING_DAY_COUNTER");
        boolean today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                .equals(GlobalStorage.getInstance().getValue("ENTRY_FOR_STORING_DAY_SERVER"))
                && System.currentTimeMillis() - Long.parseLong(GlobalStorage.getInstance().getValue("REWARD_TIME_SERVER").toString()) < 24L * 60 * 60 * 1000;
        int day = offered == null ? 1 : Integer.parseInt(offered.toString()) + (today ? 0 : 1);
        return AdsConstants.DAILY_XP_REWARDS[day % AdsConstants.DAILY_XP_REWARDS.length];
    }

    private static String pick(String[] texts) {
        return texts[RANDOM.nextInt(texts.length)];
    }

    /** A reminder is due: it shows as a notification that opens the game. */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MancalaMidlet.class),
                PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_notify_status)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(1, builder.build());
    }
}
