/*
 * Pairs a load status with optional check-in details, starting as INIT with null info; both
 * classes override toString to print every field.
 */
package app.bootstrap

import com.oblevel.topic.data.model.SignInfoResponse

data class SignInfo(
    val status: LoadStatus = LoadStatus.INIT,
    val info: Info? = null
) {
    /**
     * Bundles check-in counters and flags with config lists and levels typed from
     * SignInfoResponse; nextLevel is the only nullable field.
     */
    data class Info(
        val isSign: Boolean,
        val periodSign: Int,
        val totalSign: Int,
        val todaySigned: Boolean,
        val configList: List<SignInfoResponse.Config>,
        val nextConfigList: List<SignInfoResponse.Config>,
        val currentLevel: SignInfoResponse.Level,
        val nextLevel: SignInfoResponse.Level?
    ) {
        override fun toString(): String =
            "Info(isSign=$isSign, periodSign=$periodSign, totalSign=$totalSign, " +
                "todaySigned=$todaySigned, configList=$configList, " +
                "nextConfigList=$nextConfigList, currentLevel=$currentLevel, " +
                "nextLevel=$nextLevel)"
    }

    override fun toString(): String =
        "SignInfo(status=$status, info=$info)"
}
