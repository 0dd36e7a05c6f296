package org.taltevik.command;

import org.taltevik.ImportContext;

/**
 * A step of an import queued in the CommandList and performed after the XML is read
 */
public interface Command {

	/**
	 * Runs with the context of the import that queued it.
	 */
	void perform(ImportContext context);
}
