package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of a ViewPager2 inside [fragment]: each page is a child fragment of it.
 */
abstract class BaseFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment)
