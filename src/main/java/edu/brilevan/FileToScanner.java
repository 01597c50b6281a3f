/*
 * Turns a file name into a Scanner; an implementation throws FileNotFoundException when the file
 * cannot be opened.
 */
package edu.brilevan;

import java.io.FileNotFoundException;
import java.util.Scanner;

public interface FileToScanner {

	Scanner openFile(String filename) throws FileNotFoundException;

}
