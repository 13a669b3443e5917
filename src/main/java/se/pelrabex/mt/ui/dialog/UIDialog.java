/*
 * A JDialog owned by the given frame, modal or not as the caller asks.
 */
package se.pelrabex.mt.ui.dialog;

import java.awt.Frame;

import javax.swing.JDialog;

public class UIDialog extends JDialog {

	public UIDialog(final Frame parent, final boolean modal) {
		super(parent, modal);
	}
}
