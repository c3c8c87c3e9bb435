/*
 * Builds a tree-node specification for each locale by parsing an XML resource on the classpath,
 * and caches each spec it builds successfully in a table keyed by locale. getSpec looks up the
 * current thread's locale and, on a miss, calls createSpec. createSpec turns each
 * /node-specification/node element into a JeusTreeNodeSpec.Spec carrying its type pair, page
 * attributes, parent links, delegator, icons and functions. checkJaxbPath turns the jaxb-path and
 * name-element attributes into a JAXBPath of Token objects and a NameElement holding their ${...}
 * variable names. The three setters must run before getSpec, because findAsset and parseParameters
 * use the asset source, thread locale and data squeezer.
 */
package jeus.tool.webadmin.nimodel;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hivemind.HiveMind;
import org.apache.hivemind.Location;
import org.apache.hivemind.impl.LocationImpl;
import org.apache.hivemind.service.ThreadLocale;
import org.apache.hivemind.util.URLResource;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.asset.AssetSource;
import org.apache.tapestry.services.DataSqueezer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class JeusTreeNodeSpecSource {
	private final String RESOURCE_PATH = "classpath:/jeus/tool/webadmin/resource/node.xml";
	/**
	 * Shared placeholder that getSpec returns when building throws, and that createSpec returns
	 * when the parser yields no document.
	 */
	private static final JeusTreeNodeSpec EMPTY_JEUS_TREE_NODE_SPEC = new JeusTreeNodeSpec();
	
	private AssetSource _assetSource;
	private ThreadLocale _threadLocale;
	private DataSqueezer _dataSqueezer;
	
	public void setDataSqueezer(DataSqueezer squeezer) {
		this._dataSqueezer = squeezer;
	}
	
	public void setAssetSource(AssetSource assetSource) {
		this._assetSource = assetSource;
	}
	
	public void setThreadLocale(ThreadLocale threadLocale) {
		this._threadLocale = threadLocale;
	}
	
	/**
	 * One spec per locale. Hashtable synchronizes single calls, and getSpec also locks this object
	 * around the build.
	 */
	private Map<Locale, JeusTreeNodeSpec> _specs = new Hashtable<Locale, JeusTreeNodeSpec>();
	
	/**
	 * The table is read before the lock is taken, so a thread that missed still builds inside the
	 * lock even if another thread filled that locale while it waited. The later put then replaces
	 * the earlier entry.
	 */
	public JeusTreeNodeSpec getSpec() {
		Locale locale = _threadLocale.getLocale();
		JeusTreeNodeSpec spec = _specs.get(locale);
		
		// Any exception while building, including a malformed jaxb-path, is replaced by the shared
		// empty spec for this call only; only a built spec is cached, so a later call for that
		// locale tries to build again.
		synchronized(this) {
			if (spec == null) {
				try {
					spec = createSpec(locale);
					_specs.put(locale, spec);
				} catch (Exception e) {
					e.printStackTrace();
					spec = EMPTY_JEUS_TREE_NODE_SPEC;
				}
			}
		}
		
		return spec;
	}
	
	/**
	 * Returns null for a blank path and makes no lookup. Otherwise it asks the asset source, with
	 * the thread's current locale, and passes a location built from the path so that lookups can
	 * report where the path came from.
	 */
	private IAsset findAsset(String path) {
		IAsset asset = null;
		
		if (!HiveMind.isBlank(path)) {
			Location location = new LocationImpl(new URLResource(path));
			asset = _assetSource.findAsset(null, path, _threadLocale.getLocale(), location);
		}
		
		return asset;
	}
	
	private JeusTreeNodeSpec createSpec(Locale locale) 
		throws Exception {
		
		// If the asset source finds nothing, asset is null and getResourceAsStream throws; getSpec
		// turns that exception into the empty spec.
		IAsset asset = findAsset(RESOURCE_PATH);
		DOMParser domParser = new DOMParser();
		// This Xerces feature lets the XML declaration name a Java encoding name as well as an
		// IANA one.
		domParser.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
		domParser.parse(new InputSource(asset.getResourceAsStream()));

		Document doc = domParser.getDocument();
		
		// Unlike a thrown exception, this early return is put into the cache by getSpec, so that
		// locale keeps the empty spec.
		if (doc == null) {
			return EMPTY_JEUS_TREE_NODE_SPEC;
		}

		JeusTreeNodeSpec resultSpec = new JeusTreeNodeSpec();
		// The absolute path selects only node elements that are direct children of the
		// node-specification root.
		NodeList nodeList = XPathAPI.selectNodeList(doc, "/node-specification/node");

		for(int i = 0, length = nodeList.getLength(); i < length; i++) {
			Element element = (Element)nodeList.item(i);

			// Get Type Pair & key of this node
			String key = element.getAttribute("key");
			if (key != null) {
				TypePair specType = getTypePair(element);
				JeusTreeNodeSpec.Spec spec = new JeusTreeNodeSpec.Spec(specType, key);
				resultSpec.addSpec(spec);
		
				// page
				String page = element.getAttribute("page");
				String target = element.getAttribute("target");
				String parameters = element.getAttribute("parameters");
				// Boolean.valueOf is true only for "true", ignoring case, so a missing or
				// different value gives false.
				boolean bstatic = Boolean.valueOf(element.getAttribute("static")).booleanValue();
				String hide = element.getAttribute("hide");
				String helper = element.getAttribute("helper");
				String popup = element.getAttribute("popup");
				String popupName = element.getAttribute("popup-name");
				
				spec.setPage(page);
				spec.setTarget(target);
				spec.setParameters(parameters);
				spec.setStatic(bstatic);
				spec.setHide(hide);
				spec.setHelperClass(helper);
				spec.setPopup(popup);
				spec.setPopupName(popupName);
				
				checkJaxbPath(element, spec);
				
				// parent(s) ?
				NodeList parentList = XPathAPI.selectNodeList(element, "parent");
				// A node with no parent child is registered as a root type. Otherwise one
				// type-to-parent link is added per parent, so the same node can sit under several
				// parents.
				if (parentList.getLength() == 0) { // root level
					resultSpec.addType(spec.getType());
				} else {
					for(int j = 0;j < parentList.getLength(); j++) {
						Element parentElement = (Element)parentList.item(j);
						// set parent pairs
						TypePair parentType = getTypePair(parentElement);
						resultSpec.addType(spec.getType(), parentType);
					}
				}
				
				// delegator?
				Element delegatorElement = (Element)XPathAPI.selectSingleNode(element, "delegator");
				// Without a delegator child the spec delegates to its own type pair. Only the
				// first delegator child is read.
				if (delegatorElement != null) {
					TypePair delegatorType = getTypePair(delegatorElement);
					spec.setDelegator(delegatorType);
				} else {
					spec.setDelegator(spec.getType());
				}
				
				// icons
				NodeList assetList = XPathAPI.selectNodeList(element, "icon");
				for(int j = 0; j < assetList.getLength(); j++) {
					Element assetElement = (Element)assetList.item(j);
					
					String state = assetElement.getAttribute("state");
					String icon = assetElement.getAttribute("icon");
					
					if (state != null && icon != null) {
						spec.addIcon(state, icon);
					}
				}
				
				// functions
				NodeList functionList = XPathAPI.selectNodeList(element, "function");
				for(int j = 0; j < functionList.getLength(); j++) {
					Element functionElement = (Element)functionList.item(j);

					String fKey = functionElement.getAttribute("key");
					String fPage = functionElement.getAttribute("page");
					String fTarget = functionElement.getAttribute("target");
					String fEnableStates = functionElement.getAttribute("enable-states");
					String fParameters = functionElement.getAttribute("parameters");
					String fPopup = functionElement.getAttribute("popup");
					String fPopupName = functionElement.getAttribute("popup-name");
					String fService = functionElement.getAttribute("service");
					
					// Functions whose key is missing or blank are skipped silently, with no error.
					if (fKey != null && fKey.trim().length() != 0) {
						JeusTreeNodeSpec.Function function = new JeusTreeNodeSpec.Function(fKey);
						function.setPage(fPage);
						function.setParameters(parseParameters(fParameters));
						function.setTarget(fTarget);
						function.setEnableStates(fEnableStates);
						function.setPopup(fPopup);
						function.setPopupName(fPopupName);
						function.setService(fService);
						spec.addFunction(function);
					}
				}
			}
		}
		
		return resultSpec;
	}

	/**
	 * Splits on commas, trims each piece, squeezes it with the DataSqueezer and appends it as an
	 * sp request parameter. For example "a, b" gives "&sp=" + squeeze("a") + "&sp=" +
	 * squeeze("b"), and an empty string gives "".
	 */
	private String parseParameters(String parameters) {
		StringTokenizer stk = new StringTokenizer(parameters, ",");
		StringBuffer buffer = new StringBuffer();
		while (stk.hasMoreTokens()) {
			String squeezed = this._dataSqueezer.squeeze(stk.nextToken().trim());
			buffer.append("&");
			buffer.append("sp");
			buffer.append("=");
			buffer.append(squeezed);
		}
		return buffer.toString();
	}
	
	/**
	 * Runs only when both jaxb-path and name-element are non-blank, and then sets both the
	 * JAXBPath and the NameElement on the spec. The pattern matches "${" followed by at least one
	 * character and a closing brace, so "${x}" yields variable x and "${}" yields nothing.
	 */
	private void checkJaxbPath(Element element, JeusTreeNodeSpec.Spec spec) {
		Pattern pattern = Pattern.compile("\\$\\{.[^\\}]*\\}"); 

		String jaxbPath = element.getAttribute("jaxb-path");
		String nameElement = element.getAttribute("name-element");
		
		if (jaxbPath != null && jaxbPath.trim().length() != 0 && 
				nameElement != null && nameElement.trim().length() != 0) {

			JAXBPath jp = new JAXBPath();

			// Empty segments, such as the one before a leading slash, are skipped, so "/a/b" gives
			// two tokens.
			String tokens[] = jaxbPath.split("/");
		
			for(int t = 0; t < tokens.length; t++) {
				String exp = tokens[t];
				if (exp != null && exp.trim().length() != 0) {
					int lbracket = exp.indexOf('[');
					int rbracket = exp.indexOf(']');
					Token token = new Token();
					// A condition is parsed only when '[' is not the first character and the ']'
					// after it leaves at least one character between them. Otherwise the whole
					// segment becomes the expression.
					if (lbracket > 0 && rbracket > lbracket + 1) {
						String condExp = exp.substring(lbracket + 1, rbracket);
						// Each keyword takes the text between the first pair of quotes after it,
						// and condExp keeps only what follows the closing quote. For example
						// "instanceCondition='x' and ${a}" stores x and leaves "and ${a}". A
						// missing quote makes substring throw, and that exception reaches getSpec.
						if (condExp.indexOf("instanceCondition") != -1) {
							String value;
							int lStart = condExp.indexOf("instanceCondition") + "instanceCondition".length();
							condExp.substring(lStart, condExp.indexOf("'")).trim();
							condExp = condExp.substring(condExp.indexOf("'") + 1).trim();
							value = condExp.substring(0, condExp.indexOf("'")).trim();
							condExp = condExp.substring(condExp.indexOf("'") + 1).trim();
							token.getListCondition().put("instanceCondition", value);
						}
						if (condExp.indexOf("instanceValue") != -1) {
							String value;
							int lStart = condExp.indexOf("instanceValue") + "instanceValue".length();
							condExp.substring(lStart, condExp.indexOf("'")).trim();
							condExp = condExp.substring(condExp.indexOf("'") + 1).trim();
							value = condExp.substring(0, condExp.indexOf("'")).trim();
							condExp = condExp.substring(condExp.indexOf("'") + 1).trim();
							token.getListCondition().put("instanceValue", value);
						}
						// The braced list is split on commas, and each item loses its first
						// character and everything from its last quote on. So {'a','b'} gives the
						// list [a, b] under instanceSelected.
						if (condExp.indexOf("instanceSelected") != -1) {
							String value;
							List<String> selection = new ArrayList<String>();
							int lStart = condExp.indexOf("instanceSelected") + "instanceSelected".length();
							condExp.substring(lStart, condExp.indexOf("{")).trim();
							condExp = condExp.substring(condExp.indexOf("{") + 1).trim();
							value = condExp.substring(0, condExp.indexOf("}")).trim();
							condExp = condExp.substring(condExp.indexOf("}") + 1).trim();
							value = value.substring(0, value.length()).trim();
							value = value + ',';
							while (value.indexOf(',') != -1) {
								String tempValue;
								tempValue = value.substring(0, value.indexOf(",")).trim();
								tempValue = tempValue.substring(1, tempValue.lastIndexOf("'")).trim();
								value = value.substring(value.indexOf(",") + 1).trim();
								selection.add(tempValue);									
							}
							token.getListCondition().put("instanceSelected", selection);
						}
						if (condExp.indexOf("instanceHas") != -1) {
							String value;
							int lStart = condExp.indexOf("instanceHas") + "instanceHas".length();
							condExp.substring(lStart, condExp.indexOf("'")).trim();
							condExp = condExp.substring(condExp.indexOf("'") + 1).trim();
							value = condExp.substring(0, condExp.indexOf("'")).trim();
							condExp = condExp.substring(condExp.indexOf("'") + 1).trim();
							token.getListCondition().put("instanceHas", value);
						}
						// The expression keeps only the text before '['; anything after ']' is
						// dropped.
						exp = exp.substring(0, lbracket);
						// Variables are taken from whatever condition text the keyword steps above
						// left over, so ${...} inside a consumed quoted value is not collected.
						Matcher matches = pattern.matcher(condExp);
						while (matches.find()) {
							token.addVariable(condExp.substring(matches.start() + 2, matches.end() - 1));
						}
						token.setConditionExpression(condExp);
						token.setExpression(exp);
					} else {
						token.setExpression(exp);
					}
					jp.addToken(token);
				}
			}

			spec.setJaxbPath(jp);

			NameElement ne = new NameElement();
			ne.setExp(nameElement);
			Matcher matches = pattern.matcher(nameElement); 
			while (matches.find()) {
				ne.addVariable(nameElement.substring(matches.start() + 2, matches.end() - 1));
			}
			
			spec.setNameElement(ne);
		}
	}
	
	/**
	 * Blank j2ee-type or jeus-type attributes become null, so TypePair builds its pair type from
	 * the other value alone.
	 */
	private TypePair getTypePair(Element element) {
		String j2eeType = element.getAttribute("j2ee-type");
		String jeusType = element.getAttribute("jeus-type");
		String queryProps = element.getAttribute("query-properties");
		
		if (j2eeType != null && j2eeType.trim().length() == 0) {
			j2eeType = null;
		}
		
		if (jeusType != null && jeusType.trim().length() == 0) {
			jeusType = null;
		}

		Hashtable<String, String> queryTable = new Hashtable<String, String>();
		
		// "a=1,b=2" gives {a=1, b=2}. Keys and values are not trimmed, a piece without '=' is
		// skipped, and a repeated key keeps its last value.
		if (queryProps != null) {
			StringTokenizer stk = new StringTokenizer(queryProps, ",");
			
			if (stk.countTokens() > 0) {
				while (stk.hasMoreTokens()) {
					String token = stk.nextToken();
					int ei = token.indexOf('=');
					
					if (ei < 0) {
						continue;
					}
					
					String k = token.substring(0, ei);
					String v = token.substring(ei + 1);
					queryTable.put(k, v);
				}
			}
		}
		
		return new TypePair(j2eeType, jeusType, queryTable);
	}
}
