/*
 * Receives drag progress from applyTransform and a dismiss signal on release.
 */
package app.imageview;

public interface SwipeDismissListener {
    void onSwipeProgress(float progress);

    void onDismiss();
}
