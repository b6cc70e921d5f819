package app.main.core.ui.profile

import android.app.Dialog
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import app.bootstrap.AppContext
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.ui.profile.ProfileFragment
import com.oblevel.topic.view.LoginDialog
import com.oblevel.topic.view.banner.OblevelBanner
import java.text.SimpleDateFormat

/** The user's gold went up since the last known value: the gain goes to coinInfo. */
class GoldObserver(private val fragment: ProfileFragment) : Observer<LoggedInUser?> {
    override fun onChanged(user: LoggedInUser?) {
        val current = user?.userGold?.current ?: return
        val state = fragment.viewModel.goldState
        if (state.goldValue in 1 until current) fragment.viewModel.coinInfo.value = current - state.goldValue
        state.goldValue = current
    }
}

/** Shows a gold gain ("+N") beside the gold. */
class CoinObserver(private val fragment: ProfileFragment) : Observer<Long> {
    override fun onChanged(gain: Long) {
        fragment.goldCount.text = "+$gain"
        fragment.goldContainer.visibility = View.VISIBLE
        fragment.goldIcon.visibility = View.VISIBLE
    }
}

/** The task list changed: the sign row is checked again. */
class TaskObserver(private val fragment: ProfileFragment) : Observer<List<TaskItem>> {
    override fun onChanged(tasks: List<TaskItem>) {
        fragment.updateSignState(AppContext.appViewModel.signInState.value?.info)
    }
}

/** The invite pocket shows while the start-up config offers an invite reward. */
class PocketObserver(private val fragment: ProfileFragment) : Observer<StartupConfigResponse?> {
    override fun onChanged(config: StartupConfigResponse?) {
        fragment.pocket.visibility = if (config?.inviteReward?.reward != null) View.VISIBLE else View.GONE
    }
}

/** The "bxm" ad shows when the config has its slot and it was not closed today. */
class AdObserver(private val fragment: ProfileFragment) : Observer<StartupConfigResponse?> {
    override fun onChanged(config: StartupConfigResponse?) {
        val key = SimpleDateFormat("yyyy_MM_dd ").format(System.currentTimeMillis()) + "_bxm"
        val show = !config?.adverList?.bxmAdver?.slot.isNullOrBlank() && AppContext.sharedPreferences.getInt(key, 0) == 0
        fragment.bxm.visibility = if (show) View.VISIBLE else View.GONE
        fragment.closeBxm.visibility = fragment.bxm.visibility
    }
}

/** A banner opens its schema. */
class BannerClickListener(private val banners: List<StartupConfigResponse.Banner>) : OblevelBanner.OnBannerItemClickListener {
    override fun onItemClick(position: Int) {
        banners.getOrNull(position)?.schema?.let { ARouter.getInstance().build(Uri.parse(it)).navigation() }
    }
}

/** The login hint dialog's detail button opens the login screen with the hint's reason. */
class LoginHintListener(private val contentRes: Int?, private val reason: String) : LoginDialog.LoginListener {
    override fun close() {}

    override fun onConfirm() {}

    override fun onDetail(dialog: Dialog) {
        ARouter.getInstance().build("/app/login").withString("source", reason).navigation()
    }
}
