package org.eclipse.eclipseMayaEditor.commands;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Polls the Maya log file and prints any new lines to the MayaResults console whenever the file's
 * size changes.
 */
class FilePoll implements Runnable {
	long fSize;
	long wTime; 
	static File MEL_TEMP;
	/**
	 * Lines already printed. This counter is separate from SocketCommunication.MEL_TEMP_CNTR.
	 */
	static int MEL_TEMP_CNTR = 0;

	/**
	 * waitTime is in seconds. logFile replaces the static MEL_TEMP, which every instance shares.
	 */
	FilePoll(long fileSize, long waitTime, File logFile) {
		fSize = fileSize;
		wTime = waitTime;		
		MEL_TEMP = logFile;
	}
	
	public void run()  {		
		while (true) {
			long newFileSize = MEL_TEMP.length();
			// Any change of size triggers an update, so a file that shrinks is read again from its
			// start. A file rewritten at the same size prints nothing.
			if (newFileSize != fSize) {
				fSize = newFileSize;
				SocketCommunication.UpdateMelConsole();
			}
			try { 
				// Converts seconds to milliseconds, e.g. 2 becomes 2000. An interrupt is only
				// logged and polling continues, so this loop never ends.
				Thread.sleep(wTime*1000);
			} catch(InterruptedException e) {
				System.out.println("Interrupted wait...");
			}
		}		
	}
	
	/**
	 * Creates a console to hold the internal MEL messages from Maya
	 */
	public static MessageConsole OpenMelConsole(String name) {
		ConsolePlugin plugin = ConsolePlugin.getDefault();
		IConsoleManager conMan = plugin.getConsoleManager();
		IConsole[] existing = conMan.getConsoles();
	    // Reuses a console with the same name, so repeated updates append to one console.
	    for (int i = 0; i < existing.length; i++) {
	    	if (name.equals((existing[i]).getName())) { 
	    		return (MessageConsole) existing[i];
	    	}
	    }
	    //no console found, so create a new one
        MessageConsole myConsole= new MessageConsole(name, null);	    
	    conMan.addConsoles(new IConsole[]{myConsole});
	    return myConsole;
	}
	
	/** 
	* Updates a console to hold the internal MEL messages from Maya
	*/
	public static void UpdateMelConsole()  {
		MessageConsole melConsole = OpenMelConsole("MayaResults");
		MessageConsoleStream out = melConsole.newMessageStream();
		try {
			FileInputStream fstream = new FileInputStream(MEL_TEMP);
			DataInputStream in = new DataInputStream(fstream);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;            			
			List<String> fileText = new ArrayList<String>();
			while ((strLine = br.readLine()) != null) {  
				fileText.add(strLine);
			}
			in.close();
			// Only lines added since the last call are printed. E.g. with 10 already shown and 13
			// read now, indexes 10 to 12 are printed.
			for (int i = MEL_TEMP_CNTR; i < fileText.size(); i= i +1) {
				out.println(fileText.get(i)); 
			}
			MEL_TEMP_CNTR = fileText.size();
			out.close();
		} catch (Exception e){//Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}	 	
	}
}
