/*
 * Holds the per-session CartBookPODao. DaoMaster.newSession builds it from the registered config
 * map. The constructor clones the cart config so that this session has its own identity scope,
 * then registers the DAO for CartBookPO.
 */
package com.tornenia.android.book.bean;

import com.tornenia.android.cart.bean.CartBookPO;
import com.tornenia.android.cart.bean.CartBookPODao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cartBookPODaoConfig;

    private final CartBookPODao cartBookPODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line out of the shared config, so
        // sessions don't share cached entities. If CartBookPODao was not registered in the map,
        // this line throws.
        cartBookPODaoConfig = daoConfigMap.get(CartBookPODao.class).clone();
        cartBookPODaoConfig.initIdentityScope(type);

        cartBookPODao = new CartBookPODao(cartBookPODaoConfig, this);

        registerDao(CartBookPO.class, cartBookPODao);
    }

    public CartBookPODao getCartBookPODao() {
        return cartBookPODao;
    }

}
