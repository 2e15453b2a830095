package app.coroutines

import java.util.concurrent.Executor

/**
 * Runs each command directly on the calling thread.
 */
internal object DirectExecutor : Executor {

    /**
     * Listeners run on whichever thread completes the task, with no hop.
     */
    override fun execute(command: Runnable) {
        command.run()
    }
}
