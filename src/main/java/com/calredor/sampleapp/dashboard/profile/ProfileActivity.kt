/*
 * Shows the profile screen: endpoint info observed from SelfEndPointInfoViewModel, the app
 * version, the profile picture and an underlined logout link. Logging out runs from handleLogout,
 * through the LogoutUiCommand confirmation, to startLogOut and then LogoutPresenter.logout. The
 * presenter reports back through onLogoutDone or onLogoutFailed, and both first hide the progress
 * sheet. On success the stored ACL endpoints are deleted and the task is replaced by the login
 * screen. On failure a timed error sheet names the endpoint.
 */
package com.calredor.sampleapp.dashboard.profile

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.base.CalreDorApplication
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.dashboard.GoogleSignInClientHook
import com.calredor.sampleapp.dashboard.logout.LogoutPresenter
import com.calredor.sampleapp.dashboard.logout.LogoutPresenterListener
import com.calredor.sampleapp.dashboard.logout.LogoutUiCommand
import com.calredor.sampleapp.dashboard.logout.LogoutUiCommandListener
import com.calredor.sampleapp.data.UserDataManager
import com.calredor.sampleapp.databinding.ActivityProfileBinding
import com.calredor.sampleapp.onboard.details.SelfEndPointInfoViewModel
import com.calredor.sampleapp.onboard.login.LoginActivity
import com.calredor.sampleapp.utils.GoogleSignIn
import com.calredor.sampleapp.utils.ui.ViewSetup
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.smarter.ai.toolbox.TaggedLogger
import kotlin.jvm.JvmStatic

class ProfileActivity : AppCompatActivity(), LogoutUiCommandListener,
    LogoutPresenterListener {

    private val logger = TaggedLogger("SelfEndPointInfoLog")

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }
    }

    lateinit var binding: ActivityProfileBinding
    /**
     * Both helpers are created lazily on the first logout tap, and each takes this activity as its
     * listener.
     */
    private val logoutUiCommand by lazy { LogoutUiCommand(this) }
    private val logoutPresenter by lazy { LogoutPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as CalreDorApplication).applicationGraph.inject(this)
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        ViewSetup.setUpToolbarInActivity(
            this,
            getString(R.string.profile),
            true
        )

        binding.tvAppVersion.text = "1.8.2"
        binding.tvLogout.paintFlags = binding.tvLogout.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        val viewModel = ViewModelProviders.of(this).get(SelfEndPointInfoViewModel::class.java)
        // The observer is tied to this activity's lifecycle, and each emitted value rebinds
        // endpointInfo in the layout.
        viewModel.getData().observe(this, Observer { data ->
            logger.log("observe >> data = $data")
            binding.endpointInfo = data
        })

        handleProfilePicture()

    }

    private fun handleProfilePicture() {
        setProfilePicture()
    }

    private fun setProfilePicture() {

        val userProfilePicture = UserDataManager.getUserProfilePicture()
        // Null and empty strings both fall through to the bundled default picture.
        if (!TextUtils.isEmpty(userProfilePicture)) {
            Glide.with(this)
                .load(Uri.parse(userProfilePicture))
                .into(binding.ivProfilePicture)

        } else {
            Glide.with(this)
                .load(R.drawable.ic_default_user_profile_picture_at_profile_page)
                .into(binding.ivProfilePicture)
        }


    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    fun handleLogout(v: View) {
        logoutUiCommand.showLogoutOption(supportFragmentManager)
    }

    override fun startLogOut() {
        // The hook lets the presenter obtain the Google sign-in client only when it needs one,
        // built from this activity.
        logoutPresenter.logout(object : GoogleSignInClientHook {
            override fun getClient(): GoogleSignInClient {
                return GoogleSignIn.getClient(this@ProfileActivity)
            }
        })
    }

    private fun openLoginActivity() {
        // finishAffinity closes the activities in this task, so pressing back from the login
        // screen does not return to the signed-in screens.
        finishAffinity()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun onLogoutDone() {
        logoutUiCommand.hideBottomSheet()
        // Stored ACL endpoints are removed only after a successful logout and before the login
        // screen opens.
        AclEndpointRepo.get().deleteAll()
        openLoginActivity()
    }

    override fun onLogoutFailed() {
        // The progress sheet is hidden before the error sheet appears, so the two never overlap.
        logoutUiCommand.hideBottomSheet()

        BottomDisplayBuilder.newBuilder()
            .withFragmentManager(supportFragmentManager)
            .withInfoDrawable(R.drawable.ic_error)
            .withInfoText(getString(R.string.unableToLogout, UserDataManager.getEndPointName()))
            .withTimeout(2000)
            .build()
            .show()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button closes this screen; all other items are passed to the
            // superclass.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
