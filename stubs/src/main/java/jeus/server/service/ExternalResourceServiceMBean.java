/* Stand-in for the host application server's API: the node's external (MQ) resource service. */
package jeus.server.service;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.JmsSourceType;

public interface ExternalResourceServiceMBean {
    /** Binds (or binds again) the MQ source under its export name; its ObjectName, or null when it has no export name. */
    ObjectName bindMQ(JmsSourceType mq);
}
