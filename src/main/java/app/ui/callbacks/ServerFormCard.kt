/*
 * Gives the server form the same padded full-width card as the screen's other sections.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.config.IptvServerRepository

/**
 * Puts the server form inside a SectionCard. All arguments pass straight through, so the form
 * writes into the caller's state.
 */
@Composable
fun ServerFormCard(
    context: Context,
    viewModel: IptvServerRepository,
    selectedTab: MutableIntState,
    serverName: MutableState<String>,
    playlistUrl: MutableState<String>,
    serverUrl: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    extraUrlsEnabled: MutableState<Boolean>,
    extraUrls: MutableState<String>,
) {
    SectionCard {
        // Whatever ServerFormContent emits at its top level lands inside SectionCard's Column, so
        // those items stack vertically.
        ServerFormContent(
            context = context,
            viewModel = viewModel,
            selectedTab = selectedTab,
            serverName = serverName,
            playlistUrl = playlistUrl,
            serverUrl = serverUrl,
            username = username,
            password = password,
            extraUrlsEnabled = extraUrlsEnabled,
            extraUrls = extraUrls,
        )
    }
}
