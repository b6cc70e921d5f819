/*
 * Holds an appeal's phone, QQ number and content as a value, with equality, hashing and text all
 * built from those three fields.
 */
package app.appeal

class AppealBean(val mPhone: String?, val mQQNum: String?, val content: String) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is AppealBean && this.mPhone == other.mPhone && this.mQQNum == other.mQQNum && this.content == other.content
    }

    override fun hashCode(): Int {
        // A null phone or QQ number hashes as 0, which matches equals treating two nulls as equal.
        var result = mPhone?.hashCode() ?: 0
        result = 31 * result + (mQQNum?.hashCode() ?: 0)
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppealBean(mPhone=" + mPhone + ", mQQNum=" + mQQNum + ", content=" + content + ")"
    }


}
