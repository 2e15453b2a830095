/*
 * Adds comment rows to a vertical list: showComments stores the context and container, then
 * inflates an item_comment row for each comment and fills it with the name, star rating and
 * trimmed text.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvalia.app.R;
import com.welvalia.app.api.models.CommentModel;

import java.util.List;

public class CommentsView{

    private Context context;
    private LinearLayout llComments;

    public CommentsView() {
    }

    /**
     * Returns true only when at least one comment was added; null or empty input adds nothing and
     * returns false, though the context and container are still stored.
     */
    public boolean showComments(Context context, LinearLayout llComment, List<CommentModel> comments){
        this.context = context;
        this.llComments = llComment;
        if (comments != null && comments.size() > 0) {
            for (CommentModel commentModel : comments) {
                addComment(commentModel);
            }
            return true;
        }
        return false;
    }

    /**
     * Relies on the context and container stored by showComments, so that must run first.
     */
    public void addComment(CommentModel commentModel) {
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context)
                .inflate(R.layout.item_comment, null);
        bindComment(layout, commentModel);
        llComments.addView(layout);
    }

    /**
     * Fills an item_comment row; AdapterComments binds its rows with it too.
     */
    public static void bindComment(View layout, CommentModel commentModel) {
        TextView txtTitle = layout.findViewById(R.id.title);
        txtTitle.setText(commentModel.getName());
        RatingBar rateBar = layout.findViewById(R.id.rate);
        rateBar.setRating(commentModel.getRate());
        TextView txtComment = layout.findViewById(R.id.comment);
        // The comment text must be non-null because it is trimmed.
        txtComment.setText(commentModel.getComment().trim());
    }


}
