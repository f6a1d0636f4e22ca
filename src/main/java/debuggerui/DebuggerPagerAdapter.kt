package debuggerui

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The pages of a debugger screen's view pager (its tabs): a title and a factory each, the fragments
 * held by the host fragment's child fragment manager.
 */
@Suppress("DEPRECATION")
internal class DebuggerPagerAdapter(private val host: Fragment) :
    FragmentStatePagerAdapter(host.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = mutableListOf<Pair<String, () -> Fragment>>()

    fun addTab(@StringRes title: Int, factory: () -> Fragment) = addPage(host.getString(title), factory)

    fun addPage(title: String, factory: () -> Fragment) {
        pages += title to factory
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position].second()

    override fun getPageTitle(position: Int): CharSequence = pages[position].first
}
