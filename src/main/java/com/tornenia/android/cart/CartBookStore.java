/*
 * Keeps cart books in a greenDAO table whose records hold a book as JSON text, with qrcode and
 * date columns used for lookups. Every instance gets its DAO from a session cached in a static map
 * keyed by the app key, so the database is opened once per key per process. loadCartBooks reads
 * and decodes recent records, while removeByQrcode and updateCartBook find records by qrcode.
 */
package com.tornenia.android.cart;

import com.tornenia.android.book.bean.DaoMaster;
import com.tornenia.android.book.bean.DaoSession;
import com.tornenia.android.cart.bean.CartBookDTO;
import com.tornenia.android.cart.bean.CartBookPO;
import com.tornenia.android.cart.bean.CartBookPODao;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ImageLoaderManager;
import com.tornenia.android.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

@Deprecated
public final class CartBookStore {
    private BaseActivity activity;

    /**
     * Static so that sessions outlive any one activity; access is guarded by locking the map
     * itself.
     */
    private static final Map<String, DaoSession> SESSIONS = new HashMap<>();

    public CartBookPODao dao;

    public CartBookStore(BaseActivity activity) {
        this.activity = activity;
        String name = ImageLoaderManager.getAppKey();
        // Locking makes the check and the create one step, so two stores built at the same time
        // cannot open two sessions for one key.
        synchronized (SESSIONS) {
            DaoSession daoSession = SESSIONS.get(name);
            if (daoSession == null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                        this.activity.getApplicationContext(), name);
                Database db = helper.getWritableDb();
                DaoMaster daoMaster = new DaoMaster(db);
                daoSession = daoMaster.newSession();
                SESSIONS.put(name, daoSession);
            }
            dao = daoSession.getCartBookPODao();
        }
    }

    public List<CartBookDTO> loadCartBooks(){
        Date now = new Date();
        // That is 86,400,000 milliseconds, one day back from now, and it fits in an int.
        Date before = new Date(now.getTime() - 1000 * 60 * 60 * 24);
        // 只取最近一天内加入的书
        List<CartBookPO> books = dao
                .queryBuilder()
                .where(new WhereCondition.PropertyCondition(CartBookPODao.Properties.Date, ">?", before))
                .build()
                .list();
        List<CartBookDTO> cartBooks = new ArrayList<>();
        // When no records match, an empty list is returned, never null.
        if (books != null && books.size() > 0) {
            for (CartBookPO po : books) {
                new StringBuilder("---listCartBook---  ").append(po.getText());
                cartBooks.add(JsonUtils.fromJson(po.getText(),
                        CartBookDTO.class));
            }
        }

        return cartBooks;
    }

    public void removeByQrcode(String qrcode){
        List<CartBookPO> records = dao.queryBuilder().where(CartBookPODao.Properties.Qrcode.eq(qrcode)).build().list();
        // Every record with the qrcode is deleted one by one; when none match, nothing happens.
        if(records!=null && records.size()>0){
            for(CartBookPO r : records){
                dao.delete(r);
            }
        }
    }

    public void updateCartBook(String qrcode, CartBookDTO cartBook) {
        if (cartBook != null) {
            List<CartBookPO> records = dao
                    .queryBuilder()
                    .where(CartBookPODao.Properties.Qrcode.eq(qrcode.trim()))
                    .build().list();
            // Only the first matching record is rewritten, and a null book or no match changes
            // nothing. The qrcode is trimmed here before matching.
            if (records != null && records.size() > 0) {
                CartBookPO record = records.get(0);
                record.setText(JsonUtils.toJson(cartBook));
                dao.update(record);
            }
        }
    }
}
