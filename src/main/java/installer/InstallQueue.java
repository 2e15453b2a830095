/*
 * getInstance builds one queue over the application context and registers statusReceiver for
 * ACTION_STATUS. Callers call createSession first, which opens a session and keeps its
 * InstallSessionParams in sessions under the id. They then call enqueueSession, which hands
 * writing and committing to the worker. The commit's PendingIntent broadcasts back to
 * statusReceiver, which either launches the confirmation screen or drops the session and reports
 * the result. Every outcome, including early errors, goes through notifyObservers.
 */
package installer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import entry.CacheEntry;
import observer.InstallStateObserver;
import session.InstallSessionParams;
import session.InstallState;

/**
 * Installs through Android's PackageInstaller: each session gets its APKs written on a single
 * worker thread, one session after another, and is committed with a status receiver. The
 * installer's answer reaches the observers on the main thread.
 */
public class InstallQueue {
    private static final String ACTION_STATUS = "installer.InstallQueue.STATUS";

    private static InstallQueue instance;

    private final Context context;
    private final PackageInstaller packageInstaller;
    private final List<InstallStateObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<Integer, InstallSessionParams> sessions = new ConcurrentHashMap<>();
    /**
     * A single thread runs sessions strictly in enqueue order. The thread is a daemon, so it never
     * keeps the process from exiting.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "InstallQueue");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a status is treated as STATUS_FAILURE.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            // In this case the session stays in sessions and no observer is told anything. The
            // final status arrives later as another broadcast.
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // The installer asks the user to confirm; its answer comes back to this receiver.
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null) {
                    // The receiver's context is not an activity, and starting an activity from a
                    // non-activity context requires a new task.
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirm);
                }
                return;
            }
            // An intent without a session id gives -1, which removes nothing.
            sessions.remove(intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1));
            // Every status other than STATUS_SUCCESS, such as aborted or conflict, is reported as
            // failed together with the installer's message.
            notifyObservers(new InstallState(status == PackageInstaller.STATUS_SUCCESS
                    ? InstallState.Status.INSTALLATION_SUCCEED
                    : InstallState.Status.INSTALLATION_FAILED, packageName, message));
        }
    };

    private InstallQueue(Context context) {
        this.context = context.getApplicationContext();
        packageInstaller = this.context.getPackageManager().getPackageInstaller();
        // The receiver is not exported, so only broadcasts from this package reach it. That is why
        // the status intent is given this package.
        ContextCompat.registerReceiver(this.context, statusReceiver, new IntentFilter(ACTION_STATUS),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Synchronized so that concurrent first calls create one instance and register the receiver
     * once. Any context passed on later calls is ignored.
     */
    public static synchronized InstallQueue getInstance(Context context) {
        if (instance == null) {
            instance = new InstallQueue(context);
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so an observer added twice is notified twice. The copy-on-write
     * list lets adding run while a notification iterates over a snapshot.
     */
    public void addObserver(InstallStateObserver observer) {
        observers.add(observer);
    }

    /**
     * Opens an Android install session for the params and returns its id, or -1 when none could
     * be created (the observers then hear of the failure).
     *
     * @param installReason one of PackageManager's INSTALL_REASON_* values
     */
    public int createSession(int installReason, InstallSessionParams params) {
        PackageInstaller.SessionParams sessionParams =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        sessionParams.setInstallReason(installReason);
        try {
            int sessionId = packageInstaller.createSession(sessionParams);
            // The params must be stored before the id is returned, because enqueueSession finds
            // the session only through this map.
            sessions.put(sessionId, params);
            return sessionId;
        } catch (IOException e) {
            notifyObservers(new InstallState(InstallState.Status.INSTALLATION_FAILED, null, e.getMessage()));
            return -1;
        }
    }

    /** Writes the session's files and commits it, after the sessions enqueued before it. */
    public void enqueueSession(int sessionId) {
        // An id of -1, or one already finished or failed, returns without any notification.
        InstallSessionParams params = sessions.get(sessionId);
        if (params == null)
            return;
        worker.execute(() -> {
            // Closing the local Session after commit does not cancel it, because the system owns
            // the committed session.
            try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                writeEntry(session, params.getEntry());
                Intent status = new Intent(ACTION_STATUS).setPackage(context.getPackageName());
                // Using sessionId as the request code keeps each session's PendingIntent distinct.
                // FLAG_MUTABLE lets the installer add its status extras to the broadcast.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, status,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                session.commit(pendingIntent.getIntentSender());
            } catch (IOException | RuntimeException e) {
                // Any I/O or runtime failure drops the params, abandons the session and reports a
                // failure with a null package name.
                sessions.remove(sessionId);
                packageInstaller.abandonSession(sessionId);
                notifyObservers(new InstallState(InstallState.Status.INSTALLATION_FAILED, null, e.getMessage()));
            }
        });
    }

    /** Plain APK files go in as they are; a bundle gives each of its ".apk" entries. */
    private static void writeEntry(PackageInstaller.Session session, CacheEntry entry) throws IOException {
        // A null bundle file means the entry holds plain APK files.
        if (entry.getBundleFile() == null) {
            for (File apk : entry.getApkFiles()) {
                try (InputStream in = new FileInputStream(apk)) {
                    write(session, apk.getName(), apk.length(), in);
                }
            }
            return;
        }
        try (ZipFile bundle = new ZipFile(entry.getBundleFile())) {
            Enumeration<? extends ZipEntry> entries = bundle.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Only .apk entries are written. Folders and any other files in the archive are
                // skipped.
                if (zipEntry.isDirectory() || !zipEntry.getName().endsWith(".apk"))
                    continue;
                try (InputStream in = bundle.getInputStream(zipEntry)) {
                    // Folder parts are stripped, so "splits/base.apk" is written as "base.apk".
                    // getSize can be -1 when unknown, which openWrite accepts as an unknown
                    // length.
                    write(session, new File(zipEntry.getName()).getName(), zipEntry.getSize(), in);
                }
            }
        }
    }

    private static void write(PackageInstaller.Session session, String name, long size, InputStream in) throws IOException {
        try (OutputStream out = session.openWrite(name, 0, size)) {
            // A 64 KiB buffer, that is 65536 bytes per read.
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // fsync makes the written bytes durable before the session is committed.
            session.fsync(out);
        }
    }

    private void notifyObservers(InstallState state) {
        // Posting to the main looper means observers always run on the main thread in posting
        // order, whether the state came from the worker, the receiver or createSession.
        mainHandler.post(() -> {
            for (InstallStateObserver observer : observers) {
                observer.onStateChanged(state);
            }
        });
    }
}
