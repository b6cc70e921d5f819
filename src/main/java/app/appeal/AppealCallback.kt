/*
 * Reports an appeal submission's result code and the appeal, which may be null.
 */
package app.appeal

interface AppealCallback {
    fun onAppealSubmitted(code: Int, reason: AppealBean?)
}
