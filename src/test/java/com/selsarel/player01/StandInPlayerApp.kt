package com.selsarel.player01

import app.config.AppSettingsSnapshot
import app.settings.AppSettings
import kotlinx.coroutines.runBlocking
import standin.StandInServer

/** The tests' application: PlayerApp, with every backend setting first pointed at the in-process stand-in server. */
class StandInPlayerApp : PlayerApp() {
    override fun onCreate() {
        runBlocking { AppSettings(this@StandInPlayerApp).update { pointAtStandIn(it) } }
        super.onCreate()
    }

    companion object {
        /**
         * The server is started lazily, at its first use.
         */
        val server: StandInServer by lazy { StandInServer.startDefault() }
        val base: String get() = server.baseUrl()

        fun pointAtStandIn(s: AppSettingsSnapshot) = s.copy(
            licenseApiBase = base,
            publicSetupBase = base,
            updateManifestUrl = "$base/update/android.json",
            homeHeroSliderManifestUrl = "$base/hero/slider.json",
        )
    }
}
