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

    public LibrariesType createLibrariesType() {
        return new LibrariesType();
    }

    public JeusEjbDdType createJeusEjbDdType() {
        return new JeusEjbDdType();
    }

    public JeusConnectorDdType createJeusConnectorDdType() {
        return new JeusConnectorDdType();
    }

    public JeusClientDdType createJeusClientDdType() {
        return new JeusClientDdType();
    }

    // the types the console creates

    public SessionServerType createSessionServerType() {
        return new SessionServerType();
    }

    public SessionRouterConfigType createSessionRouterConfigType() {
        return new SessionRouterConfigType();
    }

    public EngineContainerType createEngineContainerType() {
        return new EngineContainerType();
    }

    public EngineCommandType createEngineCommandType() {
        return new EngineCommandType();
    }

    public SystemLoggingType createSystemLoggingType() {
        return new SystemLoggingType();
    }

    public ResourceType createResourceType() {
        return new ResourceType();
    }

    public DataSourceType createDataSourceType() {
        return new DataSourceType();
    }

    public MailSourceType createMailSourceType() {
        return new MailSourceType();
    }

    public MailEntryType createMailEntryType() {
        return new MailEntryType();
    }

    public UrlSourceType createUrlSourceType() {
        return new UrlSourceType();
    }

    public UrlEntryType createUrlEntryType() {
        return new UrlEntryType();
    }

    public JmsSourceType createJmsSourceType() {
        return new JmsSourceType();
    }

    public AutoDeployType createAutoDeployType() {
        return new AutoDeployType();
    }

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

    public ContextGroupType createContextGroupType() {
        return new ContextGroupType();
    }

    public WebserverConnectionType createWebserverConnectionType() {
        return new WebserverConnectionType();
    }

    public HttpListenerType createHttpListenerType() {
        return new HttpListenerType();
    }

    public WebtobListenerType createWebtobListenerType() {
        return new WebtobListenerType();
    }

    public TcpListenerType createTcpListenerType() {
        return new TcpListenerType();
    }

    public TmaxListenerType createTmaxListenerType() {
        return new TmaxListenerType();
    }

    public ThreadPoolType createThreadPoolType() {
        return new ThreadPoolType();
    }

    public ConnectionFactoryType createConnectionFactoryType() {
        return new ConnectionFactoryType();
    }

    public DestinationType createDestinationType() {
        return new DestinationType();
    }

    public UserType createUserType() {
        return new UserType();
    }

    public GroupType createGroupType() {
        return new GroupType();
    }

    public GroupsType createGroupsType() {
        return new GroupsType();
    }

    public RolePermissionType createRolePermissionType() {
        return new RolePermissionType();
    }

    public ResourcePermissionsType createResourcePermissionsType() {
        return new ResourcePermissionsType();
    }

    public ResourcePermissionType createResourcePermissionType() {
        return new ResourcePermissionType();
    }

    public HandlerType createHandlerType() {
        return new HandlerType();
    }

    public ConsoleHandlerType createConsoleHandlerType() {
        return new ConsoleHandlerType();
    }

    public FileHandlerType createFileHandlerType() {
        return new FileHandlerType();
    }

    public SmtpHandlerType createSmtpHandlerType() {
        return new SmtpHandlerType();
    }

    public SocketHandlerType createSocketHandlerType() {
        return new SocketHandlerType();
    }

    public UserHandlerType createUserHandlerType() {
        return new UserHandlerType();
    }

    public HandlerPropertySetType createHandlerPropertySetType() {
        return new HandlerPropertySetType();
    }

    public LoggingType createLoggingType() {
        return new LoggingType();
    }

    public AccessLogType createAccessLogType() {
        return new AccessLogType();
    }

    public UserLogType createUserLogType() {
        return new UserLogType();
    }

    public EmptyType createEmptyType() {
        return new EmptyType();
    }

    public ClusterDsType createClusterDsType() {
        return new ClusterDsType();
    }

    public ExternalSourceType createExternalSourceType() {
        return new ExternalSourceType();
    }

    public ExternalResourceType createExternalResourceType() {
        return new ExternalResourceType();
    }

    public HierarchicalPropertyType createHierarchicalPropertyType() {
        return new HierarchicalPropertyType();
    }

    public ServiceConfig createServiceConfig() {
        return new ServiceConfig();
    }

    public DurableSubscriberType createDurableSubscriberType() {
        return new DurableSubscriberType();
    }

    public MessageSortType createMessageSortType() {
        return new MessageSortType();
    }

    public SessionRouterType createSessionRouterType() {
        return new SessionRouterType();
    }

    public FileDbType createFileDbType() {
        return new FileDbType();
    }

    public JeusmainSessionServerType createJeusmainSessionServerType() {
        return new JeusmainSessionServerType();
    }

    public SecurityManagerType createSecurityManagerType() {
        return new SecurityManagerType();
    }

    public SecurityDomainsType createSecurityDomainsType() {
        return new SecurityDomainsType();
    }

    public SecurityDomainType createSecurityDomainType() {
        return new SecurityDomainType();
    }

    public SecurityServiceType createSecurityServiceType() {
        return new SecurityServiceType();
    }

    public KeystoreConfigType createKeystoreConfigType() {
        return new KeystoreConfigType();
    }

    public SubjectValidationType createSubjectValidationType() {
        return new SubjectValidationType();
    }

    public LoginServiceType createLoginServiceType() {
        return new LoginServiceType();
    }

    public JaasLoginConfigType createJaasLoginConfigType() {
        return new JaasLoginConfigType();
    }

    public LoginModuleType createLoginModuleType() {
        return new LoginModuleType();
    }

    public AuthenticationType createAuthenticationType() {
        return new AuthenticationType();
    }

    public AuthorizationType createAuthorizationType() {
        return new AuthorizationType();
    }

    public RepositoryServiceType createRepositoryServiceType() {
        return new RepositoryServiceType();
    }

    public XmlFileRepositoryType createXmlFileRepositoryType() {
        return new XmlFileRepositoryType();
    }

    public DatabaseRepositoryType createDatabaseRepositoryType() {
        return new DatabaseRepositoryType();
    }

    public AuditType createAuditType() {
        return new AuditType();
    }

    public DefaultAuditServiceType createDefaultAuditServiceType() {
        return new DefaultAuditServiceType();
    }

    public CredentialMappingType createCredentialMappingType() {
        return new CredentialMappingType();
    }

    public DefaultCredentialMappingServiceType createDefaultCredentialMappingServiceType() {
        return new DefaultCredentialMappingServiceType();
    }

    public CredentialVerificationType createCredentialVerificationType() {
        return new CredentialVerificationType();
    }

    public DefaultCredentialVerificationServiceType createDefaultCredentialVerificationServiceType() {
        return new DefaultCredentialVerificationServiceType();
    }

    public IdentityAssertionType createIdentityAssertionType() {
        return new IdentityAssertionType();
    }

    public DefaultIdentityAssertionType createDefaultIdentityAssertionType() {
        return new DefaultIdentityAssertionType();
    }

    public X509IdentityAssertionType createX509IdentityAssertionType() {
        return new X509IdentityAssertionType();
    }

    public EnableInteropType createEnableInteropType() {
        return new EnableInteropType();
    }

    public EncodingType createEncodingType() {
        return new EncodingType();
    }

    public IntervalType createIntervalType() {
        return new IntervalType();
    }

    public JobType createJobType() {
        return new JobType();
    }

    public JobListType createJobListType() {
        return new JobListType();
    }

    public SchedulerType createSchedulerType() {
        return new SchedulerType();
    }

    public InvocationType createInvocationType() {
        return new InvocationType();
    }

    public MethodParamType createMethodParamType() {
        return new MethodParamType();
    }

    public MethodParamsType createMethodParamsType() {
        return new MethodParamsType();
    }

    public LifecycleInvocationType createLifecycleInvocationType() {
        return new LifecycleInvocationType();
    }

    public LibraryRefType createLibraryRefType() {
        return new LibraryRefType();
    }

    public LibraryType createLibraryType() {
        return new LibraryType();
    }

    public JmsFailOverType createJmsFailOverType() {
        return new JmsFailOverType();
    }

    public JmsPersistenceStoreType createJmsPersistenceStoreType() {
        return new JmsPersistenceStoreType();
    }

    public JmsServerClusterType createJmsServerClusterType() {
        return new JmsServerClusterType();
    }

    public JmsServerInfoType createJmsServerInfoType() {
        return new JmsServerInfoType();
    }

    public JmsServerSslType createJmsServerSslType() {
        return new JmsServerSslType();
    }

    public JmxManagerType createJmxManagerType() {
        return new JmxManagerType();
    }

    public JmxConnectorType createJmxConnectorType() {
        return new JmxConnectorType();
    }

    public RmiConnectorType createRmiConnectorType() {
        return new RmiConnectorType();
    }

    public SnmpAdaptorType createSnmpAdaptorType() {
        return new SnmpAdaptorType();
    }

    public NamingServerType createNamingServerType() {
        return new NamingServerType();
    }

    public JnsServerType createJnsServerType() {
        return new JnsServerType();
    }

    public LocalType createLocalType() {
        return new LocalType();
    }

    public PoolingType createPoolingType() {
        return new PoolingType();
    }

    public ListenerType createListenerType() {
        return new ListenerType();
    }

    public ResRefType createResRefType() {
        return new ResRefType();
    }

    public ResponseHeaderType createResponseHeaderType() {
        return new ResponseHeaderType();
    }

    public SessionConfigType createSessionConfigType() {
        return new SessionConfigType();
    }

    public TimerServiceType createTimerServiceType() {
        return new TimerServiceType();
    }

    public ActiveManagementType createActiveManagementType() {
        return new ActiveManagementType();
    }

    public TmConfigType createTmConfigType() {
        return new TmConfigType();
    }

    public VirtualHostType createVirtualHostType() {
        return new VirtualHostType();
    }

    public WebadminConfigType createWebadminConfigType() {
        return new WebadminConfigType();
    }

    public WebtobBackupType createWebtobBackupType() {
        return new WebtobBackupType();
    }

    public Ajp13ListenerType createAjp13ListenerType() {
        return new Ajp13ListenerType();
    }

    public LibraryRefVersionType createLibraryRefVersionType() {
        return new LibraryRefVersionType();
    }

    public CacheConfigType createCacheConfigType() {
        return new CacheConfigType();
    }

    public ClientAuthType createClientAuthType() {
        return new ClientAuthType();
    }

    public ConfigFileType createConfigFileType() {
        return new ConfigFileType();
    }

    public CustomHeaderType createCustomHeaderType() {
        return new CustomHeaderType();
    }

    public CustomPropertyType createCustomPropertyType() {
        return new CustomPropertyType();
    }

    public DbdriverConfigType createDbdriverConfigType() {
        return new DbdriverConfigType();
    }

    public DefaultUserMapperType createDefaultUserMapperType() {
        return new DefaultUserMapperType();
    }

    public DurableSettingType createDurableSettingType() {
        return new DurableSettingType();
    }

    public EncodingSubType createEncodingSubType() {
        return new EncodingSubType();
    }

    public InvokeHttpType createInvokeHttpType() {
        return new InvokeHttpType();
    }

    public JmsActiveType createJmsActiveType() {
        return new JmsActiveType();
    }

    public JmsStandbyType createJmsStandbyType() {
        return new JmsStandbyType();
    }

    public JmsJdbcStoreType createJmsJdbcStoreType() {
        return new JmsJdbcStoreType();
    }

    public JmsJournalStoreType createJmsJournalStoreType() {
        return new JmsJournalStoreType();
    }

    public JmsThreadPoolType createJmsThreadPoolType() {
        return new JmsThreadPoolType();
    }

    public JmxmpConnectorType createJmxmpConnectorType() {
        return new JmxmpConnectorType();
    }

    public JspEngineType createJspEngineType() {
        return new JspEngineType();
    }

    public JvmConfigType createJvmConfigType() {
        return new JvmConfigType();
    }

    public MonitoringType createMonitoringType() {
        return new MonitoringType();
    }

    public PlainListenerType createPlainListenerType() {
        return new PlainListenerType();
    }

    public PropertiesType createPropertiesType() {
        return new PropertiesType();
    }

    public SecurityPermissionType createSecurityPermissionType() {
        return new SecurityPermissionType();
    }

    public SecuritySslType createSecuritySslType() {
        return new SecuritySslType();
    }

    public SessionCookieType createSessionCookieType() {
        return new SessionCookieType();
    }

    public SmtpSenderType createSmtpSenderType() {
        return new SmtpSenderType();
    }

    public SslConfigType createSslConfigType() {
        return new SslConfigType();
    }

    public SslListenerType createSslListenerType() {
        return new SslListenerType();
    }

    public ThreadStateNotifyType createThreadStateNotifyType() {
        return new ThreadStateNotifyType();
    }

    public X509CredentialMappingType createX509CredentialMappingType() {
        return new X509CredentialMappingType();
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
