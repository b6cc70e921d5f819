package app.init

/**
 * The clock that stamps requests to the app's backend.
 */
class ToastUtils private constructor() {

    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    companion object {
        val instance = ToastUtils()
    }
}
