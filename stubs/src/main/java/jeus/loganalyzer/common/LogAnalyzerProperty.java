/* Stand-in for the host application server's API: the log analyzer's settings. */
package jeus.loganalyzer.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jeus.util.JeusProperties;

/** Read from <home>/config/loganalyzer.properties (record field name = class of its values); empty when it is missing. */
public class LogAnalyzerProperty {
    private final Properties properties = new Properties();

    private LogAnalyzerProperty() {
    }

    public static LogAnalyzerProperty getInstance() throws IOException {
        LogAnalyzerProperty p = new LogAnalyzerProperty();
        File file = new File(JeusProperties.JEUS_CONFIG_HOME, "loganalyzer.properties");
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                p.properties.load(in);
            } finally {
                in.close();
            }
        }
        return p;
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }
}
