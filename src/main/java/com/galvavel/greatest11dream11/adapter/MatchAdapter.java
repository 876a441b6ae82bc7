/*
 * Shows matches in a RecyclerView. Null entries mark ad slots, and matches starting within a day
 * get a live countdown. allMatches holds a copy of the input, and visibleMatches is the list
 * actually displayed. The constructor and MatchFilter both fill visibleMatches, then call
 * insertAdSlots and then scheduleCountdowns. countdownTask reposts itself each second on the main
 * looper and rewrites the date text of visible countdown rows. A match row's click passes its
 * PostBean to the OnMatchClickListener.
 */
package com.galvavel.greatest11dream11.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.databinding.MatchItemBinding;
import com.galvavel.greatest11dream11.helper.PostUtils;
import com.galvavel.greatest11dream11.models.PostBean;
import com.galvavel.greatest11dream11.utils.AppUtils;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class MatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static ArrayList<NativeBannerAd> nativeAds = new ArrayList<>();
    /**
     * These are indexes into visibleMatches, taken after the ad slots are inserted. They must be
     * recomputed whenever that list changes, or the task would read the wrong matches.
     */
    private Vector<Integer> countdownPositions = new Vector<>();
    private List<PostBean> visibleMatches;
    private List<PostBean> allMatches;
    private Filter filter;
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnMatchClickListener listener;
    private int normalColor = Color.parseColor("#36454f");
    private int highlightColor = Color.parseColor("#066321");
    private RecyclerView recyclerView;
    /**
     * Holders scrolled off screen return null and are skipped. When the start has passed, the row
     * shows the start time. For example, a diff of 3,725,000 ms gives 1 h, 62 % 60 = 2 m and 3725
     * % 60 = 5 s, so the text is "⏱ 01h 02m 05s".
     */
    private Runnable countdownTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            long diff;
            String text;
            for (int pos : countdownPositions) {
                MatchViewHolder holder = (MatchViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder != null) {
                    diff = visibleMatches.get(pos).beanStartMillis - System.currentTimeMillis();
                    if (diff <= 0) {
                        holder.binding.txtMatchDate.setText(visibleMatches.get(pos).beanStartTime);
                    } else if (diff < TimeUnit.DAYS.toMillis(1)) {
                        text = String.format("%02dh %02dm %02ds",
                                TimeUnit.MILLISECONDS.toHours(diff),
                                TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1)
                        );
                        holder.binding.txtMatchDate.setText("⏱ " + text);
                    }
                }
            }
            // The task reposts itself, so it keeps running until removeCallbacks is called.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * With an empty SEARCH_TAG the caller's list is used as is, so ad slots are inserted into it
     * and later filtering clears and refills it. Otherwise only matches whose sport equals the
     * tag, ignoring case, are kept.
     */
    public MatchAdapter(List<PostBean> items, RecyclerView recyclerView, String SEARCH_TAG) {
        handler.removeCallbacks(countdownTask);
        this.recyclerView = recyclerView;
        allMatches = new ArrayList<>();
        // A copy, so later filtering always starts from the unfiltered input.
        allMatches.addAll(items);
        if (TextUtils.isEmpty(SEARCH_TAG)) {
            visibleMatches = items;
        } else {
            visibleMatches = new ArrayList<>();
            for (PostBean match : allMatches) {
                if (SEARCH_TAG.equalsIgnoreCase(match.beanSport))
                    visibleMatches.add(match);
            }
        }
        // Ad slots go in first because they shift positions, and scheduleCountdowns must see the
        // final indexes.
        insertAdSlots();
        scheduleCountdowns();
    }

    /**
     * Only matches that start in the future and within one day are tracked. For example, a start 5
     * h away is tracked, while one 30 h away or already past is not. Null ad slots are skipped.
     * Removing the pending post before reposting keeps a single loop running.
     */
    private void scheduleCountdowns() {
        countdownPositions.clear();
        for (int i = 0; i < visibleMatches.size(); i++) {
            try {
                if (visibleMatches.get(i) != null && visibleMatches.get(i).beanStartMillis > System.currentTimeMillis()) {
                    if (visibleMatches.get(i).beanStartMillis - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(1))
                        countdownPositions.add(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.handler.removeCallbacks(countdownTask);
        this.handler.postDelayed(countdownTask, 10);
    }

    /**
     * Adds a null at index 1 when the list has any entries, then another at index 8 if the list is
     * now longer than 7. For example, 3 matches become [m0, null, m1, m2]. With 7 matches, the
     * first slot brings the size to 8, so a second null is appended at index 8.
     */
    private void insertAdSlots() {
        AppUtils.removeNulls(visibleMatches);
        if (visibleMatches.size() >= 1) visibleMatches.add(1, null);
        if (visibleMatches.size() > 7) visibleMatches.add(8, null);
    }

    public void setListener(OnMatchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MatchFilter();
        }

        return filter;
    }

    @Override
    public int getItemCount() {
        return visibleMatches.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The layout id doubles as the view type, and a null entry selects the ad layout.
     */
    @Override
    public int getItemViewType(int position) {
        return visibleMatches.get(position) != null ? R.layout.item_home_matches : R.layout.item_matches_adview;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Ad holders need no binding.
        if (viewHolder instanceof MatchViewHolder) ((MatchViewHolder) viewHolder).bind(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == R.layout.item_home_matches) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            MatchItemBinding itemBinding = MatchItemBinding.inflate(layoutInflater, viewGroup, false);
            return new MatchViewHolder(itemBinding);
        }
        return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_matches_adview, viewGroup, false));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.handler != null)
            this.handler.removeCallbacks(countdownTask);
    }

    /**
     * The framework runs performFiltering on a worker thread and publishResults on the UI thread.
     * Only publishResults touches visibleMatches and the handler.
     */
    private class MatchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList<PostBean> filteredList = new ArrayList<>();
            // An empty query restores all matches. Otherwise the sport must equal the query
            // ignoring case, not just contain it.
            if (charSequence.length() == 0) {
                filteredList.addAll(allMatches);
            } else {
                for (PostBean item : allMatches) {
                    if (charSequence.toString().equalsIgnoreCase(item.beanSport))
                        filteredList.add(item);
                }
            }
            filterResults.count = filteredList.size();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The list is cleared and refilled in place rather than replaced.
            visibleMatches.clear();
            visibleMatches.addAll((ArrayList<PostBean>) filterResults.values);
            insertAdSlots();
            scheduleCountdowns();
            notifyDataSetChanged();
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {

        MatchItemBinding binding;

        public MatchViewHolder(MatchItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        /**
         * Holders are recycled, so both branches set the text colour. Countdown rows keep their
         * text for countdownTask to fill. Every other row gets its start time.
         */
        public void bind(int position) {
            PostBean item = visibleMatches.get(position);

            binding.txtGameTitle.setText(item.beanMatchNo);
            binding.txtTeamName2.setText(item.beanTeamB);
            binding.txtTeamName1.setText(item.beanTeamA);
            binding.linearScoreRoot.setOnClickListener(v -> onItemClick(v));

            // show date
            if (!MatchAdapter.this.countdownPositions.contains(position)) {
                binding.txtMatchDate.setText(item.beanStartTime);
                binding.txtMatchDate.setTextColor(normalColor);
            } else {
                binding.txtMatchDate.setTextColor(highlightColor);
            }
            binding.imgTeam1.setImageResource(PostUtils.getTeamLogo(item.beanTeamA, item.beanSport));
            binding.imgTeam2.setImageResource(PostUtils.getTeamLogo(item.beanTeamB, item.beanSport));
            int sportColor = PostUtils.getSportColor(item.beanSport);
            binding.viewLeft.setBackgroundColor(sportColor);
            binding.viewRight.setBackgroundColor(sportColor);
        }

        private void onItemClick(View v) {
            // The position is negative while the item is being removed or a layout is pending, so
            // the click is ignored. Otherwise setListener must have been called first.
            if (getAdapterPosition() < 0)
                return;
            PostBean item = visibleMatches.get(getAdapterPosition());
            listener.onItemClick(item);
        }
    }

    public interface OnMatchClickListener {
        void onItemClick(PostBean item);
    }
}
