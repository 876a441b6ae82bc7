/*
 * Runs the blog feed requests asynchronously through the shared Retrofit client and forwards each
 * result to one ResponseListener. Each load method builds the BlogApi proxy and enqueues one call.
 * A failure or a non-success status reports error code 321 with the text Server Error, and a
 * success passes its body to onSuccess. The what value tells the listener which request answered:
 * 3 for the primary page, a page by address and the posts list, 9 for the secondary page and 8 for
 * the extra page. A callback must be set, through the Builder or setCallback, before any load
 * finishes.
 */
package com.galvavel.greatest11dream11.helpers;

import androidx.annotation.NonNull;

import com.galvavel.greatest11dream11.api.BlogApi;
import com.galvavel.greatest11dream11.api.ResponseListener;
import com.galvavel.greatest11dream11.models.EntryWrapper;
import com.galvavel.greatest11dream11.models.FeedResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BlogLoader {
    /**
     * Raw listener type, so what 3 can arrive with either an EntryWrapper or a FeedResponse body.
     */
    private ResponseListener callback;

    /**
     * Private, so instances come from the Builder.
     */
    private BlogLoader() {}

    public static class Builder {
        private ResponseListener callback;

        public Builder() {}

        public Builder setCallback(@NonNull ResponseListener listener) {
            this.callback = listener;
            return this;
        }

        /**
         * Passes the builder's callback through setCallback; if the builder never had setCallback
         * called, the loader holds null.
         */
        public BlogLoader build() {
            return new BlogLoader().setCallback(callback);
        }
    }

    public BlogLoader setCallback(@NonNull ResponseListener listener) {
        this.callback = listener;
        return this;
    }

    public void loadPrimaryPage() {
        // The Retrofit instance is shared, but retrofit.create builds a new BlogApi proxy on each
        // call.
        Retrofit retrofit = RetrofitClient.getRetrofit();
        BlogApi blogApi = retrofit.create(BlogApi.class);
        Call<EntryWrapper> call = blogApi.getPrimaryPage();
        // enqueue runs the request off the caller's thread, and on Android, Retrofit delivers
        // these callbacks on the main thread.
        call.enqueue(new Callback<EntryWrapper>() {
            @Override
            public void onFailure(Call<EntryWrapper> call, Throwable t) {
                callback.onError(3, 321, "Server Error");
            }

            @Override
            public void onResponse(Call<EntryWrapper> call, Response<EntryWrapper> response) {
                // Only a 2xx status counts as success; any other status goes to onError like a
                // network failure.
                if(response.isSuccessful())
                    callback.onSuccess(3, response.body());
                else
                    callback.onError(3, 321, "Server Error");
            }
        });
    }

    /**
     * Same flow as loadPrimaryPage but with a caller-given address; an absolute url replaces the
     * base URL, and a relative one resolves against it.
     */
    public void loadPage(String url) {
        Retrofit retrofit = RetrofitClient.getRetrofit();
        BlogApi blogApi = retrofit.create(BlogApi.class);
        Call<EntryWrapper> call = blogApi.fetchPrimaryPage(url);
        call.enqueue(new Callback<EntryWrapper>() {
            @Override
            public void onFailure(Call<EntryWrapper> call, Throwable t) {
                callback.onError(3, 321, "Server Error");
            }

            @Override
            public void onResponse(Call<EntryWrapper> call, Response<EntryWrapper> response) {
                if(response.isSuccessful())
                    callback.onSuccess(3, response.body());
                else
                    callback.onError(3, 321, "Server Error");
            }
        });
    }

    public void loadSecondaryPage() {
        Retrofit retrofit = RetrofitClient.getRetrofit();
        BlogApi blogApi = retrofit.create(BlogApi.class);
        Call<EntryWrapper> call = blogApi.getSecondaryPage();
        call.enqueue(new Callback<EntryWrapper>() {
            @Override
            public void onFailure(Call<EntryWrapper> call, Throwable t) {
                // what 9 marks the secondary page in both the success and error paths.
                callback.onError(9, 321, "Server Error");
            }

            @Override
            public void onResponse(Call<EntryWrapper> call, Response<EntryWrapper> response) {
                if(response.isSuccessful())
                    callback.onSuccess(9, response.body());
                else
                    callback.onError(9, 321, "Server Error");
            }
        });
    }

    /**
     * Shares what 3 with the primary page, but its body is a FeedResponse.
     */
    public void loadPosts() {
        Retrofit retrofit = RetrofitClient.getRetrofit();
        BlogApi blogApi = retrofit.create(BlogApi.class);
        Call<FeedResponse> call = blogApi.getPosts();
        call.enqueue(new Callback<FeedResponse>() {
            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                callback.onError(3, 321, "Server Error");
            }

            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                if(response.isSuccessful())
                    callback.onSuccess(3, response.body());
                else
                    callback.onError(3, 321, "Server Error");
            }
        });
    }

    public void loadExtraPage() {
        // Fixed address passed through the @Url call; its feed ID differs from the one in the
        // BlogApi constants.
        String url = "https://www.blogger.com/feeds/1000000000000000002/pages/default/2000000000000000003?alt=json";
        Retrofit retrofit = RetrofitClient.getRetrofit();
        BlogApi blogApi = retrofit.create(BlogApi.class);
        Call<EntryWrapper> call = blogApi.fetchSecondaryPage(url);
        call.enqueue(new Callback<EntryWrapper>() {
            @Override
            public void onFailure(Call<EntryWrapper> call, Throwable t) {
                // what 8 marks this extra page.
                callback.onError(8, 321, "Server Error");
            }

            @Override
            public void onResponse(Call<EntryWrapper> call, Response<EntryWrapper> response) {
                if(response.isSuccessful())
                    callback.onSuccess(8, response.body());
                else
                    callback.onError(8, 321, "Server Error");
            }
        });
    }
}
