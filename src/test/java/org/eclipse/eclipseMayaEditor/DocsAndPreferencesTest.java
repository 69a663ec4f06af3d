/*
 * Drives the plug-in's documentation commands and its preference page through the workbench, as a
 * user would. Doc URLs are written to the preference store, each command runs by id, and the test
 * checks which URLs the internal browser editors show. Pages are small local HTML files, so
 * nothing needs the network. The preference test reads the page's text fields in widget order,
 * saves an edited field and checks that a doc command opens the saved URL.
 */
package org.eclipse.eclipseMayaEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Documentation pages and the preference page, through the plug-in's commands. */
public class DocsAndPreferencesTest {
	/**
	 * Editor id used to pick browser editors out of the page's open editors.
	 */
	static final String BROWSER_EDITOR = "org.eclipse.ui.browser.editor";

	/** Eclipse defaults to an external browser, and none is installed here: use the internal one. */
	@BeforeAll
	static void useInternalBrowser() {
		// Written at instance scope before any test, so it applies to every doc command in the
		// run.
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser").putInt("browser-choice", 0);
	}

	static Object execute(String command) throws Exception {
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
		// Command ids carry the plug-in prefix, so "sendAll" runs
		// org.eclipse.eclipseMayaEditor.sendAll; the result is whatever the handler returns.
		return handlers.executeCommand("org.eclipse.eclipseMayaEditor." + command, null);
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static List<URL> browserUrls() throws Exception {
		List<URL> urls = new ArrayList<URL>();
		for (IEditorReference ref : page().getEditorReferences()) {
			if (BROWSER_EDITOR.equals(ref.getId())) {
				Object input = ref.getEditorInput();
				// The browser editor's input type isn't imported here, so getURL is called by
				// reflection and its result cast to URL.
				urls.add((URL) input.getClass().getMethod("getURL").invoke(input));
			}
		}
		return urls;
	}

	static String docPage(String name) throws Exception {
		// Each call makes a new temp file, so its file: URL is unique and the browser opens it
		// without network access.
		File file = File.createTempFile(name, ".html");
		Files.writeString(file.toPath(), "<html><body>" + name + "</body></html>");
		return file.toURI().toURL().toString();
	}

	/**
	 * Walks depth first in child order, so list indexes follow the page's layout order.
	 */
	static void collectTexts(Control control, List<Text> texts) {
		if (control instanceof Text) {
			texts.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collectTexts(child, texts);
			}
		}
	}

	@Test
	public void docCommandOpensStoredUrlAndEmptyOptionOpensNothing() throws Exception {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String url = docPage("api");
		// The API docs command reads its URL from key "a".
		store.setValue("a", url);
		execute("openMayaAPIDocs");
		assertTrue(browserUrls().contains(new URL(url)), browserUrls().toString());

		// Closing without saving leaves no browser editors, so the next count covers only what
		// option1Docs opens.
		page().closeAllEditors(false);
		assertEquals("", store.getString("[Option1Path]"));
		execute("option1Docs");
		assertEquals(0, browserUrls().size());
	}

	@Test
	public void preferencePageShowsDefaultsAndSavesWhatDocCommandsUse() throws Exception {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
				"org.eclipse.eclipseMayaEditor.preferences.PreferencePage", null, null);
		// Without blocking, open returns at once and the test goes on to read the page's controls.
		dialog.setBlockOnOpen(false);
		dialog.open();
		PreferencePage prefPage = (PreferencePage) dialog.getSelectedPage();
		List<Text> texts = new ArrayList<Text>();
		collectTexts(prefPage.getControl(), texts);
		// The page must show ten text fields; index 0 holds the default "7720", index 4 the PyMel
		// URL and index 8 an empty default.
		assertEquals(10, texts.size());
		assertEquals("7720", texts.get(0).getText());
		assertEquals("1", texts.get(1).getText());
		assertEquals("http://www.autodesk.com/us/maya/2011help/PyMel/index.html", texts.get(4).getText());
		assertEquals("", texts.get(8).getText());

		String url = docPage("pymel");
		texts.get(4).setText(url);
		// performOk stores the edited field under key "c", which openPymelDocs then reads.
		prefPage.performOk();
		dialog.close();
		assertEquals(url, Activator.getDefault().getPreferenceStore().getString("c"));
		execute("openPymelDocs");
		assertTrue(browserUrls().contains(new URL(url)), browserUrls().toString());
	}
}
