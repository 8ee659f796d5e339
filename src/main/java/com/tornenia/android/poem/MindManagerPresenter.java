/*
 * Turns a poem's mind-map DTO tree into a TreeModel of styled texts and keeps the node list so the
 * texts can be restyled later. showMindMap records the root, walks the DTOs depth-first to build
 * one NodeModel per DTO, and hands the tree to the view. Once the tree is drawn, onTreeDrawn and
 * refreshTree push each node's current text through setNodeText. The other methods walk the DTO
 * tree recursively to check, fill or clear blank answers; the view shows such changes only after
 * refreshTree runs.
 */
package com.tornenia.android.poem;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.mindmanager.bean.NodeModel;
import com.tornenia.android.common.third.mindmanager.bean.TreeModel;
import com.tornenia.android.poem.bean.PoemMindManagerDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the mind-map tree from the poem's map: ordinary nodes show their title, blanks (type 3)
 * show the member's answer or an empty bracket. In the wrong-answer mode the wrong blanks are red.
 */
public final class MindManagerPresenter implements MindManagerContract.Presenter {
    /**
     * Type value that marks a node as a blank to be answered.
     */
    private static final int typeBlank = 3;

    private BaseActivity activity;
    private MindManagerContract.View view;
    /**
     * Compared with PoemMindManagerFragment.mode_error; only in that mode are wrong answers
     * colored differently.
     */
    private int mode;
    /**
     * Set by showMindMap; nodeText reads its wrongNodeIds, so before the first showMindMap no
     * answer shows as wrong.
     */
    private PoemMindManagerDTO root = null;
    /**
     * Every node built by the latest showMindMap, in depth-first pre-order; refreshTree walks this
     * list.
     */
    private List<NodeModel<SpannableStringBuilder>> nodes = new ArrayList<>();

    public MindManagerPresenter(BaseActivity activity, MindManagerContract.View view, int mode) {
        this.activity = activity;
        this.view = view;
        this.mode = mode;
    }

    private static boolean isBlank(PoemMindManagerDTO dto) {
        // The null check comes first because unboxing a null type would throw.
        return dto.getType() != null && dto.getType() == typeBlank;
    }

    private SpannableStringBuilder nodeText(PoemMindManagerDTO dto) {
        if (!isBlank(dto)) {
            return new SpannableStringBuilder(dto.getTitle() == null ? "" : dto.getTitle());
        }
        String answer = dto.getAnswer();
        // A blank whose answer is null or only whitespace shows an empty bracket in gray.
        if (answer == null || answer.trim().length() == 0) {
            SpannableStringBuilder empty = new SpannableStringBuilder("（      ）");
            empty.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.search_text_gray)),
                    0, empty.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return empty;
        }
        // Only the root's wrongNodeIds is consulted, matched by node id; a node without an id is
        // never wrong.
        boolean wrong = root != null && dto.getId() != null && root.wrongNodeIds.contains(dto.getId());
        // Example: mode_error with the id in the set gives mind_answer_wrong; any other mode, or
        // an id not in the set, gives mind_answer.
        int color = mode == PoemMindManagerFragment.mode_error && wrong ? R.color.mind_answer_wrong : R.color.mind_answer;
        SpannableStringBuilder text = new SpannableStringBuilder(answer);
        text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private void addChildren(TreeModel<SpannableStringBuilder> tree, NodeModel<SpannableStringBuilder> parent, PoemMindManagerDTO dto) {
        if (dto.getChildren() == null) {
            return;
        }
        // Pre-order: each child goes into the tree and the node list before its own children,
        // recursing to any depth.
        for (PoemMindManagerDTO child : dto.getChildren()) {
            NodeModel<SpannableStringBuilder> node = new NodeModel<>(nodeText(child));
            node.setEntity(child);
            nodes.add(node);
            tree.addNode(parent, node);
            addChildren(tree, node, child);
        }
    }

    @Override
    public void showMindMap(PoemMindManagerDTO root) {
        this.root = root;
        // Drops nodes from any earlier map so refreshTree does not restyle nodes that are no
        // longer shown.
        nodes.clear();
        NodeModel<SpannableStringBuilder> rootNode = new NodeModel<>(nodeText(root));
        rootNode.setEntity(root);
        nodes.add(rootNode);
        TreeModel<SpannableStringBuilder> tree = new TreeModel<>(rootNode);
        addChildren(tree, rootNode, root);
        view.loadTreeModel(tree);
    }

    @Override
    public void onTreeDrawn() {
        refreshTree();
    }

    @Override
    public void refreshTree() {
        for (NodeModel<SpannableStringBuilder> node : nodes) {
            // Text is recomputed from each entity, so answers set on the DTOs since the last
            // build, such as by the exam dialog or fillRightAnswers, become visible.
            view.setNodeText(node, nodeText((PoemMindManagerDTO) node.getEntity()));
        }
    }

    @Override
    public boolean isAllFilled(PoemMindManagerDTO dto) {
        // A null subtree counts as unfilled, so one null child makes the whole map unfilled.
        if (dto == null) {
            return false;
        }
        // Same emptiness test as nodeText: an answer of only whitespace counts as empty.
        if (isBlank(dto) && (dto.getAnswer() == null || dto.getAnswer().trim().length() == 0)) {
            return false;
        }
        if (dto.getChildren() != null) {
            for (PoemMindManagerDTO child : dto.getChildren()) {
                if (!isAllFilled(child)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void fillRightAnswers(PoemMindManagerDTO dto) {
        // Copies rightAnswer as it is; a null right answer leaves the blank empty.
        if (isBlank(dto)) {
            dto.setAnswer(dto.getRightAnswer());
        }
        if (dto.getChildren() != null) {
            for (PoemMindManagerDTO child : dto.getChildren()) {
                fillRightAnswers(child);
            }
        }
    }

    @Override
    public void clearAnswers(PoemMindManagerDTO dto) {
        if (dto == null) {
            return;
        }
        // wrongNodeIds and showResult are reset on every node, not only on blanks; answers are
        // cleared only on blanks.
        dto.wrongNodeIds.clear();
        dto.showResult = false;
        if (isBlank(dto)) {
            dto.setAnswer(null);
        }
        if (dto.getChildren() != null) {
            for (PoemMindManagerDTO child : dto.getChildren()) {
                clearAnswers(child);
            }
        }
    }
}
