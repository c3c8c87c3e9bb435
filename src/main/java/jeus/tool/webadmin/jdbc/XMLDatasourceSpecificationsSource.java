/*
 * Builds the datasource specification registry from an XML file and caches it, re-reading whenever
 * the file's modification time changes. Each datasource-specification element becomes a
 * DefaultDatasourceSpecification. Its fixed-property, additional-property and property children
 * become PropertySpecification entries, and the result is registered in a fresh
 * DefaultDatasourceSpecifications. getDatasourceSpecifications is the entry point: it compares the
 * stored timestamp with the file's and calls reset and readDatasourceSpecifications when needed.
 * Read errors are printed rather than thrown, so callers get whatever was registered before the
 * failure.
 */
package jeus.tool.webadmin.jdbc;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.XMLUtils;
import jeus.util.JeusProperties;
import jeus.xml.util.IXPathAPI;
import jeus.xml.util.XPathAPIFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLDatasourceSpecificationsSource implements IDatasourceSpecificationsSource
{
    public static final String DATASOURCE_SPECIFICATIONS_PATH_KEY = "jeus.tool.webadmin.jdbc.path";
    private String xmlPath;
    private DefaultDatasourceSpecifications specs;
    /**
     * Modification time captured at the last read; compared with the file on each
     * getDatasourceSpecifications call.
     */
    private long lastModified;

    public XMLDatasourceSpecificationsSource(String xmlPath)
    {
        this.xmlPath = xmlPath;
    }

    public XMLDatasourceSpecificationsSource()
    {
        // Defaults to datasources.xml in the config home directory from JeusProperties.
        xmlPath = JeusProperties.JEUS_CONFIG_HOME + File.separator + "datasources.xml";
    }

    protected void readDatasourceSpecifications()
    {
        // The registry is replaced before anything is read, so even a failed read leaves a
        // non-null, possibly partial, registry in specs.
        specs = new DefaultDatasourceSpecifications();
        IXPathAPI xpathAPI = XPathAPIFactory.createXPathAPI();
        InputStream input = null;

        try
        {
            File xmlFile = new File(xmlPath);
            // Taken before opening. A missing file gives 0 and the open below fails, leaving an
            // empty registry that is not re-read until the file's timestamp differs from 0.
            lastModified = xmlFile.lastModified();

            input = new FileInputStream(xmlFile);
            Document doc = XMLUtils.openDocument(input);
            // Only datasource-specification children of a datasource-specifications root are read.
            NodeList nodeList = xpathAPI.selectNodeList(doc, "/datasource-specifications/datasource-specification");

            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Element specification = (Element) nodeList.item(i);
                String id = specification.getAttribute("id");
                String label = specification.getAttribute("label");
                String dbms = specification.getAttribute("dbms");
                String vendor = specification.getAttribute("vendor");
                String tester = specification.getAttribute("tester");
                String testQuery = specification.getAttribute("test-query");

                DefaultDatasourceSpecification datasourceSpecification = new DefaultDatasourceSpecification();
                datasourceSpecification.setId(id);
                datasourceSpecification.setLabel(label);
                datasourceSpecification.setDbms(dbms);
                datasourceSpecification.setVendor(vendor);

                // An absent or empty tester attribute leaves the tester class unset.
                if (tester != null && !tester.equals(""))
                {
                    // An unknown class name throws into the catch below, which abandons this and
                    // every remaining specification.
                    Class clazz = Class.forName(tester);
                    datasourceSpecification.setTester(clazz);
                }
                datasourceSpecification.setTestQuery(testQuery);

                // Fixed properties carry a constant value. Those named data-source-type or holding
                // a class name feed the registry's lookup key.
                NodeList fixedList = xpathAPI.selectNodeList(specification, "fixed-property");
                for (int j = 0; j < fixedList.getLength(); j++)
                {
                    Element property = (Element) fixedList.item(j);
                    String name = property.getAttribute("name");
                    String value = property.getAttribute("value");
                    PropertySpecification propSpec = new PropertySpecification();
                    propSpec.setFixed(true);
                    propSpec.setName(name);
                    propSpec.setConstraintValue(value);
                    datasourceSpecification.addPropertySpecification(propSpec);
                }

                // Additional properties are also marked fixed, and default to java.lang.String
                // when no type attribute is given.
                NodeList additionalList = xpathAPI.selectNodeList(specification, "additional-property");
                for (int j = 0; j < additionalList.getLength(); j++)
                {
                    Element property = (Element) additionalList.item(j);
                    String name = property.getAttribute("name");
                    String value = property.getAttribute("value");
                    String type = property.getAttribute("type");
                    PropertySpecification propSpec = new PropertySpecification();
                    propSpec.setFixed(true);
                    propSpec.setAdditional(true);
                    propSpec.setName(name);
                    if (type == null || type.length() == 0) type = "java.lang.String";
                    propSpec.setType(type);
                    propSpec.setConstraintValue(value);
                    datasourceSpecification.addPropertySpecification(propSpec);
                }

                // Plain properties take their value from the default attribute, and only the exact
                // text "true" marks them required. Because they are added last, one with the same
                // name as a fixed or additional property replaces it.
                NodeList customList = xpathAPI.selectNodeList(specification, "property");
                for (int j = 0; j < customList.getLength(); j++)
                {
                    Element property = (Element) customList.item(j);
                    String name = property.getAttribute("name");
                    String value = property.getAttribute("default");
                    String required = property.getAttribute("required");
                    PropertySpecification propSpec = new PropertySpecification();
                    propSpec.setName(name);
                    propSpec.setConstraintValue(value);
                    if (required != null && required.equals("true"))
                    {
                        propSpec.setRequired(true);
                    }
                    datasourceSpecification.addPropertySpecification(propSpec);
                }

                // Registration indexes the spec by id, dbms and the property constraint values set
                // above.
                specs.addDatasourceSpecficiation(datasourceSpecification);
            }
        } catch (Exception e)
        {
            // Specifications registered before the failure remain in specs.
            e.printStackTrace();
        } finally
        {
            // input stays null when the file could not be opened.
            if (input != null)
            {
                try
                {
                    input.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public IDatasourceSpecifications getDatasourceSpecifications()
    {
        File xmlFile = new File(xmlPath);
        // Re-reads when nothing is cached, after reset, or when the file's timestamp differs in
        // either direction from the recorded one.
        if(specs==null || lastModified != xmlFile.lastModified())
        {
            reset();
            readDatasourceSpecifications();
        }
        return specs;
    }

    /**
     * Forces the next getDatasourceSpecifications call to re-read the file.
     */
    public void reset()
    {
        specs = null;
    }

    /**
     * Reads datasources.xml from the config home after setting jeus.home, then prints every Hsql
     * specification and its properties to standard error.
     */
    public static void main(String args[]) throws Exception
    {
        System.setProperty("jeus.home", "d:/projects/jeus5/jeus5");
        String xmlPath = JeusProperties.JEUS_CONFIG_HOME + File.separator + "datasources.xml";
        XMLDatasourceSpecificationsSource xmlSource = new XMLDatasourceSpecificationsSource(xmlPath);

        IDatasourceSpecifications specs = xmlSource.getDatasourceSpecifications();
        List specList = specs.getSpecificationsByDbms("Hsql");
        for (Iterator ispec = specList.iterator(); ispec.hasNext();)
        {
            IDatasourceSpecification spec = (IDatasourceSpecification) ispec.next();
            String[] names = spec.getPropertyNames();
            System.err.println("ID : " + spec.getId());
            System.err.println("LABEL : " + spec.getLabel());
            System.err.println("TESTER : " + spec.getTester());
            System.err.println("TEST QUERY :" + spec.getTestQuery());
            System.err.println("DBMS :" + spec.getDbms());
            System.err.println("Vendor :" + spec.getVendor());
            for (int i = 0; i < names.length; i++)
            {
                // Names come from the same map, so each lookup finds a specification.
                PropertySpecification prop = spec.getPropertySpecification(names[i]);
                System.err.println("\tNAME : " + prop.getName());
                System.err.println("\tFIXED : " + prop.isFixed());
                System.err.println("\tREQUIRED : " + prop.isRequired());
                System.err.println("\tCONSTRAINT VALUE : " + prop.getConstraintValue() + "\n");
            }
        }
    }
}
