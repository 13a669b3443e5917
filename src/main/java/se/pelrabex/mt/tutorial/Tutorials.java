/*
 * Keeps per-user flags in this package's preferences node, keyed by tutorial name; a tutorial
 * never marked counts as not yet shown.
 */
package se.pelrabex.mt.tutorial;

import java.util.prefs.Preferences;

public class Tutorials {

	private final Preferences shown = Preferences.userNodeForPackage(Tutorials.class);

	public boolean shouldShow(final Tutorial tutorial) {
		return !shown.getBoolean(tutorial.name(), false);
	}

	public void setBeenShown(final Tutorial tutorial, final boolean beenShown) {
		shown.putBoolean(tutorial.name(), beenShown);
	}
}
