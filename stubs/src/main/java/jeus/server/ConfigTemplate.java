/* Stand-in for the host application server's API: the default values the server gives new configuration entries. */
package jeus.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jeus.util.JeusProperties;

/** Read from <home>/config/template.properties (keys like engine-container.command-option); none when it is missing. */
public class ConfigTemplate {
    private final Properties values = new Properties();

    public ConfigTemplate() throws IOException {
        File file = new File(JeusProperties.JEUS_CONFIG_HOME, "template.properties");
        if (!file.isFile()) return;
        InputStream in = new FileInputStream(file);
        try {
            values.load(in);
        } finally {
            in.close();
        }
    }

    /** The default value of the key, or null. */
    public String getValue(String key) {
        return values.getProperty(key);
    }
}
