package app.library

import kotlinx.coroutines.flow.first

/** Reads the current settings and loads the XMLTV guide from their EPG URL. */
internal suspend fun refreshEpg(viewModel: LibraryBrowseViewModel) {
    // Uses only the first settings value, with surrounding whitespace trimmed.
    val epgUrl = viewModel.appSettings.settings.first().epgXmlUrl.trim()
    viewModel.epgRepository.load(epgUrl)
}
