package com.zenrario.icoder.common

import androidx.fragment.app.Fragment

/**
 * The tabs' base: updateView() runs whenever the page becomes visible to the user.
 */
open class BaseFragment : Fragment() {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            updateView()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            updateView()
        }
    }

    open fun updateView() {
    }
}
