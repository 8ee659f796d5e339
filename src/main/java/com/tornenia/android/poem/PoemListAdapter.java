/*
 * Shows a list of poems as RecyclerView rows, one row per list element, and opens a poem's detail
 * screen when its row is tapped. The adapter keeps the caller's list and does not copy it, so the
 * row count and contents follow whatever that list holds when the RecyclerView asks. Each bind
 * fills the title and an author line, then attaches a click listener that starts
 * CommonFragmentActivity with the poem's id.
 */
package com.tornenia.android.poem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.poem.bean.PoemListItemDTO;

import java.util.List;

/**
 * Rows of poems: title and "[dynasty]writer". A tap opens the poem's detail (type 3, "poem_id").
 */
public final class PoemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private List<PoemListItemDTO> poems;
    private LayoutInflater inflater;

    public PoemListAdapter(BaseActivity activity, List<PoemListItemDTO> poems) {
        this.activity = activity;
        this.poems = poems;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return poems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. Views are
        // not cached in the holder, so every bind looks them up again with findViewById.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.poem_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PoemListItemDTO poem = poems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvPoemTitle)).setText(poem.getTitle());
        // For example, dynasty "Tang" and writer "Li Bai" give "[Tang]Li Bai". With no dynasty the
        // line is just "Li Bai", and with neither it is an empty string.
        String author = StringUtils.isEmpty(poem.getDynasty()) ? "" : "[" + poem.getDynasty() + "]";
        if (!StringUtils.isEmpty(poem.getWriter())) {
            author += poem.getWriter();
        }
        ((TextView) holder.itemView.findViewById(R.id.tvPoemAuthor)).setText(author);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A poem with a null id still gets a listener, but tapping it does nothing.
                if (poem.getId() != null) {
                    Intent intent = new Intent(activity, CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 3);
                    intent.putExtra("poem_id", poem.getId().intValue());
                    activity.startActivity(intent);
                }
            }
        });
    }
}
