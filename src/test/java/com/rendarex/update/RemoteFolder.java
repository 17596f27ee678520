/*
 * Builds a temporary update folder for tests and points StandInServer at it. Each added file is
 * written under the folder and described by a files entry (name, URL, size, MD5 and parent path),
 * appended in the order added. version then writes version.xml from those entries, so it must be
 * the last call. restore points the server back at src/main/assets.
 */
package com.rendarex.update;

import com.rendarex.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/** A folder that the update stand-in serves in place of the bundled files. */
class RemoteFolder {
	final File dir;
	private final StringBuilder entries = new StringBuilder();

	RemoteFolder() throws IOException {
		dir = Files.createTempDirectory("remote").toFile();
		// The server is repointed at construction, so a new RemoteFolder replaces any folder set
		// earlier, even before a file is added.
		StandInServer.setUpdateDir(dir);
	}

	/** Adds a file; size is the size the version.xml states, -1 for the real one. */
	RemoteFolder file(String path, byte[] content, long size) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content);
		// Signum 1 makes BigInteger read the digest as unsigned, and %032x pads leading zeros, so
		// the hash is always 32 lowercase hex digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
		entries.append("<files><filename>").append(f.getName()).append("</filename><url>http://127.0.0.1:")
				.append(StandInServer.PORT).append("/update/").append(path).append("</url><size>")
				.append(size < 0 ? content.length : size).append("</size><md5>").append(md5)
				.append("</md5><filepath>").append(new File(path).getParent()).append("</filepath></files>");
		return this;
	}

	RemoteFolder bundled(String path) throws Exception {
		// Serves the app's own asset bytes under the same path, so this file matches the one the
		// app ships with.
		return file(path, Files.readAllBytes(new File("src/main/assets", path).toPath()), -1);
	}

	void version(int version, int soVersion, int soFirst) throws IOException {
		Files.write(new File(dir, "version.xml").toPath(), ("<update><version>" + version + "</version><so_version>" + soVersion
				+ "</so_version><so_first>" + soFirst + "</so_first>" + entries + "</update>").getBytes("UTF-8"));
	}

	static void restore() {
		StandInServer.setUpdateDir(new File("src/main/assets"));
	}
}
