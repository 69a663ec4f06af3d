/*
 * Defines the keys for the plug-in preference store's port, update interval and documentation path
 * settings, shared by the initializer and the preference page.
 */
package org.eclipse.eclipseMayaEditor.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {
	public static final String PORT_NUMBER = "Port Number";
	public static final String UPDATE_INTERVAL = "Update Interval";

	/**
	 * The string values, not the constant names, are the stored keys, so changing one hides
	 * earlier saved settings.
	 */
	public static final String DOCPATH_MAYAPYTHONAPI			= "a";
	public static final String DOCPATH_MAYAPYTHONCOMMANDS		= "b";
	public static final String DOCPATH_PYMEL					= "c";
	public static final String DOCPATH_QT						= "E";
	public static final String DOCPATH_PYSIDE					= "f";
	public static final String DOCPATH_PYQT						= "g";
	
	public static final String DOCPATH_OPTION1					= "[Option1Path]";
	public static final String DOCPATH_OPTION2					= "[Option2Path]";
	
	
}
