/*
 * Wraps one list of charge prices. The getter returns the stored list itself, or null if none was
 * set.
 */
package com.tornenia.android.personal.bean;

import java.util.List;

/**
 * The charge amounts offered.
 */
public class ChargeConfig {

    private List<ChargePriceDTO> chargePriceList;

    public List<ChargePriceDTO> getChargePriceList() {
        return chargePriceList;
    }
}
