package com.selsarel.player01

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.config.IptvServerRepository
import app.library.MainActivityAction
import app.library.MainActivityContent

/**
 * The launcher activity: the app theme around the entitlement gate, then the home, add-server and
 * settings screens.
 */
class MainActivity : ComponentActivity() {
    /** The view model of the home screens (servers, settings, catalog loading). */
    @Suppress("UNCHECKED_CAST")
    val repository: IptvServerRepository by ViewModelLazy(
        IptvServerRepository::class,
        MainActivityAction(this, 1) as () -> ViewModelStore,
        MainActivityAction(this, 0) as () -> ViewModelProvider.Factory,
        MainActivityAction(this, 2) as () -> CreationExtras,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created with the activity, so saved servers are migrated and an unloaded active catalog
        // starts loading before the first frame.
        repository.preloadState
        setContent { MainActivityContent() }
    }
}
