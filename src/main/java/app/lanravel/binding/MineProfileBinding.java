/*
 * Binds a profile screen rooted in a ConstraintLayout. bind looks up seventeen ids under rootView,
 * in alphabetical order of the id names, and stops at the first that returns null, throwing a
 * NullPointerException with that id's resource name. Fifteen lookups give views that are stored
 * directly. The containers for self_card_layout and self_vip_layout are passed to
 * ProfileCardBinding.bind and VipStateBinding.bind, and the binding keeps those child bindings.
 * The root is cast and the constructor called only when every step succeeds.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.cardlayout.CardLinearLayout;
import li.etc.skywidget.progress.RingProgressBar;

public final class MineProfileBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * avatarView and avatarWidgetView come from separate ids, avatar_view and avatar_widget_view,
     * so they hold two distinct views.
     */
    @NonNull
    public final SimpleDraweeView avatarView;

    @NonNull
    public final AvatarWidgetView avatarWidgetView;

    /**
     * The id code_view is typed as a SkyButton here but as a TextView in LiveAdminItemBinding.
     * Each bind searches only under its own rootView, so reusing the id name across layouts does
     * not clash.
     */
    @NonNull
    public final SkyButton codeView;

    @NonNull
    public final AppCompatTextView decorationView;

    @NonNull
    public final CardLinearLayout editInfoLayout;

    @NonNull
    public final AppCompatTextView inviteCodeView;

    @NonNull
    public final CardFrameLayout liveGuildLayout;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final CardFrameLayout privateInfoLayout;

    @NonNull
    public final TextView progressMessageView;

    @NonNull
    public final TextView progressTextView;

    @NonNull
    public final RingProgressBar progressView;

    /**
     * Holds the ProfileCardBinding made from the view with id self_card_layout, not that view
     * itself.
     */
    @NonNull
    public final ProfileCardBinding selfCardLayout;

    /**
     * Holds the VipStateBinding made from the view with id self_vip_layout, not that view itself.
     */
    @NonNull
    public final VipStateBinding selfVipLayout;

    @NonNull
    public final AppCompatImageView settingView;

    @NonNull
    public final CardFrameLayout tacitQuestionLayout;

    @NonNull
    public final AppCompatTextView walletView;

    /**
     * The parameters are positional, and several share a type: three CardFrameLayout, three
     * AppCompatTextView and three TextView. A wrong order in the call would compile but store the
     * wrong views.
     */
    private MineProfileBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
            @NonNull SkyButton codeView, @NonNull AppCompatTextView decorationView,
            @NonNull CardLinearLayout editInfoLayout, @NonNull AppCompatTextView inviteCodeView,
            @NonNull CardFrameLayout liveGuildLayout, @NonNull TextView nameView,
            @NonNull CardFrameLayout privateInfoLayout, @NonNull TextView progressMessageView,
            @NonNull TextView progressTextView, @NonNull RingProgressBar progressView,
            @NonNull ProfileCardBinding selfCardBinding, @NonNull VipStateBinding selfVipBinding,
            @NonNull AppCompatImageView settingView,
            @NonNull CardFrameLayout tacitQuestionLayout, @NonNull AppCompatTextView walletView) {
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.avatarWidgetView = avatarWidgetView;
        this.codeView = codeView;
        this.decorationView = decorationView;
        this.editInfoLayout = editInfoLayout;
        this.inviteCodeView = inviteCodeView;
        this.liveGuildLayout = liveGuildLayout;
        this.nameView = nameView;
        this.privateInfoLayout = privateInfoLayout;
        this.progressMessageView = progressMessageView;
        this.progressTextView = progressTextView;
        this.progressView = progressView;
        this.selfCardLayout = selfCardBinding;
        this.selfVipLayout = selfVipBinding;
        this.settingView = settingView;
        this.tacitQuestionLayout = tacitQuestionLayout;
        this.walletView = walletView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MineProfileBinding bind(@NonNull View rootView) {
        // Tracks the step in progress; for the two nested sections it holds the container's id.
        int id;
        // A null from any of the seventeen lookups breaks to the end of this block and skips the
        // constructor call.
        missingId: {
            id = R.id.avatar_view;
            SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.avatar_widget_view;
            AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(rootView, id);
            if (avatarWidgetView == null) {
                break missingId;
            }

            id = R.id.code_view;
            SkyButton codeView = ViewBindings.findChildViewById(rootView, id);
            if (codeView == null) {
                break missingId;
            }

            id = R.id.decoration_view;
            AppCompatTextView decorationView = ViewBindings.findChildViewById(rootView, id);
            if (decorationView == null) {
                break missingId;
            }

            id = R.id.edit_info_layout;
            CardLinearLayout editInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (editInfoLayout == null) {
                break missingId;
            }

            id = R.id.invite_code_view;
            AppCompatTextView inviteCodeView = ViewBindings.findChildViewById(rootView, id);
            if (inviteCodeView == null) {
                break missingId;
            }

            id = R.id.live_guild_layout;
            CardFrameLayout liveGuildLayout = ViewBindings.findChildViewById(rootView, id);
            if (liveGuildLayout == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.private_info_layout;
            CardFrameLayout privateInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (privateInfoLayout == null) {
                break missingId;
            }

            id = R.id.progress_message_view;
            TextView progressMessageView = ViewBindings.findChildViewById(rootView, id);
            if (progressMessageView == null) {
                break missingId;
            }

            id = R.id.progress_text_view;
            TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressTextView == null) {
                break missingId;
            }

            id = R.id.progress_view;
            RingProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.self_card_layout;
            // Looked up as a plain View; only ProfileCardBinding.bind examines its contents.
            View selfCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (selfCardLayout == null) {
                break missingId;
            }
            // The nested binding is built immediately, before the search goes on to
            // self_vip_layout.
            ProfileCardBinding selfCardBinding = ProfileCardBinding.bind(selfCardLayout);

            id = R.id.self_vip_layout;
            View selfVipLayout = ViewBindings.findChildViewById(rootView, id);
            if (selfVipLayout == null) {
                break missingId;
            }
            // Built before the remaining lookups for setting_view, tacit_question_layout and
            // wallet_view.
            VipStateBinding selfVipBinding = VipStateBinding.bind(selfVipLayout);

            id = R.id.setting_view;
            AppCompatImageView settingView = ViewBindings.findChildViewById(rootView, id);
            if (settingView == null) {
                break missingId;
            }

            id = R.id.tacit_question_layout;
            CardFrameLayout tacitQuestionLayout = ViewBindings.findChildViewById(rootView, id);
            if (tacitQuestionLayout == null) {
                break missingId;
            }

            id = R.id.wallet_view;
            AppCompatTextView walletView = ViewBindings.findChildViewById(rootView, id);
            if (walletView == null) {
                break missingId;
            }

            // The arguments follow lookup order, which matches the constructor's parameter order;
            // the repeated types make that order the only thing tying each view to its field.
            return new MineProfileBinding((ConstraintLayout) rootView, avatarView, avatarWidgetView,
                    codeView, decorationView, editInfoLayout, inviteCodeView, liveGuildLayout,
                    nameView, privateInfoLayout, progressMessageView, progressTextView,
                    progressView, selfCardBinding, selfVipBinding, settingView,
                    tacitQuestionLayout, walletView);
        }
        // Reached only on a break. For example, if the layout lacks setting_view, the fourteen
        // lookups before it succeed, both nested bindings are already built, and the message names
        // setting_view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
