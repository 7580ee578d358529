/*
 * Function object that copies a settings snapshot and replaces only the last dismissed update
 * version code.
 */
package app.config

class LastDismissedVersionPatch(
    val versionCode: Int,
) : (AppSettingsSnapshot) -> AppSettingsSnapshot {
    override fun invoke(snapshot: AppSettingsSnapshot): AppSettingsSnapshot =
        snapshot.copy(lastDismissedUpdateVersionCode = versionCode)
}
