/*
 * Shows a release-notes web page once, inside a Swing dialog that embeds a JavaFX browser. On Mac
 * OS X showIfNeeded only logs; elsewhere it asks Tutorials whether the release-notes tutorial is
 * due, and if so builds the dialog and queues the page load on the JavaFX thread. When loading
 * succeeds, the page gets a JavaConnector as its "app" object, and the Swing thread then adds the
 * panel, sizes and shows the dialog, and records it as shown. If loading fails, the dialog is
 * disposed and the error logged. Page scripts call the connector to close the dialog or open links
 * in the desktop browser.
 */
package se.pelrabex.mt.releasenotes;

import consilium.Application;
import consilium.language.Babel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

import se.pelrabex.mt.tutorial.Tutorial;
import se.pelrabex.mt.tutorial.Tutorials;
import se.pelrabex.mt.ui.dialog.UIDialog;

public class ReleaseNotesDialog extends UIDialog {

	private static final Logger LOG = Logger.getLogger(ReleaseNotesDialog.class.getName());


	private final Frame parent;

	@SuppressWarnings("UnusedDeclaration")
	private JavaConnector javaCon;

	private final JFXPanel content = new JFXPanel();

	/**
	 * Set as the minimum size, so pack() can never shrink the dialog below 700 by 500.
	 */
	private final Dimension releaseNotesSize = new Dimension(700, 500);

	private final URL releaseNotesURLDir = getClass().getResource("/release-notes/");

	/**
	 * The page name comes from the language bundle, so the index file loaded follows the current
	 * language.
	 */
	private final String indexHTML = Babel.getInstance().getLanguageBundle().getString("ReleaseNotes.IndexHTML");

	private final Tutorials tutorials;

	public static void showIfNeeded(final Frame parent) {
		if (Application.MAC_OS_X) {
			LOG.info("Ignoring release notes on mac, that dialog causes the program to crash");
		} else {
			_showIfNeeded(parent);
		}
	}

	private static void _showIfNeeded(final Frame frame) {
		final Tutorials tutorials = new Tutorials();
		if (tutorials.shouldShow(Tutorial.RELEASE_NOTES)) {
			final ReleaseNotesDialog releaseNotes = new ReleaseNotesDialog(frame, tutorials);
			releaseNotes.showReleaseNotes();
		}
	}

	private ReleaseNotesDialog(final Frame parent, final Tutorials tutorials) {
		super(parent, true);
		this.parent = parent;
		this.tutorials = tutorials;
	}

	private void showReleaseNotes() {
		// JavaFX scenes and WebViews must be built on the JavaFX application thread, so the work
		// is queued there instead of running on the caller's thread.
		Platform.runLater(() -> loadContentAndShow(releaseNotesURLDir, parent));
	}

	private void markAsShown() {
		tutorials.setBeenShown(Tutorial.RELEASE_NOTES, true);
	}

	private void loadContentAndShow(final URL dir, final Component parent) {
		final WebView webView = new WebView();
		final WebEngine engine = webView.getEngine();
		final Worker<Void> worker = engine.getLoadWorker();

		content.setLayout(new BorderLayout());
		javaCon = new JavaConnector();
		// The listener is attached before load() is called, so no state change of this load is
		// missed.
		worker.stateProperty().addListener((ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) -> {
			if (newState == Worker.State.SUCCEEDED) {
				// expose the connector to the page's scripts as "app"
				final JSObject win = (JSObject) engine.executeScript("window");
				win.setMember("app", javaCon);
				// The listener runs on the JavaFX thread, but Swing components may only be changed
				// on the event dispatch thread.
				SwingUtilities.invokeLater(() -> {
					add(content, BorderLayout.CENTER);

					getRootPane().setWindowDecorationStyle(JRootPane.NONE);

					setMinimumSize(releaseNotesSize);
					setLocationRelativeTo(parent);
					pack();
					setVisible(true);
					// Marking happens only after a successful show, so a failed load leaves the
					// notes due again next time.
					markAsShown();
				});
			} else if (newState == Worker.State.FAILED) {
				SwingUtilities.invokeLater(() -> {
					setVisible(false);
					dispose();
				});
				LOG.log(Level.WARNING, " Release Notes Worker State failed:\n", worker.getException());
			}
		});

		final VBox vBox = new VBox(webView);
		final Scene scene = new Scene(vBox);

		content.setScene(scene);
		engine.load("httpjar://release-notes/" + indexHTML);
	}

	@SuppressWarnings("UnusedDeclaration")
	public class JavaConnector {

		/**
		 * Called from page scripts; skip and start both close the dialog in the same way.
		 */
		public void skip() {
			setVisible(false);
			dispose();
		}

		public void start() {
			setVisible(false);
			dispose();
		}

		public void openLink(final String href) {
			// A malformed href or a browser failure is only logged, and the dialog stays open.
			SwingUtilities.invokeLater(() -> {
				try {
					Desktop.getDesktop().browse(new URI(href));
				} catch (URISyntaxException | IOException e) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING, "Could not open link :" + href, e);
				}
			});
		}
	}
}
