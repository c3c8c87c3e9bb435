/* Stand-in for the host application server's API: values of the server's properties. */
package jeus.util.properties;

import java.io.File;

import jeus.util.JeusBootstrapProperties;

public class JeusPropertyValues {
    /** Where log analysis results are kept: <home>/loganalyzer (one folder per node, task and result). */
    public static final String JEUS_LOGANALYZER_HOME = JeusBootstrapProperties.JEUS_HOME + File.separator + "loganalyzer";
}
