/*
 * Command handler that runs SocketCommunication's history-file setup and then opens that file in
 * an editor, in that order, with no result.
 */
package org.eclipse.eclipseMayaEditor.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Opens Maya's history file in an editor, setting it up first.
 */
public class OpenMelEditorCommandHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		SocketCommunication.SetupMayaTmpFile();
		SocketCommunication.OpenMelEditor();
		return null;
	}
}
