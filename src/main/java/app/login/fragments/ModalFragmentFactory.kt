package app.login.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.navercorp.nid.login.ui.modal.f0_2
import com.navercorp.nid.login.ui.modal.r_2

/**
 * Builds the two listed fragments directly; every other class name goes to the default reflective
 * instantiation.
 */
class ModalFragmentFactory : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            r_2::class.java.name -> {
                r_2()
            }
            f0_2::class.java.name -> {
                f0_2()
            }
            else -> {
                super.instantiate(classLoader, className)
            }
        }
    }
}
