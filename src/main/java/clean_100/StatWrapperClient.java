/*
 * Sends statistics events to a remote service over binder. The constructor builds a table of named
 * remote methods that all share one package, process and interface, and sendEvent uses only the
 * METHOD_ON_EVENT entry. sendEvent stamps the bundle with a pvc value and wraps it with the event
 * id and acc under fixed keys. It then resolves the service binder on first use, caches it on the
 * method object and calls it, ignoring any failure.
 */
package clean_100;

import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class StatWrapperClient implements StatSender {
    /**
     * Keyed by method name; each entry caches its own resolved service after a successful lookup.
     */
    public final Map<String, RemoteMethod> methodMap;

    /**
     * Adds no behaviour to RemoteMethod; the constructor fills the map with instances of it.
     */
    private class StatMethod extends RemoteMethod {
        public StatMethod(String packageName, String processName, String interfaceName, String methodName) {
            super(packageName, processName, interfaceName, methodName);
        }
    }

    public StatWrapperClient() {
        this.methodMap = new HashMap<>();
        // The map key and the method name passed to the service are the same string.
        this.methodMap.put("METHOD_ON_EVENT", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_ON_EVENT"));
        this.methodMap.put("METHOD_ON_STATUS_EVENT", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_ON_STATUS_EVENT"));
        this.methodMap.put("METHOD_ON_ENTER", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_ON_ENTER"));
        this.methodMap.put("METHOD_ON_LEAVE", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_ON_LEAVE"));
        this.methodMap.put("METHOD_GET_PAGEID", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_GET_PAGEID"));
        this.methodMap.put("METHOD_GET_PRE_PAGEID", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_GET_PRE_PAGEID"));
        this.methodMap.put("METHOD_STAT_DJ_DOWNLOAD_CLICK", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_STAT_DJ_DOWNLOAD_CLICK"));
        this.methodMap.put("METHOD_STAT_DJ_PV", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_STAT_DJ_PV"));
        this.methodMap.put("METHOD_STAT_MV_AD", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_STAT_MV_AD"));
        this.methodMap.put("METHOD_ON_RESUME", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_ON_RESUME"));
        this.methodMap.put("METHOD_ON_PAUSE", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_ON_PAUSE"));
        this.methodMap.put("METHOD_GET_M2", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_GET_M2"));
        this.methodMap.put("METHOD_GET_STARTUP", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_GET_STARTUP"));
        this.methodMap.put("METHOD_GET_STARTUP_STRING", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_GET_STARTUP_STRING"));
        this.methodMap.put("METHOD_SET_STARTUP_STRING", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_SET_STARTUP_STRING"));
        this.methodMap.put("METHOD_SEND_START_TYPE", new StatMethod(StatConstants.SERVICE_PACKAGE, "main", "IStatWrapper", "METHOD_SEND_START_TYPE"));
    }

    public void sendEvent(String eventId, Bundle bundle, int acc) {
        // A null bundle is replaced so pvc can still be added; a bundle the caller passes in is
        // modified in place.
        if (bundle == null) {
            bundle = new Bundle();
        }
        TaskExecutor taskExecutor = CleanUiUtils.taskExecutor;
        int pvc;
        // pvc is 100 whenever CleanUiUtils.taskExecutor is set and 0 when it is null.
        if (taskExecutor != null) {
            taskExecutor.getMaxProgress();
            pvc = 100;
        } else {
            pvc = 0;
        }
        bundle.putInt("pvc", pvc);
        // The call arguments are wrapped under fixed keys: event id, the caller's bundle and the
        // int acc
        Bundle args = new Bundle();
        args.putString("KEY_ARGS_ID", eventId);
        args.putBundle("KEY_ARGS_BUNDLE", bundle);
        args.putInt("KEY_ARGS_ACC", acc);
        // With no entry for this key, nothing is sent, but the event is still logged.
        RemoteMethod remoteMethod = this.methodMap.get("METHOD_ON_EVENT");
        if (remoteMethod != null) {
            StatMethod statMethod = (StatMethod) remoteMethod;
            sendToService: {
                IStatService service;
                String methodName;
                String processName;
                try {
                    // The lookup repeats on each event until a binder is found; while none exists,
                    // service stays null and the call below throws and is ignored.
                    if (statMethod.service == null) {
                        IBinder binder = BinderLookup.getBinder(statMethod.packageName, statMethod.interfaceName);
                        if (binder != null) {
                            statMethod.service = IStatService.Stub.asInterface(binder);
                        }
                    }
                    service = (IStatService) statMethod.service;
                    methodName = statMethod.methodName;
                    processName = statMethod.processName;
                } catch (Exception e) {
                    // A failed lookup leaves the labelled block and skips the call.
                    break sendToService;
                }
                IStatService.Stub.Proxy proxy = (IStatService.Stub.Proxy) service;
                try {
                    // Sends the method name and process name along with the wrapped arguments.
                    proxy.call(methodName, processName, args);
                } catch (Exception e) {
                    // Failures of the remote stat service are ignored
                }
            }
        }
        // The log runs whether or not the call succeeded and prints the bundle with pvc already
        // added.
        if (Logger.isEnabled()) {
            Logger.log("StatHelper", "StatWrapperImpl eventId = " + eventId + ", bundle = " + bundle);
        }
    }
}
