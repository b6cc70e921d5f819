/*
 * Runs runtime permission requests for subclasses: requestPermissions stores one listener, keeps
 * only ungranted permissions and shows a non-cancelable rationale dialog. On approval the missing
 * ones go to the system, whose answer onRequestPermissionsResult hands to the stored listener. A
 * decline, or nothing missing, calls the listener directly.
 */
package app.permission

import android.app.Dialog
import android.content.pm.PackageManager
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.appeal.DialogCallback as PermissionDialogListener
import app.init.PermissionRationale
import com.oblevel.sdk.news.R
import com.oblevel.topic.view.CommonDialog

open class PermissionActivity : AppCompatActivity() {
    // 权限监听对象，用于回调权限处理结果
    private var permissionListener: ((Int, Array<out String>, IntArray) -> Unit)? = null

    /**
     * 直接请求权限
     * @param permissions 权限列表
     * @param requestCode 请求码
     */
    fun requestMissingPermissions(permissions: List<String>, requestCode: Int) {
        // 请求权限
        ActivityCompat.requestPermissions(
            this,
            // 筛选出当前需要请求的权限
            permissions.mapNotNull {
                // Granted permissions drop out, so with CAMERA granted and LOCATION not, only
                // LOCATION is requested.
                if (ContextCompat.checkSelfPermission(
                        this,
                        it
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) null else it
            }.toTypedArray(), requestCode
        )
    }

    open override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The listener comes from the latest requestPermissions call, so a second call before this
        // answer replaces the first caller's listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //权限请求回调
        permissionListener?.invoke(requestCode, permissions, grantResults)
    }

    /**
     * @permissions 权限列表
     * @requestCode 请求码
     * @permissionListener 权限回调监听
     */
    fun requestPermissions(
        permissions: List<String>,
        requestCode: Int,
        permissionListener: (requestCode: Int, permissions: Array<out String>, grantResults: IntArray) -> Unit
    ) {
        this.permissionListener = permissionListener
        // 筛选出当前需要请求的权限
        val needPermissions = permissions.filter {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) != PackageManager.PERMISSION_GRANTED
        }
        // 判断是否有必要请求权限
        if (needPermissions.isEmpty()) {
            // No dialog appears here; grantResults is the single value 0 (PERMISSION_GRANTED),
            // whatever the number of permissions passed.
            this.permissionListener?.invoke(requestCode, permissions.toTypedArray(), intArrayOf(0))
            return
        }
        // 通过自定义弹窗显示权限请求教育性弹窗
        val dialog = CommonDialog(this, 2131886367)
        dialog.setTitle(getString(2131820745))
        dialog.setText(
            PermissionRationale.instance.buildRationale(
                this,
                needPermissions
            )
        )
        dialog.setNegativeButton(getString(R.string.permission_cancel))
        dialog.setPositiveButton(getString(2131820744))
        dialog.setListener(object : PermissionDialogListener {
            override fun onClick(dialog: Dialog, isPositive: Boolean, name: String) {
                dialog.cancel()
                // 判断点击按钮，是否同意权限请求
                if (isPositive) {
                    // Only the filtered list is requested, and the answer returns through
                    // onRequestPermissionsResult.
                    requestMissingPermissions(needPermissions, requestCode)
                } else {
                    // Declining reports the single value -1 (PERMISSION_DENIED) without asking the
                    // system.
                    this@PermissionActivity.permissionListener?.invoke(requestCode, permissions.toTypedArray(), intArrayOf(-1))
                }
            }
        })
        // With both cancel paths off, the dialog closes only through one of its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        dialog.setTextGravity(Gravity.START)
        // 保存弹窗引用对象
        permissionDialog = dialog
    }

    // 自定义权限弹窗
    private var permissionDialog: CommonDialog? = null

    override fun onDestroy() {
        // A dialog window still open after onDestroy would leak, so it is dismissed first.
        permissionDialog?.dismiss()
        permissionDialog = null
        super.onDestroy()
    }
}
