package org.taltevik;

import org.taltevik.command.CommandList;

/**
 * State of one running import shared by data type actions and commands.
 */
public interface ImportContext {

	ImporterConfig getConfig();

	/**
	 * Commands queued here run after the XML has been read.
	 */
	CommandList getCommandList();

	/**
	 * Absolute path of the unzipped content (of the fetched XML file when it was not zipped)
	 */
	String getFullUnzipDir();

	/**
	 * Absolute path of the data directory the imported files are moved to
	 */
	String getFullDataDir();

	ImportProgress getProgress();
}
