/*
 * Serializable row for a JMS server channel listing, pairing a management object name with the
 * service config whose name and server URL it shows; the getters read the config on each call
 * rather than copying the values.
 */
package jeus.tool.webadmin.page.JeusServiceJMSEngine;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.ServiceConfig;

public class ServerChannelView implements Serializable {

    private ObjectName _objectName;
    private ServiceConfig _sc;

    public ServerChannelView(ObjectName objectName, ServiceConfig serviceConfig) {
        _objectName = objectName;
        _sc = serviceConfig;
    }

    public String getName() {
        return _sc.getName();
    }

    public String getServerURL() {
        return _sc.getServerUrl();
    }

    public ObjectName getObjectName() {
        return _objectName;
    }

}
