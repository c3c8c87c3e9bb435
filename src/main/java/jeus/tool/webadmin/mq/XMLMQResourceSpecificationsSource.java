/*
 * Loads MQ resource specifications from an XML file and caches them in memory. It reparses
 * whenever the file's modification time differs from the one recorded at the last read.
 * `getMQResourceSpecifications` is the entry point: it calls `reset` and
 * `readMQResourceSpecifications` as needed and returns the cached registry. Each
 * `mqresource-specification` element becomes one `DefaultMQResourceSpecification`, whose
 * properties come from three kinds of child element.
 */
package jeus.tool.webadmin.mq;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.XMLUtils;
import jeus.util.JeusProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLMQResourceSpecificationsSource implements IMQResourceSpecificationsSource {

	public static final String MQRESOURCE_SPECIFICATIONS_PATH_KEY = "jeus.tool.webadmin.mq.path";

	private String xmlPath;
	private DefaultMQResourceSpecifications specs;
	/**
	 * Modification time of the file when it was last read. It is compared on every
	 * `getMQResourceSpecifications` call.
	 */
	private long lastModified;

	public XMLMQResourceSpecificationsSource(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	/**
	 * Uses `mqresources.xml` inside the JEUS config home.
	 */
	public XMLMQResourceSpecificationsSource() {
		xmlPath = JeusProperties.JEUS_CONFIG_HOME + File.separator + "mqresources.xml";
	}

	protected void readMQResourceSpecifications() {
		// A fresh set is assigned before parsing. A read that stops partway drops it and throws, so
		// the next call reads the file again.
		specs = new DefaultMQResourceSpecifications();

		try {
			File xmlFile = new File(xmlPath);

			// The timestamp is recorded before parsing. For a missing file, File.lastModified gives 0.
			lastModified = xmlFile.lastModified();

			InputStream input = new FileInputStream(xmlFile);
			try {

			Document doc = XMLUtils.openDocument(input);
			// Each match is one specification, processed in document order.
			NodeList nodeList = XMLUtils.getNodeList(doc, "/mqresource-specifications/mqresource-specification");

			for (int i = 0; i < nodeList.getLength(); i++) {
				Element specification = (Element) nodeList.item(i);
				// DOM `getAttribute` returns an empty string, not null, for a missing attribute.
				// That is why the tester check below also tests for "".
				String id = specification.getAttribute("id");
				String label = specification.getAttribute("label");
				String mq = specification.getAttribute("mq");
				String vendor = specification.getAttribute("vendor");
				String tester = specification.getAttribute("tester");
				String testQuery = specification.getAttribute("test-query");

				DefaultMQResourceSpecification mqresourceSpecification = new DefaultMQResourceSpecification();
				mqresourceSpecification.setId(id);
				mqresourceSpecification.setLabel(label);
				mqresourceSpecification.setMq(mq);
				mqresourceSpecification.setVendor(vendor);
				if (tester != null && !tester.equals("")) {
					// Loads the tester class by name. An unknown class throws here and aborts the
					// whole read through the catch below.
					Class clazz = Class.forName(tester);
					mqresourceSpecification.setTester(clazz);
				}
				mqresourceSpecification.setTestQuery(testQuery);

				// FIXED PROPERTIES
				NodeList fixedList = XMLUtils.getNodeList(specification, "fixed-property");

				// Fixed properties are marked fixed, and the `value` attribute becomes their
				// constraint value.
				for (int j = 0; j < fixedList.getLength(); j++) {
					Element property = (Element) fixedList.item(j);
					String name = property.getAttribute("name");
					String value = property.getAttribute("value");

					PropertySpecification propSpec = new PropertySpecification();
					propSpec.setFixed(true);
					propSpec.setName(name);
					propSpec.setConstraintValue(value);
					mqresourceSpecification.addPropertySpecification(propSpec);
				}

				// ADDITIONAL PROPERTIES
				NodeList additionalList = XMLUtils.getNodeList(specification, "additional-property");

				// Additional properties are marked both fixed and additional. Their type defaults
				// to `java.lang.String` when the `type` attribute is empty or absent.
				for (int j = 0; j < additionalList.getLength(); j++) {
					Element property = (Element) additionalList.item(j);
					String name = property.getAttribute("name");
					String value = property.getAttribute("value");
					String type = property.getAttribute("type");

					PropertySpecification propSpec = new PropertySpecification();
					propSpec.setFixed(true);
					propSpec.setAdditional(true);
					propSpec.setName(name);

					if (type == null || type.length() == 0)
						type = "java.lang.String";

					propSpec.setType(type);
					propSpec.setConstraintValue(value);
					mqresourceSpecification.addPropertySpecification(propSpec);

				}

				// NORMAL PROPERTIES
				NodeList customList = XMLUtils.getNodeList(specification, "property");

				// Normal properties take their constraint value from the `default` attribute. They
				// are required only when `required` is exactly "true". Since the property table is
				// keyed by name, a normal property replaces a fixed or additional one of the same
				// name, because it is added later.
				for (int j = 0; j < customList.getLength(); j++) {
					Element property = (Element) customList.item(j);
					String name = property.getAttribute("name");
					String value = property.getAttribute("default");
					String required = property.getAttribute("required");

					PropertySpecification propSpec = new PropertySpecification();
					propSpec.setName(name);
					propSpec.setConstraintValue(value);

					if (required != null && required.equals("true"))
						propSpec.setRequired(true);

					mqresourceSpecification.addPropertySpecification(propSpec);
				}

				// The spec is registered only after all its properties are in place.
				specs.addMQResourceSpecficiation(mqresourceSpecification);

			}

			} finally {
				// Closes the stream whether parsing succeeds or fails.
				input.close();
			}
		} catch (Exception e) {
			reset();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reloads when nothing is cached or the timestamp differs in either direction. For example, a
	 * file saved after the last read has a different time, so this call reparses it. Otherwise it
	 * returns the same registry object as before.
	 */
	public IMQResourceSpecifications getMQResourceSpecifications() {
		File xmlFile = new File(xmlPath);

		if (specs == null || lastModified != xmlFile.lastModified()) {
			reset();
			readMQResourceSpecifications();
		}
		return specs;
	}

	public void reset() {
		specs = null;
	}

	/**
	 * Diagnostic entry point. It sets `jeus.home`, loads specs from a file in the config home, and
	 * prints every spec in the `Hsql` group and its properties to standard error.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("jeus.home", "d:/projects/jeus5/jeus5");
		String xmlPath = JeusProperties.JEUS_CONFIG_HOME + File.separator + "datasources.xml";

		XMLMQResourceSpecificationsSource xmlSource = new XMLMQResourceSpecificationsSource(xmlPath);

		IMQResourceSpecifications specs = xmlSource.getMQResourceSpecifications();

		List specList = specs.getSpecificationsByMq("Hsql");
		Iterator ispec = specList.iterator();

		while (ispec.hasNext()) {
			IMQResourceSpecification spec = (IMQResourceSpecification) ispec.next();

			String names[] = spec.getPropertyNames();
			PropertySpecification prop;

			System.err.println("ID : " + spec.getId());
			System.err.println("LABEL : " + spec.getLabel());
			System.err.println("TESTER : " + spec.getTester());
			System.err.println("TEST QUERY :" + spec.getTestQuery());
			System.err.println("MQ :" + spec.getMq());
			System.err.println("Vendor :" + spec.getVendor());

			for (int i = 0; i < names.length; i++) {
				prop = spec.getPropertySpecification(names[i]);
				System.err.println("\tNAME : " + prop.getName());
				System.err.println("\tFIXED : " + prop.isFixed());
				System.err.println("\tREQUIRED : " + prop.isRequired());
				System.err.println("\tCONSTRAINT VALUE : " + prop.getConstraintValue() + "\n");
			}
		}
	}

}
