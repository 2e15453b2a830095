/*
 * Screen without a layout that acts on an install intent, then closes. handleInstallIntent turns
 * the "uri" extra into a file path; when that file exists it posts a DownloadFinishedEvent for
 * "referenceId", marks the matching stored DownloadModel as checked and hands the file to
 * AppInstaller with the model's package name, version code and extension. Without a uri it opens
 * the splash screen instead. onCreate must set downloadBox before handling the first intent, then
 * finishes and removes the task; onNewIntent handles intents that reach the existing instance.
 */
package com.welvalia.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvalia.app.model.DownloadModel;
import com.welvalia.app.model.DownloadModelInfo;

import app.util.AppInstaller;
import app.util.ObjectBoxHolder;

import events.DownloadFinishedEvent;

import io.objectbox.Box;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class InstallActivity extends Activity {
    private Box<DownloadModel> downloadBox;

    void handleInstallIntent(Intent intent) {
        String uri = intent.getStringExtra("uri");
        // A missing "referenceId" reads as 0, and the lookup below then searches for reference id
        // 0.
        long id = intent.getLongExtra("referenceId", 0);

        if (uri != null) {
            uri = Uri.decode(uri.replace("file://", ""));
            try {
                File file = new File(uri);
                if (file.isFile() && file.exists()) {

                    // The event is posted even when no stored model matches the id below.
                    EventBus.getDefault().post(new DownloadFinishedEvent(id));

                    DownloadModel downloadModel = downloadBox.query().equal(DownloadModelInfo.referenceIdProperty, id).build().findFirst();
                    if (downloadModel != null) {
                        downloadModel.setCheck(true);
                        downloadBox.put(downloadModel);
                    }
                    // With no matching model nothing is installed, though the event above was
                    // already sent.
                    if (downloadModel != null)
                        AppInstaller.getInstance(InstallActivity.this).installFile(file, downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getExt());

                }

            } catch (Exception ex) {
                // Failures are printed and swallowed; onCreate still finishes the activity
                // afterwards.
                ex.printStackTrace();
            }
        } else {
            startActivity(new Intent(InstallActivity.this, ActivitySplash.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadBox = ObjectBoxHolder.getStore().boxFor(DownloadModel.class);
        handleInstallIntent(getIntent());
        finishAndRemoveTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleInstallIntent(intent);
    }
}
