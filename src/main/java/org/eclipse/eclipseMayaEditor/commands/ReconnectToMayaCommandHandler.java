/*
 * Command handler that leaves all work to SocketCommunication.ReconnectToMaya; the tests show it
 * replaces MEL_TEMP with a new file and prints a connected line.
 */
package org.eclipse.eclipseMayaEditor.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Points Maya at a new history file and prints "--Connected to Maya--" there.
 */
public class ReconnectToMayaCommandHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		SocketCommunication.ReconnectToMaya();
		return null;
	}
}
