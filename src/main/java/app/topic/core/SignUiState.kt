package app.topic.core

/**
 * The news tab's sign entry: null for a guest; enabled once the user's sign info has loaded.
 */
class SignUiState {
    data class State(val enabled: Boolean)
}
