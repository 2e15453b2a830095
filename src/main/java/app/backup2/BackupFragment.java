/*
 * Lets the user choose a backup folder. The view model is created once in onCreate, and the button
 * is wired in onViewCreated, which runs later. A click opens a folder picker under the tag
 * "backup_dir". The picker's result comes back through onFolderPicked, which passes the chosen Uri
 * to the view model.
 */
package app.backup2;

import dialogs.FolderPickerDialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import app.resources.WidgetIds;
import app.resources.Layouts;

import ui.BaseFragment;

import viewmodels.BackupViewModel;

public class BackupFragment extends BaseFragment implements FolderPickerDialog.OnFolderPickedListener {

    private BackupViewModel viewModel;

    public static BackupFragment newInstance() {
        return new BackupFragment();
    }

    @Override
    protected int getLayoutId() {
        return Layouts.backupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the provider to this fragment keeps the same view model across configuration
        // changes, so onFolderPicked can rely on it being set.
        viewModel = new ViewModelProvider(this).get(BackupViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button backupBtn = (Button) findViewById(WidgetIds.backupDirButton);
        backupBtn.setOnClickListener(this::onBackupClicked);
        // Gives the backup button initial focus when the view appears.
        backupBtn.requestFocus();
    }

    private void onBackupClicked(View view) {
        showFolderPicker();
    }

    private void showFolderPicker() {
        // The tag passed here must match the one checked in onFolderPicked, or a picked folder is
        // silently ignored.
        FolderPickerDialog.newInstance(requireContext()).show(getChildFragmentManager(), "backup_dir");
    }

    @Override
    public void onFolderPicked(String tag, Uri uri) {
        // A null tag returns early, which also keeps the equals call below from failing.
        if(tag == null) return;
        if(tag.equals("backup_dir")) {
            viewModel.setBackupDirectory(uri);
        }
    }
}
