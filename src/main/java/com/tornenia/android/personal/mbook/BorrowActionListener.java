package com.tornenia.android.personal.mbook;

import com.tornenia.android.personal.bean.BookOrderDTO;

/**
 * Row actions of the borrowed-books list, carried out by the owning fragment.
 */
interface BorrowActionListener {
    void showQrCode(BookOrderDTO order);

    void showBreakageDialog(BookOrderDTO order);
}
