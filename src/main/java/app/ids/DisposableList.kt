/*
 * Collects Disposable objects in registration order and disposes them all together, last-added
 * first, without clearing the list afterwards.
 */
package app.ids

internal class DisposableList constructor() {
    private val disposables: ArrayList<Disposable> = ArrayList()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    // Disposes in reverse order of registration
    fun disposeAll() {
        var i = disposables.lastIndex
        while (i >= 0) {
            disposables[i].dispose()
            i--
        }
    }
}
