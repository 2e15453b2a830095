/*
 * Receives the system broadcast sent when a DownloadManager download ends, looks the download up
 * by its id and acts on its status. On success it stores the local URI on the matching
 * DownloadModel. If the app is not in the foreground, it posts a notification that opens
 * InstallActivity; otherwise it posts DownloadFinishedEvent and hands the file straight to
 * AppInstaller. A failed download posts DownloadFailedEvent, and a missing cursor row posts
 * DownloadErrorEvent, and the finally block closes the cursor on every exit path once it has been
 * obtained.
 */
package com.welvalia.app.service;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welvalia.app.Application;
import com.welvalia.app.InstallActivity;
import com.welvalia.app.R;
import com.welvalia.app.model.DownloadModel;
import com.welvalia.app.model.DownloadModelInfo;

import app.util.AppInstaller;
import app.util.AppPreferences;
import app.util.ObjectBoxHolder;

import io.objectbox.Box;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import events.DownloadErrorEvent;
import events.DownloadFailedEvent;
import events.DownloadFinishedEvent;

public class DownloadListenerService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The literal equals DownloadManager.ACTION_DOWNLOAD_COMPLETE, and any other action is
        // ignored.
        if (action != null && action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {

            // If the extra is absent, the id defaults to 0 and the query filters on id 0.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = downloadManager.query(query);
            // The return value is not checked. When no row matches the id, the getInt call below
            // throws CursorIndexOutOfBoundsException, which the catch turns into
            // DownloadErrorEvent.
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            try {
                // Statuses other than successful and failed, such as pending, running or paused,
                // match no case and do nothing.
                switch (c.getInt(columnIndex)) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Box<DownloadModel> box = ObjectBoxHolder.getStore().boxFor(DownloadModel.class);
                        // Finds the stored model whose referenceId equals the download id. A
                        // download with no stored model stops here, and nothing is installed or
                        // notified.
                        DownloadModel downloadModel = box.query().equal(DownloadModelInfo.referenceIdProperty, id).build().findFirst();

                        if (downloadModel == null) return;

                        // The check flag and the URI are written back in the single put call
                        // below.
                        downloadModel.setCheck(true);

                        downloadModel.setUri(uri);
                        box.put(downloadModel);

                        // Background path. Installation waits until the user taps the
                        // notification, and the return below skips the direct install.
                        if (!Application.isInForeground()) {

                            AppPreferences preferences = new AppPreferences(context);

                            Intent instl = new Intent(context, InstallActivity.class);
                            instl.putExtra("uri", uri);
                            instl.putExtra("referenceId", id);

                            instl.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            instl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // The request code comes from nextNotificationId. FLAG_UPDATE_CURRENT
                            // makes a matching existing PendingIntent take this intent's uri and
                            // referenceId extras. FLAG_IMMUTABLE satisfies the mutability flag
                            // that API 31 and later require.
                            PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                                    context, preferences.nextNotificationId(), instl, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            NotificationCompat.Builder notifyBuilder =
                                    new NotificationCompat.Builder(context, "install")
                                            .setSmallIcon(R.drawable.ic_android_black_24dp)
                                            .setContentTitle("دانلود به اتمام رسید")
                                            .setContentText("برای نصب " + downloadModel.getTitle() + " کلیک کنید")
                                            .setContentIntent(notifyPendingIntent)
                                            .setAutoCancel(true)
                                            .setPriority(NotificationCompat.PRIORITY_MAX);

                            // Posts on the "install" channel with a max-priority, auto-cancelling
                            // notification.
                            NotificationManagerCompat.from(context).notify(preferences.nextNotificationId(), notifyBuilder.build());
                            return;
                        }

                        if (uri == null)
                            return;

                        uri = Uri.decode(uri.replace("file://", ""));

                        try {
                            File file = new File(uri);

                            // DownloadFinishedEvent and the install happen only when the path
                            // names an existing regular file. Otherwise the broadcast ends
                            // silently.
                            if (file.isFile() && file.exists()) {
                                EventBus.getDefault().post(new DownloadFinishedEvent(id));
                                AppInstaller.getInstance(context).installFile(file, downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getExt());
                            }
                        } catch (Exception ex) {
                            // Exceptions from the file check or from AppInstaller are printed and
                            // swallowed, so the receiver does not crash.
                            ex.printStackTrace();
                        }

                        break;
                    case DownloadManager.STATUS_FAILED:
                        EventBus.getDefault().post(new DownloadFailedEvent(id));
                        break;
                }
            } catch (CursorIndexOutOfBoundsException ex) {
                EventBus.getDefault().post(new DownloadErrorEvent(id));
            } finally {
                c.close();
            }
        }
    }
}
