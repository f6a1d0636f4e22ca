/*
 * Clears user data first and then the login cache, both through the repository.
 */
package login4

import repository.LoginRepository

/**
 * 로그인 캐시를 클리어하는 클래스
 */
internal class LoginCacheClearer(private val repository: LoginRepository) {

    fun clear() {
        repository.clearUserData()
        repository.clearLoginCache()
    }
}
