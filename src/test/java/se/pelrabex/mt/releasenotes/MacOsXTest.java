/*
 * Checks that on Mac OS X the notes are not shown in a dialog and only one INFO record is logged.
 */
package se.pelrabex.mt.releasenotes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

// Alone in its JVM (reuseForks).
class MacOsXTest {

	@Test
	void onMacOsXTheNotesAreOnlyLogged() {
		System.setProperty("os.name", "Mac OS X");
		final StringBuilder logged = new StringBuilder();
		// The filter appends each record's level and always returns true, since append never gives
		// null, so records are still published.
		Logger.getLogger(ReleaseNotesDialog.class.getName()).setFilter(record -> logged.append(record.getLevel()) != null);
		ReleaseNotesDialog.showIfNeeded(null);
		assertEquals("INFO", logged.toString());
	}
}
