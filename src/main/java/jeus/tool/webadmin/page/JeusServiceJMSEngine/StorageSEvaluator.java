/*
 * Tests whether a value equals StorageS, both in Java and as the text of an equivalent client-side
 * script.
 */
package jeus.tool.webadmin.page.JeusServiceJMSEngine;

import jeus.tool.webadmin.component.IDynamicEvaluator;

public class StorageSEvaluator implements IDynamicEvaluator {

    public boolean evaluate(String arg) {
        if (arg != null && arg.equals("StorageS"))
            return true;
        return false;
    }

    public String getScript(String argName) {
        StringBuffer buf = new StringBuffer();
        // argName is placed into the script verbatim, so it must be an expression the script can
        // evaluate.
        buf.append("if(" + argName + " == 'StorageS')\n");
        buf.append("   return true;\n");
        buf.append("else\n");
        buf.append("   return false;\n");
        return buf.toString();
    }
}
