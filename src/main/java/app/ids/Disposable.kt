package app.ids

/**
 * A resource tied to a view, released when the view's tree is disposed.
 */
fun interface Disposable {
    fun dispose()
}
