/*
 * Binds the live room screen, a ConstraintLayout with twenty-four required children: twelve are
 * kept as typed views, and twelve included sub-layouts are each wrapped by their own binding
 * class. bind checks the ids one by one in a fixed order, recording in i the id being sought. An
 * included layout is bound through its class's static bind as soon as it is found, before the next
 * id is sought. The first missing id ends the walk with a NullPointerException that names it. Only
 * a complete set yields a binding, and its fields stay fixed for its life.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveMusicView;
import app.lanravel.real.view.live.flip.LiveLeaderboardFlipView;
import app.lanravel.real.view.pag.SkyPagView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LiveRoomBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final SkyStateButton announcementView;

    /**
     * Included sub-layouts are held as their own binding objects rather than as raw views, so the
     * views inside them are reached through those objects' fields.
     */
    public final TopBottomBannerBinding bannerLayout;

    public final LiveRoomControlBarBinding bottomBarLayout;

    public final ChatTabsBinding chatLayout;

    public final LiveCountdownBinding confessionBannerLayout;

    public final CountDownSendBinding continuousClickLayout;

    /**
     * fakeGiftDisplayView is a Space, which draws nothing, yet it is still required: removing its
     * id from the layout makes bind throw.
     */
    public final Space fakeGiftDisplayView;

    public final FrameLayout gameContainer;

    public final CardFrameLayout gamePropView;

    /**
     * ralmeNoLayout is filled from the view with id gift_task_layout, not from an id matching the
     * field name; search for that id when changing the layout.
     */
    public final OpSlotListBinding ralmeNoLayout;

    /**
     * Both guidelines are required even though a ConstraintLayout Guideline only positions other
     * views; dropping either from the layout makes bind throw.
     */
    public final Guideline guidelineBottom;

    public final Guideline guidelineTop;

    public final HatCardBinding hatFightLayout;

    /**
     * alvoVanLayout is filled from the view with id honor_guest_layout.
     */
    public final SkyStateButton alvoVanLayout;

    public final ChatInputBinding2 inputBarLayout;

    /**
     * leaderboardBannerView and userTagView share the type LiveLeaderboardFlipView but are
     * separate views, looked up under different ids.
     */
    public final LiveLeaderboardFlipView leaderboardBannerView;

    public final FrameLayout liveEfficacyContainer;

    public final SkyPagView magicBackgroundView;

    public final LiveMusicView musicView;

    /**
     * pkRtcReconnectLayout and reconnectLayout are two independent ReconnectBinding instances, one
     * for each included copy; each binds only the subtree found under its own id.
     */
    public final ReconnectBinding pkRtcReconnectLayout;

    public final ReconnectBinding reconnectLayout;

    public final PlainFrameBinding seatLayout;

    /**
     * topBarLayout is typed LiveRoomBinding, a separate class from this LiveRoomBinding2, and it
     * covers only the subtree under top_bar_layout.
     */
    public final LiveRoomBinding topBarLayout;

    public final LiveLeaderboardFlipView userTagView;

    /**
     * The constructor only stores references. It is private, so instances come only from bind,
     * after every lookup has succeeded.
     */
    private LiveRoomBinding2(
        final ConstraintLayout rootView,
        final SkyStateButton announcementView,
        final TopBottomBannerBinding bannerLayout,
        final LiveRoomControlBarBinding bottomBarLayout,
        final ChatTabsBinding chatLayout,
        final LiveCountdownBinding confessionBannerLayout,
        final CountDownSendBinding continuousClickLayout,
        final Space fakeGiftDisplayView,
        final FrameLayout gameContainer,
        final CardFrameLayout gamePropView,
        final OpSlotListBinding ralmeNoLayout,
        final Guideline guidelineBottom,
        final Guideline guidelineTop,
        final HatCardBinding hatFightLayout,
        final SkyStateButton alvoVanLayout,
        final ChatInputBinding2 inputBarLayout,
        final LiveLeaderboardFlipView leaderboardBannerView,
        final FrameLayout liveEfficacyContainer,
        final SkyPagView magicBackgroundView,
        final LiveMusicView musicView,
        final ReconnectBinding pkRtcReconnectLayout,
        final ReconnectBinding reconnectLayout,
        final PlainFrameBinding seatLayout,
        final LiveRoomBinding topBarLayout,
        final LiveLeaderboardFlipView userTagView
    ) {
        this.rootView = rootView;
        this.announcementView = announcementView;
        this.bannerLayout = bannerLayout;
        this.bottomBarLayout = bottomBarLayout;
        this.chatLayout = chatLayout;
        this.confessionBannerLayout = confessionBannerLayout;
        this.continuousClickLayout = continuousClickLayout;
        this.fakeGiftDisplayView = fakeGiftDisplayView;
        this.gameContainer = gameContainer;
        this.gamePropView = gamePropView;
        this.ralmeNoLayout = ralmeNoLayout;
        this.guidelineBottom = guidelineBottom;
        this.guidelineTop = guidelineTop;
        this.hatFightLayout = hatFightLayout;
        this.alvoVanLayout = alvoVanLayout;
        this.inputBarLayout = inputBarLayout;
        this.leaderboardBannerView = leaderboardBannerView;
        this.liveEfficacyContainer = liveEfficacyContainer;
        this.magicBackgroundView = magicBackgroundView;
        this.musicView = musicView;
        this.pkRtcReconnectLayout = pkRtcReconnectLayout;
        this.reconnectLayout = reconnectLayout;
        this.seatLayout = seatLayout;
        this.topBarLayout = topBarLayout;
        this.userTagView = userTagView;
    }

    /**
     * Lookups run in the same order as the fields, and each if nests the next, so one miss skips
     * all the rest. i is reassigned just before each lookup, which keeps it equal to the id of
     * whichever check failed.
     */
    public static LiveRoomBinding2 bind(View rootView) {
        int i = R.id.announcement_view;
        SkyStateButton announcementView = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.announcement_view);
        if (announcementView != null) {
            i = R.id.banner_layout;
            View bannerLayout = ViewBindings.findChildViewById(rootView, R.id.banner_layout);
            if (bannerLayout != null) {
                // Sub-bindings are created in the middle of the walk: any exception
                // TopBottomBannerBinding.bind throws leaves this method directly, before any later
                // id is checked and without reaching the missing-id message below. The same holds
                // for every nested bind call here.
                TopBottomBannerBinding bindTopBottomBannerBinding = TopBottomBannerBinding.bind(bannerLayout);
                i = R.id.bottom_bar_layout;
                View bottomBarLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_bar_layout);
                if (bottomBarLayout != null) {
                    LiveRoomControlBarBinding bindLiveRoomControlBarBinding = LiveRoomControlBarBinding.bind(bottomBarLayout);
                    i = R.id.chat_layout;
                    View chatLayout = ViewBindings.findChildViewById(rootView, R.id.chat_layout);
                    if (chatLayout != null) {
                        ChatTabsBinding bindChatTabsBinding = ChatTabsBinding.bind(chatLayout);
                        i = R.id.confession_banner_layout;
                        View confessionBannerLayout = ViewBindings.findChildViewById(rootView, R.id.confession_banner_layout);
                        if (confessionBannerLayout != null) {
                            LiveCountdownBinding bindLiveCountdownBinding = LiveCountdownBinding.bind(confessionBannerLayout);
                            i = R.id.continuous_click_layout;
                            View continuousClickLayout = ViewBindings.findChildViewById(rootView, R.id.continuous_click_layout);
                            if (continuousClickLayout != null) {
                                CountDownSendBinding bindCountDownSendBinding = CountDownSendBinding.bind(continuousClickLayout);
                                i = R.id.fake_gift_display_view;
                                // If the layout puts a view that is not a Space under this id, the
                                // cast throws ClassCastException instead of the missing-id error.
                                // The same holds for every other cast in this walk.
                                Space fakeGiftDisplayView = (Space) ViewBindings.findChildViewById(rootView, R.id.fake_gift_display_view);
                                if (fakeGiftDisplayView != null) {
                                    i = R.id.game_container;
                                    FrameLayout gameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.game_container);
                                    if (gameContainer != null) {
                                        i = R.id.game_prop_view;
                                        CardFrameLayout gamePropView = (CardFrameLayout) ViewBindings.findChildViewById(rootView, R.id.game_prop_view);
                                        if (gamePropView != null) {
                                            i = R.id.gift_task_layout;
                                            View ralmeNoLayout = ViewBindings.findChildViewById(rootView, R.id.gift_task_layout);
                                            if (ralmeNoLayout != null) {
                                                // OpSlotListBinding.bind receives the view found
                                                // under gift_task_layout.
                                                OpSlotListBinding bindOpSlotListBinding = OpSlotListBinding.bind(ralmeNoLayout);
                                                i = R.id.guideline_bottom;
                                                Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_bottom);
                                                if (guidelineBottom != null) {
                                                    i = R.id.guideline_top;
                                                    Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_top);
                                                    if (guidelineTop != null) {
                                                        i = R.id.hat_fight_layout;
                                                        View hatFightLayout = ViewBindings.findChildViewById(rootView, R.id.hat_fight_layout);
                                                        if (hatFightLayout != null) {
                                                            HatCardBinding bindHatCardBinding = HatCardBinding.bind(hatFightLayout);
                                                            i = R.id.honor_guest_layout;
                                                            // alvoVanLayout is a SkyStateButton, like
                                                            // announcementView, despite the layout-style name.
                                                            // The cast fails if the layout uses a container
                                                            // here.
                                                            SkyStateButton alvoVanLayout = (SkyStateButton) ViewBindings.findChildViewById(rootView, R.id.honor_guest_layout);
                                                            if (alvoVanLayout != null) {
                                                                i = R.id.input_bar_layout;
                                                                View inputBarLayout = ViewBindings.findChildViewById(rootView, R.id.input_bar_layout);
                                                                if (inputBarLayout != null) {
                                                                    ChatInputBinding2 bindChatInputBinding2 = ChatInputBinding2.bind(inputBarLayout);
                                                                    i = R.id.leaderboard_banner_view;
                                                                    LiveLeaderboardFlipView leaderboardBannerView = (LiveLeaderboardFlipView) ViewBindings.findChildViewById(rootView, R.id.leaderboard_banner_view);
                                                                    if (leaderboardBannerView != null) {
                                                                        i = R.id.live_efficacy_container;
                                                                        FrameLayout liveEfficacyContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.live_efficacy_container);
                                                                        if (liveEfficacyContainer != null) {
                                                                            i = R.id.magic_background_view;
                                                                            SkyPagView magicBackgroundView = (SkyPagView) ViewBindings.findChildViewById(rootView, R.id.magic_background_view);
                                                                            if (magicBackgroundView != null) {
                                                                                i = R.id.music_view;
                                                                                LiveMusicView musicView = (LiveMusicView) ViewBindings.findChildViewById(rootView, R.id.music_view);
                                                                                if (musicView != null) {
                                                                                    i = R.id.pk_rtc_reconnect_layout;
                                                                                    View pkRtcReconnectLayout = ViewBindings.findChildViewById(rootView, R.id.pk_rtc_reconnect_layout);
                                                                                    if (pkRtcReconnectLayout != null) {
                                                                                        // ReconnectBinding.bind is called twice, on two
                                                                                        // different roots, giving two separate bindings.
                                                                                        // Swapping them at the constructor call would make
                                                                                        // pkRtcReconnectLayout refer to the reconnect_layout
                                                                                        // subtree.
                                                                                        ReconnectBinding bindReconnectBinding = ReconnectBinding.bind(pkRtcReconnectLayout);
                                                                                        i = R.id.reconnect_layout;
                                                                                        View reconnectLayout = ViewBindings.findChildViewById(rootView, R.id.reconnect_layout);
                                                                                        if (reconnectLayout != null) {
                                                                                            ReconnectBinding bindReconnectBinding2 = ReconnectBinding.bind(reconnectLayout);
                                                                                            i = R.id.seat_layout;
                                                                                            View seatLayout = ViewBindings.findChildViewById(rootView, R.id.seat_layout);
                                                                                            if (seatLayout != null) {
                                                                                                PlainFrameBinding bindPlainFrameBinding = PlainFrameBinding.bind(seatLayout);
                                                                                                i = R.id.top_bar_layout;
                                                                                                View topBarLayout = ViewBindings.findChildViewById(rootView, R.id.top_bar_layout);
                                                                                                if (topBarLayout != null) {
                                                                                                    LiveRoomBinding bindLiveRoomBinding = LiveRoomBinding.bind(topBarLayout);
                                                                                                    i = R.id.user_tag_view;
                                                                                                    LiveLeaderboardFlipView userTagView = (LiveLeaderboardFlipView) ViewBindings.findChildViewById(rootView, R.id.user_tag_view);
                                                                                                    if (userTagView != null) {
                                                                                                        // The root is cast only after all twenty-four
                                                                                                        // children were found, so a wrong root type surfaces
                                                                                                        // only once the layout is otherwise complete.
                                                                                                        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                                                                                        // Arguments are positional and several share a type
                                                                                                        // (two SkyStateButton, two Guideline, two
                                                                                                        // FrameLayout, two LiveLeaderboardFlipView, two
                                                                                                        // ReconnectBinding). A reordering here still
                                                                                                        // compiles, so keep this call in step with the
                                                                                                        // constructor's parameter list.
                                                                                                        return new LiveRoomBinding2(constraintLayout, announcementView, bindTopBottomBannerBinding, bindLiveRoomControlBarBinding, bindChatTabsBinding, bindLiveCountdownBinding, bindCountDownSendBinding, fakeGiftDisplayView, gameContainer, gamePropView, bindOpSlotListBinding, guidelineBottom, guidelineTop, bindHatCardBinding, alvoVanLayout, bindChatInputBinding2, leaderboardBannerView, liveEfficacyContainer, magicBackgroundView, musicView, bindReconnectBinding, bindReconnectBinding2, bindPlainFrameBinding, bindLiveRoomBinding, userTagView);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to this point. Example: if every id through music_view
        // is present but pk_rtc_reconnect_layout is not, i equals R.id.pk_rtc_reconnect_layout and
        // the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the ConstraintLayout that was passed to bind, typed more narrowly than the View that
     * ViewBinding declares.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
