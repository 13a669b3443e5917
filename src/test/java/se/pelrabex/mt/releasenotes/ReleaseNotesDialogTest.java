/*
 * Exercises the release notes dialog over one shared frame. Each test clears the shown flag and
 * the captured messages, then opens the dialog through showIfNeeded. It runs JavaScript in the
 * dialog's WebView on the JavaFX thread and polls until the expected effect appears. Messages
 * logged by the dialog and its JavaConnector are captured to check failure paths.
 */
package se.pelrabex.mt.releasenotes;

import static org.junit.jupiter.api.Assertions.*;
import static se.pelrabex.mt.tutorial.Tutorial.RELEASE_NOTES;

import java.awt.Window;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebView;

import javax.swing.*;

import org.junit.jupiter.api.*;

import se.pelrabex.mt.tutorial.Tutorials;

class ReleaseNotesDialogTest {

	private static final List<String> warnings = new CopyOnWriteArrayList<>();
	private static final List<Logger> loggers = List.of(Logger.getLogger(ReleaseNotesDialog.class.getName()),
			Logger.getLogger(ReleaseNotesDialog.JavaConnector.class.getName()));
	private static JFrame frame;

	@BeforeAll
	static void openFrame() throws Exception {
		// Keeps the JavaFX runtime alive after a dialog closes, so later tests can still use a
		// WebView.
		Platform.setImplicitExit(false);
		// The filter keeps every message at any level, and add returns true, so records are still
		// published.
		loggers.forEach(logger -> logger.setFilter(record -> warnings.add(record.getMessage())));
		SwingUtilities.invokeAndWait(() -> frame = new JFrame());
	}

	@BeforeEach
	void unmark() {
		new Tutorials().setBeenShown(RELEASE_NOTES, false);
		warnings.clear();
	}

	@Test
	void showsTheNotesOnceOverTheFrame() throws Exception {
		final ReleaseNotesDialog dialog = show();
		assertTrue(dialog.getOwner() == frame && dialog.isModal() && dialog.getWidth() >= 700 && dialog.getHeight() >= 500);
		assertEquals("httpjar://release-notes/index.html", run(dialog, "location.href"));
		run(dialog, "skip.click()");
		await(() -> !new Tutorials().shouldShow(RELEASE_NOTES));
		// Once skipped, showIfNeeded opens no new window, so findAny in show finds nothing and get
		// throws.
		assertThrows(NoSuchElementException.class, ReleaseNotesDialogTest::show);
	}

	@Test
	void startOnThePageClosesTheDialog() throws Exception {
		final ReleaseNotesDialog dialog = show();
		run(dialog, "start.click()");
		await(() -> !dialog.isDisplayable());
	}

	@Test
	void aPageThatFailsToLoadLeavesTheNotesUnmarked() throws Exception {
		// An unknown locale makes the page fail to load; the root locale is restored before the
		// assertion.
		Locale.setDefault(new Locale("xx"));
		SwingUtilities.invokeAndWait(() -> ReleaseNotesDialog.showIfNeeded(frame));
		await(() -> !warnings.isEmpty());
		Locale.setDefault(Locale.ROOT);
		assertTrue(new Tutorials().shouldShow(RELEASE_NOTES));
	}

	@Test
	void aLinkOpensInTheBrowserAndAMalformedOneIsOnlyLogged() throws Exception {
		final Path opened = Path.of("target/opened-links");
		Files.deleteIfExists(opened);
		final ReleaseNotesDialog dialog = show();
		// The page's link goes out through the app bridge, while openLink with a space in the URL
		// is malformed and should only log.
		run(dialog, "link.click(); app.openLink('http://a b')");
		await(() -> !warnings.isEmpty() && opened.toFile().length() > 0);
		assertEquals("https://example.com/changes\n", Files.readString(opened));
		assertTrue(dialog.isVisible());
	}

	private static ReleaseNotesDialog show() throws Exception {
		final List<Window> before = List.of(Window.getWindows());
		SwingUtilities.invokeAndWait(() -> ReleaseNotesDialog.showIfNeeded(frame));
		// The dialog is the one window that did not exist before the call.
		final Window dialog = Arrays.stream(Window.getWindows()).filter(w -> !before.contains(w)).findAny().get();
		await(dialog::isVisible);
		return (ReleaseNotesDialog) dialog;
	}

	private static Object run(final ReleaseNotesDialog dialog, final String script) throws Exception {
		// Assumes the content pane's first component is a JFXPanel whose scene holds a WebView,
		// found by its web-view style class.
		final JFXPanel content = (JFXPanel) dialog.getContentPane().getComponent(0);
		final FutureTask<Object> task = new FutureTask<>(
				() -> ((WebView) content.getScene().lookup(".web-view")).getEngine().executeScript(script));
		// Scripts must run on the JavaFX thread; the ten-second limit on get keeps a hung page
		// from stalling the test.
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	private static void await(final Callable<Boolean> condition) throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds, then checks once more so that a
		// timeout fails the assertion.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}
}
