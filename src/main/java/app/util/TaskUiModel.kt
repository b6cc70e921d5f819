/*
 * An immutable data class holding one boolean, showProgress, as UI state.
 */
package app.util

data class TaskUiModel(
    val showProgress: Boolean
)
