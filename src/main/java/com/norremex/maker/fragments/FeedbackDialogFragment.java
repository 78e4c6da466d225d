/*
 * Asks the user whether they like the app, then offers a store review after a like or a support
 * message after a dislike. The like and dislike buttons go through showQuestion, which records the
 * answer and swaps the rating row for the action row; pressDoFeedback acts on that answer. The
 * press methods write counter_feedback as -300 after feedback and -30 for later, and onDismiss
 * writes -30 only when getPrefInt reports a positive value.
 */
package com.norremex.maker.fragments;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;

public class FeedbackDialogFragment extends DialogFragment {
    LinearLayout layoutBtns;
    LinearLayout layoutLikeOrNot;
    Button btnFeedbackDo;
    TextView txtQuestion;

    /**
     * False until a like, so pressDoFeedback without an answer takes the support path.
     */
    private boolean liked;

    private void showQuestion(boolean liked) {
        // Fades the question in from 20% to full opacity over one second.
        ObjectAnimator.ofFloat(txtQuestion, View.ALPHA, 0.2f, 1).setDuration(1000).start();

        this.liked = liked;

        if (this.liked) {
            txtQuestion.setText(StringResources.getString(R.string.feedback_write_review));
            btnFeedbackDo.setText(StringResources.getString(R.string.rate));
        } else {
            txtQuestion.setText(StringResources.getString(R.string.feedback_write_support));
            btnFeedbackDo.setText(StringResources.getString(R.string.write));
        }

        layoutLikeOrNot.setVisibility(View.GONE);
        layoutBtns.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.feedback_dialog, null);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // A non-positive counter is left as it is; only a positive one is pushed back to -30.
        if (Setting.getPrefInt("counter_feedback") > 0) {
            Setting.putInt("counter_feedback", -30);
        }
    }

    public void pressDislike() {
        showQuestion(false);
    }

    public void pressDoFeedback() {
        if (liked) {
            // The store is opened only while the fragment is attached to an activity.
            if (getActivity() != null) {
                AppHelper.openAppStore(getActivity());
            }
        } else {
            AppHelper.showSupportDialog(getActivity());
        }

        // Written before dismiss, so onDismiss runs after this value is stored.
        Setting.putInt("counter_feedback", -300);
        dismiss();
    }

    public void pressLater() {
        Setting.putInt("counter_feedback", -30);
        dismiss();
    }

    public void pressLike() {
        showQuestion(true);
    }
}
