package jeus.tool.webadmin.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.management.ObjectName;

import org.apache.hivemind.Messages;
import org.apache.hivemind.Resource;
import org.apache.hivemind.impl.DefaultClassResolver;
import org.apache.hivemind.util.ClasspathResource;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.asset.AssetFactory;
import org.apache.tapestry.asset.ContextAsset;
import org.apache.tapestry.engine.ExternalServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.link.DirectLink;
import org.apache.tapestry.util.MultiKey;
import org.apache.tapestry.web.WebContext;

/**
 * A set of commonly used utilities to support the web administration framework
 */
public class WebUtils {

    // ----------------------------
    // Constant
    // ----------------------------
    public static final char IETF_SEPARATOR = '-';
    public static final String EMPTY_STRING = "";

    /**
     * removeProtocolHostPort <p/> IMPORTANT: We only remove the protocol AND the following "//" plus the domain
     * name/port. IMPORTANT: This method only knows about relative urls like "/..." or "path/..." or absolute urls like
     * "protocol://host:port/foo/bar.html?bar". Urls without a protocol, or with a malformed one, cannot be parsed.
     * But that does not matter, here we receive uris only!
     *
     * @param absURL The url which protocol, host and port part shall be removed
     * @return String The resulting String
     */
    public static String removeProtocolHostPort(String absURL) {
        if (absURL.startsWith("/")) {
            return absURL.substring(1);
        }
        int protocolIndex = absURL.indexOf("//");
        if (protocolIndex < 0) {
            return absURL;
        }
        int slashIndex = absURL.indexOf("/", protocolIndex + 2);
        if (slashIndex < 0) {
            return absURL;
        }
        return absURL.substring(slashIndex + 1);
    }

    /**
     * Method getExceptionStackTrace returns the stack trace contents as a string
     *
     * @param e Throwable
     * @return String
     * @throws IOException if the stream cannot be flushed or closed
     */
    public static String getExceptionStackTrace(Throwable e) throws IOException {
        // create a ByteArray output stream to write the output
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Create the byte array output stream
        PrintStream stream = new PrintStream(out);
        // use the printStackTrace method to write stuff
        e.printStackTrace(stream);
        // Flush
        out.flush();
        // get the contents out as a string
        String result = out.toString();

        out.close();

        out = null;
        return result;
    }

    // --------------------------------
    // Tapestry
    // --------------------------------

    /**
     * Method getMessage of WebUtils
     *
     * @param cycle  IRequestCycle
     * @param key    String
     * @param params String[]
     * @return String
     */
    public static String getMessage(IRequestCycle cycle, String key, String[] params) {
        // get Resource of Page
        Messages messages = cycle.getPage().getMessages();
        // Params fill the {0}..{n} placeholders from the current page's message catalog.
        return messages.format(key, params);
    }

    public static String getMessage(IRequestCycle cycle, String key, String param) {
        // Only this overload tolerates a null cycle. The other overloads dereference it directly.
        if (cycle == null) return null;
        Messages messages = cycle.getPage().getMessages();
        return messages.format(key, new String[]{param});
    }

    public static String getMessage(IRequestCycle cycle, String key) {
        return cycle.getPage().getMessages().getMessage(key);
    }

    /**
     * Helper method to create one MultiKey per page, each combining the page name with the given locale.
     *
     * @param pages  -
     *               <code>String[]</code> page names
     * @param locale -
     *               locale to combine with each page name
     * @return MultiKey[] one multikey per page
     */
    private static MultiKey[] getPriorityMultiKeys(String[] pages, Locale locale) {
        // Builds a fresh key array for each page, so no two MultiKeys share one. The result keeps
        // input order, and an empty input gives an empty array.
        List<MultiKey> list = new ArrayList<MultiKey>(pages.length);
        for (int i = 0; i < pages.length; i++) {
            Object[] keys = new Object[]{pages[i], locale};
            list.add(new MultiKey(keys, false));
        }
        return (list.toArray(new MultiKey[list.size()]));
    }

    // ----------------------------------------------------------
    // Locale
    // ----------------------------------------------------------

    /**
     * Returns <code>Locale</code> instance corresponding to the <code>localeString</code>. Returned value will be
     * <code>Locale.getDefault()</code> if <code>localeString</code> was <code>null</code> or empty.
     *
     * @param localeString
     * @return
     */
    public static Locale stringToLocale(String localeString) {
        // Only '-' separates the parts. "en-us" gives en_US, "en-us-posix" gives en_US_POSIX, and
        // "eng-US" drops the language to give _US. "en_US" has no '-', so it is a 5-letter
        // language, which is dropped, giving a locale with all parts empty.
        if (localeString == null || localeString.equals(EMPTY_STRING)) {
            return Locale.getDefault();
        }
        String language = EMPTY_STRING;
        String country = EMPTY_STRING;
        String variant = EMPTY_STRING;

        int separatorIndex = localeString.indexOf(IETF_SEPARATOR);
        if (separatorIndex < 0) {
            language = localeString;
        }
        else {
            language = localeString.substring(0, separatorIndex);
            separatorIndex++;
            int variantSeparatorIndex = localeString.indexOf(IETF_SEPARATOR, separatorIndex);
            if (variantSeparatorIndex < 0) {
                country = localeString.substring(separatorIndex);
            }
            else {
                country = localeString.substring(separatorIndex, variantSeparatorIndex);
                variant = localeString.substring(variantSeparatorIndex + 1);
            }
        }
        // Language and country survive only as exactly two letters. Anything else becomes empty.
        if (language.length() == 2) {
            language = language.toLowerCase();
        }
        else {
            language = EMPTY_STRING;
        }

        if (country.length() == 2) {
            country = country.toUpperCase();
        }
        else {
            country = EMPTY_STRING;
        }

        // A variant is kept only if the language or country survived. "xyz-abc-v" gives a locale
        // with all parts empty.
        if (variant.length() > 0) {
            if (language.length() == 2 || country.length() == 2) {
                variant = variant.toUpperCase();
            }
            else {
                variant = EMPTY_STRING;
            }
        }

        return new Locale(language, country, variant);
    }

    // ------------------------------------------
    // Tapestry - Assets
    // ------------------------------------------

    /**
     * create private asset
     *
     * @param factory  asset factory of tapestry
     * @param assetURL path of asset
     * @return Asset(ClasspathAsset)
     */
    public static IAsset createPrivateAsset(AssetFactory factory, String assetURL) {
        // Every failure is swallowed and null is returned, so callers must check the result.
        try {
            IAsset asset = factory.createAsset(new ClasspathResource(new DefaultClassResolver(), assetURL), null);
            return asset;
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * create context asset
     *
     * @param cycle    request cycle
     * @param assetURL asset path
     * @return Asset(ContextAsset)
     */
    public static ContextAsset createContextAsset(IRequestCycle cycle, String assetURL) {
        // Any exception, including one from a null cycle, is swallowed and null is returned.
        try {
            Resource contextRoot = cycle.getInfrastructure().getContextRoot();
            String contextPath = cycle.getInfrastructure().getContextPath();
            Resource assetResource = contextRoot.getRelativeResource(assetURL);
            ContextAsset asset = new ContextAsset(contextPath, assetResource, null, cycle);
            return asset;
        }
        catch (Exception e) {
        }
        return null;
    }

    // ------------------------------------------
    // Tapestry - Links
    // ------------------------------------------
    public static ILink createExternalLink(IEngineService service, String page, Object[] parameters) {
        // The raw parameters are converted through DirectLink before being wrapped for the
        // external service.
        Object[] serviceParameters = DirectLink.constructServiceParameters(parameters);
        ExternalServiceParameter esp = new ExternalServiceParameter(page, serviceParameters);
        return service.getLink(false, esp);
    }

    public static ILink createExternalLink(IEngineService service, String page, ObjectName objectName) {
        // The target page receives the ObjectName as its canonical-name String and must rebuild
        // it. The canonical form lists keys in sorted order, so equal names give equal links.
        return createExternalLink(service, page, new String[]{objectName.getCanonicalName()});
    }

    // ------------------------------------------
    // Tapestry - Links
    // ------------------------------------------

    /**
     * Tapestry Supports linking to the page instances that were used in this request cycle, but sometimes that is not
     * desirable, we want to link to a fresh instance of the page. Use this method to provide the parameters that will
     * be sent to the Tapestry class
     * <p/>
     * <code>cycle.getEngine().getService(Tapestry.EXTERNAL_SERVICE);</code> <p/> The above returns a service that can
     * be used to send the parameters passed to this method.
     */
    public static ILink createExternalLink(IComponent component, String page, ObjectName objectName) {
        return createExternalLink(component, page, new String[]{objectName.getCanonicalName()});
    }

    /**
     * Tapestry Supports linking to the page instances that were used in this request cycle, but sometimes that is not
     * desirable, we want to link to a fresh instance of the page. Use this method to provide the parameters that will
     * be sent to the Tapestry class
     * <p/>
     * <code>cycle.getEngine().getService(Tapestry.EXTERNAL_SERVICE);</code> <p/> The above returns a service that can
     * be used to send the parameters passed to this method.
     */
    public static ILink createExternalLink(IComponent component, String page, Object[] targetElements) {

        // Looks up the service registered as "external" through the page's engine. Throws if the
        // component has no page.
        IEngineService externalService = component.getPage().getEngine().getInfrastructure().getServiceMap()
                .getService("external");

        return createExternalLink(externalService, page, targetElements);
    }

    /**
     * create url of JWA's page
     *
     * @param service service for external
     * @param page    cycle.getPage().getSpecification().getProperty(CATALOG_KEY).getPageName()
     * @return absolute address
     */
    public static String getPageLinkURL(IEngineService service, String page) {
        // The page name is passed to the service as the link parameter as it is.
        ILink link = service.getLink(false, page);
        return link.getURL();
    }

    // -----------------------------------------------
    // Miscellaneous
    // -----------------------------------------------

    /**
     * getTempDirectory
     *
     * @param cycle
     * @return File
     */
    public static File getTempDirectory(IRequestCycle cycle) {
        // Returns null when the attribute is absent.
        return (File) ((WebContext) cycle.getInfrastructure().getProperty("context")).getAttribute("javax.servlet.context.tempdir");
    }

}
