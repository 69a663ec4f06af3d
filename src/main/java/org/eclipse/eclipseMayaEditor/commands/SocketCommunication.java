package org.eclipse.eclipseMayaEditor.commands;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.eclipseMayaEditor.Activator;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Static helpers that send commands to Maya's port on localhost and copy Maya's script editor
 * output into an Eclipse console.
 */
public class SocketCommunication {
	/**
	 * Maya's history log file. It is null until SetupMayaTmpFile reaches Maya, and ReconnectToMaya
	 * resets it.
	 */
	public static File MEL_TEMP;
	/**
	 * Lines of MEL_TEMP already shown in the console.
	 */
	public static int MEL_TEMP_CNTR = 0;
	public static long MEL_TEMP_FILESIZE = 0;
	public static String TEMPFILENAME = "mayaEditor";
	public static String TEMPFILESUFFIX =".py";
	public static String SERVER = "localhost";
	public static long UPDATE_INTERVAL;

	/**
	 * Sends the given text to Maya, wrapping python code in a python() call.
	 */
	public static void SendSelection(String text, String codeType) {
		SocketCommunication.SetupMayaTmpFile();
		String cmdText;
		if (codeType == "python") {
			// Carriage returns are dropped first, so CRLF line ends become a single newline before
			// escaping.
			Pattern p = Pattern.compile("\\r");
			Matcher m = p.matcher(text);
			text = m.replaceAll("");
			// escape backslashes, quotes and newlines for the MEL string literal
			p = Pattern.compile("\\\\");
			m = p.matcher(text);
			text = m.replaceAll("\\\\\\\\");
			p = Pattern.compile("\"");
			m = p.matcher(text);
			text = m.replaceAll("\\\\\"");
			p = Pattern.compile("\n");
			m = p.matcher(text);
			// Each newline becomes the two characters \n, so the whole script fits in one MEL
			// string.
			text = m.replaceAll("\\\\n");
			cmdText = "python(\"" + text + "\");";
		} else {
			Pattern p = Pattern.compile("\\r");
			Matcher m = p.matcher(text);
			text = m.replaceAll("");
			// MEL is sent unchanged apart from the removed carriage returns.
			cmdText = text;
		}
		WriteToServer(cmdText);
	}

	/**
	 * Sends the whole text in a new python script, or source a mel script as
	 * one file.
	 */
	public static void SendAll(String text, String codeType) throws IOException {
		SocketCommunication.SetupMayaTmpFile();
		// create a python file
		File temp = File.createTempFile("eclipsePython", ".py");
		temp.deleteOnExit();
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(temp));
			out.write(text);
			out.close();
			String tempPath = temp.getParent();
			tempPath = tempPath.replace('\\', '/');
			String tempName = temp.getName();
			// The module name is the file name without .py, e.g. eclipsePython123.py imports as
			// eclipsePython123.
			tempName = tempName.replace(".py", "");
			String mayaCommand = "";
			// Adds the temp directory to sys.path if it is missing, then star-imports the module,
			// which runs its top-level code inside Maya.
			if (codeType == "python")
				mayaCommand = "python(\"import sys;\\n"
						+ "if '"
						+ tempPath
						+ "' not in sys.path:"
						+ "sys.path.append('"
						+ tempPath
						+ "');\\n"
						+ "from "
						+ tempName + " import *; \")";
			else
				mayaCommand = "source \"" + tempPath + "/" + temp.getName()
						+ "\";";
			WriteToServer(mayaCommand);
		} catch (IOException e) {
			System.out.println("IOException: " + e);
		}
	}

	/**
	 * Sends the data to Maya over a socket
	 */
	public static void WriteToServer(String sendText) {
		// The port preference must parse as an int. This runs outside the try, so a
		// NumberFormatException reaches the caller.
		int MAYA_PORT = Integer.parseInt(Activator.getDefault()
				.getPreferenceStore().getString("Port Number"));
		// Opens one connection per command and closes it right after the flush, or on a failure.
		try (Socket sock = new Socket(SERVER, MAYA_PORT)) {

			BufferedOutputStream bos = new BufferedOutputStream(
					sock.getOutputStream());
			// The writer encodes as US-ASCII, so characters outside it do not reach Maya
			// unchanged.
			OutputStreamWriter osw = new OutputStreamWriter(bos, "US-ASCII");

			osw.write(sendText);
			osw.flush();
		} catch (IOException e) {
			System.out.println("IOException: " + e);
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
	}

	/**
	 * Sets up the scriptEditors in Maya to output to tmp files.
	 */
	public static void SetupMayaTmpFile() {
		if (MEL_TEMP == null) { // only run this function on the first call
			try {
				MEL_TEMP = File.createTempFile(TEMPFILENAME, TEMPFILESUFFIX);
				MEL_TEMP.deleteOnExit();
				String MEL_TEMPPath = MEL_TEMP.getAbsolutePath();
				MEL_TEMPPath = MEL_TEMPPath.replace('\\', '/');
				// Clears the current history file, then makes Maya's script editor write its
				// history to MEL_TEMP, the file the poller watches. Slashes are forward for the
				// MEL string.
				String cmd = "scriptEditorInfo -e -wh 1 -chf -hfn \"\"; scriptEditorInfo -e -se 0 -hfn \"" + MEL_TEMPPath + "\" ;";
								
				int MAYA_PORT = Integer.parseInt(Activator.getDefault()
						.getPreferenceStore().getString("Port Number"));
				try (Socket sock = new Socket(SERVER, MAYA_PORT)) {
					BufferedOutputStream bos = new BufferedOutputStream(
							sock.getOutputStream());
					OutputStreamWriter osw = new OutputStreamWriter(bos, "US-ASCII");
					osw.write(cmd);
					osw.flush();
				}

				MEL_TEMP_FILESIZE = 0;				
				// A new history file starts again at line 0.
				MEL_TEMP_CNTR = 0;
				// The Update Interval preference is in seconds and must parse as a long.
				UPDATE_INTERVAL = Long.valueOf(Activator.getDefault().getPreferenceStore().getString("Update Interval"));
				FilePoll fp = new FilePoll(MEL_TEMP_FILESIZE,UPDATE_INTERVAL,MEL_TEMP);
				// Each reconnect starts another poller thread, and every poller reads the shared
				// FilePoll.MEL_TEMP.
				new Thread(fp).start();
			} catch (IOException e) {
				// Maya was not reached, so the next call sets it up again.
				MEL_TEMP = null;
				System.out.println("IOException: " + e);
			}
		}
	}

	/**
	 * Opens the MEL Temp file in Eclipse
	 */
	public static void OpenMelEditor(){
		if (MEL_TEMP == null) { // Maya was not reached, so there is no history file
			return;
		}
		//open up the file in eclipse
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		// Creates and opens the mayaEclipseListener project when needed. Errors are printed and
		// the method carries on.
		IProject project = ws.getRoot().getProject("mayaEclipseListener");
		if (!project.exists()) {
			try {
				project.create(null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		if (!project.isOpen()) {
			try {
				project.open(null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}	
		IPath location = new Path(MEL_TEMP.getPath()); 
		// MEL_TEMP lies outside the workspace, so it is linked into that project under its name.
		IFile iFile= project.getFile(location.lastSegment());
		try {
			if (!iFile.exists()) {
				iFile.createLink(location, IResource.NONE, null);
			}
			iFile.refreshLocal(IResource.DEPTH_ZERO, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
			 IEditorInput editorInput= new FileEditorInput(iFile);

		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		if( page !=  null )
		{
			try{
				page.openEditor(editorInput, "org.eclipse.ui.DefaultTextEditor");
			} catch (PartInitException e) {
				e.printStackTrace();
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
	public static synchronized void UpdateMelConsole()  {
		MessageConsole melConsole = OpenMelConsole("MayaResults");
		MessageConsoleStream out = melConsole.newMessageStream();
		try {
			long size = MEL_TEMP.length();
			FileInputStream fstream = new FileInputStream(MEL_TEMP);
			DataInputStream in = new DataInputStream(fstream);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;            			
			List<String> fileText = new ArrayList<String>();
			while ((strLine = br.readLine()) != null) {  
				fileText.add(strLine);
			}
			in.close();
			if (size < MEL_TEMP_FILESIZE) { // the file was truncated, so show it from its start
				MEL_TEMP_CNTR = 0;
			}
			MEL_TEMP_FILESIZE = size;
			// FilePoll and FileChangeListener both update through here, so they share MEL_TEMP_CNTR.
			for (int i = MEL_TEMP_CNTR; i < fileText.size(); i= i +1) {
				out.println(fileText.get(i)); 
			}
			MEL_TEMP_CNTR = fileText.size();
			out.close();
		} catch (Exception e){//Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}	 	
	}

	public static void ReconnectToMaya() {
		// Clearing MEL_TEMP makes SetupMayaTmpFile create a new log file and point Maya at it.
		MEL_TEMP = null;
		SocketCommunication.SetupMayaTmpFile();
		SocketCommunication.WriteToServer("print \"--Connected to Maya--\\n\" ");
	}

	public static void OpenBrowser(String browserName, String browserPath) {
		if (browserPath == "" || browserPath == null) {
			return;
		}

		try {
			IWorkbenchBrowserSupport support = PlatformUI.getWorkbench()
					.getBrowserSupport();
			// browserName is the browser id passed to createBrowser.
			IWebBrowser browser = support.createBrowser(browserName);
			// A malformed URL or a browser failure is only reported on stderr.
			browser.openURL(new URL(browserPath));
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
	}
}
