/* Stand-in for the host application server's API: the descriptors of a deployed module. */
package jeus.deploy.io;

public class DeploymentDescriptorFile extends jeus.service.descriptor.DescriptorFile {
}
