/*
 * Computes the overall profile completion percentage from SelfInfoEditRepository and shows it in a
 * progress bar and a text label. bind stores the repository and computes once; updateProgress is
 * public, so it can be rerun after the repository changes.
 */
package jf

import androidx.lifecycle.LifecycleOwner
import profile.edit.SelfInfoEditRepository
import app.lanravel.binding.CompletionProgressBinding
import app.dialog2.ViewBindingObserver

class ProfileProgressSection : ViewBindingObserver<CompletionProgressBinding>() {

    private lateinit var repository: SelfInfoEditRepository

    // Sums the completion percentage from the weight of each filled field.
    fun updateProgress() {
        var progress = 0
        // Each gallery item adds 8; three items give 24.
        progress += repository.galleryAdapter.itemCount * 8
        repository.description.takeIf { !it.isNullOrEmpty() }?.also { progress += 10 }

        // These four count only when non-null and non-empty, 6 each.
        arrayOf(
            repository.school,
            repository.industry,
            repository.jobPosition,
            repository.sexualOrientation,
        ).forEach {
            it.takeIf { !it.isNullOrEmpty() }?.also { progress += 6 }
        }

        // Only a positive height counts; zero means not set.
        if ((repository.height ?: 0) > 0) {
            progress += 6
        }

        // Name and gender add 3 each, the same per-item weight the basic section displays.
        arrayOf(
            repository.name,
            repository.getGender(),
        ).forEach {
            it.takeIf { !it.isNullOrEmpty() }?.also { progress += 3 }
        }

        if (repository.location != null) {
            progress += 3
        }

        if (repository.birthday != null) {
            progress += 3
        }

        // The sum is written as computed; two gallery items plus name and birthday give 16 + 3 + 3
        // = 22.
        requireBinding().progressView.progress = progress
        requireBinding().degreeCompletionView.text = "完成度${progress}%"
    }

    fun bind(
        binding: CompletionProgressBinding,
        lifecycleOwner: LifecycleOwner,
        repository: SelfInfoEditRepository,
    ) {
        super.bind(binding, lifecycleOwner)

        this.repository = repository

        updateProgress()
    }
}
