/*
 * A database modification command that, when performed, hands its single entity to the object
 * context taken from the import context's configuration to be stored.
 */
package org.taltevik.command;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;

/**
 * Stores an entity through the object context
 */
public class PersistEntityCommand implements DBModificatorCommand {

	private final SyncObject entity;

	public PersistEntityCommand(SyncObject entity) {
		this.entity = entity;
	}

	@Override
	public void perform(ImportContext context) {
		context.getConfig().getObjectContext().persistEntity(entity);
	}
}
