package ui.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

open class FragmentTransactionHelper(val fragmentManager: FragmentManager) {
    /**
     * Returns the transaction uncommitted, so the caller must commit it. By default it also calls
     * addToBackStack(null).
     */
    fun prepareTransaction(tag: String?, addToBackStack: Boolean = true): FragmentTransaction {
        val transaction = fragmentManager.beginTransaction()
        val existingFragment = fragmentManager.findFragmentByTag(tag)
        if (existingFragment != null) {
            transaction.remove(existingFragment)
        }
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        return transaction
    }
}
