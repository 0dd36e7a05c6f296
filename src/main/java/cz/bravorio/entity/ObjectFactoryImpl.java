/*
 * Turns the entity names used during import into entity classes or new blank entities, and
 * supplies the order in which entity types are compared. One instance is created when the class
 * loads and is shared through getInstance. Unknown names throw ImporterException instead of
 * returning null. Relations are not supported: createRelation throws on every call.
 */
package cz.bravorio.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.taltevik.EntityOrderComparator;
import org.taltevik.ImporterException;
import org.taltevik.ObjectFactory;
import org.taltevik.RelationObject;
import org.taltevik.SyncObject;

public class ObjectFactoryImpl implements ObjectFactory {
	
	/**
	 * Created eagerly, so getInstance returns the same object on every call.
	 */
	private static ObjectFactoryImpl instance = new ObjectFactoryImpl();
	
	public static ObjectFactoryImpl getInstance() {
		return instance;
	}

	@Override
	public Class<? extends SyncObject> resolveClass(String name) {
		Class<? extends SyncObject> clazz = null;
		if (false){
		}else if(name.equals("Settings")){
			clazz = Settings.class;
		}else if(name.equals("Notice")){
			clazz = Notice.class;
		}else if(name.equals("Place")){
			clazz = Place.class;
		}else if(name.equals("Image")){
			clazz = Image.class;
		}else if(name.equals("TripActivity")){
			clazz = TripActivity.class;
		}else if(name.equals("Activity")){
			clazz = Activity.class;
		}else if(name.equals("TouristAttraction")){
			clazz = Activity.class;
		}else if(name.equals("Promoter")){
			clazz = Promoter.class;
		}else if(name.equals("Trip")){
			clazz = Trip.class;
		}else if(name.equals("TouristAttraction")){
			clazz = Trip.class;
		}else{
			throw new ImporterException(ImporterException.Reason.UNKNOWN_ENTITY_CLASS, "Cannot resolve entity "  + name);
		}
		return clazz;
	}

	@Override
	public SyncObject createEntity(String name, long guid) {
		SyncObject entity =  null;
		if (false){
		}else if(name.equals("Settings")){
			entity = new Settings(guid);
		}else if(name.equals("Notice")){
			entity = new Notice(guid);
		}else if(name.equals("Place")){
			entity = new Place(guid);
		}else if(name.equals("Image")){
			entity = new Image(guid);
		}else if(name.equals("TripActivity")){
			entity = new TripActivity(guid);
		}else if(name.equals("Activity")){
			entity = new Activity(guid);
		}else if(name.equals("TouristAttraction")){
			entity = new Activity(guid);
		}else if(name.equals("Promoter")){
			entity = new Promoter(guid);
		}else if(name.equals("Trip")){
			entity = new Trip(guid);
		}else if(name.equals("TouristAttraction")){
			entity = new Trip(guid);
		}else{
			throw new ImporterException(ImporterException.Reason.CANNOT_CREATE_ENTITY, "Cannot create entity "  + name);
		}
		return entity;
	}
	@Override
	public RelationObject createRelation(String name, long meGuid, long refGuid) {
		if(true){
			throw new ImporterException(ImporterException.Reason.CANNOT_CREATE_ENTITY, "Cannot create entity "  + name);
		}
		return null;
	}
	@Override
	public Comparator<SyncObject> getEntityComparator() {
		List<String> entityNames = new ArrayList<String>();
		entityNames.add("Notice");
		entityNames.add("Place");
		entityNames.add("Settings");
		entityNames.add("Activity");
		entityNames.add("Promoter");
		entityNames.add("Trip");
		entityNames.add("Image");
		entityNames.add("TripActivity");
		return new EntityOrderComparator(entityNames);
	}
}
