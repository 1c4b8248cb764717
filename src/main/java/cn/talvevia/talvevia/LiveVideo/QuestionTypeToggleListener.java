/*
 * Toggles the question activity between question type 1 and type 2 on each click. It swaps the
 * type icon and shows or hides all four answer rows together, so the icon, the stored type and the
 * row visibility stay consistent.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

import cn.talvevia.talvevia.R;

/**
 * 题型切换
 * 
 */
class QuestionTypeToggleListener implements View.OnClickListener
{
    final LVQuestionActivity activity;

    QuestionTypeToggleListener (final LVQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        // Any value other than 1, including an initial 0, falls to the else branch and becomes
        // type 1.
        if (this.activity.questionType == 1)
        {
            this.activity.questionType = 2;
            // Type 2 uses the right-side icon and makes the right-answer row and all three
            // wrong-answer rows visible.
            this.activity.questionTypeIcon
                    .setBackgroundResource (R.drawable.livevideo_question_type_right);

            this.activity.rightAnswerLayout.setVisibility (View.VISIBLE);
            this.activity.wrongAnswer0Layout.setVisibility (View.VISIBLE);
            this.activity.wrongAnswer1Layout.setVisibility (View.VISIBLE);
            this.activity.wrongAnswer2Layout.setVisibility (View.VISIBLE);
        }
        else
        {
            this.activity.questionType = 1;
            this.activity.questionTypeIcon
                    .setBackgroundResource (R.drawable.livevideo_question_type_left);

            // Type 1 hides the same four rows with GONE, so they take no space in the layout.
            this.activity.rightAnswerLayout.setVisibility (View.GONE);
            this.activity.wrongAnswer0Layout.setVisibility (View.GONE);
            this.activity.wrongAnswer1Layout.setVisibility (View.GONE);
            this.activity.wrongAnswer2Layout.setVisibility (View.GONE);
        }
    }
}
