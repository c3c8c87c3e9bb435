/* Stand-in for the host application server's API: web.xml and its server descriptor. */
package jeus.deploy.io;

public class WebDeploymentDescriptorFile extends DeploymentDescriptorFile {
}
