/*
 * Opens the named file as a Scanner over a FileReader, throwing FileNotFoundException when the
 * file cannot be opened.
 */
package edu.brilevan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Scanner;

public class DesktopFileToScanner implements FileToScanner {

	@Override
	public Scanner openFile(String filename) throws FileNotFoundException {
		return new Scanner(new FileReader(new File(filename)));
	}

}
