/*
 * Declares the Retrofit calls for the blog feeds, each asking for JSON: two fixed page addresses,
 * a posts feed, and two variants that take the whole address at call time through @Url. An
 * absolute URL in an annotation overrides the client's base URL.
 */
package com.galvavel.greatest11dream11.api;

import com.galvavel.greatest11dream11.models.EntryWrapper;
import com.galvavel.greatest11dream11.models.FeedResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface BlogApi {

    @GET("https://www.blogger.com/feeds/1000000000000000001/pages/default/2000000000000000001?alt=json")
    Call<EntryWrapper> getPrimaryPage();

    @GET
    Call<EntryWrapper> fetchPrimaryPage(@Url String url);

    @GET("https://www.blogger.com/feeds/1000000000000000001/pages/default/2000000000000000002?alt=json")
    Call<EntryWrapper> getSecondaryPage();

    @GET
    Call<EntryWrapper> fetchSecondaryPage(@Url String url);

    @GET("https://blog.example//feeds/posts/default?alt=json&max-results=20")
    Call<FeedResponse> getPosts();

}
