/*
 * Transparent loading dialog whose shown copy is tracked through the fragment tag TAG and a weak
 * reference held in the companion. create and createWithLayout store the cancelable flag and
 * layout id in the arguments, and onCreateView reads them back. show2 adds the fragment with a
 * plain transaction. The companion dismiss finds the shown copy by tag or weak reference, then
 * closes it at once or sets pendingDismiss so onResume closes it. A back listener set through
 * withLoadingBackListener before the view exists replaces normal back handling.
 */
package fg

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.lanravel.real.R
import java.lang.ref.WeakReference
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog

class LoadingDialogFragment : BaseDialogPage() {

    companion object {
        private val TAG = LoadingDialogFragment::class.java.name
        /**
         * The weak reference lets the static field point at the last added copy without keeping it
         * alive. Every path through the companion dismiss resets it to null.
         */
        private var instanceRef: WeakReference<LoadingDialogFragment>? = null

        @JvmOverloads
        fun create(cancelable: Boolean = false): LoadingDialogFragment {
            return createWithLayout(R.layout.dialog_loading, cancelable)
        }

        fun createWithLayout(layoutId: Int, cancelable: Boolean): LoadingDialogFragment {
            val dialog = LoadingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("LoadingDialogFragment.cancelable", cancelable)
            bundle.putInt("LoadingDialogFragment.layoutRes", layoutId)
            dialog.arguments = bundle
            return dialog
        }

        fun dismiss(manager: FragmentManager?) {
            if (manager == null) {
                instanceRef = null
                return
            }
            // commit() runs asynchronously, so right after show2 the tag lookup can miss a
            // fragment whose transaction is still pending. The weak reference covers that gap.
            val dialog = manager.findFragmentByTag(TAG) ?: instanceRef?.get()
            dialog?.let {
                // 未处于 resumed 状态时延迟到 onResume 再关闭
                if (dialog.isResumed) {
                    (dialog as LoadingDialogFragment).dismiss()
                } else {
                    (dialog as LoadingDialogFragment).pendingDismiss = true
                }
            }
            instanceRef = null
        }
    }

    /**
     * Set only by the companion dismiss when the fragment is not resumed. It is consumed once in
     * onResume.
     */
    private var pendingDismiss = false

    private var loadingBackListener: (() -> Unit)? = null

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .setDimAmount(0f)
            .setBlurBehind(false)
            .build()
    }

    fun withLoadingBackListener(loadingBackListener: (() -> Unit)?): LoadingDialogFragment {
        this.loadingBackListener = loadingBackListener
        return this
    }

    fun show2(manager: FragmentManager?) {
        if (manager == null) {
            return
        }
        // The fragment is added only when no fragment holds TAG and the last recorded copy is not
        // still INITIALIZED, meaning its commit has not run yet. With no recorded copy, the state
        // is null, which is not INITIALIZED, so the add goes ahead.
        if (manager.findFragmentByTag(TAG) == null &&
            instanceRef?.get()?.lifecycle?.currentState != Lifecycle.State.INITIALIZED
        ) {
            manager.beginTransaction()
                .add(this, TAG)
                .commit()
            // Recorded after the commit so the companion dismiss can reach this copy before the
            // tag lookup sees it.
            instanceRef = WeakReference(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val args = requireArguments()
        isCancelable = args.getBoolean("LoadingDialogFragment.cancelable")
        // If the key is absent, the default loading layout is used.
        return inflater.inflate(args.getInt("LoadingDialogFragment.layoutRes", R.layout.dialog_loading), container, false)
    }

    override fun onResume() {
        super.onResume()
        if (pendingDismiss) {
            pendingDismiss = false
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is registered with this fragment as lifecycle owner, so it goes away with
        // the fragment. Without a listener, no callback is added and back presses follow
        // isCancelable.
        loadingBackListener?.let { listener ->
            (requireDialog() as AppCompatDialog).onBackPressedDispatcher.addCallback(
                this
            ) {
                listener.invoke()
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // FLAG_ALT_FOCUSABLE_IM inverts how this focusable window is treated with respect to the
        // input method.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        return dialog
    }

}
