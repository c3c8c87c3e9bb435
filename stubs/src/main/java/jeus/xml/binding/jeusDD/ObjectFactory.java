/* Stand-in for the host application server's API: factory and registry of the descriptor bindings. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the descriptor objects and the elements of an application's module list.
 */
@XmlRegistry
public class ObjectFactory {

    static final String NAMESPACE = "http://www.tmaxsoft.com/xml/ns/jeus";

    private final static QName _ApplicationTypeName_QNAME = new QName(NAMESPACE, "name");
    private final static QName _ApplicationTypePath_QNAME = new QName(NAMESPACE, "path");
    private final static QName _ApplicationTypeDeploymentType_QNAME = new QName(NAMESPACE, "deployment-type");
    private final static QName _ApplicationTypeEjbComponent_QNAME = new QName(NAMESPACE, "ejb-component");
    private final static QName _ApplicationTypeWebComponent_QNAME = new QName(NAMESPACE, "web-component");
    private final static QName _ApplicationTypeConnectorComponent_QNAME = new QName(NAMESPACE, "connector-component");
    private final static QName _ApplicationTypeClientComponent_QNAME = new QName(NAMESPACE, "client-component");

    public ObjectFactory() {
    }

    // the descriptor roots: listed here so that the context path of this package knows them

    public JeusSystemType createJeusSystemType() {
        return new JeusSystemType();
    }

    public WebContainerType createWebContainerType() {
        return new WebContainerType();
    }

    public EjbEngineType createEjbEngineType() {
        return new EjbEngineType();
    }

    public JmsServerType createJmsServerType() {
        return new JmsServerType();
    }

    public AccountsType createAccountsType() {
        return new AccountsType();
    }

    public PoliciesType createPoliciesType() {
        return new PoliciesType();
    }

    // the types the console creates

    public DeploymentTargetType createDeploymentTargetType() {
        return new DeploymentTargetType();
    }

    public AllTargetsType createAllTargetsType() {
        return new AllTargetsType();
    }

    public AppTargetType createAppTargetType() {
        return new AppTargetType();
    }

    public WebContextGroupType createWebContextGroupType() {
        return new WebContextGroupType();
    }

    public HeaderFieldType createHeaderFieldType() {
        return new HeaderFieldType();
    }

    public JndiInfoType createJndiInfoType() {
        return new JndiInfoType();
    }

    public MailPropertyType createMailPropertyType() {
        return new MailPropertyType();
    }

    public VirtualNodeType createVirtualNodeType() {
        return new VirtualNodeType();
    }

    public OptionType createOptionType() {
        return new OptionType();
    }

    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    public SecurityServicePropertyType createSecurityServicePropertyType() {
        return new SecurityServicePropertyType();
    }

    public TypePropertyType createTypePropertyType() {
        return new TypePropertyType();
    }

    public TrapDemonType createTrapDemonType() {
        return new TrapDemonType();
    }

    public LibraryFilesType createLibraryFilesType() {
        return new LibraryFilesType();
    }

    public LibraryFilesIncludeType createLibraryFilesIncludeType() {
        return new LibraryFilesIncludeType();
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "name", scope = ApplicationType.class)
    public JAXBElement<String> createApplicationTypeName(String value) {
        return new JAXBElement<String>(_ApplicationTypeName_QNAME, String.class, ApplicationType.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "path", scope = ApplicationType.class)
    public JAXBElement<String> createApplicationTypePath(String value) {
        return new JAXBElement<String>(_ApplicationTypePath_QNAME, String.class, ApplicationType.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "deployment-type", scope = ApplicationType.class)
    public JAXBElement<DeploymentTypeType> createApplicationTypeDeploymentType(DeploymentTypeType value) {
        return new JAXBElement<DeploymentTypeType>(_ApplicationTypeDeploymentType_QNAME, DeploymentTypeType.class, ApplicationType.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "ejb-component", scope = ApplicationType.class)
    public JAXBElement<EjbComponentType> createApplicationTypeEjbComponent(EjbComponentType value) {
        return new JAXBElement<EjbComponentType>(_ApplicationTypeEjbComponent_QNAME, EjbComponentType.class, ApplicationType.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "web-component", scope = ApplicationType.class)
    public JAXBElement<WebComponentType> createApplicationTypeWebComponent(WebComponentType value) {
        return new JAXBElement<WebComponentType>(_ApplicationTypeWebComponent_QNAME, WebComponentType.class, ApplicationType.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "connector-component", scope = ApplicationType.class)
    public JAXBElement<ConnectorComponentType> createApplicationTypeConnectorComponent(ConnectorComponentType value) {
        return new JAXBElement<ConnectorComponentType>(_ApplicationTypeConnectorComponent_QNAME, ConnectorComponentType.class, ApplicationType.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "client-component", scope = ApplicationType.class)
    public JAXBElement<ClientComponentType> createApplicationTypeClientComponent(ClientComponentType value) {
        return new JAXBElement<ClientComponentType>(_ApplicationTypeClientComponent_QNAME, ClientComponentType.class, ApplicationType.class, value);
    }
}
