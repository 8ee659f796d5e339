/*
 * Builds the cells for a list of deposit amounts. Each cell shows one DepositTypeDTO's deposit,
 * run through StringUtils.formatPrice and followed by the charge_yuan string. The DTO's selected
 * flag picks between the highlighted and normal background and text colour. The adapter reads the
 * caller's list by reference, so a caller changes selection flags on those same objects and then
 * calls notifyDataSetChanged to redraw.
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
import com.tornenia.android.personal.bean.DepositTypeDTO;

import java.util.List;

/**
 * 充值缴纳押金金额
 */
@Deprecated
public final class DepositPriceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private BaseActivity activity;
    /**
     * Kept by reference and read on every call, so getCount and getView always see the caller's
     * current contents and selection flags.
     */
    private List<DepositTypeDTO> depositTypes;

    public DepositPriceAdapter(BaseActivity activity, List<DepositTypeDTO> depositTypes) {
        this.activity = activity;
        this.depositTypes = depositTypes;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public final int getCount() {
        return depositTypes.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position, not the DTO, so code that needs the item must look it up in its
        // own list by index.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that carries no holder tag is treated like a missing view and inflated
        // fresh, so the cast below only runs on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.deposit_price_list_item, null);

            //建立一个容器,存储文本中的各个控件
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is caught, and the view is returned with whatever its
        // holder's widgets already showed.
        try {
            DepositTypeDTO depositType = depositTypes.get(position);
            holder.tvDepositPrice.setText(StringUtils.formatPrice(depositType.getDeposit()) + activity.getString(R.string.charge_yuan));
            // Both branches set the background and the text colour because a recycled view still
            // carries the styling of the row it last showed.
            if (depositType.isSelected()) {
                holder.rlDepositPriceItem.setBackgroundResource(R.drawable.charge_price_sel);
                holder.tvDepositPrice.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                holder.rlDepositPriceItem.setBackgroundResource(R.drawable.charge_price_nor);
                holder.tvDepositPrice.setTextColor(activity.getResources().getColor(R.color.text_black));
            }
        } catch (Exception ex) {
        }
        return convertView;
    }

    /**
     * Stored as the view's tag so ButterKnife binds the two widgets once per inflated view, not
     * once per getView call.
     */
    static class ViewHolder {
        @BindView(R.id.rlDepositPriceItem)
        RelativeLayout rlDepositPriceItem;
        @BindView(R.id.tvDepositPrice)
        TextView tvDepositPrice;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
