package app.library

class SaveCredentialsJob(
    private val repository: LibraryBrowseViewModel,
    private val firstValue: String?,
    private val secondValue: String?
) {
    suspend fun run() {
        // Both values are forwarded as given, including null.
        repository.quietCatalogRefresh(firstValue, secondValue)
    }
}
