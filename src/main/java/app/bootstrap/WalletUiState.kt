package app.bootstrap

import androidx.lifecycle.ViewModel

/**
 * An empty ViewModel with no state or methods of its own.
 */
class WalletUiState : ViewModel()
