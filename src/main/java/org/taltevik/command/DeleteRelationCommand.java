/*
 * A queued command that holds an already loaded relation object and deletes it through the
 * config's object context when it is performed.
 */
package org.taltevik.command;

import org.taltevik.ImportContext;
import org.taltevik.RelationObject;

/**
 * Deletes a stored many-to-many relation
 */
public class DeleteRelationCommand implements DBModificatorCommand {

	private final RelationObject relation;

	public DeleteRelationCommand(RelationObject relation) {
		this.relation = relation;
	}

	@Override
	public void perform(ImportContext context) {
		context.getConfig().getObjectContext().deleteRelation(relation);
	}
}
