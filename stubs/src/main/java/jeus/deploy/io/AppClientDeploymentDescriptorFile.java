/* Stand-in for the host application server's API: application-client.xml and its server descriptor. */
package jeus.deploy.io;

public class AppClientDeploymentDescriptorFile extends DeploymentDescriptorFile {
}
