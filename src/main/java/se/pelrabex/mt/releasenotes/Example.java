/*
 * Opens an empty 900 by 700 window on the Swing event thread, then lets the release notes dialog
 * decide whether to appear over it.
 */
package se.pelrabex.mt.releasenotes;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Example {

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(() -> {
			final JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(900, 700);
			frame.setVisible(true);
			ReleaseNotesDialog.showIfNeeded(frame);
		});
	}
}
