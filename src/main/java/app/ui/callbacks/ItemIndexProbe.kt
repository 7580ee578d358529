package app.ui.callbacks

/**
 * Content-type lookup for lazy list items: reads the item at the index and reports no content type.
 */
class ItemIndexProbe(
    private val items: List<*>,
    private val kind: Int,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        when (kind) {
            // Every branch does the same read and discards the element, so the only effect is an
            // exception for an out-of-range index.
            0 -> items[index]
            1 -> items[index]
            else -> items[index]
        }
        return null
    }
}
