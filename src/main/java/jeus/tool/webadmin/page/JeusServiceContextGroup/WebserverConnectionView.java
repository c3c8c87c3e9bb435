/*
 * A serializable row describing one web server listener of a context group. It holds the
 * listener's MBean name, id, type text and port. The constructor sets all four values, and only
 * getters expose them.
 */
package jeus.tool.webadmin.page.JeusServiceContextGroup;

import java.io.Serializable;

import javax.management.ObjectName;

public class WebserverConnectionView implements Serializable {
    private ObjectName objectName;
    private String listenerId;
    private String type;
    private long port;

    public WebserverConnectionView(ObjectName objectName, String listenerId, String type, long port) {
        this.objectName = objectName;
        this.listenerId = listenerId;
        this.type = type;
        this.port = port;
    }

    public ObjectName getObjectName() {
        return objectName;
    }

    public String getListenerId() {
        return listenerId;
    }

    public String getType() {
        return type;
    }

    public long getPort() {
        return port;
    }
}
