/*
 * Turns the exam grade tags into category tabs once the reading test tags arrive. Each
 * LabelStrOption becomes a CategoryTabDTO with the same label and value, added to the items list
 * the presenter shares. ReadingTestPresenter.selectGradeTab then picks a tab from that list, which
 * the presenter stores and shows in its view.
 */
package com.tornenia.android.readingtest.presenter;

import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.readingtest.ReadingTestTagsCallback;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;

import java.util.List;

public final class GradeTabsCallback implements ReadingTestTagsCallback {
    final ReadingTestPresenter presenter;
    final List items;

    public GradeTabsCallback(ReadingTestPresenter p, List list) {
        presenter = p;
        items = list;
    }

    @Override
    public void onTagsLoaded(ReadingTestTagsDTO tags) {
        for (LabelStrOption option : tags.getExamGradeTagList()) {
            CategoryTabDTO categoryTabDTO = new CategoryTabDTO();
            categoryTabDTO.setLabel(option.getLabel());
            categoryTabDTO.setValue(option.getValue());
            // Tabs are appended, so anything already in items is kept ahead of them.
            items.add(categoryTabDTO);
        }

        // The tab is chosen only after every grade tag has been added, so selectGradeTab sees the
        // full list.
        presenter.selectedTab = ReadingTestPresenter.selectGradeTab(items);
        presenter.view.setCategoryTab(presenter.selectedTab);
    }
}
