package model

import app.decor.UserProfile

/**
 * The user's city and area as one line, empty when no location is set.
 */
fun UserProfile.displayArea(): String = location?.getCityAreaAddress().orEmpty()
