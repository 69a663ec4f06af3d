package org.eclipse.eclipseMayaEditor.preferences;

import org.eclipse.eclipseMayaEditor.Activator;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>, we
 * can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */
public class PreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public PreferencePage() {
		// GRID lays out each label and its text field in two aligned columns.
		super(GRID);
		// The page must use the plug-in's own store so the fields show the defaults set by
		// PreferenceInitializer and save where the plug-in reads.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Enter Preferences for Maya Editor");
	}

	/**
	 * Creates the field editors. Field editors are abstractions of the common
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * editor knows how to save and restore itself.
	 */
	@Override
	public void createFieldEditors() {
		// The "&" marks the keyboard mnemonic letter. StringFieldEditor accepts any text, so a
		// non-numeric port or interval is saved as entered.
		addField(new StringFieldEditor(PreferenceConstants.PORT_NUMBER,
				"&Port Number:", getFieldEditorParent()));
		addField(new StringFieldEditor(PreferenceConstants.UPDATE_INTERVAL,
				"&Update Interval (seconds):", getFieldEditorParent()));

		// Each doc path field edits the key named in PreferenceConstants, and an empty entry is
		// stored as an empty string.
		addField(new StringFieldEditor(PreferenceConstants.DOCPATH_MAYAPYTHONAPI,
		 "Maya Python API Doc Path:", getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.DOCPATH_MAYAPYTHONCOMMANDS,
	     "Maya Python Commands Doc Path:", getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.DOCPATH_PYMEL,
	     "Pymel Doc Path:", getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.DOCPATH_QT,
	     "Qt Doc Path:", getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.DOCPATH_PYSIDE,
	     "PySide Doc Path:", getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.DOCPATH_PYQT,
	     "PyQt Doc Path:", getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.DOCPATH_OPTION1,
			 "Option 1 Path:", getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.DOCPATH_OPTION2,
			 "Option 2 Path:", getFieldEditorParent()));
	    
	}

	/**
	 * Nothing to set up here, because the store is assigned in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}

}
