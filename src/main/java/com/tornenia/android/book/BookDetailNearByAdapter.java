/*
 * Adapts a list of lending points to a list view. getCount and getItem read the list passed in,
 * and getView inflates or reuses a row, sets the name, and shows or hides the distance. The list
 * is kept by reference, so a change the caller makes to it shows after notifyDataSetChanged.
 */
package com.tornenia.android.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.book.bean.NearbyStoreDTO;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

/**
 * Rows of lending points: the point's name and, once known, its distance in metres.
 */
public class BookDetailNearByAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<NearbyStoreDTO> stores;
    private LayoutInflater inflater;

    public BookDetailNearByAdapter(BaseActivity activity, List<NearbyStoreDTO> stores) {
        this.activity = activity;
        this.stores = stores;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field and visibility below must be set again;
        // otherwise a reused row keeps what its last item left.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.book_nearby_store_item, parent, false);
        }
        NearbyStoreDTO store = stores.get(position);
        ((TextView) convertView.findViewById(R.id.tvStoreName)).setText(store.getStoreName());
        TextView tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
        // A distance of 0 means none was computed (no location fix yet).
        if (store.getDistance() > 0) {
            // The text is the label, then the number, then the unit; for a distance of 350 this is
            // the book_distance string, then 350, then the meter string.
            tvDistance.setText(activity.getString(R.string.book_distance) + store.getDistance() + activity.getString(R.string.meter));
            tvDistance.setVisibility(View.VISIBLE);
        } else {
            tvDistance.setVisibility(View.GONE);
        }
        return convertView;
    }
}
