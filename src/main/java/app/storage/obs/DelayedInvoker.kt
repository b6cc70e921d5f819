package app.storage.obs

/**
 * The upload's time limit: after it, the callback gets null (a callback that already had the
 * upload's result ignores it).
 */
class DelayedInvoker(private val callback: (String?) -> Unit, private val delayMillis: Long = 15_000L) : () -> Unit {
    override fun invoke() {
        Thread.sleep(delayMillis)
        callback(null)
    }
}
