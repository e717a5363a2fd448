/*
 * Creates a loading view inside a given container and is then handed progress values as ints.
 */
package app.imageview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface LoadingViewProvider {
    View createLoadingView(Context context, ViewGroup viewContainer);

    void progress(int progress);
}
