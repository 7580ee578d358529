/*
 * Passes the nullable server id and fingerprint to the view model's quiet catalog refresh and
 * suspends until it finishes.
 */
package app.library

class SaveCredentialsJob(
    private val viewModel: LibraryBrowseViewModel,
    private val serverId: String?,
    private val fingerprint: String?
) {
    suspend fun run() {
        viewModel.quietCatalogRefresh(serverId, fingerprint)
    }
}
