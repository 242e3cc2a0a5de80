package com.ibm.atlas.util;

import com.ibm.atlas.exception.AtlasFileException;
import com.ibm.atlas.message.MessageCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The SVG map files of an area: finds the file a map imports, packs the files into the blob stored
 * with the area view, and keeps copies in the directory of the current maps.
 */
public class AreaFileUtility {

	/** Where the current map files are kept (absolute). */
	public static String currentDirectory;

	/** The same directory relative to the map directory, as stored in the map names. */
	public static String currentRelativeDirectory;

	/** A link of an SVG document to another file. */
	private static final Pattern HREF = Pattern.compile("href\\s*=\\s*\"([^\"#][^\"]*)\"");

	/**
	 * The name of the first local file the SVG map links to (an image or document it imports), or
	 * null when the map can't be read or links to no local file.
	 */
	public static String getImportFileName(String mapPath) {
		try {
			String svg = new String(Files.readAllBytes(new File(mapPath).toPath()), StandardCharsets.UTF_8);
			Matcher m = HREF.matcher(svg);
			while (m.find()) {
				String ref = m.group(1);
				if (ref.indexOf(':') < 0) {
					return ref;
				}
			}
		} catch (IOException e) {
			// no map, no import
		}
		return null;
	}

	/**
	 * Splits a path at its last separator: [0] the file name, [1] the directory ("" for none).
	 */
	public static String[] getFileName(String path) {
		int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return new String[] { path.substring(cut + 1), cut < 0 ? "" : path.substring(0, cut) };
	}

	/**
	 * Packs the map, the navigation map and their imports (null: none) into a zip blob with the
	 * entries map, navMap, mapImport and navMapImport, and copies each file into the current
	 * directory.
	 * @throws AtlasFileException (ATL08043E) when a file can't be read or copied
	 */
	public byte[] createBlob(String map, String navMap, String mapImport, String navMapImport) throws AtlasFileException {
		String[] paths = { map, navMap, mapImport, navMapImport };
		String[] entries = { "map", "navMap", "mapImport", "navMapImport" };
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		String current = null;
		try {
			ZipOutputStream zip = new ZipOutputStream(blob);
			for (int i = 0; i < paths.length; i++) {
				if (paths[i] == null) {
					continue;
				}
				current = paths[i];
				File file = new File(paths[i]);
				zip.putNextEntry(new ZipEntry(entries[i]));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
				if (currentDirectory != null) {
					File dir = new File(currentDirectory);
					dir.mkdirs();
					Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			zip.close();
		} catch (IOException e) {
			throw new AtlasFileException(MessageCode.ATL08043E, new Object[] { current }, e);
		}
		return blob.toByteArray();
	}
}
