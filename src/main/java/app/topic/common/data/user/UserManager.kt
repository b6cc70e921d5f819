package app.topic.common.data.user

import app.bootstrap.AppContext

/**
 * Written from its caller, LoginInterceptor: whether a user is logged in, i.e. one is stored in
 * the shared view model.
 */
class UserManager private constructor() {

    val isLogin: Boolean
        get() = AppContext.appViewModel.loggedInUser.value != null

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance
    }
}
