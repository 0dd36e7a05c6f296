/*
 * Test ObjectFactory that maps six gallery entity names to their classes and creates instances by
 * guid; both lookups compare the same names, so they must be changed together. Unknown names throw
 * ImporterException, UNKNOWN_ENTITY_CLASS from resolveClass and CANNOT_CREATE_ENTITY from
 * createEntity, and a null name throws NullPointerException from equals.
 */
package org.taltevik.test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.taltevik.EntityOrderComparator;
import org.taltevik.ImporterException;
import org.taltevik.ObjectFactory;
import org.taltevik.RelationObject;
import org.taltevik.SyncObject;

public class ObjectFactoryImpl implements ObjectFactory {

	@Override
	public Class<? extends SyncObject> resolveClass(String entityName) {
		if (entityName.equals("GalleryContent")) {
			return GalleryContent.class;
		} else if (entityName.equals("GalleryGuide")) {
			return GalleryGuide.class;
		} else if (entityName.equals("GalleryPoint")) {
			return GalleryPoint.class;
		} else if (entityName.equals("GalleryGuideGalleryPoint")) {
			return GalleryGuideGalleryPoint.class;
		} else if (entityName.equals("MediaCard")) {
			return MediaCard.class;
		} else if (entityName.equals("GalleryPointMediaCard")) {
			return GalleryPointMediaCard.class;
		} else {
			throw new ImporterException(ImporterException.Reason.UNKNOWN_ENTITY_CLASS, "Cannot create entity " + entityName);
		}
		
	}

	@Override
	public SyncObject createEntity(String entityName, long guid) {
		System.out.println("Vyrabim entitu" + entityName + "guid=" + guid);
		if (entityName.equals("GalleryContent")) {
			return new GalleryContent(guid);
		} else if (entityName.equals("GalleryGuide")) {
			return new GalleryGuide(guid);
		} else if (entityName.equals("GalleryPoint")) {
			return new GalleryPoint(guid);
		} else if (entityName.equals("GalleryGuideGalleryPoint")) {
			return new GalleryGuideGalleryPoint(guid);
		} else if (entityName.equals("MediaCard")) {
			return new MediaCard(guid);
		} else if (entityName.equals("GalleryPointMediaCard")) {
			return new GalleryPointMediaCard(guid);
		} else {
			throw new ImporterException(ImporterException.Reason.CANNOT_CREATE_ENTITY, "Cannot create entity " + entityName);
		}
		
	}

	@Override
	public Comparator<SyncObject> getEntityComparator() {
		// A new list and comparator are built on every call; the names reach EntityOrderComparator
		// in this fixed sequence, from GalleryContent to GalleryGuideGalleryPoint.
		List<String> entityNames = new ArrayList<>();
		entityNames.add("GalleryContent");
		entityNames.add("MediaCard");
		entityNames.add("GalleryPoint");
		entityNames.add("GalleryPointMediaCard");
		entityNames.add("GalleryGuide");
		entityNames.add("GalleryGuideGalleryPoint");

		return new EntityOrderComparator(entityNames);
	}

	@Override
	public RelationObject createRelation(String name, long meGuid, long refGuid) {
		// The relation name appears only in the log line; the result holds just the two guids, so
		// createRelation("x", 3, 7) returns new RelationObject(3, 7).
		System.out.println("Vyrabim relaci" + name + "meGuid=" + meGuid + " a refGuid=" + refGuid);
		return new RelationObject(meGuid, refGuid);
	}
}
