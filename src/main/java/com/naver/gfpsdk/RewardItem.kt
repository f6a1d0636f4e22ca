package com.naver.gfpsdk

/** Written from its callers (the rewarded adapters and their listener): the reward a completed ad grants. */
data class RewardItem(val type: String, val amount: Int)
