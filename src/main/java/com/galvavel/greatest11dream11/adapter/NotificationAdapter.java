/*
 * Shows stored notifications in a RecyclerView, each with a title, body and thumbnail. setItems
 * copies the given entries into the adapter's own list and redraws every row. Because the adapter
 * is declared with a raw type, onCreateViewHolder and onBindViewHolder forward to createHolder and
 * bindHolder, which cast to NotificationViewHolder.
 */
package com.galvavel.greatest11dream11.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.room.NotEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter. setItems copies entries into it, so later changes to the caller's list
     * do not show until setItems is called again.
     */
    private List<NotEntity> items = new ArrayList<>();

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView, detailsView;
        public ImageView thumbnailView;

        public NotificationViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            detailsView = view.findViewById(R.id.details);
            thumbnailView = view.findViewById(R.id.thumbnail);
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    public void bindHolder(final NotificationViewHolder holder, int position) {
        final NotEntity entity = items.get(position);
        holder.titleView.setText(entity.title);
        holder.detailsView.setText(entity.body);
        // imageUrl must not be null. An empty URL shows the round launcher icon. Any other URL is
        // loaded by Picasso, with the launcher icon shown while loading and on error.
        if (entity.imageUrl.isEmpty())
            holder.thumbnailView.setImageResource(R.mipmap.ic_launcher_round);
        else {
            Picasso.get().load(entity.imageUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.thumbnailView);
        }
    }

    public void setItems(List<NotEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast matches the type created there.
        bindHolder((NotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
