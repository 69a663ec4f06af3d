/*
 * Keeps the send-all handler's flow but overrides send so that only the active editor's selection
 * goes to SocketCommunication, with the code type the parent chose.
 */
package org.eclipse.eclipseMayaEditor.commands;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Sends the selected text of the active editor to Maya, as python or mel chosen by the file
 * extension.
 */
public class SendSelectionToMayaCommandHandler extends SendAllToMayaCommandHandler {
	@Override
	protected void send(ITextEditor txtEditor, String text, String codeType) {
		// The text argument is not used; the selection is read afresh, and the cast assumes a text
		// selection.
		ITextSelection selection = (ITextSelection) txtEditor.getSelectionProvider().getSelection();
		SocketCommunication.SendSelection(selection.getText(), codeType);
	}
}
