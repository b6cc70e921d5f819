package com.oblevel.sdk.news.view

import android.app.Dialog

/**
 * A fun interface, so callers can pass a lambda instead.
 */
fun interface OnCloseListener {

    /**
     * 点击内容项时被调用
     *
     * @param dialog    对话框
     * @param confirm   确定 | 取消
     * @param name      附加内容
     */
    fun onClick(dialog: Dialog, confirm: Boolean, name: String)
}
