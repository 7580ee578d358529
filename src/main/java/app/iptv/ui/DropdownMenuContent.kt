/*
 * Builds the overflow menu entries: an optional disabled entry echoing the query text, then All,
 * Refresh, and one of HD or SD. Every actionable entry's handler also receives expandedState,
 * which the caller uses as the menu's expanded flag.
 */
package app.iptv.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import callbacks.MenuCallback
import shared.CallbackAction
import app.library.LibraryBrowseViewModel

fun DropdownMenuContent(viewModel: LibraryBrowseViewModel, onRefresh: () -> Unit, queryState: MutableState<String>, expandedState: MutableState<Boolean>, favoriteState: MutableState<Boolean>, hdState: MutableState<Boolean>, sdState: MutableState<Boolean>): @Composable ColumnScope.() -> Unit = {
    if (!DropdownMenuContentScope(queryState).isBlank()) {
        DropdownMenuItem(
            text = { Text(queryState.value) },
            onClick = remember { MenuCallback(4) },
            enabled = false,
        )
    }
    DropdownMenuItem(
        text = { Text("All") },
        onClick = remember(viewModel) { ViewModelAction(viewModel, expandedState, 4) },
    )
    DropdownMenuItem(
        text = { Text("Refresh") },
        onClick = remember(onRefresh) { CallbackAction(onRefresh, expandedState, 3) },
    )
    if (!favoriteState.value) {
        DropdownMenuItem(
            text = { Text("HD") },
            onClick = remember { ToggleAction(hdState, expandedState, 2) },
        )
    } else {
        DropdownMenuItem(
            text = { Text("SD") },
            onClick = remember { ToggleAction(sdState, expandedState, 3) },
        )
    }
}

private fun DropdownMenuContentScope(queryState: MutableState<String>): String = queryState.value
