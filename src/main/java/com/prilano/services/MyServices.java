/*
 * Retrofit GET calls whose full address each caller passes through @Url. The two list calls parse
 * into Contents, and borrow parses into ResponseApi.
 */
package com.prilano.services;

import com.prilano.services.model.Contents;
import com.prilano.services.model.ResponseApi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MyServices {

    @GET
    Call<Contents> getContents(@Url String url);

    @GET
    Call<Contents> getContent(@Url String url);

    @GET
    Call<ResponseApi> borrow(@Url String url);
}
