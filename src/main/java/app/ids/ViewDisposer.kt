/*
 * Extension functions that find or create a DisposableList stored in a view's tag and dispose it,
 * either across a whole view tree or only across a group's direct children.
 */
package app.ids

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

private val disposableTagKey: Int = ResourceIds.idSecondary
private val retainedTagKey: Int = ResourceIds.idPrimary

fun View.disposeTree() {
    // allViews includes this view itself as well as every descendant, so the root's own list is
    // disposed too.
    for (child in allViews) {
        getDisposables(child).disposeAll()
    }
}

fun ViewGroup.disposeChildren() {
    for (child in children) {
        getDisposables(child).disposeAll()
    }
}

// Returns the list stored in the view's tag, creating and attaching one if missing
private fun getDisposables(view: View): DisposableList {
    var disposables: DisposableList? = null
    if (view.getTag(disposableTagKey).also { disposables = it as DisposableList? } == null) {
        disposables = DisposableList()
        view.setTag(disposableTagKey, disposables)
    }
    return disposables!!
}

fun View.setRetained(retained: Boolean) {
    setTag(retainedTagKey, retained)
}
