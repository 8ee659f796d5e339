/*
 * Shows a user's goods orders in a RecyclerView, one my_goods_list_item row per MyGoodsItemDTO in
 * the list given to the constructor. onCreateViewHolder inflates a row and wraps it in
 * SimpleViewHolder, whose views ButterKnife fills. onBindViewHolder copies the order's name,
 * prices, count and cover into that row. The order's status code picks the status text and colour
 * and whether an operate button shows, and a click on that button opens a further screen chosen by
 * the same status. The activity supplies the inflater, resources, strings and its shared image
 * loader.
 */
package com.tornenia.android.sell;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.sell.bean.MyGoodsItemDTO;

import java.util.List;

/**
 * Adapter for the list of purchased goods orders
 */
public final class MyGoodsListAdapter extends
    RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Created once from the activity in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    BaseActivity activity;

    /**
     * The constructor stores the caller's list itself, so the row count and contents follow
     * whatever that list holds when RecyclerView asks.
     */
    private List<MyGoodsItemDTO> goodsList;

    /**
     * Constructor
     *
     * @param mainActivity  activity
     * @param goodsList  data list
     */
    public MyGoodsListAdapter(
        final BaseActivity mainActivity,
        final List<MyGoodsItemDTO> goodsList)
    {

        this.activity = mainActivity;

        this.goodsList = goodsList;

        inflater = LayoutInflater.from(mainActivity);
    }

    @Override
    public int getItemCount()
    {
        // A null list passed to the constructor makes this throw; an empty list gives no rows.
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {

        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
        // A position past the list's end leaves the holder as it was, and so does a null entry.
        if (position < goodsList.size())
        {

            final MyGoodsItemDTO dto = goodsList.get(position);
            if(dto != null) {
                new StringBuilder("iconUrl : ").append(dto.getIconUrl());


                // The cover view is sized first, then the image loader draws the icon URL into it
                // with the activity's shared display options.
                CoverImageSizer.applyCoverSize(activity, 10, 4.0, 0.625, holder.ivCover);
                activity.imageLoaderManager.imageLoader.displayImage(dto.getIconUrl(), holder.ivCover, activity.imageLoaderManager.displayOptions);
                holder.tvGoodsName.setText(dto.getGoodsName());
                holder.tvPrice.setText("￥"+ dto.getPrice());
                holder.tvNum.setText("x" + dto.getBuyNum());
                // Both the item line and the total line use buyNum; for buyNum 3 the item line
                // shows x3 and the total line shows 3 as its count.
                holder.tvTotalNum.setText("共"+ dto.getBuyNum()+ "件 合计:");
                holder.tvTotalPrice.setText("￥"+ dto.getOrderPrice());

                // With a null status the status text and operate button are not touched, so a
                // reused row keeps what its earlier order set.
                if(dto.getStatus() != null) {
                    // These defaults apply to any status the switch does not list: empty status
                    // and operate text, black colours and a white button background.
                    String status = "";
                    int statusColor = activity.getResources().getColor(R.color.text_black);
                    String operate = "";
                    int operateColor = activity.getResources().getColor(R.color.text_black);
                    int backRes = R.drawable.btn_radius20_bg_white;
                    // Example: status 0 shows the not-bought text and a buy button with the
                    // pk_start background and white text. Status 1 shows only the bought text,
                    // because operate stays empty. Status 99 shows a read-test button only when
                    // examId is set.
                    switch (dto.getStatus()) {
                        case 0 :
                            status = activity.getString(R.string.order_status_not_buy);
                            statusColor = activity.getResources().getColor(R.color.unbind_school_tips);
                            operate = activity.getString(R.string.order_operate_buy);
                            backRes = R.drawable.btn_radius20_pk_start_bg;
                            operateColor = activity.getResources().getColor(R.color.white);
                            break;
                        case 1 :
                            status = activity.getString(R.string.order_status_had_buy);
                            statusColor = activity.getResources().getColor(R.color.unbind_school_tips);
                            break;
                        case 9 :
                            status = activity.getString(R.string.order_status_sended);
                            statusColor = activity.getResources().getColor(R.color.text_black);
                            operate = activity.getString(R.string.order_operate_logistics);
                            backRes = R.drawable.btn_radius20_login;
                            operateColor = activity.getResources().getColor(R.color.text_gray);
                            break;
                        case 99 :
                            status = activity.getString(R.string.order_status_done);
                            statusColor = activity.getResources().getColor(R.color.common_green);
                            if(dto.getExamId() != null) {
                                operate = activity.getString(R.string.home_read_test);
                                operateColor = activity.getResources().getColor(R.color.common_green);
                            }
                            break;
                        default:
                            break;
                    }

                    holder.tvStatus.setText(status);
                    holder.tvStatus.setTextColor(statusColor);

                    // An empty operate string hides the button, which is how status 1, unlisted
                    // codes and 99 without examId end up with no button.
                    if(StringUtils.isEmpty(operate)) {
                        holder.tvOperate.setVisibility(View.GONE);
                    } else {
                        holder.tvOperate.setVisibility(View.VISIBLE);
                        holder.tvOperate.setText(operate);
                        holder.tvOperate.setBackgroundResource(backRes);
                        holder.tvOperate.setTextColor(operateColor);
                        // A new listener replaces the one left from the row's earlier binding; it
                        // reads dto's status again at click time.
                        holder.tvOperate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Statuses 0 and 9 open this package's CommonFragmentActivity with
                                // type 4 or 5 and the order code, but only when the code is
                                // non-empty. Status 99 opens the reading-test package's
                                // CommonFragmentActivity with type 3 and the exam id.
                                switch (dto.getStatus()) {
                                    case 0:
                                        if(!StringUtils.isEmpty(dto.getOrderCode())) {
                                            Intent intent = new Intent(activity, CommonFragmentActivity.class);
                                            intent.putExtra("CommonFragmentType", 4);
                                            intent.putExtra("orderCode", dto.getOrderCode());
                                            activity.startActivity(intent);
                                        }
                                        break;
                                    case 9:
                                        //物流
                                        if(!StringUtils.isEmpty(dto.getOrderCode())) {
                                            Intent intent = new Intent(activity, CommonFragmentActivity.class);
                                            intent.putExtra("CommonFragmentType", 5);
                                            intent.putExtra("orderCode", dto.getOrderCode());
                                            activity.startActivity(intent);
                                        }
                                        break;
                                    case 99:
                                        //阅读测试
                                        if(dto.getExamId() != null) {
                                            Intent intent = new Intent(activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
                                            intent.putExtra("CommonFragmentType", 3);
                                            intent.putExtra("exam_id", dto.getExamId());
                                            activity.startActivity(intent);
                                        }
                                } //end of switch
                            } //end of onClick
                        });
                    }
                }
            }

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType)
    {

        // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
        // params still shape it.
        View view = inflater.inflate(R.layout.my_goods_list_item, parent, false);

        return new MyGoodsListAdapter.SimpleViewHolder(view);
    }

    /* 每项Item中的控件 */
    class SimpleViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.llItemRoot)
        LinearLayout llItemRoot;

        @BindView(R.id.ivCover)
        ImageView ivCover;

        @BindView(R.id.tvGoodsName)
        TextView tvGoodsName;

        @BindView(R.id.tvPrice)
        TextView tvPrice;

        @BindView(R.id.tvNum)
        TextView tvNum;

        @BindView(R.id.tvTotalNum)
        TextView tvTotalNum;

        @BindView(R.id.tvTotalPrice)
        TextView tvTotalPrice;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        @BindView(R.id.tvOperate)
        TextView tvOperate;

        /**
         * Binding here, once per created holder, lets onBindViewHolder use the fields directly
         * each time the holder is reused.
         */
        public SimpleViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
