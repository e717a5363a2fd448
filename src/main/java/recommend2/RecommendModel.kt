/*
 * Pairs a reassignable UserProfile with a fixed, nullable question list.
 */
package recommend2

import app.decor.UserProfile
import question.model.Question

data class RecommendModel(var user: UserProfile,val questions:List<Question>?)
