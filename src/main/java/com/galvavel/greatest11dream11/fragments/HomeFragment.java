/*
 * Loads the posts feed through BlogLoader, turns it into match rows and shows them in a
 * RecyclerView; the fragment itself receives the reply as the loader's ResponseListener.
 * loadMatches puts the screen into its loading state and starts the request, and onSuccess or
 * onError later ends that state. The retry button simply calls loadMatches again. The view fields
 * are set in onViewCreated and must exist before any reply arrives.
 */
package com.galvavel.greatest11dream11.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.activity.MainActivity;
import com.galvavel.greatest11dream11.adapter.MatchAdapter;
import com.galvavel.greatest11dream11.api.ResponseListener;
import com.galvavel.greatest11dream11.helper.PostUtils;
import com.galvavel.greatest11dream11.helpers.BlogLoader;
import com.galvavel.greatest11dream11.models.FeedResponse;

/**
 * First page of MainActivity: the match list from the blog's posts, with a spinner while loading
 * and an error view with retry.
 */
public class HomeFragment extends Fragment implements ResponseListener<FeedResponse> {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvMatches);
        progressBar = view.findViewById(R.id.spinProgress);
        errorView = view.findViewById(R.id.errorView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.btnRetry).setOnClickListener(v -> loadMatches());
        loadMatches();
    }

    private void loadMatches() {
        // A previous failure is cleared first, so a retry shows only the spinner until the new
        // reply comes.
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        new BlogLoader.Builder()
                .setCallback(this)
                .build()
                .loadPosts();
    }

    @Override
    public void onSuccess(int requestCode, FeedResponse response) {
        // The reply can come after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // A fresh adapter is built for each reply, so a successful retry replaces the whole list;
        // requestCode is not used.
        MatchAdapter adapter = new MatchAdapter(PostUtils.toPostList(response.feed), recyclerView, "");
        // Every tap on a match row goes to MainActivity.showInterstitialAd with the current
        // activity.
        adapter.setListener(item -> MainActivity.showInterstitialAd(getActivity()));
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMessage) {
        // This is the same late-reply guard as in onSuccess; the error view stays until the retry
        // button is pressed.
        if (getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
