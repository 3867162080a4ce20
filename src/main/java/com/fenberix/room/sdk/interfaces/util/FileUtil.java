/*
 * Creates a file named exactly prefix plus suffix inside dir, with no random part added, and
 * returns it whether it was new or already there.
 */
package com.fenberix.room.sdk.interfaces.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	public static File createTempFile(String prefix, String suffix, File dir) throws IOException {
		File file = new File(dir, prefix + suffix);
		file.createNewFile();
		return file;
	}
}
