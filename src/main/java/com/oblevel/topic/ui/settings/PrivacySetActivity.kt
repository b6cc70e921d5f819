/*
 * Shows whether the phone-state, fine-location and external-storage read permissions are held, and
 * sends the user to the system's app-details screen to change them. Each of the three settings
 * buttons opens that same screen through openAppSettings. The status texts are filled in onResume
 * rather than onCreate, so coming back from system settings shows the new state.
 */
package com.oblevel.topic.ui.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.topic.R
import databinding.PrivacySetBinding
import com.oblevel.sdk.news.utils.StatusBarUtil

@Route(path = "/app/privacy")
class PrivacySetActivity : AppCompatActivity() {

    lateinit var mBinding: PrivacySetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = PrivacySetBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarUtil.setLightStatusBar(this, true, true)
        mBinding.titleView.setText(R.string.privacy_settings)
        mBinding.toolbar.setNavigationOnClickListener {
            finish()
        }
        mBinding.firstSettingsButton.setOnClickListener {
            openAppSettings()
        }
        mBinding.secondSettingsButton.setOnClickListener {
            openAppSettings()
        }
        mBinding.thirdSettingsButton.setOnClickListener {
            openAppSettings()
        }
    }

    override fun onResume() {
        super.onResume()
        mBinding.phoneStatusText.text = permissionStatusText(Manifest.permission.READ_PHONE_STATE)
        mBinding.locationStatusText.text = permissionStatusText(Manifest.permission.ACCESS_FINE_LOCATION)
        mBinding.storageStatusText.text = permissionStatusText(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun permissionStatusText(permission: String): String {
        // Any result other than denied counts as granted and shows privacy_open; denied shows
        // privacy_set.
        val granted = ContextCompat.checkSelfPermission(applicationContext, permission) != PackageManager.PERMISSION_DENIED
        val statusRes = if (granted) R.string.privacy_open else R.string.privacy_set
        return getString(statusRes)
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI points the settings screen at this app's own details page rather than a
        // general settings list.
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }
}
