/*
 * Supplies the live match list, either from a Retrofit API or from MatchSamples.demo(). With the
 * base string empty, retrofit and api stay null and fetchMatches takes the demo path. With a base
 * set, each repository instance builds one client with 20-second timeouts and Gson conversion.
 */
package com.selsarel.player01.data

import com.google.gson.Gson
import com.selsarel.player01.LiveMatchUi
import com.selsarel.player01.data.api.LiveScoresApi
import com.selsarel.player01.data.api.toLiveMatchUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MatchesRepository {
    private val retrofit: Retrofit? = run {
        // No base URL is configured, so the demo data is used.
        val base = "".trim()
        if (base.isEmpty()) {
            null
        } else {
            val normalized = if (base.endsWith("/")) base else "$base/"
            val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(normalized)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
        }
    }

    private val api: LiveScoresApi? = retrofit?.create(LiveScoresApi::class.java)

    suspend fun fetchMatches(): Result<List<LiveMatchUi>> = withContext(Dispatchers.IO) {
        // The demo path returns success without any network I/O.
        val localApi = api ?: return@withContext Result.success(MatchSamples.demo())
        // Exceptions from the request or from mapping with toLiveMatchUi are returned as
        // Result.failure.
        runCatching {
            localApi.getMatches().map { it.toLiveMatchUi() }
        }
    }
}
