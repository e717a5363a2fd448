/*
 * Turns the user-account HTTP endpoints into suspend functions that each return a Flow. Nearly
 * every method follows the same path: WebUrlBuilder.parsePath builds the URL, a verb call adds the
 * body or query (get, postWithBody, patchWithBody, putWithBody, deleteWithBody),
 * SkyHttpClient.request takes the result, and an endpoint-specific Flow type wraps it. Several
 * setters PATCH the same /v1/user/settings path, and each sends only its own keys. The last group
 * of methods are aliases that delegate to the methods above or to ProfileApi.
 */
package app.lanravel.real.network.api

import model.AccountInfo
import verify.MobileVerifyResult
import app.decor.BadgeProgress
import app.decor.IdCard
import app.decor.NotificationSettings
import app.decor.UserPageResult
import app.decor.UserProfile
import app.decor.UserSearchResult
import app.image.WebUrlBuilder
import app.net.request.FormParams
import app.room.RoomBundle
import secret.UserSecret
import app.lanravel.real.model.user.request.UserEditableParams
import app.lanravel.real.network.request.JsonRequestParams
import app.lanravel.real.ui.secret.edit.UserSecretParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import live.model2.LiveComposite
import room.RoomUserPageResponse
import net.eldatra.SkyHttpClient

object UserApi {
    /**
     * Returns the singleton object itself, so callers that expect an instance accessor get the
     * same UserApi.
     */
    val instance: UserApi get() = this

    /**
     * SkyHttpClient.request is an argument expression, so it runs when this method is called, not
     * when the returned flow is collected; the same holds for every wrapper-based method here.
     * selfSecret reads back the same /v1/user/secret path.
     */
    suspend fun updateSelfSecret(params: UserSecretParams): Flow<Unit> =
        UserApiUpdateSelfSecretFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/secret")
                    .patchWithBody(params.toJSONString())
            )
        )

    /**
     * The genders array is put under target_user_genders as given, and it is the only key in the
     * PATCH body.
     */
    suspend fun updateSettingsFilterGenders(genders: Array<String>): Flow<Unit> =
        UserApiUpdateSettingsFilterGendersFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/settings")
                    .patchWithBody(
                        JsonRequestParams().apply { put("target_user_genders", genders) }
                            .toJSONString()
                    )
            )
        )

    /**
     * Sends a single boolean key to the shared settings path; other settings are not included in
     * this body.
     */
    suspend fun updateSettingsLiveAlvoVanEffect(enable: Boolean): Flow<Unit> =
        UserApiUpdateSettingsLiveAlvoVanEffectFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/settings")
                    .patchWithBody(
                        JsonRequestParams().apply { put("show_live_honor_guest_appearance_effect", enable) }
                            .toJSONString()
                    )
            )
        )

    /**
     * Only personalizeRecommendation is taken from the NotificationSettings object; its push
     * fields are sent by updateSettingsPush instead.
     */
    suspend fun updateSettingsPersonalPrivacy(newSettings: NotificationSettings): Flow<Unit> =
        UserApiUpdateSettingsPersonalPrivacyFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/settings")
                    .patchWithBody(
                        JsonRequestParams().apply {
                            put(
                                "personalize_recommendation",
                                newSettings.personalizeRecommendation
                            )
                        }.toJSONString()
                    )
            )
        )

    /**
     * Copies six push switches from one NotificationSettings into one PATCH body, so all six are
     * sent together even if only one changed; getSettings returns the same type.
     */
    suspend fun updateSettingsPush(newSettings: NotificationSettings): Flow<Unit> =
        UserApiUpdateSettingsPushFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/settings")
                    .patchWithBody(
                        JsonRequestParams().apply {
                            // Unlock requests have two separate switches here: one for new
                            // requests and one for their results.
                            put(
                                "push_switch_for_unlock_request_new",
                                newSettings.pushUnlockRequestNew
                            )
                            put(
                                "push_switch_for_unlock_request_result",
                                newSettings.pushUnlockRequestResult
                            )
                            put("push_switch_for_follow", newSettings.pushForFollow)
                            put("push_switch_for_answer", newSettings.pushForAnswer)
                            put("push_switch_for_message", newSettings.pushForMessage)
                            put("push_switch_for_unlock", newSettings.pushForUnlock)
                        }.toJSONString()
                    )
            )
        )

    /**
     * The body comes from UserEditableParams.serialize rather than toJSONString; the same /v1/user
     * path is read by getLoginUserInfo and deleted by suicide.
     */
    suspend fun updateUser(editableParams: UserEditableParams): Flow<Unit> =
        UpdateUserFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user")
                    .patchWithBody(UserEditableParams.serialize(editableParams))
            )
        )

    /**
     * The source=register query is part of the path string given to parsePath, and the json body
     * is passed through without any building or checks here.
     */
    suspend fun updateUserRegister(json: String): Flow<Unit> =
        UpdateUserRegisterFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user?source=register")
                    .patchWithBody(json)
            )
        )

    /**
     * Plain GET with no cursor, unlike the other list endpoints in this object.
     */
    suspend fun userInvitees(): Flow<UserSearchResult> =
        UserInviteesFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/invitees")
                    .get()
            )
        )

    /**
     * Posts the invite code as the single key "code".
     */
    suspend fun userInviter(inviteCode: String): Flow<Unit> =
        UserInviterFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/inviter")
                    .postWithBody(
                        JsonRequestParams().apply { put("code", inviteCode) }.toJSONString()
                    )
            )
        )

    /**
     * Posts mobile and code to the verification sub-path and yields a MobileVerifyResult instead
     * of Unit.
     */
    suspend fun verifyMobile(mobile: String, code: String): Flow<MobileVerifyResult> =
        VerifyMobileFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/accounts/mobile/verification")
                    .postWithBody(
                        JsonRequestParams().apply {
                            put("mobile", mobile)
                            put("code", code)
                        }.toJSONString()
                    )
            )
        )

    suspend fun getAccount(): Flow<AccountInfo> =
        UserApiAccountFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/accounts")
                    .get()
            )
        )

    /**
     * Shares the /v1/user/accounts/mobile path with bindMobileOneStep; the server can tell them
     * apart only by "type", which is "sms" here with mobile and code.
     */
    suspend fun bindMobile(mobile: String, code: String): Flow<Unit> =
        UserApiBindMobileFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/accounts/mobile")
                    .postWithBody(
                        JsonRequestParams().apply {
                            put("type", "sms")
                            put("mobile", mobile)
                            put("code", code)
                        }.toJSONString()
                    )
            )
        )

    /**
     * Same path as bindMobile, but type "pns" sends only the token, with no mobile number or code.
     */
    suspend fun bindMobileOneStep(token: String): Flow<Unit> =
        UserApiBindMobileOneStepFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/accounts/mobile")
                    .postWithBody(
                        JsonRequestParams().apply {
                            put("type", "pns")
                            put("token", token)
                        }.toJSONString()
                    )
            )
        )

    /**
     * Binding POSTs an authorization code to /v1/user/accounts/weixin; unBindWeixinRequest sends
     * DELETE to the same path.
     */
    suspend fun bindWeixin(code: String): Flow<Unit> =
        UserApiBindWeixinFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/accounts/weixin")
                    .postWithBody(
                        JsonRequestParams().apply { put("code", code) }.toJSONString()
                    )
            )
        )

    suspend fun dislike(userUuid: String): Flow<Unit> =
        UserApiDislikeFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/dislikes")
                    .postWithBody(
                        JsonRequestParams().apply { put("user_uuid", userUuid) }.toJSONString()
                    )
            )
        )

    /**
     * Posts client meta info with the ID card name and number, and yields a String;
     * faceVerificationCallback later posts a certifyId to the callback sub-path.
     */
    suspend fun faceVerification(metaInfo: String, cardName: String, cardNumber: String): Flow<String> =
        UserApiFaceVerificationFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/face-verification")
                    .postWithBody(
                        JsonRequestParams().apply {
                            put("client_meta_info", metaInfo)
                            put("id_card_name", cardName)
                            put("id_card_number", cardNumber)
                        }.toJSONString()
                    )
            )
        )

    suspend fun faceVerificationCallback(certifyId: String): Flow<Unit> =
        FaceVerificationCallbackFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/face-verification/callback")
                    .postWithBody(
                        JsonRequestParams().apply { put("certify_id", certifyId) }.toJSONString()
                    )
            )
        )

    /**
     * The live the user hosts or sits in now; null when there is none.
     */
    suspend fun getLive(): Flow<LiveComposite?> =
        LiveCompositeFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/live")
                    .get()
            )
        )

    /**
     * The flag picks the path: true gives /v1/user/live/followings and false gives
     * /v1/user/live/followers. A null or empty cursor adds no cursor parameter at all.
     */
    suspend fun getLiveFollows(cursor: String?, isFollowings: Boolean): Flow<RoomUserPageResponse> =
        LiveFollowsFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath(if (isFollowings) "/v1/user/live/followings" else "/v1/user/live/followers")
                    .setParams(
                        FormParams().also { params ->
                            if (!cursor.isNullOrEmpty()) {
                                // isNullOrEmpty lets the compiler smart-cast cursor to non-null
                                // here.
                                params.put("cursor", cursor)
                            }
                        }
                    )
                    .get()
            )
        )

    /**
     * With the default null cursor, no cursor parameter is added. The flow's element type is
     * nullable RoomBundle.
     */
    suspend fun getLiveJoinedRooms(cursor: String? = null): Flow<RoomBundle?> =
        LiveJoinedRoomsFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/live-rooms/joined")
                    .setParams(
                        FormParams().also { params ->
                            if (!cursor.isNullOrEmpty()) {
                                params.put("cursor", cursor)
                            }
                        }
                    )
                    .get()
            )
        )

    /**
     * Fetches the signed-in user's profile; loginUserInfo, fetchCurrentUser and fetchUser all
     * delegate here.
     */
    suspend fun getLoginUserInfo(): Flow<UserProfile> =
        LoginUserInfoFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user")
                    .get()
            )
        )

    suspend fun getSettings(): Flow<NotificationSettings> =
        SettingsFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/settings")
                    .get()
            )
        )

    /**
     * badgeSeries is placed as a path segment, for example "abc" gives
     * /v1/user/badges/abc/by-series.
     */
    suspend fun getUserBadgeSeries(badgeSeries: String): Flow<BadgeProgress> =
        BadgeSeriesFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/badges/$badgeSeries/by-series")
                    .get()
            )
        )

    suspend fun getUserIdentity(): Flow<IdCard> =
        IdentityFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/identity")
                    .get()
            )
        )

    /**
     * Uses the plural /v1/users/{uuid}/live for another user and declares a non-null
     * LiveComposite, while getLive uses /v1/user/live and a nullable type.
     */
    suspend fun getUserLive(userUuid: String): Flow<LiveComposite> =
        LiveMapFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/users/$userUuid/live")
                    .get()
            )
        )

    /**
     * The flow builder makes this cold: liveGuildQuitBlock runs only when the flow is collected,
     * and again on each collection, and nothing runs at call time.
     */
    suspend fun liveGuildQuit(): Flow<Unit> = flow { liveGuildQuitBlock() }

    /**
     * Uses PUT on the mobile path, where binding uses POST, and sends token together with mobile
     * and code.
     */
    suspend fun rebindMobile(mobile: String, code: String, token: String): Flow<Unit> =
        RebindMobileMapFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/accounts/mobile")
                    .putWithBody(
                        JsonRequestParams().apply {
                            put("token", token)
                            put("mobile", mobile)
                            put("code", code)
                        }.toJSONString()
                    )
            )
        )

    /**
     * Sends the code under redeem_code with PUT to the VIP redeem path.
     */
    suspend fun redeemCode(code: String): Flow<Unit> =
        RedeemCodeMapFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/vip/redeem-code")
                    .putWithBody(
                        JsonRequestParams().apply { put("redeem_code", code) }.toJSONString()
                    )
            )
        )

    /**
     * The element type is nullable UserSecret, so collectors must handle null.
     */
    suspend fun selfSecret(): Flow<UserSecret?> =
        SelfSecretMapFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/secret")
                    .get()
            )
        )

    /**
     * DELETE on /v1/user with a null body; the path is the same one used to read and update the
     * profile.
     */
    suspend fun suicide(): Flow<Unit> =
        SuicideMapFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user")
                    .deleteWithBody(null)
            )
        )

    /**
     * Cold flow; note the argument order is swapped when calling toggleFollowingBlock, which takes
     * isFollowings first and then userUuid.
     */
    suspend fun toggleFollowing(userUuid: String, isFollowings: Boolean): Flow<UserProfile> =
        flow { toggleFollowingBlock(isFollowings, userUuid) }

    /**
     * DELETE with a null body on the weixin path that bindWeixin POSTs to.
     */
    suspend fun unBindWeixinRequest(): Flow<Unit> =
        UnBindWeixinMapFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v1/user/accounts/weixin")
                    .deleteWithBody(null)
            )
        )

    /**
     * Cold flow; userUpdatesBlock runs once for each collection.
     */
    suspend fun getUserUpdates(): Flow<AccountInfo> = flow { userUpdatesBlock() }

    /**
     * toMe picks the path: true gives /v1/user/unlocked_by_others and false gives
     * /v1/user/unlocked.
     */
    suspend fun unlockedUsers(
        toMe: Boolean,
        target: String,
        cursor: String?
    ): Flow<UserPageResult> =
        UnlockedUsersMapFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath(if (toMe) "/v1/user/unlocked_by_others" else "/v1/user/unlocked")
                    .setParams(
                        FormParams().also { params ->
                            if (!cursor.isNullOrEmpty()) {
                                params.put("cursor", cursor)
                            }
                            // target is always added, even when empty, and comes after the
                            // optional cursor.
                            params.put("target", target)
                        }
                    )
                    .get()
            )
        )

    suspend fun loginUserInfo(): Flow<UserProfile> = getLoginUserInfo()

    suspend fun fetchCurrentUser(): Flow<UserProfile> = getLoginUserInfo()

    suspend fun fetchUser(): Flow<UserProfile> = getLoginUserInfo()

    suspend fun settings(): Flow<NotificationSettings> = getSettings()

    suspend fun userIdentity(): Flow<IdCard> = getUserIdentity()

    /**
     * Alias for updateUser, with the same body and PATCH path.
     */
    suspend fun updateProfile(editableParams: UserEditableParams): Flow<Unit> = updateUser(editableParams)

    /**
     * Alias for getLiveFollows, with the same followings and followers path choice.
     */
    suspend fun getFollowUsers(cursor: String?, isFollowings: Boolean): Flow<RoomUserPageResponse> =
        getLiveFollows(cursor, isFollowings)

    /**
     * Alias for getUserLive with a non-null result.
     */
    suspend fun getLiveRoom(userUuid: String): Flow<LiveComposite> = getUserLive(userUuid)

    /**
     * Delegates to ProfileApi.getProfile rather than to a request built in this object.
     */
    suspend fun getUser(userUuid: String): Flow<UserProfile> = ProfileApi.getProfile(userUuid)
}
