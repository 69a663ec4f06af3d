package org.eclipse.eclipseMayaEditor.commands;

/**
 * Static hook that refreshes the MayaResults console from the Maya log file.
 */
public class FileChangeListener {

	/**
	 * Calls SocketCommunication.UpdateMelConsole() if the file changes
	 */
	public static void fileChanged(String fileName) {
		System.out.println("file has changed...");
		SocketCommunication.UpdateMelConsole();
	}
}
