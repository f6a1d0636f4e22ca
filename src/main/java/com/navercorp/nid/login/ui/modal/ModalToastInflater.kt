/*
 * Inflates the fragment's customToast stub and casts the result to NidCustomToast, which throws if
 * the inflated view is another type.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.toast.NidCustomToast

internal class ModalToastInflater(
    private val fragment: LoginModalFragment
) : () -> NidCustomToast {
    override fun invoke(): NidCustomToast {
        return fragment.binding.customToast.inflate() as NidCustomToast
    }
}
