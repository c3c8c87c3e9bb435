/* Stand-in for the host application server's API: the system engine service MBean of the stand-in node. */
package jeus.server.service;

import jeus.management.j2ee.J2EEManagedObject;

public class SystemEngineService extends J2EEManagedObject implements SystemEngineServiceMBean {
    private volatile boolean active;

    public SystemEngineService() {
        super(SystemEngineServiceMBean.class);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
