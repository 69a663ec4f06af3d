/*
 * Sends the text of the active text editor to Maya when the command runs. execute finds the active
 * editor and picks python or mel from the last dot-separated part of its tooltip. It then reads
 * the document text and passes it to the overridable send, which by default calls
 * SocketCommunication.SendAll. In any of these cases execute returns null and sends nothing: no
 * active window, a non-text editor, an unmatched extension, or a missing provider or document.
 */
package org.eclipse.eclipseMayaEditor.commands;

import java.io.IOException;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class SendAllToMayaCommandHandler implements IHandler {
	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// get the document
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();

		if (window == null) {
			return null;
		}

		IWorkbenchPage page = window.getActivePage();
		IEditorPart editor = page.getActiveEditor();

		if (editor instanceof ITextEditor) {

			// set the codeType (python or melscript)
			String editorTitle = editor.getTitleToolTip();
			String codeType = "";
			// For a tooltip "/scripts/tool.py" the last token is "py", which gives python, and
			// "rig.mel" gives mel. The py test runs first, so a last token such as "pymel" counts
			// as python.
			String[] tok = editorTitle.split("\\.");
			if ((tok[tok.length - 1].contains("py"))
					|| (tok[tok.length - 1].contains("mel"))) {
				if (tok[tok.length - 1].contains("py"))
					codeType = "python";
				else
					codeType = "mel";
			} else
				return null;

			// Only an ITextEditor gets here.
			ITextEditor txtEditor = (ITextEditor) editor;

			IDocumentProvider docProvider = txtEditor.getDocumentProvider();
			if (docProvider instanceof IDocumentProvider) {
				IDocument doc = docProvider.getDocument(txtEditor
						.getEditorInput());

				if (doc instanceof IDocument) {
					String text = doc.get();

					// An IOException from send, such as a failed temp-file creation in SendAll, is
					// printed rather than rethrown, so the command still ends normally.
					try {
						send(txtEditor, text, codeType);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Sends the editor's whole text. SendSelectionToMayaCommandHandler sends its selection instead.
	 */
	protected void send(ITextEditor txtEditor, String text, String codeType) throws IOException {
		SocketCommunication.SendAll(text, codeType);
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
