/*
 * A charge amount bean whose numeric fields are boxed and can be null. It also has one primitive
 * flag that starts out false.
 */
package com.tornenia.android.personal.bean;

/**
 * A charge amount with its bonus.
 */
public class ChargePriceDTO {

    private Integer id;

    private Double chargePrice;

    private Double bonus;

    /**
     * bonusDesc has no setter, unlike id, chargePrice and bonus.
     */
    private String bonusDesc;

    /**
     * This flag is primitive, so it is never null and reads false until setSelected(true) is
     * called on this object.
     */
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getChargePrice() {
        return chargePrice;
    }

    public void setChargePrice(Double chargePrice) {
        this.chargePrice = chargePrice;
    }

    public Double getBonus() {
        return bonus;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public String getBonusDesc() {
        return bonusDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
