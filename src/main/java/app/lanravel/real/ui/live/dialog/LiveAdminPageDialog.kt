/*
 * Shows a bottom sheet that lists a live room's admins and super admins and lets the viewer take
 * admin rights away from them. onViewCreated reads the room uuid from the arguments, then sets up
 * insets, listeners, the list and the empty view, and starts the first fetch. fetchData maps the
 * admin response into RoleUser rows on the IO dispatcher, hands them to MemberAdapter, and then
 * tells emptyState the load finished. A confirmed removal calls the API and then drops that user
 * from the adapter's current items. A positive result from the add page triggers a full refetch
 * instead.
 */
package app.lanravel.real.ui.live.dialog

import app.support.DeviceUtils
import app.support.WindowUtils
import app.decor.UserProfile
import app.dialog.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.solvivex.LiveAdminTipDialog
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import compat.getColorCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.binding.ListPageBinding2
import app.lanravel.binding.LiveAdminItemBinding
import app.util2.dpToPxInt
import app.drawable.CornerSurfaceDrawable
import app.refresh.LoadStatusHolder
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyload.BaseListAdapter
import app.room.RoomMemberList
import live.seat.model.RoleUser
import app.dialog2.BottomSheetPage
import app.util.ToastUtils
import app.session.UserSession
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class LiveAdminPageDialog : BottomSheetPage(R.layout.dialog_live_admin_page) {
    private val binding by viewBinding(ListPageBinding2::bind)
    /**
     * Set in onViewCreated. The adapter callbacks and the add button read it, so they only work
     * once the view has been created.
     */
    private lateinit var roomUuid: String
    /**
     * Created on first use with no locking. Its callbacks use roomUuid, requireContext and
     * viewLifecycleOwner, so they can only run while the view exists.
     */
    private val adapter: MemberAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MemberAdapter(object : MemberAdapter.ActionCallback {
            override fun onUserClick(user: UserProfile) {
                FragmentUtils.showDialog(
                    LiveUserCardDialog.newInstance(user, LiveService.instance.streamingRepository?.liveUuid),
                    LiveUserCardDialog::class.java, parentFragmentManager, false
                )
            }

            override fun onRemoveClick(user: UserProfile) {
                AlertDialog.Builder(requireContext())
                    .setMessage("确认移除${user.name}的管理权限？")
                    .setNegativeButtonRes(R.string.cancel, null)
                    .setPositiveButtonRes(R.string.live_admin_remove) { _, _ ->
                        viewLifecycleOwner.lifecycleScope.launch {
                            // The collect block runs only if the call raises no network error. On
                            // an error the message is toasted and the row stays in the list.
                            LiveRoomApi.updateAdmin(roomUuid, user.uuid, true)
                                .flowOn(Dispatchers.IO)
                                .catchNetworkWithCallback { message ->
                                    ToastUtils.show(message)
                                }
                                .collect {
                                    // join suspends until the filtered list has been submitted.
                                    adapter.removeUserAsync(user).join()
                                }
                        }
                    }
                    .show()
            }
        })
    }
    /**
     * The lambda is checked each time the holder decides whether the list is empty, so it always
     * sees the adapter's latest contents.
     */
    private val emptyState = LoadStatusHolder {
        adapter.isEmpty()
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // If either sheet view is missing, the method returns early. That also skips the custom
        // background and the system-bar setup below.
        val coordinator = dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator)
            ?: return
        val bottomSheetView = dialog.delegate.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        // Keep the sheet offset at half of the coordinator height
        coordinator.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val offset = (bottom - top) / 2
            // If the coordinator spans top 0 to bottom 2000 px, the offset is 1000, so both the
            // sheet height and the peek height become 1000 px.
            bottomSheetView.setHeight(offset)
            dialog.behavior.setPeekHeightIfChanged(offset)
        }
        bottomSheetView.background = CornerSurfaceDrawable(
            requireContext(),
            backgroundColor = binding.getRoot().getContext().getColorCompat(R.color.theme_surface)
        )
        // Colour 0 makes the navigation bar transparent. In day mode lightStatusBar is true, which
        // asks for dark status-bar icons.
        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = !DeviceUtils.isNightMode(resources))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument fails fast. newInstance is what puts this value in place.
        roomUuid = requireArguments().getString("bundle_uuid")
            ?: throw IllegalArgumentException("Required value was null.")
        // The order matters: roomUuid is assigned first, and emptyState is attached to the empty
        // view before fetchData can report a result to it.
        applyWindowInsets()
        setupListeners()
        setupRecyclerView()
        setupEmptyView()
        fetchData()
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    private fun fetchData() {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomApi.getAdmins(roomUuid, null)
                .map { mapUsers(it) }
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // A failed load goes to emptyState, and the empty view's reconnect listener
                    // can then call fetchData again.
                    emptyState.onLoadFailed(it)
                }
                .collect {
                    // Joining first means the new list is applied before onLoadFinished checks
                    // adapter.isEmpty, so the empty view matches the rows on screen.
                    adapter.submitList(it).join()
                    emptyState.onLoadFinished()
                }
        }
    }

    private fun setupEmptyView() {
        binding.emptyView.Builder()
            .setReconnectListener {
                fetchData()
            }
            .attachDelegate(emptyState)
    }

    private fun setupRecyclerView() {
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.addButton.setOnClickListener {
            FragmentUtils.showDialog(
                LiveAdminAddPageDialog.newInstance(roomUuid),
                LiveAdminAddPageDialog::class.java, parentFragmentManager, false
            )
        }
        binding.tipsView.setOnClickListener {
            FragmentUtils.showDialog(
                LiveAdminTipDialog(),
                LiveAdminTipDialog::class.java, parentFragmentManager, false
            )
        }

        // The listener is tied to this fragment's lifecycle. It refetches only when the result
        // carries bundle_type set to true, and ignores any other result.
        parentFragmentManager.setFragmentResultListener(
            "LiveAdminAddPageDialog.TYPE",
            this
        ) { _, result ->
            if (result.getBoolean("bundle_type", false)) {
                fetchData()
            }
        }
    }

    private fun applyWindowInsets() {
        binding.root.setWindowInsetsListener { _, windowInsets ->
            val bottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Example: a 48 px navigation-bar inset plus 70 dp at density 3 (210 px) gives 258 px.
            // The empty view's bottom margin gets the same sum.
            binding.recyclerView.updatePadding(bottom = bottom + 70.dpToPxInt())
            binding.emptyView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = bottom + 70.dpToPxInt()
            }
        }
    }

    /**
     * Rows keep the order of page.list. A uuid is dropped if it has no user entry or if its role
     * is anything other than superadmin or admin. Example: with list [a, b, c], users holding a
     * and b, and roles a=admin and b=member, the result is just a. If users holds the same uuid
     * twice, associateBy keeps the last one.
     */
    private fun mapUsers(response: RoomMemberList): List<RoleUser> {
        val usersByUuid = response.users.associateBy { it.uuid }
        return response.page.list
            .mapNotNull { uuid ->
                val user = usersByUuid[uuid]
                // Only admins and super admins are listed
                val role = response.userRoleMap[uuid]?.takeIf {
                    it == "superadmin" || it == "admin"
                }
                if (user != null && role != null) {
                    RoleUser(user = user, roomRole = role)
                } else {
                    null
                }
            }
    }

    class MemberAdapter(private val callBack: ActionCallback) :
        BaseListAdapter<RoleUser, MemberAdapter.MemberViewHolder>() {
        interface ActionCallback {
            fun onUserClick(user: UserProfile)

            fun onRemoveClick(user: UserProfile)
        }

        /**
         * Returns without submitting when user is null or the list is empty. Otherwise it copies
         * the current items on workerDispatcher, removes every entry with a matching uuid
         * (duplicates included), and submits the copy.
         */
        fun removeUserAsync(user: UserProfile?): Job = launch {
            if (user == null || isEmpty()) return@launch
            val list = withContext(workerDispatcher) {
                val list = currentItems().toMutableList()
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().user.uuid == user.uuid) {
                        iterator.remove()
                    }
                }
                list
            }
            submitList(list, -99)
        }

        /**
         * Left empty because all binding happens in the payload overload below, which is the one
         * RecyclerView calls.
         */
        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        }

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            val roleUser = getItem(position)
            // Empty payloads mean a full bind. Otherwise only the first payload is looked at: Int
            // 0 refreshes just the action button, and any other payload leaves the row unchanged.
            if (payloads.isEmpty()) {
                holder.bind(roleUser, callBack)
                // The row click and the action button call different callbacks. The row opens the
                // user card, and the button asks to remove the user.
                holder.itemView.setOnClickListener {
                    callBack.onUserClick(roleUser.user)
                }
            } else {
                val payload = payloads.firstOrNull()
                if (payload is Int && payload == 0) {
                    holder.bindRoleOnly(roleUser)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MemberViewHolder.create(parent)

        class MemberViewHolder(private val binding: LiveAdminItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            // The avatar size is converted to pixels once per holder and sent as the requested
            // image width.
            private val avatarSize = 45.dpToPxInt()

            fun bindRoleOnly(seatUser: RoleUser) {
                updateActionButton(seatUser.user)
            }

            fun bind(seatUser: RoleUser, callBack: ActionCallback) {
                val user = seatUser.user
                binding.avatarView.setImageURI(
                    WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
                )
                binding.nameView.setText(user.name)
                // The full-width colon is part of the displayed text.
                binding.codeView.setText("ID：" + user.realId)
                updateActionButton(user)
                binding.actionView.setOnClickListener {
                    callBack.onRemoveClick(user)
                }
            }

            // The signed-in user's own row gets a hidden, disabled button, so they cannot remove
            // themselves. When nobody is signed in, the comparison matches only a row whose uuid
            // is also null.
            fun updateActionButton(user: UserProfile) {
                val currentUser = UserSession.getInstance().currentUser
                if (user.uuid == currentUser?.uuid) {
                    binding.actionView.isGone = true
                    binding.actionView.text = ""
                    binding.actionView.isEnabled = false
                } else {
                    binding.actionView.isGone = false
                    binding.actionView.text = binding.actionView.context.getString(R.string.live_admin_remove)
                    binding.actionView.isEnabled = true
                }
            }

            companion object {
                fun create(parent: ViewGroup): MemberViewHolder {
                    val binding = LiveAdminItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    return MemberViewHolder(binding)
                }
            }
        }


    }


    companion object {
        /**
         * Stores the uuid under the key that onViewCreated reads. Without it the dialog throws
         * when its view is created.
         */
        fun newInstance(roomUuid: String): LiveAdminPageDialog {
            return LiveAdminPageDialog().apply {
                arguments = Bundle().apply {
                    putString("bundle_uuid", roomUuid)
                }
            }
        }
    }

}
