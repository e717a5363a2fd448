/*
 * Hosts the name-verification fragment and turns the states of CertifiedStateViewModel into toasts
 * and the activity result, collecting them only while the activity is at least STARTED.
 */
package app.lanravel.real.ui.account.faceverify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.support.FragmentHelper
import app.support.fragmentHelper
import app.util.ToastUtils
import flows.collectIn
import m8.CertifiedStateViewModel
import m8.CertifiedStateViewModel.CertifiedState

/**
 * 实名认证页：承载 [AccountCertifiedNameFragment]。
 * 认证通过时提示结果并以 RESULT_OK 关闭，失败时提示原因、留在本页。
 */
class AccountCertifiedActivity : BaseActivity(R.layout.activity_fragment_container) {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AccountCertifiedActivity::class.java)

        fun start(context: Context) {
            // Also started from the API error handler, which may hold the application context.
            context.startActivity(createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private val certifiedViewModel by viewModels<CertifiedStateViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation; after a recreate the fragment manager
        // restores it, and replacing it again would drop the restored fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.fragmentHelper().replace(
                FragmentHelper.withFragmentClass(
                    R.id.fragment_container,
                    classLoader,
                    AccountCertifiedNameFragment::class.java
                )
            )
        }
        // Success is the only state that sets a result and closes the page. Error only shows its
        // message, so the user can try again here. IdleState changes nothing.
        certifiedViewModel.certifiedState.collectIn(this, Lifecycle.State.STARTED) { state ->
            when (state) {
                is CertifiedState.Success -> {
                    ToastUtils.show(state.message)
                    setResult(RESULT_OK)
                    finish()
                }
                is CertifiedState.Error -> ToastUtils.show(state.message)
                CertifiedState.IdleState -> Unit
            }
        }
    }
}
