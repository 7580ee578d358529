package com.selsarel.player01

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.config.IptvServerRepository
import app.library.BrowseActionInvoker
import app.library.LibraryBrowseTabAction
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import app.player.PlayerHost
import kotlinx.coroutines.launch

/**
 * The Live TV screen: the player with the seven library sections over it. It opens only while
 * the app is unlocked (trial or activation); otherwise it says so and closes.
 */
class LibraryBrowseActivity : ComponentActivity() {
    val chromeViewModel: PlaybackViewModel by viewModelLazy(PlaybackViewModel::class.java, 1, 0, 2)
    val browseViewModel: LibraryBrowseViewModel by viewModelLazy(LibraryBrowseViewModel::class.java, 3, 5, 4)
    /** The servers and settings, shared with the home screen. */
    val sharedViewModel: Lazy<IptvServerRepository> = viewModelLazy(IptvServerRepository::class.java, 6, 0, 7)

    /** True while the activity shows in picture-in-picture. */
    val pictureInPictureState = mutableStateOf(false)
    /** True while the player plays, for the screen settings that follow playback. */
    val playbackUiState = mutableStateOf(false)
    /** The player screen's state, for the remote's channel and play keys. */
    val playerHost = PlayerHost()

    private fun <VM : androidx.lifecycle.ViewModel> viewModelLazy(
        type: Class<VM>,
        store: Int,
        factory: Int,
        extras: Int,
    ): Lazy<VM> = ViewModelLazy(
        type.kotlin,
        { LibraryBrowseTabAction(this, store)() as ViewModelStore },
        { LibraryBrowseTabAction(this, factory)() as ViewModelProvider.Factory },
        { LibraryBrowseTabAction(this, extras)() as CreationExtras },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            chromeViewModel.playWhenReady.collect { playbackUiState.value = it }
        }
        if (BrowseActionInvoker(this, 0)() == true) {
            browseViewModel.requestSection(1)
        }
        setContent { app.iptv.settings.ComposeScreenLambda(1, this)() }
    }

    /** Fullscreen hides the system bars; leaving it shows them again. */
    fun onFullscreenChanged(fullscreen: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (fullscreen) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** With reduced insets the status bar is hidden and only the navigation bar pads the screen. */
    fun onReducedInsetsChanged(reduced: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (reduced) {
            controller.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars())
        }
    }

    /** Set from the settings: leaving the app while playing continues in picture-in-picture. */
    var autoPipOnUserLeave = false

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (autoPipOnUserLeave && chromeViewModel.isPlaying()) enterPictureInPicture(this)
    }

    /** The light theme darkens the status bar icons; the others keep them light. */
    fun onThemeChanged(theme: String) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = theme == "light"
    }

    /** Stops playback; the player screen stays open on its menu. */
    fun closePlayer() {
        chromeViewModel.resetPlayback()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        pictureInPictureState.value = isInPictureInPictureMode
    }

    /** While no panel is open, channel keys zap and the play key toggles playback. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val playback = playerHost.playback
        if (playback != null && !playerHost.panelOpen) {
            when (keyCode) {
                KeyEvent.KEYCODE_CHANNEL_UP -> {
                    playback.zapChannel(1)
                    return true
                }
                KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                    playback.zapChannel(-1)
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    playback.togglePlayPause()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /** Intent extra: open straight on the Live TV section. */
        const val EXTRA_OPEN_LIVE_DIRECT = "open_live_direct"

        /** Shows the activity as a 16:9 picture-in-picture window (Android 8 and later). */
        @JvmStatic
        fun enterPictureInPicture(activity: LibraryBrowseActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.enterPictureInPictureMode(
                    PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build(),
                )
            }
        }
    }
}
