package app.coroutines

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for completion of the task without blocking a thread.
 * Returns the task's result, throws its exception, or cancels the caller when the task was cancelled.
 */
private suspend fun <T> Task<T>.awaitImpl(cancellationToken: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        // A finished task is answered without suspending. The exception is checked before
        // isCanceled.
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                // kotlinx coroutines treats this exception type as cancellation, not failure.
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                @Suppress("UNCHECKED_CAST")
                result as T
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, OnCompleteListener {
            val e = it.exception
            if (e == null) {
                // A cancelled task cancels the awaiting coroutine.
                if (it.isCanceled) cont.cancel() else {
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(it.result as T)
                }
            } else {
                cont.resumeWithException(e)
            }
        })
    }
}
/**
 * Passes no cancellation token.
 */
public suspend fun <T> Task<T>.await(): T = awaitImpl(null)
