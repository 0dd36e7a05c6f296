package org.taltevik.test;

import org.taltevik.SyncObject;

/**
 * Test entity of ObjectFactoryImpl with only guid and timestamp.
 */
public class GalleryPointMediaCard extends SyncObject {

	/**
	 * Only passes the guid on; this entity adds no properties of its own.
	 */
	public GalleryPointMediaCard(Long guid) {
		super(guid);
	}
}
