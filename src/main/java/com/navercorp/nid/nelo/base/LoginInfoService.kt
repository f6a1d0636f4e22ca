package com.navercorp.nid.nelo.base

/**
 * Who is signed in, for the sign-in library's error logs (set by NidCoreFeatureModule.init).
 */
interface LoginInfoService {
    fun id(): String?
    fun idNo(): String?
}
