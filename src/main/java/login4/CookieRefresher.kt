/*
 * Suspends while the given id is passed to LoginRepository.refreshCookie, with no other work
 * before or after.
 */
package login4

import repository.LoginRepository

/**
 * 쿠키를 갱신하는 클래스
 */
internal class CookieRefresher(private val repository: LoginRepository) {

    suspend fun refresh(id: String) {
        repository.refreshCookie(id)
    }
}
