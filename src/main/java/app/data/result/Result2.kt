/*
 * Success wraps non-null data. Error holds a message and a nullable code that defaults to -1, and
 * toString leaves the code out.
 */
package app.data.result

sealed class Result2<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result2<T>()
    data class Error(val errorMessage: String, val code: Int? = -1) : Result2<Nothing>()



    override fun toString(): String {
        return when (this) {

            is Success -> "Success[data=${data}]"
            is Error -> "Error[exception=${errorMessage}]"

        }
    }
}
