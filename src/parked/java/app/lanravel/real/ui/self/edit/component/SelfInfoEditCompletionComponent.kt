/*
 * Adds up a profile completion score from the repository and shows it in a progress bar and a text
 * label. Photos give 8 points each, the about-me fields give up to 40 and the basic fields 3 each.
 * bindData must run before updateCompletionProgress.
 */
package app.lanravel.real.ui.self.edit.component

import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract
import h4.SelfInfoEditCompletionBinding
import qd.SelfInfoEditRepository

/**
 * 给编辑界面显示【完成度】的组件
 */
class SelfInfoEditCompletionComponent : BaseContract.ComponentBinding<SelfInfoEditCompletionBinding>() {

    lateinit var repository: SelfInfoEditRepository

    fun bindData(
        binding: SelfInfoEditCompletionBinding,
        lifecycleOwner: LifecycleOwner,
        repository: SelfInfoEditRepository,
    ) {
        super.bind(binding, lifecycleOwner)
        this.repository = repository
        updateCompletionProgress()
    }

    fun updateCompletionProgress() = requireBinding().run {

        // Eight points per gallery item, with no upper limit applied here.
        val photoProportion = repository.galleryAdapter.itemCount * 8
        var aboutMe = 0
        if (!repository.description.isNullOrEmpty()) {
            aboutMe += 10
        }
        arrayOf(
            repository.school,
            repository.industry,
            repository.jobPosition,
            repository.sexualOrientation
        ).forEach {
            // An empty sexual orientation does not count here, though the about-me summary counts
            // any non-null value.
            if (!it.isNullOrEmpty()) {
                aboutMe += 6
            }
        }
        // Any non-null height counts here, including 0, while the about-me summary requires a
        // value above 0.
        if (repository.height != null) {
            aboutMe += 6
        }
        var basicInfo = 0
        arrayOf(
            repository.name,
            repository.gender
        ).forEach {
            if (!it.isNullOrEmpty()) {
                basicInfo += 3
            }
        }
        if (repository.location != null) {
            basicInfo += 3
        }
        if (repository.birthday != null) {
            basicInfo += 3
        }

        // Example: 3 photos (24), description and school (16), height (6), name and gender (6)
        // gives 52; the sum is not clamped before display.
        val completed = photoProportion + aboutMe + basicInfo
        progressBar.setProgress(completed)
        textCompletionPercentage.text = "完成度$completed%"
    }
}
