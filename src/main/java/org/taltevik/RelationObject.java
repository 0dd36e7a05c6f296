/*
 * Links two entities by guid: meGuid for the owning entity and refGuid for the entity it points
 * to.
 */
package org.taltevik;

public class RelationObject {
	protected long meGuid;
	protected long refGuid;

	public RelationObject() {
	}

	public RelationObject(long meGuid, long refGuid) {
		setMeGuid(meGuid);
		setRefGuid(refGuid);
	}
	
	public long getMeGuid() {
		return meGuid;
	}

	public void setMeGuid(long meGuid) {
		this.meGuid = meGuid;
	}

	public long getRefGuid() {
		return refGuid;
	}

	public void setRefGuid(long refGuid) {
		this.refGuid = refGuid;
	}
}
