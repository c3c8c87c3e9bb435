/*
 * Supplies the JMS engine type key and its configuration file name to the shared engine
 * distribution page.
 */
package jeus.tool.webadmin.page.JeusServiceJMSEngine;

import jeus.tool.webadmin.page.EngineDistributePage;

public abstract class DistributePage extends EngineDistributePage {

    protected String getEngineType() {
        return "jms";
    }

    protected String getEngineFile() {
        return "JMSMain.xml";
    }
}
