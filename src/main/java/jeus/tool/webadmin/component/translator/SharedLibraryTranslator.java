/*
 * Converts between a list of library-files objects and XML text in a form field. formatObject
 * writes each object into one buffer through strip under the element name "files". parseText wraps
 * the text in an <xml> root, parses it, and builds one object per top-level files element from its
 * dir and mode attributes and the name attributes of its include children. Unlike the list
 * translators, it works on the whole text at once rather than line by line.
 */
package jeus.tool.webadmin.component.translator;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import jeus.xml.binding.jeusDD.LibraryFilesIncludeType;
import jeus.xml.binding.jeusDD.LibraryFilesModeType;
import jeus.xml.binding.jeusDD.LibraryFilesType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.form.translator.AbstractTranslator;
import org.apache.tapestry.valid.ValidatorException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SharedLibraryTranslator extends AbstractTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	/**
	 * Shared empty result used when an XPath query fails, so both outcomes go through the same
	 * length checks.
	 */
	private static final NodeList EMPTY_NODE_LIST = new NodeList(){
		public int getLength() {
			return 0;
		}
		public Node item(int index) {
			return null;
		}
	};
	
	protected String formatObject(IFormComponent field, Locale locale, Object object) {	
		List<LibraryFilesType> list = (List<LibraryFilesType>)object;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bout);
		for(int i = 0, n = list.size(); i<n;i++){
			LibraryFilesType library = list.get(i);
			library.strip("files", 0, out);
		}
		return bout.toString();
	}

	protected Object parseText(IFormComponent field,
			ValidationMessages messages, String text) throws ValidatorException {
		// The added root lets several sibling <files> elements form a single well-formed document.
		String source = "<xml>"+text+"</xml>";
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    List<LibraryFilesType> list = new ArrayList<LibraryFilesType>();
	    Document doc = null;
	    try{
	    	// user input must not pull in external entities
	    	factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    	DocumentBuilder builder = factory.newDocumentBuilder();
	    	ByteArrayInputStream is = new ByteArrayInputStream(source.getBytes("UTF-8"));
	    	doc = builder.parse(is);
	    }catch(Exception e){
	    	// Any setup or parse failure is reported as a validation error carrying the parser's
	    	// message.
	    	throw new ValidatorException(e.getMessage());
	    }
	    
		NodeList nodeList, libraryFileNodeList;
		try {
			nodeList = XPathAPI.selectNodeList(doc
					.getDocumentElement(), "/xml/files");
		} catch (TransformerException e) {
			nodeList = EMPTY_NODE_LIST;
		}
		// Text with no files element directly under the root, such as plain text or other
		// elements, is rejected.
		if (nodeList.getLength() ==  0) {
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),"libraryFilesType"}));
		}
		for(int i = 0, n = nodeList.getLength(); i < n; i ++){
			Node node = nodeList.item(i);
			NamedNodeMap attributes = node.getAttributes();
			LibraryFilesType libFiles = objFact.createLibraryFilesType();
			Node att = attributes.getNamedItem("dir");
			// The dir attribute is required on each element; mode is optional and is passed
			// through LibraryFilesModeType.fromValue.
			if (att == null) {
				throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),"libraryFilesType"}));
			}
			libFiles.setDir(att.getNodeValue());
			att = attributes.getNamedItem("mode");
			if (att != null) {
				libFiles.setMode(LibraryFilesModeType.fromValue(att
						.getNodeValue()));
			}
			try {
				// Collects the name attribute of each include child; includes without a name
				// contribute nothing.
				libraryFileNodeList = XPathAPI.selectNodeList(node,
						"include/@name");
			} catch (TransformerException e) {
				libraryFileNodeList = EMPTY_NODE_LIST;
			}

			for (int l = 0, m = libraryFileNodeList.getLength(); l < m; l++) {
				node = libraryFileNodeList.item(l);
				LibraryFilesIncludeType include = objFact.createLibraryFilesIncludeType();
				include.setName(node.getNodeValue());
				libFiles.getInclude().add(include);
			}
			// Objects keep their document order.
			list.add(libFiles);
		}
		return list;
	}

}
