package com.tornenia.android.personal;

import com.tornenia.android.personal.bean.DepositTypeDTO;

import java.util.List;

/**
 * Told by DepositTypeStore how a deposit-type load ended.
 */
public interface DepositListCallback {
    void onDepositTypesLoaded(List<DepositTypeDTO> depositTypes);

    void onDepositTypesFailed();
}
