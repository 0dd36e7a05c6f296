/*
 * Keeps commands in insertion order and hands out filtering iterators over the live list, each
 * deciding membership through acceptCommand. ModificatingCommandsIterator yields only
 * DBModificatorCommand instances, NoModificatingCommandsIterator inverts that test, and
 * DownloadSizeCommandsIterator replaces it with a DownloadedFileSizeCommand check. Callers must
 * call hasNext before every next, since hasNext is what fetches and buffers the next accepted
 * command.
 */
package org.taltevik.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Simple list of commands. 
 *
 */
public class CommandList {

	/**
	 * Each returned iterator walks this list directly, so adding commands while one is in use
	 * makes the ArrayList iterator throw ConcurrentModificationException.
	 */
	private final List<Command> commands = new ArrayList<Command>();
	
	public void add(Command command) {
		commands.add(command);
	}
	
	/**
	 * Returns iterator of DownloadedFileSizeCommand commands
	 */
	public Iterator<Command> getDownloadSizeCommandsIterator() {
		return new DownloadSizeCommandsIterator(commands);
	}

	public Iterator<Command> getNoModificatingCommandsIterator() {
		return new NoModificatingCommandsIterator(commands);
	}
	
	public Iterator<Command> getModificatingCommandsIterator() {
		return new ModificatingCommandsIterator(commands);
	}
	

	public static class DownloadSizeCommandsIterator extends NoModificatingCommandsIterator {
		public DownloadSizeCommandsIterator(List<Command> commands) {
			super(commands);
		}

		@Override
		protected boolean acceptCommand(Command command) {
			// This replaces the inherited negated test instead of combining with it, so
			// DownloadedFileSizeCommand objects are accepted whether or not they are also
			// DBModificatorCommand.
			return command instanceof DownloadedFileSizeCommand;
		}
	}

	/**
	 * 
	 * Reads only commands that do not modify the database
	 */
	public static class NoModificatingCommandsIterator extends ModificatingCommandsIterator {

		public NoModificatingCommandsIterator(List<Command> commands) {
			super(commands);
		}

		@Override
		protected boolean acceptCommand(Command command) {
			return !super.acceptCommand(command);
		}

	}
	/**
	 * 
	 * Reads only modifying commands (DBModificatorCommand)
	 */
	public static class ModificatingCommandsIterator implements Iterator<Command> {
		private final Iterator<Command> internalIterator;

		private Command bufferedCommand;
		
		public ModificatingCommandsIterator(List<Command> commands) {
			this.internalIterator = commands.iterator();
		}
		
		protected boolean acceptCommand(Command command) {
			return command instanceof DBModificatorCommand;
		}
		@Override
		public boolean hasNext() {
			// Skips commands until one passes acceptCommand; while a command is buffered, repeated
			// hasNext calls return true without advancing. Example: for a modifying command M
			// followed by another command X, this iterator yields M and the non-modifying one
			// yields X.
			if (bufferedCommand == null) {
				do {
					if (!internalIterator.hasNext()) {
						return false;
					}
					bufferedCommand = internalIterator.next();
				} while (!acceptCommand(bufferedCommand));
			}
			return true;
		}

		@Override
		public Command next() {
			if (bufferedCommand == null) {
				// A null buffer means hasNext was not called, or it found no accepted command.
				throw new IllegalStateException("CommandIterator - call hasNext first!!!");
			}
			Command current = bufferedCommand;
			bufferedCommand = null;
			return current;
		}

		@Override
		public void remove() {
			// Acts on whatever element the underlying list iterator returned last during hasNext's
			// scan.
			internalIterator.remove();
		}
	}
	
}
