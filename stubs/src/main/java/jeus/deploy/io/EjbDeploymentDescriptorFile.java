/* Stand-in for the host application server's API: ejb-jar.xml and its server descriptor. */
package jeus.deploy.io;

public class EjbDeploymentDescriptorFile extends DeploymentDescriptorFile {
}
