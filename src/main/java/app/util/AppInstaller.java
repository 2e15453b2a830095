/*
 * Routes a downloaded file into the install queue, then turns the queue's results into sticky
 * EventBus events and toasts. installFile picks a path from the file's extension. Bundle archives
 * and single APKs each become a CacheEntry with signing turned off, and enqueue wraps that entry
 * in a session on the shared InstallQueue. The constructor registers the instance as a queue
 * observer, so onStateChanged receives each state change. On success or failure it posts the
 * matching event, using "check_all" when the state has no package name. A start event is posted
 * before routing, ahead of any result this class posts.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.welvalia.app.R;
import com.welvalia.packagemanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import entry.CacheEntry;
import events.InstallFailedRequestEvent;
import events.InstallStartRequestEvent;
import events.InstallSucceedRequestEvent;
import installer.InstallQueue;

import org.greenrobot.eventbus.EventBus;

import observer.InstallStateObserver;
import session.InstallSessionParams;
import session.InstallState;
import source.CacheEntryBuilder;

/**
 * The static instance keeps only the application context taken in the constructor, never the
 * caller's Activity.
 */
@SuppressLint("StaticFieldLeak")
public class AppInstaller implements InstallStateObserver
{

	private final Context context;
	private final InstallQueue installQueue;
	/**
	 * Created on the first getInstance call; later calls return the same object and ignore their
	 * context argument.
	 */
	private static AppInstaller instance = null;

	public static AppInstaller getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppInstaller(context);
		}
		return instance;
	}

	/**
	 * The constructor is public, so each direct call adds another observer to the queue besides
	 * the singleton.
	 */
	public AppInstaller(Context context)
	{
		this.context = context.getApplicationContext();
		installQueue = InstallQueue.getInstance(context);
		installQueue.addObserver(this);
	}

	private void installApk(File apk)
	{
		List<File> files = new ArrayList<>();
		files.add(apk);
		// Even a single APK goes in as a one-element list, because the builder's APK setter takes
		// a list of files.
		CacheEntry prevSession = new CacheEntryBuilder(context)
				.setApkFiles(files)
				.setSigningEnabled(false)
				.build();
		enqueue(prevSession);
	}

	private void installBundle(File bundle)
	{
		// Bundle entries have extraction, zip-file handling and signing all turned off before the
		// entry is built.
		CacheEntry prevSession = new CacheEntryBuilder(context)
				.setBundleFile(bundle)
				.setExtractionEnabled(false)
				.setZipFileEnabled(false)
				.setSigningEnabled(false)
				.build();
		enqueue(prevSession);
	}

	/**
	 * show install complete message
	 *
	 * @param packageName installed package
	 */
	private void showInstalledToast(String packageName)
	{
		PackageManager PM = context.getPackageManager();
		ApplicationInfo app = null;
		try
		{
			// If the package is not found, the exception is swallowed and app stays null, so the
			// label falls back to "(unknown)".
			app = PM.getApplicationInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException ignored)
		{
		}
		String appName = (String) ((app != null) ? PM.getApplicationLabel(app) : "(unknown)");
		// For a label "Notes" the toast reads "Notes " followed by the installed2 string resource.
		Toast.makeText(context, appName + " " + context.getResources().getString(R.string.installed2), Toast.LENGTH_LONG).show();
	}


	private void showCanceledToast(String packageName)
	{
		Toast.makeText(context, context.getResources().getString(R.string.install_canceled), Toast.LENGTH_LONG).show();
	}

	public void enqueue(CacheEntry entry)
	{
		// The session is created with a first argument of 0 before being enqueued; its results
		// come back through onStateChanged because this instance is a registered observer.
		installQueue.enqueueSession(installQueue.createSession(0, new InstallSessionParams(entry)));
	}

	@Override
	public void onStateChanged(InstallState installRequest)
	{
		// Only success and failure are handled; any other status leaves the switch with no effect.
		switch (installRequest.getStatus())
		{
			case INSTALLATION_SUCCEED:
				if(installRequest.getPackageName()==null)
				{
					// postSticky keeps the latest event of each type, so a subscriber that
					// registers later still receives it.
					EventBus.getDefault().postSticky(new InstallSucceedRequestEvent("check_all"));
				}
				else
				{
					EventBus.getDefault().postSticky(new InstallSucceedRequestEvent(installRequest.getPackageName()));
				}
				showInstalledToast(installRequest.getPackageName());
				break;
			case INSTALLATION_FAILED:
				// As on success, a missing package name becomes "check_all" so subscribers always
				// get a non-null key.
				if(installRequest.getPackageName()==null)
				{
					EventBus.getDefault().postSticky(new InstallFailedRequestEvent("check_all"));
				}
				else
				{
					EventBus.getDefault().postSticky(new InstallFailedRequestEvent(installRequest.getPackageName()));
				}
				showCanceledToast(installRequest.getMessage());
				break;
		}
	}


	/**
	 * start register install file
	 * @param installFile source file path
	 * @param packageName install package name
	 */
	public void installFile(File installFile,String packageName,int versionCode,String fileExtension)
	{
        // The extension is read from the file's own path and compared with lowercase literals.
        String extension = FileUtils.getExtension(installFile.getPath());

        // notify listeners that the installation has started
        EventBus.getDefault().postSticky(new InstallStartRequestEvent(packageName));

        // apks, zip and xapk files all go through the bundle path; a plain apk goes through the
        // single-file path.
        if ("apks".equals(extension) || "zip".equals(extension) || "xapk".equals(extension))//installBundle = Zip,APKs files
        {
            installBundle(installFile);
        }
        else if ("apk".equals(extension))//installApp = Apk file
        {
            installApk(installFile);
        }
        else     //other file
		{
			// For any other extension no session is queued, and the start event is followed at
			// once by a failed event for the same package.
			EventBus.getDefault().postSticky(new InstallFailedRequestEvent(packageName));
            showCanceledToast(packageName);
		}

	}
}
