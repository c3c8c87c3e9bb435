package jeus.tool.webadmin.hivemind;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRender;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.javascript.JavascriptManager;

/**
 * Shell delegate that bootstraps Dojo 1.x in the head of a page, in place of Tapestry's own Dojo
 * 0.4 delegate. It loads dojo.js from the JavascriptManager's first asset, maps the "jeus" and
 * "tapestry" modules to the project's scripts next to the Dojo folder (js/jeus, js/tapestry),
 * links the Dijit theme and requires "jeus", which loads the parser, the widgets the pages use and
 * tapestry.addOnLoad for Body's initialization script. Widgets are parsed by the pages' own
 * dojo.parser.parse() calls, not on load.
 */
public class DojoOneShellDelegate implements IRender {
    private static final String SYSTEM_NEWLINE = System.getProperty("line.separator");

    private final JavascriptManager javascriptManager;

    public DojoOneShellDelegate(JavascriptManager javascriptManager) {
        this.javascriptManager = javascriptManager;
    }

    public void render(IMarkupWriter writer, IRequestCycle cycle) {
        String contextPath = cycle.getInfrastructure().getRequest().getContextPath();
        String dojoSource = javascriptManager.getFirstAsset().buildURL();

        StringBuffer str = new StringBuffer();
        // Module paths are relative to Dojo's base URL, the folder of dojo.js: "jeus.X" is
        // <context>/js/jeus/X.js.
        str.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(contextPath)
           .append("/dijit/themes/claro/claro.css\"/>").append(SYSTEM_NEWLINE);
        str.append("<script type=\"text/javascript\">")
           .append("var dojoConfig = {parseOnLoad: false, paths: {jeus: \"../js/jeus\", tapestry: \"../js/tapestry\"}};")
           .append("</script>").append(SYSTEM_NEWLINE);
        str.append("<script type=\"text/javascript\" src=\"").append(dojoSource).append("\"></script>")
           .append(SYSTEM_NEWLINE);
        str.append("<script type=\"text/javascript\">dojo.require(\"jeus\");</script>").append(SYSTEM_NEWLINE);

        writer.printRaw(str.toString());
    }
}
