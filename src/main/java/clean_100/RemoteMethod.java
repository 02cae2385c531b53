package clean_100;

/**
 * One method of a service the host serves: the binder's owner and name, and the method's name. The
 * service interface is kept once it has been looked up.
 */
public class RemoteMethod {
    public final String packageName;
    public final String processName;
    public final String interfaceName;
    public final String methodName;
    public Object service;

    public RemoteMethod(String packageName, String processName, String interfaceName, String methodName) {
        this.packageName = packageName;
        this.processName = processName;
        this.interfaceName = interfaceName;
        this.methodName = methodName;
    }
}
