/*
 * Declares reading and writing of XML descriptors, both as raw text and as bound objects. Each is
 * addressed either by a domain and file name or by a deployment's JMX `ObjectName`. Every method
 * may throw any `Exception`, so callers must handle failures generally.
 */
package jeus.tool.webadmin.xml;

import javax.management.ObjectName;

public interface IJAXBSource {
    String getXml(String domainName, String fileName) throws Exception;

    Object getInstance(String domainName, String fileName) throws Exception;

    Object getInstance(ObjectName deploymentName, boolean withDefaults) throws Exception;

    Object getInstance(ObjectName deploymentName) throws Exception;

    void setXml(ObjectName deploymentName, String engineType, String xml) throws Exception;

    void setXml(ObjectName deploymentName, String engineType, String xml, boolean withDefaults) throws Exception;

    void setXml(String domainName, String fileName, String engineType, String xml) throws Exception;

    void setInstance(ObjectName deploymentName, Object instance) throws Exception;

    void setInstance(ObjectName deploymentName, Object instance, boolean persist) throws Exception;

    String getPath(ObjectName deploymentName, boolean config) throws Exception;
}
