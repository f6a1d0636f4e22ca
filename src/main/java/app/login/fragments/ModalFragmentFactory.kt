/*
 * Builds the two login modal fragment classes with their no-argument constructors and leaves every
 * other class name to the default FragmentFactory behaviour.
 */
package app.login.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.navercorp.nid.login.ui.modal.LoginModalFragment
import com.navercorp.nid.login.ui.modal.NidLoginModalView

class ModalFragmentFactory : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            LoginModalFragment::class.java.name -> {
                LoginModalFragment()
            }
            NidLoginModalView::class.java.name -> {
                NidLoginModalView()
            }
            else -> {
                super.instantiate(classLoader, className)
            }
        }
    }
}
