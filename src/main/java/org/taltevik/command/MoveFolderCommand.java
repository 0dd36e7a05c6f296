package org.taltevik.command;

import java.io.File;

import org.taltevik.ImportContext;
import org.taltevik.utils.IOUtils;

/**
 * Moves a folder from the unzip directory to the same relative path in the data directory. The
 * content is merged into a folder already there: files of the same name are replaced, others
 * stay.
 */
public class MoveFolderCommand extends MoveFileCommand {

	public MoveFolderCommand(String folderName) {
		super(folderName);
	}

	@Override
	public void perform(ImportContext context) {
		moveTree(new File(context.getFullUnzipDir(), fileName), new File(context.getFullDataDir(), fileName));
	}

	private static void moveTree(File source, File target) {
		if (source.isDirectory()) {
			// An existing target folder is reused, not deleted, which makes the merge.
			IOUtils.ensureDirExists(target);
			// Files are moved one by one, so target files with no counterpart in the source stay.
			for (File child : source.listFiles()) {
				moveTree(child, new File(target, child.getName()));
			}
			source.delete();
		} else {
			moveFile(source, target);
		}
	}
}
