/*
 * Opens the documentation URL stored under preference key "a" in an Eclipse browser named "Maya
 * Python API". The handler is always enabled and keeps no listeners.
 */
package org.eclipse.eclipseMayaEditor.commands;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.eclipseMayaEditor.Activator;

public class OpenMayaAPIDocsCommandHandler implements IHandler {
	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		String browserName = "Maya Python API";
		// The URL is read again on every run, so a changed preference takes effect on the next
		// execution without a restart.
		String browserPath = Activator.getDefault().getPreferenceStore()
				.getString("a");
		SocketCommunication.OpenBrowser(browserName, browserPath);

		// Any error from opening the URL is caught and printed inside OpenBrowser, so this command
		// always returns null.
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isHandled() {
		return isEnabled();
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}
}
