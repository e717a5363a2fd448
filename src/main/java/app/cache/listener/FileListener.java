/*
 * Callbacks for a file being added, removed or changed.
 */
package app.cache.listener;

import java.io.File;

public interface FileListener {

    public void onFileAdded(File file);

    public void onFileRemoved(File file);

    public void onFileChanged(File file);
}
