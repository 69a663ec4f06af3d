/*
 * Keeps the running plug-in instance in a static field from start until stop, so other code can
 * reach its preference store through getDefault.
 */
package org.eclipse.eclipseMayaEditor;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. It holds the plug-in's preference store.
 */
public class Activator extends AbstractUIPlugin {
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		// Null before start and after stop.
		return plugin;
	}
}
