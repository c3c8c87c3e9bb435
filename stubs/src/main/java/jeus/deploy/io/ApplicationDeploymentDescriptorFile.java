/* Stand-in for the host application server's API: application.xml and its server descriptor. */
package jeus.deploy.io;

public class ApplicationDeploymentDescriptorFile extends DeploymentDescriptorFile {
}
