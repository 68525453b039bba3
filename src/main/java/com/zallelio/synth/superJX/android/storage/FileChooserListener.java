package com.zallelio.synth.superJX.android.storage;

import java.io.File;

/**
 * Receives only regular files. Taps on directories just reopen the dialog.
 */
public interface FileChooserListener {
	/**
	 * Perform an action once a file has been selected
	 * @param file The file that was selected
	 */
	public void onFileSelected(File file);
}
