/*
 * Shows the notify tab: a header with four entries and their counts, above a chat-thread list that
 * is held as a child fragment. The header component is a field, so it outlives any one view and is
 * bound again to each new view in onViewCreated. Counts reach it along two paths. Answer and
 * unlock counts come from the activity's HomeViewModel for as long as the view lives. The taps
 * count is fetched from the repository each time the fragment resumes.
 */
package app.lanravel.real.ui.notify

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dialog2.TrackedFragment
import app.flow.catchNetwork
import app.lanravel.real.R
import app.lanravel.real.ui.home.HomeViewModel
import app.lanravel.real.ui.message.thread.MessageThreadPageFragment
import app.lanravel.real.ui.notify.component.NotifyHeaderComponent
import app.lanravel.real.ui.notify.follow.ObveVexTabFragment
import app.lanravel.real.ui.notify.question.NotifyQuestionContainerFragment
import app.lanravel.real.ui.notify.unlocked.NotifyUnlockTabFragment
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import app.lanravel.binding.PostStatsBinding
import flows.collectIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The notify tab of the home screen: a header with the entries to follows, answered questions,
 * unlocks and taps on my questions, above the list of chat threads.
 */
class NotifyFragment : TrackedFragment(R.layout.fragment_notify) {

    /**
     * Scoped to the activity, so this tab reads the same HomeViewModel instance as the activity
     * and its other fragments.
     */
    private val viewModel: HomeViewModel by activityViewModels()
    private val repository = NotifyRepository()

    /**
     * The callbacks call requireContext only when an entry is tapped, so building them while the
     * fragment is constructed, before it has a context, is fine.
     */
    private val headerComponent = NotifyHeaderComponent(object : NotifyHeaderComponent.Callback {
        override val followClickListener: () -> Unit = { ObveVexTabFragment.launch(requireContext()) }
        override val tacitClickListener: () -> Unit = { NotifyQuestionContainerFragment.start(requireContext()) }
        override val unlockClickListener: () -> Unit = { NotifyUnlockTabFragment.start(requireContext()) }
        override val customizeClickListener: () -> Unit = { SelfQuestionIntroFragment.start(requireContext()) }
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header layout is bound with the view's own lifecycle owner, so the binding follows
        // this view and not the fragment.
        headerComponent.bind(PostStatsBinding.bind(view.findViewById(R.id.notify_header_layout)), viewLifecycleOwner)
        // Added once; after a configuration change the restored child is kept.
        if (childFragmentManager.findFragmentById(R.id.notify_thread_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.notify_thread_container, MessageThreadPageFragment())
                .commit()
        }
        // The counts are collected with viewLifecycleOwner, so each recreated view starts its own
        // collection.
        viewModel.notifyCounts.collectIn(viewLifecycleOwner) {
            headerComponent.bindCounts(it.answerCount, it.unlockCount)
        }
    }

    override fun onResume() {
        super.onResume()
        // The taps on my questions are fetched again each time the tab shows.
        viewLifecycleOwner.lifecycleScope.launch {
            // flowOn moves the upstream fetch to the IO dispatcher, while collect, and so the
            // header update, stays on the lifecycleScope's main dispatcher.
            repository.observeQuestionCount()
                .flowOn(Dispatchers.IO)
                .catchNetwork()
                .collect { headerComponent.bindTapsQuestionCount(it) }
        }
    }
}
