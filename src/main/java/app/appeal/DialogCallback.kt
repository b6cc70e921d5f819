/*
 * Receives a dialog click with a true or false result and accompanying text.
 */
package app.appeal

import android.app.Dialog

interface DialogCallback {
    fun onClick(dialog: Dialog, result: Boolean, text: String)
}
