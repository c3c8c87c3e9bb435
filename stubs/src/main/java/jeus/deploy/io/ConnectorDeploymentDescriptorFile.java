/* Stand-in for the host application server's API: ra.xml and its server descriptor. */
package jeus.deploy.io;

public class ConnectorDeploymentDescriptorFile extends DeploymentDescriptorFile {
}
