/*
 * Holds a read-only FileName and FilePath pair; nothing here checks that the path exists.
 */
package com.ralviria.carmanage.taizhou.domain;

/** An attachment of an application. */
public class FileDomain {
	private String FileName;
	private String FilePath;

	public String getFileName() {
		return FileName;
	}

	public String getFilePath() {
		return FilePath;
	}
}
