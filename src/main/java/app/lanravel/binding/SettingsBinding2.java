/*
 * Binds the settings screen: a LinearLayout root with twelve required children, namely a
 * MaterialToolbar, a LinearLayout content area, a TextView, a SkyButton, an AppStyleButton and
 * seven FrameLayout rows. bind checks the ids in field order and updates i before each lookup, so
 * the first absent id is named in the exception. Nothing is ever bound partially. getRoot returns
 * the root that was passed in.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyButton;

public final class SettingsBinding2 implements ViewBinding {
    /**
     * rootView and contentLayout are both LinearLayout: rootView is the view handed to bind, while
     * contentLayout is a child found by id beneath it.
     */
    public final LinearLayout rootView;

    /**
     * The seven row fields share the type FrameLayout, so they are told apart only by their ids.
     */
    public final FrameLayout aboutView;

    public final TextView cacheSizeView;

    public final FrameLayout changeDomainView;

    public final FrameLayout clearCacheView;

    public final LinearLayout contentLayout;

    /**
     * debugView is required like every other field; a layout without debug_view makes bind throw.
     */
    public final FrameLayout debugView;

    public final AppStyleButton logoutView;

    public final FrameLayout settingAccount;

    public final FrameLayout settingNotification;

    public final SkyButton themeValueView;

    public final FrameLayout themeView;

    public final MaterialToolbar toolbar;

    /**
     * Private, so a SettingsBinding2 exists only after bind has found all twelve children.
     */
    private SettingsBinding2(
        final LinearLayout rootView,
        final FrameLayout aboutView,
        final TextView cacheSizeView,
        final FrameLayout changeDomainView,
        final FrameLayout clearCacheView,
        final LinearLayout contentLayout,
        final FrameLayout debugView,
        final AppStyleButton logoutView,
        final FrameLayout settingAccount,
        final FrameLayout settingNotification,
        final SkyButton themeValueView,
        final FrameLayout themeView,
        final MaterialToolbar toolbar
    ) {
        this.rootView = rootView;
        this.aboutView = aboutView;
        this.cacheSizeView = cacheSizeView;
        this.changeDomainView = changeDomainView;
        this.clearCacheView = clearCacheView;
        this.contentLayout = contentLayout;
        this.debugView = debugView;
        this.logoutView = logoutView;
        this.settingAccount = settingAccount;
        this.settingNotification = settingNotification;
        this.themeValueView = themeValueView;
        this.themeView = themeView;
        this.toolbar = toolbar;
    }

    /**
     * Each lookup is nested inside the previous success, so lookups stop at the first miss. This
     * order therefore decides which id is reported when several are absent.
     */
    public static SettingsBinding2 bind(View rootView) {
        int i = R.id.about_view;
        FrameLayout aboutView = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.about_view);
        if (aboutView != null) {
            i = R.id.cache_size_view;
            TextView cacheSizeView = (TextView) ViewBindings.findChildViewById(rootView, R.id.cache_size_view);
            if (cacheSizeView != null) {
                i = R.id.change_domain_view;
                FrameLayout changeDomainView = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.change_domain_view);
                if (changeDomainView != null) {
                    i = R.id.clear_cache_view;
                    FrameLayout clearCacheView = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.clear_cache_view);
                    if (clearCacheView != null) {
                        i = R.id.content_layout;
                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_layout);
                        if (contentLayout != null) {
                            i = R.id.debug_view;
                            FrameLayout debugView = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.debug_view);
                            if (debugView != null) {
                                i = R.id.logout_view;
                                AppStyleButton logoutView = (AppStyleButton) ViewBindings.findChildViewById(rootView, R.id.logout_view);
                                if (logoutView != null) {
                                    i = R.id.setting_account;
                                    FrameLayout settingAccount = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.setting_account);
                                    if (settingAccount != null) {
                                        i = R.id.setting_notification;
                                        FrameLayout settingNotification = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.setting_notification);
                                        if (settingNotification != null) {
                                            i = R.id.theme_value_view;
                                            // themeValueView must be a SkyButton; any other view
                                            // type under theme_value_view throws
                                            // ClassCastException here rather than the missing-id
                                            // error.
                                            SkyButton themeValueView = (SkyButton) ViewBindings.findChildViewById(rootView, R.id.theme_value_view);
                                            if (themeValueView != null) {
                                                i = R.id.theme_view;
                                                FrameLayout themeView = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.theme_view);
                                                if (themeView != null) {
                                                    i = R.id.toolbar;
                                                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                    if (toolbar != null) {
                                                        // The root cast follows the last child check, so a
                                                        // non-LinearLayout root is reported only once every
                                                        // child was found.
                                                        LinearLayout linearLayout = (LinearLayout) rootView;
                                                        // Arguments are positional and seven of them share
                                                        // FrameLayout, so swapping two rows still compiles
                                                        // but wires each field to the wrong view.
                                                        return new SettingsBinding2(linearLayout, aboutView, cacheSizeView, changeDomainView, clearCacheView, contentLayout, debugView, logoutView, settingAccount, settingNotification, themeValueView, themeView, toolbar);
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
        // Example: with about_view and cache_size_view present but change_domain_view missing, i
        // holds R.id.change_domain_view and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
