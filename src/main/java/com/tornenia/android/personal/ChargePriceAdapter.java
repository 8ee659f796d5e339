/*
 * Adapts a list of ChargePriceDTO amounts to a list view, one cell per amount. On each getView the
 * whole list is scanned for any positive bonus, so that cells without a bonus can keep the bonus
 * and two-line price views as invisible placeholders and line up with cells that have one.
 * Visibility and text colors are then set from the item's bonus and selected state, and cells are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.tornenia.android.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.ChargePriceDTO;

import java.util.List;

/**
 * 充值面额列表的adapter
 */
@Deprecated
public final class ChargePriceAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Held by reference, so changes to its DTOs, such as the selected flag, appear on the next
     * getView.
     */
    private List<ChargePriceDTO> prices;
    private LayoutInflater inflater;

    public ChargePriceAdapter(BaseActivity activity, List<ChargePriceDTO> prices) {
        this.activity = activity;
        this.prices = prices;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the ChargePriceDTO at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled view without a tag is inflated afresh, so the cast in the else branch always
        // finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.charge_price_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ChargePriceDTO charge = null;

        try {
            // 先遍历一次，判断当前列表中是否有赠送活动
            boolean hasBonus = false;
            // Example: amounts [50 with bonus 10, 100 with bonus null] make hasBonus true, so the
            // 100 cell keeps the bonus and two-line price as INVISIBLE space and shows only the
            // single centered price.
            for (ChargePriceDTO chargeTemp : prices) {

                if (chargeTemp.getBonus() != null && chargeTemp.getBonus() > 0) {
                    hasBonus = true;
                    break;
                }

            }
            charge = prices.get(position);

            viewHolder.tvChargePrice.setText("充" + StringUtils.formatPrice(charge.getChargePrice()) + "元");
            viewHolder.tvChargePriceSingle.setText("充" + StringUtils.formatPrice(charge.getChargePrice()) + "元");

            if (charge.getBonus() != null && charge.getBonus() > 0) {
                //说明当前是有赠送活动已经启动的
                viewHolder.tvChargePrice.setVisibility(View.VISIBLE);//设置充值面值的显示
                viewHolder.tvChargePriceSingle.setVisibility(View.GONE);
                viewHolder.tvBonus.setVisibility(View.VISIBLE);//设置赠送文字的显示
                //设置赠送金额的文字
                viewHolder.tvBonus.setText(charge.getBonusDesc());

            } else {
                if (hasBonus) {
                    viewHolder.tvBonus.setVisibility(View.INVISIBLE);//将赠送文字占位
                    viewHolder.tvChargePrice.setVisibility(View.INVISIBLE);//设置充值面值部分占位，
                    //将充值面值单独显示在中间
                    viewHolder.tvChargePriceSingle.setVisibility(View.VISIBLE);
                } else {
                    //不显示赠送文字和充值面值
                    viewHolder.tvBonus.setVisibility(View.GONE);
                    viewHolder.tvChargePrice.setVisibility(View.GONE);
                    //将充值面值单独显示在中间
                    viewHolder.tvChargePriceSingle.setVisibility(View.VISIBLE);
                }

            }
            //设置当前的选中的状态背景
            if (charge.isSelected()) {
                viewHolder.rlChargePriceItem.setBackgroundResource(R.drawable.charge_price_sel);
                //设置文字的颜色
                viewHolder.tvBonus.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.tvChargePrice.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.tvChargePriceSingle.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                viewHolder.rlChargePriceItem.setBackgroundResource(R.drawable.charge_price_nor);
                //设置文字的颜色
                viewHolder.tvBonus.setTextColor(activity.getResources().getColor(R.color.text_black));
                viewHolder.tvChargePrice.setTextColor(activity.getResources().getColor(R.color.text_black));
                viewHolder.tvChargePriceSingle.setTextColor(activity.getResources().getColor(R.color.text_black));
            }
        } catch (Exception e) {
            //忽略异常，返回当前的item
        }

        // If any step above throws, the cell is still returned, with whatever state was set before
        // the exception or left from its previous use.
        return convertView;
    }

    /**
     * Binds the four cell views once per inflated item, so recycled cells skip the view lookups.
     */
    static class ViewHolder {

        @BindView(R.id.tvBonus)
        TextView tvBonus;
        @BindView(R.id.tvChargePrice)
        TextView tvChargePrice;
        @BindView(R.id.tvChargePriceSingle)
        TextView tvChargePriceSingle;
        @BindView(R.id.rlChargePriceItem)
        RelativeLayout rlChargePriceItem;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
