/* Stand-in for the host application server's API: an engine container as a deployment target. */
package jeus.deploy;

import javax.enterprise.deploy.spi.Target;
import javax.management.ObjectName;

public class TargetImpl implements Target {
    private final ObjectName j2eeServerName;

    /** @param j2eeServerName the container's J2EEServer ObjectName */
    public TargetImpl(ObjectName j2eeServerName) {
        this.j2eeServerName = j2eeServerName;
    }

    public ObjectName getObjectName() {
        return j2eeServerName;
    }

    public String getContainerName() {
        return j2eeServerName.getKeyProperty("name");
    }

    public String getName() {
        return getContainerName();
    }

    public String getDescription() {
        return j2eeServerName.toString();
    }
}
