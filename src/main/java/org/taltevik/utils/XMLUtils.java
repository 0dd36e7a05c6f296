/*
 * Wraps a parsed DOM document in single-pass iterators over its XML sections. entityIterator walks
 * the element children of the first <entities> element as XmlEntity objects, XmlEntity.getCommands
 * walks the <command> children of that entity's first <commands> descendant, and
 * attributeDataTypeIterator walks every <attribute> below the first <attributeDataTypes>. Each
 * iterator returns itself from iterator(), so it can feed one for-each loop only, and a missing
 * section leaves a null NodeList that yields nothing.
 */
package org.taltevik.utils;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML utilities
 *
 */
public class XMLUtils {
	

	public static class CommandIterator implements Iterator<CommandElement>, Iterable<CommandElement> {

		private int position = 0;
		private final NodeList commandElements;
		private Element nextElement;
		
		public CommandIterator(NodeList commandElements) {
			this.commandElements = commandElements;
		}

		@Override
		public Iterator<CommandElement> iterator() {
			return this;
		}

		@Override
		public boolean hasNext() {
			// Each call clears the previous match and scans on from position, so hasNext must be
			// called exactly once before each next; next itself never advances.
			nextElement = null;
			if (commandElements == null) {
				return nextElement != null;
			}
			while (position < commandElements.getLength()) {			
				Node xmlNode = commandElements.item(position++);
				if (xmlNode instanceof Element) {
					Element element = (Element) xmlNode;
					// Whitespace text, comments and child elements with other names are skipped.
					if (element.getNodeName().equals("command")) {
						nextElement = element;
						break;
					}
				}
			} 
			return nextElement != null;
		}

		@Override
		public CommandElement next() {
			if (nextElement == null) {
				throw new IllegalStateException("Cannot call next() when there is no hasNext element");
			}
			return new CommandElement(nextElement);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Removing entity is not supported");
			
		}

	}	
	public static class CommandElement {
		private final Element element;

		public CommandElement(Element element) {
			this.element = element;
		}
		
		public String getCommandValue() {
			// Uses the first attribute in the NamedNodeMap, whose order DOM does not tie to
			// document order, so a command element is expected to carry one attribute; with none,
			// item(0) is null and this throws NullPointerException.
			return element.getAttributes().item(0).getNodeValue();
		}
		public String getCommandName() {
			return element.getAttributes().item(0).getNodeName();
		}
	}


	/**
	 * Returns iterator of elements under <entities> node
	 */
	public static EntitiesIterator entityIterator(Document doc) {
		NodeList entityList = null;
		// getElementsByTagName searches all descendants in document order, so the first <entities>
		// anywhere under the root is used and later ones are ignored.
		NodeList nodeList = doc.getDocumentElement().getElementsByTagName("entities");
		for (int i = 0; i  < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element el = (Element) node;
				entityList = el.getChildNodes();
				break;
			}
		}		
		return new EntitiesIterator(entityList);
	}
	
	
	/**
	 * Returns iterator of <command> elements under <commands> node
	 */
	public static CommandIterator commandIterator(Element element) {
		NodeList commandElements = null;
		// Searches every descendant of the entity element, not only its direct children.
		NodeList nodeList = element.getElementsByTagName("commands");
		for (int i = 0; i  < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element el = (Element) node;
				commandElements = el.getChildNodes();
				break;
			}
		}		
		return new CommandIterator(commandElements);
	}	
	/**
	 * Returns iterator of attributes under <attributeDataTypes> node
	 */
	public static AttributeDataTypeIterator attributeDataTypeIterator(Document doc) {
		NodeList attributeList = null;
		NodeList nodeList = doc.getDocumentElement().getElementsByTagName("attributeDataTypes");
		for (int i = 0; i  < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				// Unlike the other two lookups, this collects <attribute> elements at any depth
				// below the section, not its direct children.
				attributeList = ((Element) node).getElementsByTagName("attribute");
				break;
			}
		}		
		return new AttributeDataTypeIterator(attributeList);
	}

	
	public static class AttributeDataTypeIterator implements Iterator<DataTypeAttribute>, Iterable<DataTypeAttribute> {

		private int position = 0;
		private final NodeList attrList;
		private Element nextElement;
		
		public AttributeDataTypeIterator(NodeList attrList) {
			this.attrList = attrList;
		}

		@Override
		public Iterator<DataTypeAttribute> iterator() {
			return this;
		}

		@Override
		public boolean hasNext() {
			nextElement = null;
			if (attrList == null) {
				return nextElement != null;
			}
			while (position < attrList.getLength()) {			
				Node xmlNode = attrList.item(position++);
				if (xmlNode instanceof Element) {
					nextElement = (Element) xmlNode;
					break;
				}
			} 
			return nextElement != null;
		}

		@Override
		public DataTypeAttribute next() {
			if (nextElement == null) {
				throw new IllegalStateException("Cannot call next() when there is no hasNext element");
			}
			return new DataTypeAttribute(nextElement);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Removing entity is not supported");
			
		}

	}
	
	public static class DataTypeAttribute {
		private final Element element;

		public DataTypeAttribute(Element element) {
			this.element = element;
		}
		
		public int getDataType() {
			// An absent or non-numeric dataType attribute throws NumberFormatException.
			return Integer.parseInt(element.getAttribute("dataType"));
		}
		
		public String getName() {
			return element.getAttribute("name");
		}
	}
	
	

	public static class EntitiesIterator implements Iterator<XmlEntity>, Iterable<XmlEntity> {

		private int position = 0;
		private final NodeList entityList;
		private Element nextElement;
		
		public EntitiesIterator(NodeList entityList) {
			this.entityList = entityList;
		}

		@Override
		public Iterator<XmlEntity> iterator() {
			return this;
		}

		@Override
		public boolean hasNext() {
			nextElement = null;
			if (entityList == null) {
				return nextElement != null;
			}
			while (position < entityList.getLength()) {			
				Node xmlNode = entityList.item(position++);
				if (xmlNode instanceof Element) {
					nextElement = (Element) xmlNode;
					break;
				}
			} 
			return nextElement != null;
		}

		@Override
		public XmlEntity next() {
			if (nextElement == null) {
				throw new IllegalStateException("Cannot call next() when there is no hasNext element");
			}
			return new XmlEntity(nextElement);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Removing entity is not supported");
			
		}

	}
	
	public static class XmlEntity {
		private final Element element;

		public XmlEntity(Element element) {
			this.element = element;
		}
		
		public long getGuid() {
			// Example: <GalleryPoint guid="5"> gives entity name GalleryPoint and guid 5; an
			// absent or non-numeric guid throws NumberFormatException.
			return Long.parseLong(element.getAttribute("guid"));
		}
		public Long getTimestamp() {
			String timestamp = element.getAttribute("timestamp");
			return StringUtils.isEmpty(timestamp) ? null : Long.parseLong(timestamp);
		}
		public String getAttributeValue(String name) {
			return element.getAttribute(name);
		}
		
		public String[] getAttributeNames() {
			NamedNodeMap map = element.getAttributes();
			// Follows NamedNodeMap order and includes guid and timestamp along with the data
			// attributes.
			String attrNames[] = new String[map.getLength()];
			int index = 0;
			for (int i = 0; i < map.getLength(); i++) {
				attrNames[index++] = map.item(i).getNodeName();
			}
			return attrNames;
		}
		
		public String getEntityName() {
			return element.getNodeName();
		}
		public CommandIterator getCommands() {
			// Each call builds a new CommandIterator, which is how an entity's commands can be
			// walked more than once.
			return XMLUtils.commandIterator(element);
		}
		public Element getRawXmlElement() {
			return element;
		}

		
	}
}
