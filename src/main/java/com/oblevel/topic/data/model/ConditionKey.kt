/*
 * Condition keys whose constant names @Keep protects from renaming during shrinking.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
enum class ConditionKey {
    signDays,
    newsRead,
    friendsTotal,
    friendsActive,
    friendsWithdraw
}
