/*
 * Dialog that collects a star rating, a name and a comment; callers configure it, show it, and
 * read the values back through getters. onCreate inflates the layout, prefills the name from
 * AppPreferences, and wires the positive button to the listener set beforehand. show re-applies
 * the stored rating and the commented-earlier notice on every showing. A dismiss listener clears
 * the shown flag that show sets.
 */
package com.welvalia.app.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.welvalia.app.R;

import app.util.AppPreferences;

public class RatingDialog extends Dialog {
    public Context context;
    private AppPreferences userSession;
    private EditText commentEdit;
    private EditText nameEdit;
    private RatingBar ratingBar;
    private TextView commentedEarlierView;

    private boolean cancelable = true;
    private boolean shown;
    private AppCompatButton positiveButton;
    private View.OnClickListener positiveListener;
    private Dialog dialog;
    private int rating;
    private boolean commentedEarlier = false;

    public RatingDialog(Context context) {
        super(context);
        this.context = context;
        this.userSession = new AppPreferences(context);
        dialog = this;
    }

    /**
     * The float is truncated, so a bar value of 3.5 is stored as 3.
     */
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        this.rating = (int) rating;
    }

    private void onDismissed(DialogInterface dialog) {
        this.shown = false;
    }

    /**
     * The edit fields exist only after onCreate, so calling getComment or getName before the
     * dialog's first show throws NullPointerException.
     */
    public String getComment() {
        return commentEdit.getText().toString();
    }

    public String getName() {
        return nameEdit.getText().toString();
    }

    public int getRating() {
        return rating;
    }

    public boolean isShown() {
        return shown;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Read only in onCreate, which runs on the first show, so a listener set after that never
     * reaches the button.
     */
    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void markCommentedEarlier() {
        commentedEarlier = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_dialog);

        positiveButton = findViewById(R.id.positive);
        ratingBar = findViewById(R.id.rate);
        commentEdit = findViewById(R.id.comment);
        nameEdit = findViewById(R.id.name);
        // The name field starts with the name stored in AppPreferences each time the dialog is
        // created.
        nameEdit.setText(userSession.getName());
        commentedEarlierView = findViewById(R.id.commentedEarlier);

        ratingBar.setRating(rating);

        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);

        positiveButton.setOnClickListener(positiveListener);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The override below only stores the flag, so apply it to the dialog here.
        super.setCancelable(cancelable);

        setOnDismissListener(this::onDismissed);
    }

    /**
     * After the dialog has been created this only updates a field that is never read again, so
     * later calls no longer change whether the dialog can be cancelled.
     */
    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which creates the views used below; before
        // that they are null.
        super.show();
        if (commentedEarlier)
            commentedEarlierView.setVisibility(View.VISIBLE);
        else
            commentedEarlierView.setVisibility(View.GONE);

        shown = true;

        // Re-applies the stored rating, so a value passed to setRating after creation appears on
        // the next show.
        ratingBar.setRating(rating);
    }
}
