/*
 * Shows the first pager page: the user's avatar and name plus the secret attributes. newInstance
 * writes both objects into the arguments as JSON strings. onViewCreated parses them back and fills
 * the views. Tapping the avatar opens the user's profile.
 */
package secret.detail

import android.os.Bundle
import android.view.View
import app.decor.UserProfile
import app.dialog2.TrackedFragment
import app.image.WebUrlBuilder
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.UserProfileBinding
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON
import secret.UserSecret

class SecretDetailInfoFragment : TrackedFragment(R.layout.fragment_secret_detail_info) {

    private val binding by viewBinding(UserProfileBinding::bind)
    private lateinit var user: UserProfile
    private lateinit var userSecret: UserSecret

    /**
     * Converted from 60dp to pixels so the image URL is built for the size it is drawn at.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(60)

    companion object {

        fun newInstance(user: UserProfile, userSecret: UserSecret): SecretDetailInfoFragment {
            return SecretDetailInfoFragment().apply {
                arguments = Bundle().apply {
                    // The objects travel as JSON strings so they can be rebuilt from the arguments
                    // whenever the view is recreated.
                    putString("bundle_user", JSON.toJSONString(user))
                    putString("bundle_json", JSON.toJSONString(userSecret))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lateinit fields must be parsed here before populateViews reads them.
        user = JSON.parseObject(
            requireArguments().getString("bundle_user"),
            UserProfile::class.java
        )
        userSecret = JSON.parseObject(
            requireArguments().getString("bundle_json"),
            UserSecret::class.java
        )
        populateViews()
    }

    private fun populateViews() {
        binding.avatarView.apply {
            val url = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
            setImageURI(url)
            setOnClickListener { onAvatarClicked(it) }
        }
        binding.nameView.text = user.name
        // A fixed placeholder text is shown when the hobby is null or empty.
        binding.specialHobbyView.text = if (userSecret.specialHobby.isNullOrEmpty())
            "空的"
        else
            userSecret.specialHobby
        binding.houseDisplayView.text = userSecret.displayHouse()
        binding.carDisplayView.text = userSecret.displayCar()
        binding.sizeDisplayView.text = userSecret.displaySize()
        binding.maritalDisplayView.text = userSecret.displayMaritalStatus()
    }

    private fun onAvatarClicked(view: View) {
        // goto user profile fragment
        ProfileFragment.open(requireActivity(), user)
    }
}
