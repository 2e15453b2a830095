/*
 * ViewModel that keeps the chosen backup folder in LiveData across configuration changes.
 */
package viewmodels;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the folder chosen for backups.
 */
public class BackupViewModel extends ViewModel {
    private final MutableLiveData<Uri> backupDirectory = new MutableLiveData<>();

    public void setBackupDirectory(Uri uri) {
        // setValue must run on the main thread; LiveData throws when it is called from another
        // thread.
        backupDirectory.setValue(uri);
    }
}
