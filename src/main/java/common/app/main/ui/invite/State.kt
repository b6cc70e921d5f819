package common.app.main.ui.invite

/**
 * The last-period screen's load state.
 */
enum class State {
    START, LOADING, SUCCESS, FAIL
}
