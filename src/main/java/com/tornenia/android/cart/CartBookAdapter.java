/*
 * Binds cart books into swipeable RecyclerView rows. Each row shows a cover, title, author, price
 * block and checkbox, and swiping reveals a delete action. onCreateViewHolder inflates a row,
 * builds a CartItemHolder that looks up its child views once, and attaches a swipe listener to
 * that holder. onBindViewHolder fills the row from the book at that position and attaches the
 * listeners that depend on the position. The book list is shared by reference with the caller and
 * with the holder's click handler, and a CartBookStore is opened for the same activity when the
 * adapter is built.
 */
package com.tornenia.android.cart;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.cart.bean.CartBookDTO;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

@Deprecated
public final class CartBookAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Package-private, like books and store, so other classes in this package that are handed this
     * adapter can reach it.
     */
    CartChangeListener callback = null;
    List<CartBookDTO> books;
    CartBookStore store;
    private LayoutInflater inflater;
    private BaseActivity activity;

    public CartBookAdapter(BaseActivity activity, List<CartBookDTO> books) {
        this.activity = activity;
        // The caller's list is kept, not copied, so later changes the caller makes to it are what
        // the rows read.
        this.books = books;
        this.inflater = LayoutInflater.from(activity);
        // Each adapter builds its own CartBookStore, which reuses a database session shared per
        // app key.
        this.store = new CartBookStore(activity);
    }

    @Override
    public int getItemCount()
    {
        return books.size();
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position)
    {
        // The cast holds because onCreateViewHolder only ever creates CartItemHolder instances.
        CartItemHolder cartItemHolder = (CartItemHolder)holder;
        cartItemHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The delete and checkbox listeners are given the position being bound, which changes when
        // a holder is recycled, so they are set on every bind rather than at creation.
        cartItemHolder.swipeLayout.setOnDoubleClickListener(new OuterSwipeItemDoubleClickListener(this));
        //item delete
        cartItemHolder.deleteButton.setOnClickListener(new OuterDeleteOnClickListener(this, position, cartItemHolder));

        cartItemHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));

        CoverImageSizer.applyDefaultCoverSize(this.activity, 3, cartItemHolder.cover);
        CartBookDTO cartBook = books.get(position);

        activity.imageLoaderManager.imageLoader.displayImage(cartBook.getCoverImage(),
                cartItemHolder.cover, activity.imageLoaderManager.displayOptions);// 显示图片
        cartItemHolder.title.setText(cartBook.getBookName());
        cartItemHolder.author.setText(cartBook.getAuthor());

        // A missing original fee is filled in with the current fee by writing into the DTO itself,
        // so the comparison below sees no discount.
        if(cartBook.getOrgFee()==null) cartBook.setOrgFee(cartBook.getFee());

        // Fees are compared with a 0.001 tolerance rather than exact equality. Example: original
        // 2.0 and fee 0.5 differ by 1.5, so the struck-through original is shown beside the
        // current fee. Original 1.0 and fee 0.0 show the struck original with the free label in
        // place of the price.
        if(cartBook.getOrgFee()-cartBook.getFee() > 0.001) {
            cartItemHolder.orgPrice.setText(activity.getString(R.string.book_detail_yuan)+cartBook.getOrgFee().toString()
                    + activity.getString(R.string.book_per_day));
            // The strike-through is added to the paint's existing flags.
            cartItemHolder.orgPrice.getPaint().setFlags(cartItemHolder.orgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            cartItemHolder.orgPrice.setVisibility(View.VISIBLE);

            // A fee within 0.001 of zero counts as free, so the price view is hidden and the free
            // label is shown instead.
            if(cartBook.getFee()>-0.001 && cartBook.getFee()<0.001){
                cartItemHolder.price.setVisibility(View.GONE);
                cartItemHolder.freeLabel.setVisibility(View.VISIBLE);
            }else{
                cartItemHolder.price.setText(activity.getString(R.string.book_detail_yuan)+cartBook.getFee().toString()
                        + activity.getString(R.string.book_per_day));
                // Resets all paint flags on the price view, so it is drawn without the
                // strike-through used for the original fee.
                cartItemHolder.price.getPaint().setFlags(0);
                cartItemHolder.price.setVisibility(View.VISIBLE);
                cartItemHolder.freeLabel.setVisibility(View.GONE);
            }
        }else {
            // With no discount the original fee is hidden, and only the free label or the current
            // fee is shown.
            if(cartBook.getFee()>-0.001 && cartBook.getFee()<0.001){
                cartItemHolder.orgPrice.setVisibility(View.GONE);
                cartItemHolder.price.setVisibility(View.GONE);
                cartItemHolder.freeLabel.setVisibility(View.VISIBLE);
            }else{
                cartItemHolder.orgPrice.setVisibility(View.GONE);

                cartItemHolder.price.setText(activity.getString(R.string.book_detail_yuan)+cartBook.getFee().toString()
                        + activity.getString(R.string.book_per_day));
                cartItemHolder.price.getPaint().setFlags(0);
                cartItemHolder.price.setVisibility(View.VISIBLE);
                cartItemHolder.freeLabel.setVisibility(View.GONE);
            }
        }

        // The checkbox state is restored from the DTO on every bind. The listener set above is
        // already attached, so it also fires here whenever this call changes the state.
        if (cartBook.getCheck()) {
            cartItemHolder.checkBox.setChecked(true);
        } else {
            cartItemHolder.checkBox.setChecked(false);
        }


        // Lets the swipe library's item manager track this row's open or closed state by position,
        // so a recycled row does not stay open for a different book.
        mItemManger.bindView(cartItemHolder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Matches the id CartItemHolder looks up for its SwipeLayout, so the item manager works on
        // the same view.
        return R.id.swipe;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = inflater.inflate(R.layout.layout_swipe_book_item, parent, false);
        CartItemHolder cartItemHolder = new CartItemHolder(v);
        // The swipe listener is given only the adapter and no position, so it can be attached once
        // per holder here.
        cartItemHolder.swipeLayout.addSwipeListener(new OuterSwipeLayoutListener(this));
        return cartItemHolder;
    }

    /**
     * Non-static inner class, so its click handler can read the adapter's books and activity.
     */
    public final class CartItemHolder extends RecyclerView.ViewHolder
    {
        SwipeLayout swipeLayout;

        CheckBox checkBox;

        RelativeLayout itemLayout;

        ImageView cover;

        TextView title;

        TextView author;

        TextView orgPrice;

        TextView price;

        TextView freeLabel;

        TextView deleteButton;

        public CartItemHolder(View v)
        {
            super(v);
            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
            checkBox = (CheckBox) v.findViewById(R.id.cbBuy);
            itemLayout = (RelativeLayout)v.findViewById(R.id.rlItem);
            cover = (ImageView)v.findViewById(R.id.ivPic);
            title = (TextView) v.findViewById(R.id.tvTitle);
            author = (TextView) v.findViewById(R.id.tvAuthor);
            orgPrice = (TextView) v.findViewById(R.id.tvOrgPrice);
            price = (TextView) v.findViewById(R.id.tvPrice);
            freeLabel = (TextView) v.findViewById(R.id.tvFree);
            deleteButton = (TextView) v.findViewById(R.id.tvDelete);
            itemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new StringBuilder("--- item onClick getAdapterPosition----").append(getAdapterPosition());
                    // The position is checked against NO_POSITION and the list size, so a click on
                    // a row being removed or rebound opens nothing instead of indexing out of
                    // range.
                    if(getAdapterPosition() != RecyclerView.NO_POSITION && books.size()>getAdapterPosition()) {
                        CartBookDTO info = books.get(getAdapterPosition());
                        Intent intent = new Intent(activity, CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 1);          // 书籍详情
                        intent.putExtra("bookCode", info.getBookCode());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }
}
