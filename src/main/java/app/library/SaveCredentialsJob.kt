package app.library

class SaveCredentialsJob(
    private val repository: LibraryBrowseViewModel,
    private val serverId: String?,
    private val fingerprint: String?
) {
    suspend fun run() {
        // Both values are forwarded as given, including null.
        repository.quietCatalogRefresh(serverId, fingerprint)
    }
}
