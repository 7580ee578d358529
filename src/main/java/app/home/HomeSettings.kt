package app.home

import android.content.Context
import app.config.AppSettingsSnapshot
import com.selsarel.player01.data.AppRemotePolicyClient
import com.selsarel.player01.data.HomeHeroSliderClient

/** Brings the remote policy (trial length, free mode, activation UI) of the configured backend up to date. */
suspend fun applyHomeSettings(context: Context, settings: AppSettingsSnapshot) =
    AppRemotePolicyClient.fetchAndPersist(context.applicationContext, settings)

/** Poster images of the home slider, from the hero-slider manifest; none when it is unset or unreachable. */
suspend fun loadPosterUrls(settings: AppSettingsSnapshot): List<String> =
    HomeHeroSliderClient.fetchImageUrls(settings.homeHeroSliderManifestUrl)
