/*
 * Dialog that collects one answer for a blank of the mind map. It opens showing any earlier
 * answer. On confirm it trims the input and ignores it if empty; otherwise it stores the answer on
 * the DTO and on treeNode's entity, dismisses, and tells the callback whether the answer matched
 * the trimmed right answer. treeNode and callback are assigned by the caller after construction,
 * and either may stay null.
 */
package com.tornenia.android.poem;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.mindmanager.bean.NodeModel;
import com.tornenia.android.poem.bean.PoemMindManagerDTO;

/**
 * Asks for the text of one blank of the mind map. The dialog edits its own copy of the node; on
 * confirm the answer goes into the tapped tree node's data and the callback learns whether it
 * was right.
 */
public class MindManagerExamDialog extends Dialog {
    public interface Callback {
        void onAnswered(String resId, int answer);
    }

    /**
     * Result codes passed to Callback.onAnswered.
     */
    static final int answerRight = 1;
    static final int answerWrong = 2;

    /**
     * The tapped tree node; its entity also receives the answer and need not be the same object as
     * dto.
     */
    NodeModel<SpannableStringBuilder> treeNode = null;
    Callback callback = null;
    private PoemMindManagerDTO dto;
    private EditText etAnswer;

    public MindManagerExamDialog(BaseActivity activity, PoemMindManagerDTO dto) {
        super(activity, R.style.dialogCorner);
        this.dto = dto;
        setContentView(R.layout.dialog_mind_manager_exam);
        etAnswer = (EditText) findViewById(R.id.etAnswer);
        if (dto.getAnswer() != null) {
            etAnswer.setText(dto.getAnswer());
        }
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tvConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // The input is trimmed; an empty result returns early, leaving the dialog open and nothing
        // changed.
        String answer = etAnswer.getText().toString().trim();
        if (answer.length() == 0) {
            return;
        }
        dto.setAnswer(answer);
        if (treeNode != null && treeNode.getEntity() instanceof PoemMindManagerDTO) {
            ((PoemMindManagerDTO) treeNode.getEntity()).setAnswer(answer);
        }
        // Exact, case-sensitive match after both sides are trimmed, e.g. input " moon " against
        // right answer "moon " counts as right; a null right answer always counts as wrong.
        boolean right = dto.getRightAnswer() != null && answer.equals(dto.getRightAnswer().trim());
        // The callback runs after dismiss, with dto already holding the new answer.
        dismiss();
        if (callback != null) {
            callback.onAnswered(dto.getId(), right ? answerRight : answerWrong);
        }
    }
}
