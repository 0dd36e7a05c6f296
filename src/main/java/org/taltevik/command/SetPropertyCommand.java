/*
 * A database modification command holding an entity, a property name and a value; performing it
 * writes the value into that property through the entity's own update method and does not use the
 * import context.
 */
package org.taltevik.command;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;

/**
 * Sets an imported value to a property of an entity
 */
public class SetPropertyCommand implements DBModificatorCommand {

	private final SyncObject entity;
	private final String propertyName;
	private final Object value;

	public SetPropertyCommand(SyncObject entity, String propertyName, Object value) {
		this.entity = entity;
		this.propertyName = propertyName;
		this.value = value;
	}

	@Override
	public void perform(ImportContext context) {
		entity.updateProperty(propertyName, value);
	}
}
