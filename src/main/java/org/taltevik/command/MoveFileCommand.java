package org.taltevik.command;

import java.io.File;

import org.taltevik.ImportContext;
import org.taltevik.ImporterException;
import org.taltevik.utils.IOUtils;

/**
 * Moves a file from the unzip directory to the same relative path in the data directory,
 * replacing a file already there.
 */
public class MoveFileCommand implements Command {

	protected final String fileName;

	public MoveFileCommand(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void perform(ImportContext context) {
		moveFile(new File(context.getFullUnzipDir(), fileName), new File(context.getFullDataDir(), fileName));
	}

	protected static void moveFile(File source, File target) {
		// An existing target, whether file or folder, is removed first, because renameTo does not
		// replace it on every platform.
		if (target.exists()) {
			IOUtils.deleteDir(target);
		}
		IOUtils.ensureParentDirExists(target);
		// renameTo works only within one file system. Across storages it returns false and the
		// move fails with CANNOT_COPY_FILE.
		if (!source.renameTo(target)) {
			throw new ImporterException(ImporterException.Reason.CANNOT_COPY_FILE, "Cannot move " + source + " -> " + target);
		}
	}
}
