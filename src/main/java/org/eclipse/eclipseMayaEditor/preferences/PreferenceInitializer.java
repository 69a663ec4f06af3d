/*
 * Registers default values in the plug-in's preference store for every key the preference page
 * edits. A default applies only where nothing has been stored for that key, and it is what the
 * page's restore-defaults action falls back to.
 */
package org.eclipse.eclipseMayaEditor.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.eclipseMayaEditor.Activator;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public PreferenceInitializer() {
	}

	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Port and interval are kept as text to match the page's string field editors; an interval
		// of 1 means one second, per the page label.
		store.setDefault(PreferenceConstants.PORT_NUMBER, "7720");
		store.setDefault(PreferenceConstants.UPDATE_INTERVAL, "1");
		store.setDefault(PreferenceConstants.DOCPATH_MAYAPYTHONAPI, "http://download.autodesk.com/global/docs/mayasdk2012/en_us/index.html");
		store.setDefault(PreferenceConstants.DOCPATH_MAYAPYTHONCOMMANDS, "http://download.autodesk.com/global/docs/maya2012/en_us/index.html");
		store.setDefault(PreferenceConstants.DOCPATH_PYMEL, "http://www.autodesk.com/us/maya/2011help/PyMel/index.html");
		store.setDefault(PreferenceConstants.DOCPATH_QT, "http://doc.qt.nokia.com/4.7-snapshot/classes.html");
		store.setDefault(PreferenceConstants.DOCPATH_PYSIDE, "http://developer.qt.nokia.com/wiki/PySideDocumentation/");
		store.setDefault(PreferenceConstants.DOCPATH_PYQT, "http://www.riverbankcomputing.co.uk/static/Docs/PyQt4/html/classes.html");
		// Empty defaults leave the two optional paths unset until they are filled in on the page.
		store.setDefault(PreferenceConstants.DOCPATH_OPTION1, "");
		store.setDefault(PreferenceConstants.DOCPATH_OPTION2, "");
	}

}
