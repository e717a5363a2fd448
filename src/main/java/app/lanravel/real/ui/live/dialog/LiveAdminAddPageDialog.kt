/*
 * Shows a bottom-sheet list of room members who currently hold a seat in the live session, and
 * lets the user grant each of them the admin role. newInstance stores the room uuid; onViewCreated
 * reads it together with the live session, loads the members, filters them to seated users and
 * submits them to SeatUserAdapter. A tap on a row's action button calls toggleAdmin, and on
 * success setAdminRole marks that row as admin and refreshes only its role button. A successful
 * add sets a flag, so dismissal publishes a fragment result, while the sheet's height tracks half
 * the coordinator's height.
 */
package app.lanravel.real.ui.live.dialog

import app.list.notifyItemsChanged
import app.solvivex.LiveAdminTipDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.ListPageBinding
import app.lanravel.binding.LiveAdminItemBinding
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import compat.ColorCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util2.dpToPxInt
import app.drawable.CornerSurfaceDrawable
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyload.BaseListAdapter
import liveroom2.LiveSessionFacade
import app.refresh.LoadStatusHolder
import app.popup.ToastManager
import app.decor.UserProfile
import androidx.fragment.app.setFragmentResult
import app.room.RoomMemberList
import live.seat.model.RoleUser
import live.seat.model.Seat
import app.dialog2.BottomSheetPage
import app.support.DeviceUtils
import app.support.FragmentUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.util.ToastUtils
import app.bitmap.codec.setHeight
import app.bitmap.codec.setPeekHeightIfChanged
import app.bitmap.codec.setWindowInsetsListener

class LiveAdminAddPageDialog : BottomSheetPage(R.layout.dialog_live_admin_add_page) {
    /**
     * Set from the arguments in onViewCreated and used by both the member request and the admin
     * request; reading it earlier throws.
     */
    private lateinit var roomUuid: String
    /**
     * Taken from LiveService in onViewCreated; it supplies the live uuid for the user card and the
     * current seats for filtering, and while it is null the filtered list comes out empty.
     */
    private var streamingRepository: LiveSessionFacade? = null
    private val binding by viewBinding(ListPageBinding::bind)
    /**
     * Becomes true after any successful add and never resets, so onDialogDismiss reports at most
     * one result per dialog.
     */
    private var adminAdded = false

    /**
     * The lambda lets the holder ask whether the adapter has rows when it decides whether to show
     * the empty view.
     */
    private val emptyState = LoadStatusHolder {
        adapter.isEmpty()
    }

    /**
     * Created on first use without synchronization, so it must only be touched from the main
     * thread; its callbacks call back into this dialog.
     */
    private val adapter: SeatUserAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SeatUserAdapter(object : SeatUserAdapter.SeatUserCallback {
            override fun onUserClick(user: UserProfile) {
                FragmentUtils.showDialog(
                    LiveUserCardDialog.newInstance(user, streamingRepository?.liveUuid),
                    LiveUserCardDialog::class.java,
                    parentFragmentManager,
                )
            }

            override fun onAddAdmin(seatUser: RoleUser) {
                // Scoped to the view lifecycle, so the request is cancelled with the view; a
                // failed request shows a message and never reaches collect, leaving the row and
                // the flag unchanged.
                viewLifecycleOwner.lifecycleScope.launch {
                    LiveRoomApi.toggleAdmin(roomUuid, seatUser.user.uuid, false)
                        .flowOn(Dispatchers.IO)
                        .catchNetworkWithCallback {
                            ToastUtils.showMessage(it)
                        }
                        .collect {
                            // The join waits until the adapter has updated its item before the
                            // toast is shown and the flag is set.
                            adapter.setAdminRole(seatUser).join()
                            ToastManager.createBuilder(requireContext(), binding.root, "添加成功").postShow()
                            adminAdded = true
                        }
                }
            }
        })
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog_transparent

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // If either Material view cannot be found, the method returns early and skips the height,
        // background and system bar setup.
        val coordinatorLayout = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.coordinator) ?: return
        val bottomSheetView = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        // Runs on every layout of the coordinator, so the sheet is resized again after a rotation
        // or window resize.
        coordinatorLayout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onBottomSheetLayoutChange(
                bottomSheetView,
                dialog,
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }

        val context = requireContext()
        val backgroundColor = ColorCompat.resolveColor(binding.root.context, R.color.theme_surface)
        bottomSheetView.background = CornerSurfaceDrawable(context, backgroundColor = backgroundColor)

        WindowUtils.setupSystemBars(dialog.window, navigationBarColor = 0, lightStatusBar = !DeviceUtils.isNightMode(resources))
    }

    override fun onDialogDismiss(dialog: BottomSheetDialog) {
        super.onDialogDismiss(dialog)
        // Only sends a result when at least one add succeeded; listeners get true under
        // BUNDLE_TYPE with request key TYPE.
        if (adminAdded) {
            this.setFragmentResult(TYPE,
                Bundle().apply { putBoolean(BUNDLE_TYPE, adminAdded) }
            )
        }
    }

    private fun onBottomSheetLayoutChange(
        bottomSheetView: ViewGroup,
        dialog: BottomSheetDialog,
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Half the coordinator's height becomes both the sheet height and the peek height, e.g.
        // top 0 and bottom 2000 give 1000 px.
        val height = (bottom - top) / 2
        bottomSheetView.setHeight(height)
        val bottomSheetBehavior = dialog.behavior
        bottomSheetBehavior.setPeekHeightIfChanged(height)
    }

    private fun applyWindowInsets() {
        binding.root.setWindowInsetsListener { _, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // The padding is the system bar's bottom inset plus 20 dp, so the last row can scroll
            // clear of the navigation bar.
            binding.recyclerView.updatePadding(bottom = bottom + 20.dpToPxInt())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        streamingRepository = LiveService.instance.streamingRepository
        // requireNotNull throws when the argument is missing, so the dialog has to be built
        // through newInstance; fetchData runs last because it needs this uuid, the session, the
        // attached adapter and the empty-view delegate.
        roomUuid = requireNotNull(requireArguments().getString(BUNDLE_UUID))
        applyWindowInsets()
        setupClickListeners()
        setupRecyclerView()
        setupEmptyView()
        fetchData()
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.tipsView.setOnClickListener(::onAddPageClick)
    }

    private fun onNavigationClick(view: View) {
        dismiss()
    }

    private fun onAddPageClick(view: View) {
        FragmentUtils.showDialog(
            LiveAdminTipDialog(), LiveAdminTipDialog::class.java, parentFragmentManager
        )
    }

    private fun setupEmptyView() {
        // A retry reruns the whole fetch rather than resuming it.
        binding.emptyView.Builder().setReconnectListener {
            fetchData()
        }.attachDelegate(emptyState)
    }

    private fun setupRecyclerView() {
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = adapter
    }

    private fun fetchData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // flowOn moves both the request and the seat mapping onto the IO dispatcher.
            LiveRoomApi.getMembers(roomUuid, null)
                .map { it.mapSeatUsers() }
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    emptyState.onLoadFailed(it)
                }
                .collect {
                    // Waiting for the list to be applied means that onLoadFinished sees the new
                    // list when it checks adapter.isEmpty().
                    adapter.submitList(it).join()
                    emptyState.onLoadFinished()
                }
        }
    }

    // Keeps only members that currently sit on a seat, in the order of the page list
    private fun RoomMemberList.mapSeatUsers(): List<RoleUser> {
        // Example: users A, B and C with roles only for A and B, seats held by B and C, page list
        // C, B, A: roleUsers holds A and B, the seats keep only B, and the result is just B.
        val roleUsers = LinkedHashMap<String, RoleUser>()
        for (user in users) {
            val roomRole = userRoleMap[user.uuid] ?: continue
            roleUsers[user.uuid] = RoleUser(user, roomRole)
        }
        val seatUsers = LinkedHashMap<String, RoleUser>()
        streamingRepository?.currentSeats?.filterIsInstance<Seat.UserSeat>()?.forEach {
            val roleUser = roleUsers[it.userUuid] ?: return@forEach
            seatUsers[roleUser.user.uuid] = roleUser
        }
        // seatUsers is keyed by uuid, so a user holding two seats is kept once, and the final
        // order follows page.list rather than the seat order.
        return page.list.mapNotNull { seatUsers[it] }
    }

    class SeatUserAdapter(
        private val callBack: SeatUserCallback
    ) : BaseListAdapter<RoleUser, SeatUserAdapter.SeatUserViewHolder>() {

        interface SeatUserCallback {
            fun onUserClick(user: UserProfile)

            fun onAddAdmin(seatUser: RoleUser)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatUserViewHolder {
            return SeatUserViewHolder.create2(parent)
        }

        // Binding happens in the payload overload below
        override fun onBindViewHolder(holder: SeatUserViewHolder, position: Int) {
        }

        override fun onBindViewHolder(holder: SeatUserViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            val seatUser = getItem(position)
            // An empty payload list triggers a full bind, a first payload of 0 updates only the
            // role button, and any other payload changes nothing past the super call.
            if (payloads.isEmpty()) {
                holder.bind(getItem(position), callBack)
                holder.itemView.setOnClickListener { onActionClick(seatUser, it) }
            } else if (payloads.firstOrNull() == 0) {
                // 针对 user role 发生改变时进行更新
                holder.updateRole(seatUser)
            }
        }

        private fun onActionClick(seatUser: RoleUser, view: View?) {
            callBack.onUserClick(seatUser.user)
        }

        /**
         * Scans the current items on workerDispatcher, sets the first uuid match to the admin role
         * in place and returns its index; with no match nothing is notified; the returned job is
         * what onAddAdmin joins.
         */
        fun setAdminRole(seatUser: RoleUser) = launch {
            val index = withContext(workerDispatcher) {
                currentItems().forEachIndexed { index, item ->
                    if (item.user.uuid == seatUser.user.uuid) {
                        item.roomRole = "admin"
                        return@withContext setOf(index)
                    }
                }
                return@withContext emptySet<Int>()
            }
            if (index.isNotEmpty()) {
                // The 0 is the payload value that onBindViewHolder checks for to refresh only the
                // role button.
                notifyItemsChanged(index, 0)
            }
        }

        class SeatUserViewHolder(
            private val binding: LiveAdminItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {
            /**
             * The avatar URL is requested at 45 dp converted to pixels.
             */
            private val avatarSize = 45.dpToPxInt()

            fun updateRole(seatUser: RoleUser) {
                applyRoleButton(seatUser.roomRole)
            }

            fun bind(
                seatUser: RoleUser,
                callBack: SeatUserCallback,
            ) {
                val user = seatUser.user
                binding.avatarView.setImageURI(ImageUrlHelper.buildSnappedUrl(user.avatarUuid, avatarSize))
                binding.nameView.text = user.name
                binding.codeView.text = "ID：${user.realId}"
                applyRoleButton(seatUser.roomRole)

                // The listener is set again on every full bind, so it always captures the item
                // currently bound to this holder.
                binding.actionView.setOnClickListener { onAddClick(callBack, seatUser, it) }
            }

            private fun onAddClick(callBack: SeatUserCallback, seatUser: RoleUser, view: View?) {
                callBack.onAddAdmin(seatUser)
            }

            private fun applyRoleButton(roomRole: String) {
                // Admin and superadmin rows show a disabled label, member rows show an enabled add
                // button, and any other role hides the button.
                when (roomRole) {
                    "superadmin", "admin" -> {
                        binding.actionView.isVisible = true
                        binding.actionView.text = "已添加"
                        binding.actionView.isEnabled = false
                    }

                    "member" -> {
                        binding.actionView.isVisible = true
                        binding.actionView.text = "添加"
                        binding.actionView.isEnabled = true
                    }

                    else -> {
                        binding.actionView.isVisible = false
                        binding.actionView.text = ""
                        binding.actionView.isEnabled = false
                    }
                }
            }

            companion object {
                /**
                 * Inflates with attachToRoot false because RecyclerView attaches the item view
                 * itself.
                 */
                fun create2(parent: ViewGroup): SeatUserViewHolder {
                    return SeatUserViewHolder(
                        binding = LiveAdminItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }

    companion object {
        private const val BUNDLE_UUID = "bundle_uuid"
        /**
         * TYPE and BUNDLE_TYPE are public so the caller can listen for and read the result sent
         * from onDialogDismiss.
         */
        const val TYPE = "LiveAdminAddPageDialog.TYPE"
        const val BUNDLE_TYPE = "bundle_type"
        fun newInstance(roomUuid: String) = LiveAdminAddPageDialog().apply {
            arguments = Bundle().apply { putString(BUNDLE_UUID, roomUuid) }
        }
    }
}
