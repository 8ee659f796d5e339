/*
 * Lists saved login accounts in a RecyclerView, showing each account's mobile number on a
 * layout_login_account_item row. Taps go to the optional listener: a row tap calls onTick and a
 * tap on the delete icon calls onComplete, each with the row's position. Rows are bound through
 * SimpleViewHolder.
 */
package com.tornenia.android.startlogin;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.startlogin.bean.LoginAccountDTO;

import java.util.List;

public final class LoginAccountAdapter extends RecyclerView.Adapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied; after changing it the caller must notify the adapter
     * so counts and rows stay in step.
     */
    private List<LoginAccountDTO> accounts;
    /**
     * Package-private and null by default; while null, taps do nothing.
     */
    CountdownListener listener = null;

    public LoginAccountAdapter(BaseActivity activity, List<LoginAccountDTO> accounts) {
        this.activity = activity;
        this.accounts = accounts;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getItemCount() {
        return accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SimpleViewHolder vh = (SimpleViewHolder)holder;
        LoginAccountDTO dto = accounts.get(position);
        vh.tvAccount.setText(dto.getMobileNo());
        // The position is captured when the row is bound, so after items are removed or moved the
        // rows must be rebound, or clicks report stale positions.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(listener != null)
                    listener.onTick(position);
            }
        });
        vh.ivAccountDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(listener != null)
                    listener.onComplete(position);
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.layout_login_account_item, parent, false);
        return new SimpleViewHolder(view);
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvAccount)
        TextView tvAccount;
        @BindView(R.id.ivAccountDel)
        ImageView ivAccountDel;

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
