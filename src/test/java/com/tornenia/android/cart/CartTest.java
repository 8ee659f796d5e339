/*
 * Checks that a book code scanned from the home page ends up in the cart's local store. The test
 * taps the scan button and confirms that the scanner screen was started. It then feeds a scanner
 * result back to the home activity and waits until the store holds the book.
 */
package com.tornenia.android.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.cart.bean.CartBookDTO;
import com.tornenia.android.qrcode.CaptureActivity;

import org.junit.Test;

public class CartTest extends AppTestCase {

    @Test
    public void aScannedBookCodeLandsInTheCartStore() throws Exception {
        final MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        final CartBookStore store = new CartBookStore(main);
        // Empties the cart first so the count of one is exact.
        store.dao.deleteAll();
        // The home page's scan button; the scanner hands back a book copy's code.
        waitUntil(() -> main.findViewById(R.id.iBtnScan) != null);
        main.findViewById(R.id.iBtnScan).performClick();
        Intent scan = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Hands back the result the scanner activity would return, with the scanned code in the
        // "result" extra.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "BQB1001-1"));
        waitUntil(() -> store.loadCartBooks().size() == 1);
        CartBookDTO book = store.loadCartBooks().get(0);
        // The book code B1001 is taken from the scanned copy code "BQB1001-1".
        assertEquals("B1001", book.getBookCode());
        assertEquals("BQB1001-1", book.getCartQrcode());
    }
}
