/*
 * newInstance stores the start path in the arguments. onCreateDialog builds the list, and open()
 * then fills it and sets current. OK passes current to deliver. current is the only navigation
 * state and is not saved, so a recreated dialog starts again from the argument path.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;

/**
 * Lets the user walk the folders from the app's files folder and pick one. The pick goes to the
 * parent fragment (or else the activity) when it is an OnFolderPickedListener, with this dialog's
 * tag.
 */
public class FolderPickerDialog extends DialogFragment {
    private static final String ARG_START = "start";
    private static final String PARENT = "..";

    private File current;
    private ArrayAdapter<String> adapter;

    public interface OnFolderPickedListener {
        void onFolderPicked(String tag, Uri uri);
    }

    public static FolderPickerDialog newInstance(Context context) {
        // The external files folder is null when shared storage is unavailable, so the internal
        // files folder is used instead.
        File start = context.getExternalFilesDir(null);
        if (start == null) start = context.getFilesDir();
        Bundle args = new Bundle();
        args.putString(ARG_START, start.getAbsolutePath());
        FolderPickerDialog dialog = new FolderPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            // getParentFile is null at the filesystem root, so tapping ".." there does nothing.
            // Any other row names a child of current.
            File next = PARENT.equals(name) ? current.getParentFile() : new File(current, name);
            if (next != null) open(next);
        });
        // open must run before the builder reads current for its title. getDialog() is still null
        // at this point, so open skips its own setTitle.
        open(new File(requireArguments().getString(ARG_START)));
        return new AlertDialog.Builder(requireContext())
                .setTitle(current.getPath())
                .setView(list)
                .setPositiveButton(android.R.string.ok, (d, which) -> deliver())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void open(File folder) {
        current = folder;
        adapter.clear();
        adapter.add(PARENT);
        // Only directories are listed, in the order listFiles returns them. An unreadable folder
        // returns null and shows just the ".." row.
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) adapter.add(child.getName());
        }
        if (getDialog() != null) getDialog().setTitle(folder.getPath());
    }

    private void deliver() {
        // A parent fragment takes precedence over the activity. If neither implements the
        // listener, OK simply closes the dialog.
        Object target = getParentFragment() != null ? getParentFragment() : getActivity();
        if (target instanceof OnFolderPickedListener) {
            ((OnFolderPickedListener) target).onFolderPicked(getTag(), Uri.fromFile(current));
        }
    }
}
