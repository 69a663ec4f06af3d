/*
 * Runs the plug-in's Maya commands against a Python process named by the maya.stub system
 * property, then checks the MayaResults console. Setup finds a free port, starts the process,
 * polls until it accepts connections, points the "Port Number" preference at it and creates a
 * "scripts" project for source files. Each test opens files in text editors, runs commands through
 * DocsAndPreferencesTest.execute and waits with waitFor, which keeps the SWT event loop running.
 * Tests share the process, the console and SocketCommunication.MEL_TEMP, so checks look for or
 * count unique strings instead of assuming an empty console.
 */
package org.eclipse.eclipseMayaEditor;

import static org.eclipse.eclipseMayaEditor.DocsAndPreferencesTest.execute;
import static org.eclipse.eclipseMayaEditor.DocsAndPreferencesTest.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.eclipseMayaEditor.commands.FileChangeListener;
import org.eclipse.eclipseMayaEditor.commands.SocketCommunication;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Sending code, reconnecting and the history file, against the Maya stand-in in stubs/. */
public class MayaTest {
	static Process maya;
	static IProject project;

	@BeforeAll
	static void startMaya() throws Exception {
		int port;
		// Port 0 gives an unused port, and the socket closes before the process starts so the
		// process can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		maya = new ProcessBuilder("python3", System.getProperty("maya.stub"), "" + port).inheritIO().start();
		// Connecting is the only sign that the process is listening; each probe socket closes at
		// once.
		waitFor(() -> {
			try (Socket socket = new Socket("localhost", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		Activator.getDefault().getPreferenceStore().setValue("Port Number", "" + port);
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("scripts");
		project.create(null);
		project.open(null);
	}

	@AfterAll
	static void stopMaya() {
		maya.destroy();
		// Resets the port so later tests in the run get the default.
		Activator.getDefault().getPreferenceStore().setToDefault("Port Number");
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Ten-second deadline; the assertTrue fails the test once it passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			// Display.getCurrent is non-null only on the UI thread; with no event pending, sleep
			// 20 ms before polling again.
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(20);
			}
		}
	}

	static ITextEditor open(String name, String text) throws Exception {
		IFile file = project.getFile(name);
		// create fails if the file exists, so every test uses its own file names.
		file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		return (ITextEditor) IDE.openEditor(page(), file, "org.eclipse.ui.DefaultTextEditor");
	}

	static String console() {
		return SocketCommunication.OpenMelConsole("MayaResults").getDocument().get();
	}

	static int count(String line) {
		// Pattern.quote keeps parentheses literal, and limit -1 keeps trailing empties, so pieces
		// minus one is the count: "a X b X" split on "X" gives 3 pieces, count 2.
		return console().split(Pattern.quote(line), -1).length - 1;
	}

	@Test
	public void sendAllRunsPythonSourcesMelAndSendsNoOtherFile() throws Exception {
		open("two.py", "print('py one')\nprint('py two')\n");
		execute("sendAll");
		waitFor(() -> console().contains("py two"));
		open("other.txt", "print 'txt line'");
		execute("sendAll");
		// Signals a history-file change with no new code sent; the counts of 1 below show that
		// earlier output is not shown again.
		FileChangeListener.fileChanged(SocketCommunication.MEL_TEMP.getPath());
		open("one.mel", "print \"mel line\\n\";");
		execute("sendAll");
		waitFor(() -> console().contains("mel line"));
		assertEquals(1, count("py one"), console());
		assertEquals(1, count("py two"), console());
		assertTrue(console().indexOf("py one") < console().indexOf("py two"));
		assertFalse(console().contains("txt line"));
		// After the history file is emptied, a later send must still reach the console, so reading
		// has to cope with a file shorter than before.
		Files.writeString(SocketCommunication.MEL_TEMP.toPath(), "");
		open("truncated.mel", "print \"after truncation\\n\";");
		execute("sendAll");
		waitFor(() -> console().contains("after truncation"));
	}

	@Test
	public void sendSelectionRunsOnlyTheSelectedLinesIntact() throws Exception {
		// With Java escapes removed, the lines hold double quotes and a backslash, which must
		// arrive unchanged.
		String selected = "print(\"sel \\\"q\\\" one\")\nprint('back\\\\slash')\n";
		ITextEditor editor = open("selection.py", selected + "print('unselected')\n");
		// Selects just the first two lines, leaving the unselected print outside.
		editor.selectAndReveal(0, selected.length());
		execute("sendSelection");
		waitFor(() -> console().contains("back\\slash"));
		assertTrue(console().contains("sel \"q\" one"), console());
		assertFalse(console().contains("unselected"));
	}

	@Test
	public void reconnectShowsConnectedAfterEarlierOutput() throws Exception {
		open("before.mel", "print \"before reconnect\\n\";");
		execute("sendAll");
		waitFor(() -> console().contains("before reconnect"));
		File history = SocketCommunication.MEL_TEMP;
		execute("reconnect");
		// Reconnect must replace MEL_TEMP with a different File.
		assertNotEquals(history, SocketCommunication.MEL_TEMP);
		waitFor(() -> console().contains("--Connected to Maya--"));
	}

	@Test
	public void commandsWhileMayaIsDownOpenNothingAndLaterOnesSetItUp() throws Exception {
		String port = Activator.getDefault().getPreferenceStore().getString("Port Number");
		// Binding then closing leaves a port nothing listens on, so the two commands meet a
		// refused connection and must return without failing the test.
		try (ServerSocket closed = new ServerSocket(0)) {
			Activator.getDefault().getPreferenceStore().setValue("Port Number", "" + closed.getLocalPort());
		}
		execute("reconnect");
		execute("openHistory");
		// With the real port back, a later send must reach Maya again.
		Activator.getDefault().getPreferenceStore().setValue("Port Number", port);
		open("later.mel", "print \"maya is up\\n\";");
		execute("sendAll");
		waitFor(() -> console().contains("maya is up"));
	}

	@Test
	public void openHistoryShowsTheHistoryFileInAnEditor() throws Exception {
		open("history.mel", "print \"in history\\n\";");
		execute("sendAll");
		waitFor(() -> console().contains("in history"));
		execute("openHistory");
		ITextEditor editor = (ITextEditor) page().getActiveEditor();
		String text = editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
		assertTrue(text.contains("in history"), text);
		// The editor must show the whole history file, not just the last output.
		assertEquals(Files.readString(SocketCommunication.MEL_TEMP.toPath()), text);
	}
}
