/*
 * Retrofit GET to the relative path "matches" that suspends and returns a list of MatchDto.
 */
package com.selsarel.player01.data.api;

import retrofit2.http.GET;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface LiveScoresApi {
    @GET("matches")
    Object getMatches(Continuation<? super List<MatchDto>> continuation);
}
