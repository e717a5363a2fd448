package app.decor

/**
 * The short lines that describe a user under the name in lists and cards.
 */
object UserFormatter {
    /**
     * The profile facts: height, place, industry and position, the empty ones left out.
     */
    @JvmStatic
    @JvmOverloads
    fun format(user: UserProfile, separator: String = " · "): String =
        listOfNotNull(
            user.height?.takeIf { it > 0 }?.let { "${it}cm" },
            user.location?.getCityAreaAddress(),
            user.industry,
            user.jobPosition,
        ).filter { it.isNotEmpty() }.joinToString(separator)

    /**
     * The gender label, then the profile facts.
     */
    @JvmStatic
    fun formatInfo(user: UserProfile, separator: String): String =
        listOf(user.displayGender(), format(user, separator)).filter { it.isNotEmpty() }.joinToString(separator)

    /**
     * The user's own description, or the info line when there is none.
     */
    @JvmStatic
    fun formatDescription(user: UserProfile): String =
        user.description?.takeIf { it.isNotEmpty() } ?: formatInfo(user, " · ")
}
