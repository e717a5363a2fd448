/*
 * Binds a recording panel under a ConstraintLayout root, holding the record panel view, a done
 * button, an empty view and a recycler view. bind looks these up by ID in a fixed order and throws
 * a NullPointerException naming the first one it cannot find, so a returned binding never has a
 * null field. No inflate method is declared, so callers pass in a root they inflated themselves.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.real.view.media.MessageRecordPanelView;
import app.lanravel.theme.button.AppStyleButton;

public final class RecordPanelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MessageRecordPanelView audioPanel;

    @NonNull
    public final AppStyleButton doneView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    private RecordPanelBinding(@NonNull ConstraintLayout rootView, @NonNull MessageRecordPanelView audioPanel,  @NonNull AppStyleButton doneView,  @NonNull EmptyView emptyView,  @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.audioPanel = audioPanel;
        this.doneView = doneView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordPanelBinding bind(@NonNull View view) {

        int id;
        // id is reassigned before each lookup so that, after a break, it names the missing view;
        // if audio_panel and done_view are found but empty_view is not, the message names
        // empty_view and recycler_view is not searched.
        missingId: {
            id = R.id.audio_panel;
            MessageRecordPanelView audioPanel = ViewBindings.findChildViewById(view, R.id.audio_panel);
            if (audioPanel == null) {
                break missingId;
            }

            id = R.id.done_view;
            AppStyleButton doneView = ViewBindings.findChildViewById(view, R.id.done_view);
            if (doneView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(view, R.id.empty_view);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast, not looked up, so passing a view that is not a ConstraintLayout
            // throws ClassCastException here.
            return new RecordPanelBinding((ConstraintLayout) view, audioPanel, doneView, emptyView, recyclerView);
        }
        String missingResourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
