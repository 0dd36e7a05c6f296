/*
 * A queued command that, when performed, has the config's object factory build a relation from the
 * two guids and then persists it through the config's object context.
 */
package org.taltevik.command;

import org.taltevik.ImportContext;
import org.taltevik.RelationObject;

/**
 * Creates a many-to-many relation through the object factory and stores it
 */
public class CreateRelationCommand implements DBModificatorCommand {

	private final String relationName;
	private final long meGuid;
	private final Long refGuid;

	public CreateRelationCommand(String relationName, long meGuid, Long refGuid) {
		this.relationName = relationName;
		this.meGuid = meGuid;
		this.refGuid = refGuid;
	}

	@Override
	public void perform(ImportContext context) {
		RelationObject relation = context.getConfig().getObjectFactory().createRelation(relationName, meGuid, refGuid);
		context.getConfig().getObjectContext().persistRelation(relation);
	}
}
