/*
 * Reflection helpers over JAXB-generated descriptor beans. They probe and clear optional
 * properties through no-argument isSetX and unsetX methods found by NullArgsMethodCache, and prune
 * unset subtrees with a recursive walk over the getters. They also turn XML local names into
 * capitalized Java-style names, marshal and unmarshal strings through a JAXBContext, and fetch
 * schema-based labels and descriptions. The pruning walk in unsetBindings relies on
 * isValidGetTypeMethod, isValidIsSetMethod and the two sets SIMPLE_TYPES and EXCLUDE_METHODS,
 * which the static initializer fills once. Label lookups read an XMLSchemaResourceSource from
 * Tapestry application state and pass it, with the page locale, to ElementDocumentUtil.
 */
package jeus.tool.webadmin.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jeus.tool.resource.xsd.ElementDocumentUtil;
import jeus.tool.resource.xsd.XMLSchemaResourceSource;
import jeus.xml.binding.jeusDD.AllTargetsType;
import jeus.xml.binding.jeusDD.ClientComponentType;
import jeus.xml.binding.jeusDD.ConnectorComponentType;
import jeus.xml.binding.jeusDD.EjbComponentType;
import jeus.xml.binding.jeusDD.WebComponentType;
import jeus.xml.binding.util.JeusBindingInterface;

import org.apache.tapestry.IPage;

public class JAXBUtils {
	/**
	 * for unsetBindings
	 */
	private static final Set<String> SIMPLE_TYPES = new HashSet<String>();
	/**
	 * Names of getters that unsetBindings must not descend into; filled in the static block below.
	 */
	private static final Set<String> EXCLUDE_METHODS;
	static {
		// Primitive and wrapper names are both listed because Class.getName gives "int" for
		// int.class and "java.lang.Integer" for Integer.class; a getter returning any listed type
		// is treated as a leaf and never walked.
		SIMPLE_TYPES.add(boolean.class.getName());
		SIMPLE_TYPES.add(Boolean.class.getName());
		SIMPLE_TYPES.add(char.class.getName());
		SIMPLE_TYPES.add(Character.class.getName());
		SIMPLE_TYPES.add(short.class.getName());
		SIMPLE_TYPES.add(Short.class.getName());
		SIMPLE_TYPES.add(int.class.getName());
		SIMPLE_TYPES.add(Integer.class.getName());
		SIMPLE_TYPES.add(long.class.getName());
		SIMPLE_TYPES.add(Long.class.getName());
		SIMPLE_TYPES.add(float.class.getName());
		SIMPLE_TYPES.add(Float.class.getName());
		SIMPLE_TYPES.add(byte.class.getName());
		SIMPLE_TYPES.add(Byte.class.getName());
		SIMPLE_TYPES.add(double.class.getName());
		SIMPLE_TYPES.add(Double.class.getName());
		SIMPLE_TYPES.add(BigInteger.class.getName());
		SIMPLE_TYPES.add(BigDecimal.class.getName());
		SIMPLE_TYPES.add(String.class.getName());
		SIMPLE_TYPES.add(Date.class.getName());
		SIMPLE_TYPES.add(Calendar.class.getName());
		SIMPLE_TYPES.add(GregorianCalendar.class.getName());
		SIMPLE_TYPES.add(Void.class.getName());
		// Listing Class makes isValidGetTypeMethod reject Object.getClass(), which every bean
		// exposes.
		SIMPLE_TYPES.add(Class.class.getName());
		
		EXCLUDE_METHODS = new HashSet<String>();
		// Every no-argument method of JeusBindingInterface is excluded, so the walk never treats
		// the binding interface's own accessors as child elements.
		Method[] methods = JeusBindingInterface.class.getMethods();
		for (Method method : methods) {
			Class[] params = method.getParameterTypes();
			if (params == null || params.length == 0) {
				EXCLUDE_METHODS.add(method.getName());
			}
		}
		// These extra exclusions match by name alone, so they apply to a getter of that name on
		// any class being walked.
		EXCLUDE_METHODS.add("getJeusBinding");
		EXCLUDE_METHODS.add("getAutoDeploy");
		EXCLUDE_METHODS.add("getSessionServer");
		EXCLUDE_METHODS.add("getSessionRouterConfig");
		EXCLUDE_METHODS.add("getEmbedded");
		EXCLUDE_METHODS.add("getPersistenceStore");
		EXCLUDE_METHODS.add("getEnableInterop");
		EXCLUDE_METHODS.add("getUnmarshaller");
	}
	
	/* begin ncname */
	public final static char [] PUNCTUATION_CHARS =
	{
	  // Hyphen
	  '-',
	  // Period
	  '.',
	  // Colon
	  ':',
	  // Underscore
	  '_',
	  // Middle dot
	  '\u00B7',
	  // Greek ano teleia
	  '\u0387',
	  // Arabic end of ayah
	  '\u06DD',
	  // Arabic place of sajdah
	  '\u06DE',
	};
	
	/**
	 * Linear search of PUNCTUATION_CHARS; the underscore counts only when
	 * isUnderscoreWordSeparator is true and is skipped otherwise.
	 */
	public static boolean isPunctuationCharacter(char c, boolean isUnderscoreWordSeparator)
	{
		for (int i = 0; i < PUNCTUATION_CHARS.length; i++)
		{
			char pc = PUNCTUATION_CHARS[i];
			if (pc == '_' && !isUnderscoreWordSeparator)
				continue;
			
			if (c == pc)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Uppercases the first character, drops each punctuation mark and uppercases the character
	 * after it, and turns any other non-identifier character into an underscore. Example:
	 * "ejb-module-name" gives "EjbModuleName"; "foo_bar" gives "FooBar" when underscores are
	 * separators and "Foo_bar" otherwise. An empty localName throws
	 * StringIndexOutOfBoundsException at charAt(0).
	 */
	public static String convert(String localName, boolean isUnderscoreWordSeparator)
	{
		StringBuffer result = new StringBuffer();

		// A first character that cannot start an identifier is replaced, not kept: "1abc" becomes
		// "_abc".
		char c = localName.charAt(0);
		if (Character.isJavaIdentifierStart(c))
		{
			result.append(Character.toUpperCase(c));
		}
		else
		{
			// A name that does not begin with a Java identifier character
			// is prefixed with an underscore.
			result.append('_');
		}                     

		for (int i = 1; i < localName.length(); i++)
		{
			c = localName.charAt(i);

			// The underscore is kept out of this branch even though Java allows it in identifiers,
			// so it always reaches the punctuation check.
			if (Character.isJavaIdentifierPart(c) && c != '_')
			{
				result.append(c);
			}
			else
			{
				if (isPunctuationCharacter(c, isUnderscoreWordSeparator))
				{
					// A trailing punctuation mark has no following character and is simply
					// dropped: "abc-" gives "Abc".
					if (i + 1 < localName.length())
					{
						// Advancing i here consumes the next character, so the loop does not
						// append it a second time.
						c = localName.charAt(++i);
						result.append(Character.toUpperCase(c));
					}
				}
				else
				{
					result.append('_');
				}
			}
		}

		return result.toString();
	}
	/* end ncname */


	public static boolean isSet(Object parentElement, String elementName) {
		// Calls the bean's no-argument isSetX method, X being elementName with its first letter
		// uppercased. A null argument, an invocation error, or a null or non-Boolean result gives
		// false.
		if (parentElement == null || elementName == null) {
			return false;
		}
			
		Method method = NullArgsMethodCache.getMethod(parentElement, "isSet", elementName);
		try {
			if (method == null) return false;
			Boolean ret = (Boolean) method.invoke(parentElement);
			return ret.booleanValue();
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the property value only if it is set on the target element.
	 * @param expression Property Name of Target Element
	 * @param object Target Element.
	 */
	public static Object getValue(String expression, Object object) {
		Object value = null;
		// Returns null both when the property is unset and when it is set to null, so callers
		// cannot tell the two apart.
		if (isSet(object, expression)) {
			value = OgnlUtils.get(expression, object);
		}
		return value;
	}
	
	public static Object getDefaultValue(Object parentElement, String elementName) {
		return null;
	}
	
	public static void unset(Object parentElement, String elementName) {
		// Invokes the no-argument unsetX method for elementName; if finding or invoking it throws,
		// it falls back to setting the property to null through OgnlUtils.
		if (parentElement == null || elementName == null) return;
			
		try {
			Method method = NullArgsMethodCache.getMethod(parentElement, "unset", elementName);
			if (method == null) return;
			method.invoke(parentElement);
		}
		catch (Exception e) {
			OgnlUtils.set(elementName, parentElement, null);
		}
	}
	
	/**
     * Remove unset objects from a dependent tree after loaded
     * from a special XML document.
     * 
     * @param root a root of a dependent tree
     */
    public static boolean unsetBindings(Object root) {
        // Returns true when root holds nothing set, meaning it has at least one isSetX method and
        // each of them returns false; the caller then removes or unsets root. Before that check it
        // recurses into every child reached through a qualifying getter and prunes the empty ones,
        // so root's own isSet answers reflect the pruning.
        Class<? extends Object> cls = root.getClass();
        Method[] methods = cls.getMethods();
        
        Object instance;
        try {
            for (Method method : methods) {
                if (isValidGetTypeMethod(method)) {
                    try {
                        // An exception from one getter or child is swallowed, so the rest of the
                        // walk continues.
                        instance = method.invoke(root);
                        if (instance != null) {
                            if (instance instanceof Collection) {
                                Collection children = (Collection) instance;
                                for (Iterator it = children.iterator(); it.hasNext();) {
                                    Object obj = it.next();
                                    // Collection elements of simple types, such as strings, are
                                    // kept and not walked; empty elements are removed through the
                                    // iterator, which avoids ConcurrentModificationException.
                                    if (!SIMPLE_TYPES.contains(obj.getClass().getName())) {
                                        if (unsetBindings(obj)) {
                                            it.remove();
                                        }
                                    }
                                }
                            } else {
                                if (unsetBindings(instance)) {
                                    // An empty binding child is still kept when it carries
                                    // comments, so those comments survive pruning.
                                    if (instance instanceof JeusBindingInterface) {
                                        ArrayList comments =
                                            ((JeusBindingInterface) instance).getComments();
                                        if (comments == null ||
                                                comments.isEmpty()) {
                                            // getTypeName strips "get", so getFooBar leads to
                                            // unset(root, "FooBar") and then to
                                            // root.unsetFooBar().
                                            String typeName = getTypeName(method);
                                            unset(root, typeName);
                                        }
                                    } else {
                                        String typeName = getTypeName(method);
                                        unset(root, typeName);                                    
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // do nothing.
                    }
                }
            }

            // Target and component types are never reported empty, so their parents keep them even
            // with nothing set; their own children have already been pruned above.
            if (AllTargetsType.class.isAssignableFrom(cls)
                || EjbComponentType.class.isAssignableFrom(cls)
                || WebComponentType.class.isAssignableFrom(cls)
                || ConnectorComponentType.class.isAssignableFrom(cls)
                || ClientComponentType.class.isAssignableFrom(cls)) {
                return false;
            }
            
            boolean validIsSet = false;
            int count = 0;
            for (Method method : methods) {
                validIsSet = isValidIsSetMethod(method);
                if (validIsSet) {
                    count++;
                    try {
                        // A single isSetX returning true means root has content and must be kept.
                        Boolean ret = (Boolean) method.invoke(root);
                        if (ret.booleanValue())
                            return false;
                    } catch (Exception e) {
                        // do nothing.
                    }
                }
            }

            // If a class has no isSetxxx methods, we can't identify
            // whether an instance is dirty or not. So, at this case
            // returns 'false'.
            if (count == 0)
                return false;
            
            // Reached only when at least one isSetX exists and none of them returned true.
            return true;
        } catch (Exception e) {
            // An unexpected failure in the walk makes root count as empty.
            return true;
        }            
    }
    
    /**
     * Maps "getFoo" to "Foo" and "isSetFoo" to "Foo"; any other name gives null.
     */
    private static String getTypeName(Method method) {
        String name = method.getName();
        if (name.startsWith("get"))
            return name.substring(3);
        else if (name.startsWith("isSet"))
            return name.substring(5);
        return null;
    }
    
    /**
     * Accepts public no-argument getX methods that are not named in EXCLUDE_METHODS and whose
     * return type is not in SIMPLE_TYPES. These are the getters that may return a child element or
     * a collection of them.
     */
    public static boolean isValidGetTypeMethod(Method method) {
        Class []args;
        String name = method.getName();
        
        if (name.startsWith("get")) {
            if (EXCLUDE_METHODS.contains(name))
                return false;
            
            args = method.getParameterTypes();
            if (args != null && args.length > 0)
                return false;
            
            Class<?> returnType = method.getReturnType();
            return !SIMPLE_TYPES.contains(returnType.getName());
        }      
        return false;
    }

    /**
     * Accepts no-argument methods named isSet... that return primitive boolean; a Boolean wrapper
     * return does not qualify.
     */
    public static boolean isValidIsSetMethod(Method method) {
        Class []args = method.getParameterTypes();

        if (args != null && args.length > 0)
            return false;

        String name = method.getName();
        Class retType = method.getReturnType();
        if (boolean.class.equals(retType) && name.startsWith("isSet"))
            return true;
        return false;
    }

    public static String marshall(JAXBContext jc, Object instance)
        throws JAXBException {
        // Each call creates a new Marshaller from jc and writes indented output into an in-memory
        // string.
        Marshaller marshaller = jc.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
            Boolean.TRUE);

        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);

        marshaller.marshal(instance, result);
        String xmldoc = writer.getBuffer().toString();

        return xmldoc;
    }

    public static Object unmarshall(JAXBContext jc, String xml)
        throws JAXBException {
        // Parses the string with a new Unmarshaller from jc and returns the unmarshalled object as
        // Object, with no cast.
        Unmarshaller unmarshaller = jc.createUnmarshaller();

        StreamSource source = new StreamSource(new StringReader(xml));
        return unmarshaller.unmarshal(source);
    }

    /**
     * The pattern has no milliseconds and no zone offset, so the text is in the JVM default time
     * zone.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public static String getDateTime(Calendar c) {
		// SimpleDateFormat keeps mutable state, so every caller shares this one instance under its
		// lock.
		synchronized (dateTimeFormat) {
			return dateTimeFormat.format(c.getTime());
		}
	}
    
    /**
     * Base location passed to ElementDocumentUtil for every label and description lookup.
     */
    public final static String XMLSCHEMA_BASELOCATION = "jeus/tool/webadmin/resource/xsd/";

	public static String getLabel(IPage page, Object parentElement, String elementName) {
		// Reads the XMLSchemaResourceSource stored in Tapestry application state under the key
		// "XMLSchemaResourceSource"; getDescription below does the same.
		XMLSchemaResourceSource resourceSource =
		    (XMLSchemaResourceSource) page.getEngine().getInfrastructure().getApplicationStateManager().get(
		        "XMLSchemaResourceSource");
		return getLabel(page.getLocale(), resourceSource, parentElement, elementName);
	}

	public static String getDescription(IPage page, Object parentElement, String elementName) {
		XMLSchemaResourceSource resourceSource =
		    (XMLSchemaResourceSource) page.getEngine().getInfrastructure().getApplicationStateManager().get(
		        "XMLSchemaResourceSource");
		return getDescription(page.getLocale(), resourceSource, parentElement, elementName);
	}

	public static String getLabel(Locale locale, XMLSchemaResourceSource xsrSource, Object parentElement, String elementName) {
		// Looks up the schema documentation for elementName under parentElement and returns its
		// label; getDescription returns the description of the same document.
		return ElementDocumentUtil.getElementDocument(XMLSCHEMA_BASELOCATION, xsrSource, parentElement, elementName, locale).getLabel();
	}

	public static String getDescription(Locale locale, XMLSchemaResourceSource xsrSource, Object parentElement, String elementName) {
		return ElementDocumentUtil.getElementDocument(XMLSCHEMA_BASELOCATION, xsrSource, parentElement, elementName, locale).getDescription();
	}

}
