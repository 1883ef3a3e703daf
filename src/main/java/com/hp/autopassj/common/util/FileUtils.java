package com.hp.autopassj.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers.
 */
public class FileUtils {

	public static void copy(InputStream argIn, OutputStream argOut) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = argIn.read(buffer)) != -1) {
			argOut.write(buffer, 0, read);
		}
		argOut.flush();
	}

	/**
	 * The folders shared by every user of this machine where files of the licensing client are
	 * kept. On Windows that is the program data folder; elsewhere a file stays where it is given.
	 */
	public static List<String> getGlobalDirectoryPathList() {
		List<String> dirs = new ArrayList<String>();
		String programData = System.getenv("ProgramData");
		if (PlatformUtils.isWindows() && programData != null) {
			dirs.add(programData);
		}
		return dirs;
	}

	/**
	 * Copies a file into the first of the target folders that can take it.
	 *
	 * @param argSourceDir the folder of the file, or null when the file name is a path
	 * @param argTargetDirs the folders to copy to
	 * @param argFileName the file
	 * @param argKeepExisting true to keep a copy that is already in the target folder
	 * @return the copy, or the file itself when no target folder is given
	 * @throws IOException when no target folder can take the file
	 */
	public static File copyFile(String argSourceDir, List<String> argTargetDirs, String argFileName, boolean argKeepExisting) throws IOException {
		File source = (argSourceDir == null ? new File(argFileName) : new File(argSourceDir, argFileName)).getAbsoluteFile();
		if (argTargetDirs == null || argTargetDirs.isEmpty()) {
			return source;
		}
		IOException failure = null;
		for (String dir : argTargetDirs) {
			File target = new File(dir, source.getName());
			try {
				if (!(argKeepExisting && target.exists())) {
					Files.createDirectories(target.getParentFile().toPath());
					if (source.exists()) {
						Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
				return target;
			} catch (IOException e) {
				failure = e;
			}
		}
		throw failure;
	}
}
