/*
 * Reward progress states whose ordinal is exposed as an Int, plus a mapping from a server reward
 * response to one of them.
 */
package com.naver.gfpsdk.internal.mediation

import reward.RewardServerResponse
import kotlin.jvm.JvmStatic

internal enum class RewardStatus {
    IDLE,
    WAIT,
    SUCCESS,
    FAIL;

    /**
     * Values follow declaration order: IDLE 0, WAIT 1, SUCCESS 2, FAIL 3. Reordering the entries
     * changes them.
     */
    fun toInt() = ordinal

    internal companion object {
        /** Maps the numeric result code of the server response to a reward status. */
        @JvmStatic
        fun fromServerResponse(
            serverResponse: RewardServerResponse?
        ): RewardStatus {
            // A null response, a missing code or non-numeric text such as "abc" gives null and
            // falls to WAIT. The code "150" gives FAIL and "250" gives WAIT.
            val code = serverResponse?.code?.toIntOrNull()
            return when (code) {
                0 -> SUCCESS
                in 1..199 -> FAIL
                in 200..299 -> WAIT
                in 300..899 -> FAIL
                999 -> WAIT
                else -> WAIT
            }
        }
    }
}
