/*
 * Fills a profile detail panel with a user's private details: hobby, marital status, size, house,
 * car, a row of gallery thumbnails and a private audio clip. bindSecret hides the panel in preview
 * or when no profile is given. Otherwise each part shows an empty state, a masked locked state or
 * the real value, depending on whether the data exists and on isSecretUnlocked. Clicks go to
 * SecretActionCallback, either to open a detail view with a type tag or to ask for an unlock. A
 * binding must be attached through bind before bindSecret or bindImages run, because both go
 * through requireBinding.
 */
package secret

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.R
import app.dialog2.ViewBindingObserver
import com.facebook.drawee.view.SimpleDraweeView
import compat.ColorCompat
import app.drawable.RadialWindowDrawable
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import kotlin.math.abs
import app.lanravel.binding.UserProfileDetailBinding
import media.Image
import secret.UserSecret
import app.decor.UserProfile
import app.util2.DimensionUtils

/**
 * Holds no user state of its own; every bindSecret call rewrites text, colors, icons and listeners
 * from its arguments, so the same views can be rebound when the profile or its unlock state
 * changes.
 */
class SecretInfoHolder(val callback: SecretActionCallback) :
    ViewBindingObserver<UserProfileDetailBinding>() {

    /**
     * Thumbnail edge in pixels, computed once from 50 dp; it sets each thumbnail's layout size and
     * the size passed to the image URL builder.
     */
    val imageSize = DimensionUtils.dpToPxInt(50)

    /**
     * Each of the five text rows makes the same three-way choice. No value shows the empty string
     * in the faintest color with no listener. A value on a locked profile shows a mask, a lock
     * icon and an unlock click. A value on an unlocked profile shows the real text and opens the
     * info detail.
     */
    fun bindSecret(isPreview: Boolean, userBean: UserProfile?, userSecret: UserSecret?) {
        val binding = requireBinding()

        // Returning here skips all row binding, so the rows keep whatever they showed from an
        // earlier call.
        if (isPreview || userBean == null) {
            binding.root.visibility = View.GONE
            return
        }

        // Set back to visible because an earlier call may have hidden the panel.
        binding.root.visibility = View.VISIBLE

        binding.hobbyLayout.apply {
            val hobbyButton = binding.hobbySubtitle

            // A null userSecret makes this null too, so a missing secret falls into the empty
            // branch just like a missing hobby.
            if (userSecret?.specialHobby == null) {
                hobbyButton.text =
                    App.getContext().getString(R.string.secret_item_empty)
                hobbyButton.setTextColor(
                    ColorCompat.getColor(hobbyButton.context, R.color.theme_text_20)
                )
                // Icons and the listener are reset in every branch, so a row rebound from locked
                // to empty keeps no stale lock icon or click.
                hobbyButton.setIcon1(drawable = null)
                hobbyButton.setIcon2(drawable = null)
                binding.hobbyLayout.setOnClickListener(null)
            } else {
                // isSecretUnlocked is nullable; only an explicit true counts as unlocked, so null
                // is handled as locked.
                if (userBean.isSecretUnlocked == true) {
                    hobbyButton.setIcon1(drawable = null)
                    hobbyButton.setIcon2(drawable = null)
                    hobbyButton.text = userSecret.specialHobby
                    hobbyButton.setTextColor(
                        ColorCompat.getColor(hobbyButton.context, R.color.theme_text_50)
                    )
                    binding.hobbyLayout.setOnClickListener {
                        callback.showSecretDetailClickListener(userBean, "type_info")
                    }
                } else {
                    // The value is replaced by a fixed mask and a lock icon, and a click asks for
                    // an unlock instead of showing the detail.
                    hobbyButton.text = "********"
                    hobbyButton.setTextColor(
                        ColorCompat.getColor(hobbyButton.context, R.color.theme_text_30)
                    )
                    hobbyButton.setIcon1(R.drawable.ic_locked)
                    hobbyButton.setIcon2(drawable = null)
                    binding.hobbyLayout.setOnClickListener {
                        callback.showUnlockDialogClickListener(userBean)
                    }
                }
            }
        }

        binding.maritalStatusLayout.apply {
            val maritalStatusButton = binding.maritalStatusSubtitle

            if (userSecret?.maritalStatus == null) {
                maritalStatusButton.text =
                    App.getContext().getString(R.string.secret_item_empty)
                maritalStatusButton.setTextColor(
                    ColorCompat.getColor(maritalStatusButton.context, R.color.theme_text_20)
                )
                maritalStatusButton.setIcon1(drawable = null)
                maritalStatusButton.setIcon2(drawable = null)
                binding.maritalStatusLayout.setOnClickListener(null)
            } else {
                if (userBean.isSecretUnlocked == true) {
                    maritalStatusButton.setIcon1(drawable = null)
                    maritalStatusButton.setIcon2(drawable = null)
                    // Shown through displayMaritalStatus rather than the raw field, unlike the
                    // hobby row.
                    maritalStatusButton.text = userSecret.displayMaritalStatus()
                    maritalStatusButton.setTextColor(
                        ColorCompat.getColor(
                            maritalStatusButton.context,
                            R.color.theme_text_50
                        )
                    )
                    binding.maritalStatusLayout.setOnClickListener {
                        callback.showSecretDetailClickListener(userBean, "type_info")
                    }
                } else {
                    maritalStatusButton.text = "********"
                    maritalStatusButton.setTextColor(
                        ColorCompat.getColor(
                            maritalStatusButton.context,
                            R.color.theme_text_30
                        )
                    )
                    maritalStatusButton.setIcon1(R.drawable.ic_locked)
                    maritalStatusButton.setIcon2(drawable = null)
                    binding.maritalStatusLayout.setOnClickListener {
                        callback.showUnlockDialogClickListener(userBean)
                    }
                }
            }
        }

        binding.sizeLayout.apply {
            val sizeButton = binding.sizeSubtitle

            // The size row counts as filled when either size is set. Reaching the else branch
            // therefore means userSecret is not null, which the !! below relies on.
            if (userSecret?.maleSize == null && userSecret?.femaleSize == null) {
                sizeButton.text =
                    App.getContext().getString(R.string.secret_item_empty)
                sizeButton.setTextColor(ColorCompat.getColor(sizeButton.context, R.color.theme_text_20))
                sizeButton.setIcon1(drawable = null)
                sizeButton.setIcon2(drawable = null)
                binding.sizeLayout.setOnClickListener(null)
            } else {
                if (userBean.isSecretUnlocked == true) {
                    sizeButton.setIcon1(drawable = null)
                    sizeButton.setIcon2(drawable = null)
                    sizeButton.text = userSecret!!.displaySize()
                    sizeButton.setTextColor(
                        ColorCompat.getColor(sizeButton.context, R.color.theme_text_50)
                    )
                    binding.sizeLayout.setOnClickListener {
                        callback.showSecretDetailClickListener(userBean, "type_info")
                    }
                } else {
                    sizeButton.text = "********"
                    sizeButton.setTextColor(
                        ColorCompat.getColor(sizeButton.context, R.color.theme_text_30)
                    )
                    sizeButton.setIcon1(R.drawable.ic_locked)
                    sizeButton.setIcon2(drawable = null)
                    binding.sizeLayout.setOnClickListener {
                        callback.showUnlockDialogClickListener(userBean)
                    }
                }
            }
        }

        binding.houseLayout.apply {
            val houseButton = binding.houseSubtitle

            if (userSecret?.house == null) {
                houseButton.text =
                    App.getContext().getString(R.string.secret_item_empty)
                houseButton.setTextColor(ColorCompat.getColor(houseButton.context, R.color.theme_text_20))
                houseButton.setIcon1(drawable = null)
                houseButton.setIcon2(drawable = null)
                binding.houseLayout.setOnClickListener(null)
            } else {
                if (userBean.isSecretUnlocked == true) {
                    houseButton.setIcon1(drawable = null)
                    houseButton.setIcon2(drawable = null)
                    houseButton.text = userSecret.displayHouse()
                    houseButton.setTextColor(
                        ColorCompat.getColor(houseButton.context, R.color.theme_text_50)
                    )
                    // Every text row sends the same "type_info" tag when unlocked, so any of them
                    // opens the same detail.
                    binding.houseLayout.setOnClickListener {
                        callback.showSecretDetailClickListener(userBean, "type_info")
                    }
                } else {
                    houseButton.text = "********"
                    houseButton.setTextColor(
                        ColorCompat.getColor(houseButton.context, R.color.theme_text_30)
                    )
                    houseButton.setIcon1(R.drawable.ic_locked)
                    houseButton.setIcon2(drawable = null)
                    binding.houseLayout.setOnClickListener {
                        callback.showUnlockDialogClickListener(userBean)
                    }
                }
            }
        }

        binding.carLayout.apply {
            val carButton = binding.carSubtitle

            if (userSecret?.car == null) {
                carButton.text =
                    App.getContext().getString(R.string.secret_item_empty)
                carButton.setTextColor(ColorCompat.getColor(carButton.context, R.color.theme_text_20))
                carButton.setIcon1(drawable = null)
                carButton.setIcon2(drawable = null)
                binding.carLayout.setOnClickListener(null)
            } else {
                if (userBean.isSecretUnlocked == true) {
                    carButton.setIcon1(drawable = null)
                    carButton.setIcon2(drawable = null)
                    carButton.text = userSecret.displayCar()
                    carButton.setTextColor(
                        ColorCompat.getColor(carButton.context, R.color.theme_text_50)
                    )
                    binding.carLayout.setOnClickListener {
                        callback.showSecretDetailClickListener(userBean, "type_info")
                    }
                } else {
                    carButton.text = "********"
                    carButton.setTextColor(
                        ColorCompat.getColor(carButton.context, R.color.theme_text_30)
                    )
                    carButton.setIcon1(R.drawable.ic_locked)
                    carButton.setIcon2(drawable = null)
                    binding.carLayout.setOnClickListener {
                        callback.showUnlockDialogClickListener(userBean)
                    }
                }
            }
        }

        binding.apply {
            // Only images whose isPassed is true are shown. A null secret or a null image list
            // gives null here, which isNullOrEmpty handles like an empty list.
            val imageList = userSecret?.images?.filter {
                it.isPassed()
            }

            if (imageList.isNullOrEmpty()) {
                imageLayout.visibility = View.GONE
                galleryEmptySubtitle.visibility = View.VISIBLE
                // Clearing the listener stops a previous binding's gallery click from firing on an
                // empty gallery.
                galleryLayout.setOnClickListener(null)
            } else {
                galleryEmptySubtitle.visibility = View.GONE
                imageLayout.visibility = View.VISIBLE

                // Thumbnails are drawn even when locked; bindImages only changes the status icon
                // on each, so the number of passed images shows either way.
                bindImages(userBean, imageList)

                binding.galleryLayout.setOnClickListener {
                    // The lock check runs at click time on the captured userBean: a locked gallery
                    // asks for an unlock, and an unlocked one opens the gallery detail.
                    if (userBean.isSecretUnlocked == true) {
                        callback.showSecretDetailClickListener(userBean, "type_gallery")
                    } else {
                        callback.showUnlockDialogClickListener(userBean)
                    }
                }
            }
        }

        binding.apply {
            val audio = userSecret?.privateAudio

            if (audio == null) {
                audioView.visibility = View.GONE
                audioEmptySubtitle.visibility = View.VISIBLE
                audioLayout.setOnClickListener(null)
            } else {
                // isPassed is checked only for an unlocked profile; a locked profile shows the
                // lock view and hides the duration whenever any audio exists.
                if (userBean.isSecretUnlocked == true) {
                    if (audio.isPassed()) {
                        audioView.visibility = View.VISIBLE
                        audioEmptySubtitle.visibility = View.GONE
                        audioLockView.visibility = View.GONE
                        audioDuration.visibility = View.VISIBLE
                        // The stored duration goes to DurationFormatter.formatClock unchanged.
                        audioDuration.text = DurationFormatter.formatClock(audio.duration)
                        audioLayout.setOnClickListener {
                            callback.showSecretDetailClickListener(userBean, "type_audio")
                        }
                    } else {
                        // An unlocked clip that has not passed is shown exactly like having no
                        // audio.
                        audioView.visibility = View.GONE
                        audioEmptySubtitle.visibility = View.VISIBLE
                        audioLayout.setOnClickListener(null)
                    }
                } else {
                    audioView.visibility = View.VISIBLE
                    audioEmptySubtitle.visibility = View.GONE
                    audioLockView.visibility = View.VISIBLE
                    audioDuration.visibility = View.GONE
                    audioLayout.setOnClickListener {
                        callback.showUnlockDialogClickListener(userBean)
                    }
                }
            }
        }
    }

    // Grows or shrinks the image row to match the list, then binds each image
    fun bindImages(user: UserProfile, imageList: List<Image>) {
        // Example: with 5 existing children and 3 images, diff is 2 and removeViews(3, 2) drops
        // children 3 and 4. With 2 children and 4 images, two views are inflated for indexes 2 and
        // 3, and diff is not used.
        val curSize = imageList.size
        val preSize = requireBinding().imageLayout.childCount
        val diff = abs(curSize - preSize)

        if (curSize > preSize) {
            for (i in preSize until curSize) {
                // Inflated against the row but with attachToRoot false, so addView below attaches
                // it with explicit params.
                val imageView = LayoutInflater.from(App.getContext())
                    .inflate(R.layout.layout_image_secret, requireBinding().imageLayout, false)
                // The square imageSize params with a 10 dp left margin are the ones addView
                // applies to the new child.
                val layoutParams = ViewGroup.MarginLayoutParams(imageSize, imageSize)
                layoutParams.leftMargin = DimensionUtils.dpToPxInt(10)
                requireBinding().imageLayout.addView(imageView, layoutParams)
            }
        } else if (curSize < preSize) {
            requireBinding().imageLayout.removeViews(curSize, diff)
        }

        (0 until curSize).forEach { index ->
            val image = imageList[index]
            // After resizing, each child index matches a list index, so existing children are
            // rebound instead of recreated.
            val view = requireBinding().imageLayout.getChildAt(index)
            val imageView = view.findViewById<SimpleDraweeView>(R.id.image_view)
            val statusView = view.findViewById<AppCompatImageView>(R.id.status_view)
            // The status icon is shown unless isSecretUnlocked is exactly true.
            statusView.visibility = if (user.isSecretUnlocked == true) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The URL is built from the image uuid and imageSize, so the request is sized to the
            // thumbnail.
            imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(image.uuid, imageSize))
        }
    }

    override fun bind(binding: UserProfileDetailBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        // Set once per attached binding rather than on each bindSecret call, using the root view's
        // resources.
        binding.secretLayout.background = RadialWindowDrawable(binding.root.resources)
    }

    /**
     * The String given to showSecretDetailClickListener is "type_info", "type_gallery" or
     * "type_audio", depending on which part was clicked.
     */
    interface SecretActionCallback {
        val showSecretDetailClickListener: (UserProfile, String) -> Unit
        val showUnlockDialogClickListener: (UserProfile) -> Unit
    }
}
