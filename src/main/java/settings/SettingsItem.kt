package settings

/** One choice in a settings list; ActionCallback hands its [value] to the list's action. */
class SettingsItem(@JvmField val value: String)
