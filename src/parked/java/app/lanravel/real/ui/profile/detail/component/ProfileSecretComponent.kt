/*
 * Fills a profile's private-details card. Five text rows, a thumbnail strip and an audio row each
 * take one of three looks: empty, revealed, or masked with a lock. The look depends on whether the
 * secret data holds a value and whether the profile's isSecretUnlocked is true. Taps go to
 * SecretCallback: revealed parts ask for the detail view with a type key, masked parts ask for the
 * unlock dialog. bindImages reuses the strip's child views, adding or removing children to match
 * the image count. bind sets the card background and must have run before bindContent or
 * bindImages, which read views through requireBinding.
 */
package app.lanravel.real.ui.profile.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import com.facebook.drawee.view.SimpleDraweeView
import h4.ProfileSecretBinding
import secret.UserSecret
import i0.ColorUtil
import app.decor.UserProfile
import mp.Dimens
import oe.ProfileBackgroundDrawable
import p6.ImageUrls
import app.imageview.ImageInfo
import app.format.DurationFormatter
import kotlin.math.abs

/**
 * Keeps no profile data between calls; besides the callback, its only own state is the fixed
 * thumbnail size, so each bindContent call rebuilds the rows from the arguments given.
 */
class ProfileSecretComponent(private val callback: SecretCallback) :
    BaseContract.ComponentBinding<ProfileSecretBinding>() {

    interface SecretCallback {
        val showUnlockDialogClickListener: (UserProfile) -> Unit
        /**
         * The String is a type key from bindContent: "type_info" for any of the five text rows,
         * "type_gallery" for the thumbnail strip and "type_audio" for the audio row.
         */
        val showSecretDetailClickListener: (UserProfile, String) -> Unit
    }

    /**
     * Thumbnail side in pixels, converted once from 50 dp; it is used both for each thumbnail's
     * layout size and as the size requested in its image URL, so the two always match.
     */
    private val imageSize = Dimens.dp(50)

    /**
     * Each row is decided on its own, so a null userSecretBean with a non-null userBean puts every
     * row in its empty look rather than hiding the card.
     */
    fun bindContent(
        isPreview: Boolean,
        userBean: UserProfile?,
        userSecretBean: UserSecret?
    ) {

        // Preview mode or a missing profile hides the whole card and skips all row binding,
        // leaving earlier texts and listeners untouched underneath.
        if (isPreview || userBean == null) {
            requireBinding().root.visibility = View.GONE
        } else {
            requireBinding().root.visibility = View.VISIBLE

            val specialHobby = requireBinding().specialHobbyView
            // Empty look: placeholder string in the faintest text color, no icons, and a null
            // listener so a row that was locked or revealed in an earlier bind stops reacting to
            // taps.
            if (userSecretBean?.specialHobby == null) {
                specialHobby.text =
                    App.instance.context.getString(R.string.secret_item_empty)
                specialHobby.setTextColor(
                    ColorUtil.getColor(specialHobby.context, R.color.theme_text_20)
                )
                specialHobby.setLeftImg(null)
                specialHobby.setRightIcon(null)
                requireBinding().specialHobbyLayout.setOnClickListener(null)
            } else if (userBean.isSecretUnlocked == true) {
                specialHobby.setLeftImg(null)
                specialHobby.setRightIcon(null)
                specialHobby.text = userSecretBean.specialHobby
                specialHobby.setTextColor(
                    ColorUtil.getColor(specialHobby.context, R.color.theme_text_50)
                )
                // All five text rows send the same "type_info" key, so the detail view is not told
                // which row was tapped.
                requireBinding().specialHobbyLayout.setOnClickListener {
                    callback.showSecretDetailClickListener.invoke(
                        userBean,
                        "type_info"
                    )
                }
            } else {
                // The real value is never placed in the view while locked; a fixed run of
                // asterisks is shown whatever the value's length.
                specialHobby.text = "********"
                specialHobby.setTextColor(
                    ColorUtil.getColor(specialHobby.context, R.color.theme_text_30)
                )
                // The lock icon set here is cleared by setLeftImg(null) in the other two branches,
                // which matters when the same view is rebound after the profile becomes unlocked.
                specialHobby.setLeftImgRes(R.drawable.ic_locked)
                specialHobby.setRightIcon(null)
                requireBinding().specialHobbyLayout.setOnClickListener {
                    callback.showUnlockDialogClickListener.invoke(userBean)
                }
            }

            // Marital status, size, house and car repeat the hobby row's three looks; only the
            // shown text changes, coming from the matching display method of UserSecret.
            val maritalStatus = requireBinding().maritalStatusView
            if (userSecretBean?.maritalStatus == null) {
                maritalStatus.text =
                    App.instance.context.getString(R.string.secret_item_empty)
                maritalStatus.setTextColor(
                    ColorUtil.getColor(maritalStatus.context, R.color.theme_text_20)
                )
                maritalStatus.setLeftImg(null)
                maritalStatus.setRightIcon(null)
                requireBinding().maritalStatusLayout.setOnClickListener(null)
            } else if (userBean.isSecretUnlocked == true) {
                maritalStatus.setLeftImg(null)
                maritalStatus.setRightIcon(null)
                maritalStatus.text = userSecretBean.displayMaritalStatus()
                maritalStatus.setTextColor(
                    ColorUtil.getColor(maritalStatus.context, R.color.theme_text_50)
                )
                requireBinding().maritalStatusLayout.setOnClickListener {
                    callback.showSecretDetailClickListener.invoke(
                        userBean,
                        "type_info"
                    )
                }
            } else {
                maritalStatus.text = "********"
                maritalStatus.setTextColor(
                    ColorUtil.getColor(maritalStatus.context, R.color.theme_text_30)
                )
                maritalStatus.setLeftImgRes(R.drawable.ic_locked)
                maritalStatus.setRightIcon(null)
                requireBinding().maritalStatusLayout.setOnClickListener {
                    callback.showUnlockDialogClickListener.invoke(userBean)
                }
            }

            val size = requireBinding().sizeView
            // Size counts as empty only when both maleSize and femaleSize are null; with either
            // one set the row is masked or shows displaySize().
            if ((userSecretBean?.maleSize == null) && (userSecretBean?.femaleSize == null)) {
                size.text =
                    App.instance.context.getString(R.string.secret_item_empty)
                size.setTextColor(
                    ColorUtil.getColor(size.context, R.color.theme_text_20)
                )
                size.setLeftImg(null)
                size.setRightIcon(null)
                requireBinding().sizeLayout.setOnClickListener(null)
            } else if (userBean.isSecretUnlocked == true) {
                size.setLeftImg(null)
                size.setRightIcon(null)
                size.text = userSecretBean.displaySize()
                size.setTextColor(
                    ColorUtil.getColor(size.context, R.color.theme_text_50)
                )
                requireBinding().sizeLayout.setOnClickListener {
                    callback.showSecretDetailClickListener.invoke(
                        userBean,
                        "type_info"
                    )
                }
            } else {
                size.text = "********"
                size.setTextColor(
                    ColorUtil.getColor(size.context, R.color.theme_text_30)
                )
                size.setLeftImgRes(R.drawable.ic_locked)
                size.setRightIcon(null)
                requireBinding().sizeLayout.setOnClickListener {
                    callback.showUnlockDialogClickListener.invoke(userBean)
                }
            }

            val house = requireBinding().houseView
            if (userSecretBean?.house == null) {
                house.text =
                    App.instance.context.getString(R.string.secret_item_empty)
                house.setTextColor(
                    ColorUtil.getColor(house.context, R.color.theme_text_20)
                )
                house.setLeftImg(null)
                house.setRightIcon(null)
                requireBinding().houseLayout.setOnClickListener(null)
            } else if (userBean.isSecretUnlocked == true) {
                house.setLeftImg(null)
                house.setRightIcon(null)
                house.text = userSecretBean.displayHouse()
                house.setTextColor(
                    ColorUtil.getColor(house.context, R.color.theme_text_50)
                )
                requireBinding().houseLayout.setOnClickListener {
                    callback.showSecretDetailClickListener.invoke(
                        userBean,
                        "type_info"
                    )
                }
            } else {
                house.text = "********"
                house.setTextColor(
                    ColorUtil.getColor(house.context, R.color.theme_text_30)
                )
                house.setLeftImgRes(R.drawable.ic_locked)
                house.setRightIcon(null)
                requireBinding().houseLayout.setOnClickListener {
                    callback.showUnlockDialogClickListener.invoke(userBean)
                }
            }

            val car = requireBinding().carView
            if (userSecretBean?.car == null) {
                car.text =
                    App.instance.context.getString(R.string.secret_item_empty)
                car.setTextColor(
                    ColorUtil.getColor(car.context, R.color.theme_text_20)
                )
                car.setLeftImg(null)
                car.setRightIcon(null)
                requireBinding().carLayout.setOnClickListener(null)
            } else if (userBean.isSecretUnlocked == true) {
                car.setLeftImg(null)
                car.setRightIcon(null)
                car.text = userSecretBean.displayCar()
                car.setTextColor(
                    ColorUtil.getColor(car.context, R.color.theme_text_50)
                )
                requireBinding().carLayout.setOnClickListener {
                    callback.showSecretDetailClickListener.invoke(
                        userBean,
                        "type_info"
                    )
                }
            } else {
                car.text = "********"
                car.setTextColor(
                    ColorUtil.getColor(car.context, R.color.theme_text_30)
                )
                car.setLeftImgRes(R.drawable.ic_locked)
                car.setRightIcon(null)
                requireBinding().carLayout.setOnClickListener {
                    callback.showUnlockDialogClickListener.invoke(userBean)
                }
            }

            // Only images whose isPassed() is true are shown; a null secret or null images list
            // becomes an empty list through orEmpty, which hides the strip.
            val galleryList =
                userSecretBean?.images.orEmpty().filter { it.isPassed() }
            if (galleryList.isEmpty()) {
                requireBinding().imageLayout.visibility = View.GONE
                requireBinding().galleryEmptySubtitle.visibility = View.VISIBLE
                // Cleared so an emptied gallery no longer opens the detail or unlock dialog from
                // an earlier bind.
                requireBinding().galleryLayout.setOnClickListener(null)

            } else {
                requireBinding().galleryEmptySubtitle.visibility = View.GONE
                requireBinding().imageLayout.visibility = View.VISIBLE
                // Thumbnails are bound before the listener is set; bindImages decides each lock
                // overlay from the same isSecretUnlocked flag.
                bindImages(userBean, galleryList)

                // Unlike the text rows, the lock check runs at tap time inside the listener,
                // reading isSecretUnlocked from the userBean captured by this bind.
                requireBinding().galleryLayout.setOnClickListener {
                    if (userBean.isSecretUnlocked == true) {
                        callback.showSecretDetailClickListener.invoke(
                            userBean,
                            "type_gallery"
                        )
                    } else {
                        callback.showUnlockDialogClickListener.invoke(userBean)
                    }
                }
            }

            // Audio has four outcomes: null shows the empty subtitle, unlocked and passed shows
            // the duration, unlocked but not passed looks the same as no audio, and locked shows
            // the lock view whether or not the clip has passed.
            val privateAudio = userSecretBean?.privateAudio
            if (privateAudio == null) {
                requireBinding().audioView.visibility = View.GONE
                requireBinding().audioEmptySubtitle.visibility = View.VISIBLE

                requireBinding().audioLayout.setOnClickListener(null)
            } else if (userBean.isSecretUnlocked == true) {
                // isPassed is checked only in the unlocked case, so a locked profile with an
                // unpassed clip still shows the locked audio view.
                if (privateAudio.isPassed()) {
                    requireBinding().audioView.visibility = View.VISIBLE
                    requireBinding().audioEmptySubtitle.visibility = View.GONE
                    // The lock view is hidden and the duration shown here, the reverse of the
                    // locked branch, so switching between the two on rebind keeps exactly one of
                    // them visible.
                    requireBinding().audioLockView.visibility = View.GONE
                    requireBinding().audioDurationView.visibility = View.VISIBLE
                    requireBinding().audioDurationView.text =
                        DurationFormatter.format(privateAudio.duration)

                    requireBinding().audioLayout.setOnClickListener {
                        callback.showSecretDetailClickListener.invoke(
                            userBean,
                            "type_audio"
                        )
                    }
                } else {
                    requireBinding().audioView.visibility = View.GONE
                    requireBinding().audioEmptySubtitle.visibility = View.VISIBLE

                    requireBinding().audioLayout.setOnClickListener(null)
                }
            } else {
                // While locked the duration is hidden and tapping the row opens the unlock dialog.
                requireBinding().audioView.visibility = View.VISIBLE
                requireBinding().audioEmptySubtitle.visibility = View.GONE
                requireBinding().audioLockView.visibility = View.VISIBLE
                requireBinding().audioDurationView.visibility = View.GONE

                requireBinding().audioLayout.setOnClickListener {
                    callback.showUnlockDialogClickListener.invoke(userBean)
                }
            }

        }

    }

    /**
     * Makes imageLayout's child count equal beanList.size, then rebinds each child in place. For
     * example, 2 children and 5 images inflate 3 more; 5 children and 2 images remove children 2
     * through 4. Existing children are reused, so a rebind with the same count inflates nothing.
     */
    fun bindImages(
        userBean: UserProfile,
        beanList: List<ImageInfo>
    ) {
        val beanListSize = beanList.size
        val imagesContainerCount = requireBinding().imageLayout.getChildCount()
        // Only read in the remove branch, where it equals imagesContainerCount minus beanListSize.
        val countDifference = abs(beanListSize - imagesContainerCount)
        if (beanListSize > imagesContainerCount) {
            //imageCount小，添加新布局
            for (i in 0 until (beanListSize - imagesContainerCount)) {
                // Inflated with attachToRoot false so the view can be added below with its own
                // layout params.
                val imageItemView = LayoutInflater.from(App.instance.context).inflate(
                    R.layout.layout_image_secret,
                    requireBinding().imageLayout,
                    false
                )
                // Each new thumbnail gets square imageSize params and a 10 dp left margin; addView
                // applies these in place of any params from the layout file.
                val imageLayoutParams =
                    ViewGroup.MarginLayoutParams(imageSize, imageSize)
                imageLayoutParams.leftMargin = Dimens.dp(10)

                requireBinding().imageLayout.addView(imageItemView, imageLayoutParams)
            }
        } else if (beanListSize < imagesContainerCount) {
            //imagesCount大，移除多余布局
            requireBinding().imageLayout.removeViews(beanListSize, countDifference)
        }
        //imageCount进行数据切换
        for (i in 0 until beanListSize) {
            // After the resizing above, index i always has a child; each child is searched by id,
            // so layout_image_secret must contain image_view and status_view.
            val imageItemBean = beanList[i]
            val imageItemView = requireBinding().imageLayout.getChildAt(i)
            val sdImgView =
                imageItemView.findViewById<SimpleDraweeView>(R.id.image_view)
            val statusImgView =
                imageItemView.findViewById<AppCompatImageView>(R.id.status_view)

            // The status view overlays each thumbnail while locked; the image itself is loaded in
            // both cases.
            if (userBean.isSecretUnlocked == true) {
                statusImgView.visibility = View.GONE
            } else {
                statusImgView.visibility = View.VISIBLE
            }

            // The URL is built from the image uuid and the thumbnail pixel size.
            sdImgView.setImageURI(
                ImageUrls.AvatarUrlBuilder.url(
                    imageItemBean.uuid,
                    imageSize
                )
            )
        }
    }

    /**
     * bindContent and bindImages reach views only through requireBinding, so they depend on this
     * having run; a new background drawable is built from the root view's resources on each bind.
     */
    override fun bind(binding: ProfileSecretBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        binding.backgroundView.background = ProfileBackgroundDrawable(binding.root.resources)
    }
}
