package com.tornenia.android.poem;

import android.text.SpannableStringBuilder;

import com.tornenia.android.common.third.mindmanager.bean.NodeModel;
import com.tornenia.android.common.third.mindmanager.bean.TreeModel;
import com.tornenia.android.poem.bean.PoemMindManagerDTO;

/**
 * The mind-map screen (View) and the presenter that turns a poem's mind map into a tree of texts.
 */
public interface MindManagerContract {

    interface View {
        void setNodeText(NodeModel<SpannableStringBuilder> nodeModel, SpannableStringBuilder name);

        void loadTreeModel(TreeModel<SpannableStringBuilder> treeModel);
    }

    interface Presenter {
        /** Puts every blank's right answer in as its answer. */
        void fillRightAnswers(PoemMindManagerDTO root);

        /** Builds the tree for the map and hands it to the view. */
        void showMindMap(PoemMindManagerDTO root);

        /** Called once the view has laid the tree out. */
        void onTreeDrawn();

        /** Shows every node's current text again. */
        void refreshTree();

        /** True when every blank of the map has an answer. */
        boolean isAllFilled(PoemMindManagerDTO root);

        /** Empties every blank and forgets the wrong answers. */
        void clearAnswers(PoemMindManagerDTO root);
    }
}
