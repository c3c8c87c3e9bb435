package jeus.tool.webadmin.page;

import javax.management.ObjectName;

/**
 * One node as listed on the Cluster page: its name, its J2EE state code and the ObjectName of its
 * manager (in the "XML" domain when the node could not be asked).
 */
public class NodeSummary {
    private String name;

    private int state;

    private ObjectName objectName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ObjectName getObjectName() {
        return objectName;
    }

    public void setObjectName(ObjectName objectName) {
        this.objectName = objectName;
    }
}
