/*
 * Reorders the favorites to follow a given id list, then persists and publishes that order.
 */
package app.library

internal suspend fun LibraryBrowseViewModel.favoriteOrderSaver(ids: List<String>) {
            val favorites = _favoriteIds.value.toSet()
            val reorderedFavorites = mutableListOf<String>()
            val seen = mutableSetOf<String>()
            // Unknown ids and repeats are dropped, and unlisted favorites follow in their stored
            // order; favorites [a, b, c] with ids [c, x, c] give [c, a, b].
            ids.filter { it in favorites && seen.add(it) }.forEach { reorderedFavorites.add(it) }
            favorites.filterNot { it in seen }.forEach { reorderedFavorites.add(it) }
            browsePreferences.setFavoriteChannelOrder(reorderedFavorites)
            _favoriteOrder.value = reorderedFavorites
        }
